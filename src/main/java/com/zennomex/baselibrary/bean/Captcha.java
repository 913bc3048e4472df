package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * A verification code sent: the key to check it with; on failure the error code.
 */
public class Captcha extends Response {

    private String captchaKey;
    private String code;

    public String getCaptchaKey() {
        return captchaKey;
    }

    /**
     * The error code as a number, -1 when it is not one.
     */
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
