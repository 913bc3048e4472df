package com.zennomex.baselibrary.bean;

/**
 * Slider captcha: Base64 background and piece images, the piece's y and the captcha key.
 */
public class SliderImageInfo {

    private String captchaKey;
    private String bigImage;
    private String smallImage;
    private int yHeight;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getBigImage() {
        return bigImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getyHeight() {
        return yHeight;
    }
}
