package com.zennomex.baselibrary.bean;

/**
 * The user's business card background; textColor "white" means white text.
 */
public class BusinessCards {

    private String cardImage;
    private String textColor;

    public String getCardImage() {
        return cardImage;
    }

    public String getTextColor() {
        return textColor;
    }
}
