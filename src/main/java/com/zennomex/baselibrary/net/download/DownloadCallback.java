package com.zennomex.baselibrary.net.download;

/**
 * Download progress of one url, called on the main thread.
 */
public interface DownloadCallback {

    void onProgress(String url, int progress);

    void onPause(String url);

    void onCompleted(String url, String localPath);

    void onError(String url, String errorMessage);
}
