package com.zennomex.baselibrary.dto;

/**
 * A passed captcha check: the key the next step (register) hands back.
 */
public class CaptchaCheckResponse extends Response {

    private String lastCheckKey;

    public String getLastCheckKey() {
        return lastCheckKey;
    }
}
