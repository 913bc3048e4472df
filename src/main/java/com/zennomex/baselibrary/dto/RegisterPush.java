package com.zennomex.baselibrary.dto;

/**
 * Push registration of this device: push channel name and its token.
 */
public class RegisterPush {

    private final String deviceId;
    private final String pushName;
    private final String pushToken;

    public RegisterPush(String deviceId, String pushName, String pushToken) {
        this.deviceId = deviceId;
        this.pushName = pushName;
        this.pushToken = pushToken;
    }
}
