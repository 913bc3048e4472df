package com.zennomex.baselibrary.bean;

/**
 * Settings of an external system shown on the mine card: whether the certification line shows, and its text.
 */
public class ExternalSysConfig {
    private boolean showCertification;
    private String certificationInfo;

    public boolean isShowCertification() {
        return showCertification;
    }

    public String getCertificationInfo() {
        return certificationInfo;
    }
}
