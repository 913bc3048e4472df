package com.zennomex.baselibrary.rxbus;

/**
 * Download state of an app package. status: 0 progress, 1 paused, 2 done and unzipped, 3 failed.
 * url is the package's menuResource.
 */
public class AppDownloadEvent {

    private final int status;
    private final String url;
    private final int progress;

    public AppDownloadEvent(int status, String url, int progress) {
        this.status = status;
        this.url = url;
        this.progress = progress;
    }

    public AppDownloadEvent(int status, String url) {
        this(status, url, 0);
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }
}
