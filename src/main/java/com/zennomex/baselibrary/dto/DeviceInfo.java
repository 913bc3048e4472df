/*
 * Every field fills itself at construction from Build and DeviceUtil. With no setters, the values
 * are fixed once the object is built.
 */
package com.zennomex.baselibrary.dto;

import android.os.Build;

import com.zennomex.baselibrary.utils.DeviceUtil;

/**
 * This device, as collected after login.
 */
public class DeviceInfo {

    private String deviceNum = DeviceUtil.getDeviceID();
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String osVersion = Build.VERSION.RELEASE;
    private String platform = "android";
    private String appVersion = DeviceUtil.getAppVersion();
}
