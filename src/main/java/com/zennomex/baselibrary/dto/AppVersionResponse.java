package com.zennomex.baselibrary.dto;

/**
 * Latest app version: edition, download url, update notes (message), "1"/"0" flags.
 */
public class AppVersionResponse extends Response {

    private String edition;
    private String url;
    private String forceFlag;

    public String getEdition() {
        return edition;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return "1".equals(forceFlag);
    }
}
