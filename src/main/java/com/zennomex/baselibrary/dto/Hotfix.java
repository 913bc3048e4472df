/*
 * Filled field by field through setters and has no getters. All values are strings, the dates and
 * flag included, so callers must format them as the class comment says. Any field left unset stays
 * null.
 */
package com.zennomex.baselibrary.dto;

/**
 * Survey record of one app package download ("yyyy-MM-dd HH:mm:ss" dates, successFlag "0"/"1").
 */
public class Hotfix {

    private String startDate;
    private String endDate;
    private String menuId;
    private String deviceId;
    private String successFlag;
    private String menuVersionId;
    private String fromMenuVersion;
    private String errorMessage;

    /**
     * Nothing here parses or checks the date text, so a wrong format passes through unnoticed.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public void setMenuVersionId(String menuVersionId) {
        this.menuVersionId = menuVersionId;
    }

    public void setFromMenuVersion(String fromMenuVersion) {
        this.fromMenuVersion = fromMenuVersion;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
