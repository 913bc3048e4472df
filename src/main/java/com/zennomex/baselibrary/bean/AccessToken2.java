package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;
import com.zennomex.baselibrary.dto.Response;

/**
 * OAuth token answer of a code or third-party sign-in; on failure the error code.
 */
public class AccessToken2 extends Response {

    @SerializedName("access_token")
    private String accessToken;
    private String code;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }
}
