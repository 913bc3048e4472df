/*
 * Holds the home tab theme. For each of four tabs (contact, main, my and message) it keeps a
 * selected icon, an unselected icon, and selected and unselected colours. It also holds a preset
 * code and the mine page image.
 */
package com.zennomex.baselibrary.bean;

/**
 * Theme of the home tabs: icon URLs and "#RRGGBB" colours per tab, mine page background image.
 */
public class AppTheme {

    /**
     * The only field with a setter, so it is the one value code can change after the object is
     * built.
     */
    private boolean success;
    /**
     * Contact tab: selected icon, unselected icon, selected colour, unselected colour. The main,
     * my and message tabs follow the same four-field pattern.
     */
    private String contactIcon;
    private String unSelectContactIcon;
    /**
     * Colours are kept as plain strings and are not parsed here, so null or malformed values pass
     * through to whatever parses them.
     */
    private String selectContactColor;
    private String unSelectContactColor;
    private String mainIcon;
    private String unSelectMainIcon;
    private String selectMainColor;
    private String unSelectMainColor;
    private String myIcon;
    private String unSelectMyIcon;
    private String selectMyColor;
    private String unSelectMyColor;
    private String messageIcon;
    private String unSelectMessageIcon;
    private String selectMessageColor;
    private String unSelectMessageColor;
    private String presetIconCode;
    /**
     * Background image of the mine page, kept apart from the per-tab fields.
     */
    private String myImage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getContactIcon() {
        return contactIcon;
    }

    public String getUnSelectContactIcon() {
        return unSelectContactIcon;
    }

    public String getSelectContactColor() {
        return selectContactColor;
    }

    public String getUnSelectContactColor() {
        return unSelectContactColor;
    }

    public String getMainIcon() {
        return mainIcon;
    }

    public String getUnSelectMainIcon() {
        return unSelectMainIcon;
    }

    public String getSelectMainColor() {
        return selectMainColor;
    }

    public String getUnSelectMainColor() {
        return unSelectMainColor;
    }

    public String getMyIcon() {
        return myIcon;
    }

    public String getUnSelectMyIcon() {
        return unSelectMyIcon;
    }

    public String getSelectMyColor() {
        return selectMyColor;
    }

    public String getUnSelectMyColor() {
        return unSelectMyColor;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public String getUnSelectMessageIcon() {
        return unSelectMessageIcon;
    }

    public String getSelectMessageColor() {
        return selectMessageColor;
    }

    public String getUnSelectMessageColor() {
        return unSelectMessageColor;
    }

    public String getPresetIconCode() {
        return presetIconCode;
    }

    public String getMyImage() {
        return myImage;
    }
}
