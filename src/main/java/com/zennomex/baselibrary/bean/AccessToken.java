/*
 * Token answer of a sign-in, adding the access token to the common Response fields.
 */
package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;
import com.zennomex.baselibrary.dto.Response;

/**
 * OAuth token answer of a sign-in.
 */
public class AccessToken extends Response {

    /**
     * Gson fills this from the JSON key access_token.
     */
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
