/*
 * Wraps vivo's PushClient as an IPush: init gets the client for the application, initializes it
 * and turns push on. login turns push on again and logout turns it off, each logging the state
 * code it gets back. Only getPushToken checks for a null client, so init must run before login or
 * logout.
 */
package com.zennomex.pushlibrary;

import android.app.Application;

import com.vivo.push.PushClient;
import com.zennomex.baselibrary.utils.LogUtils;

/**
 * vivo's system push channel.
 */
public class VivoPush implements IPush {
    private PushClient client;

    @Override
    public void init(Application application) {
        client = PushClient.getInstance(application);
        client.initialize();
        client.turnOnPush(VivoPush::logState);
    }

    private static void logState(int state) {
        LogUtils.e("VivoPush", "push state " + state);
    }

    @Override
    public void login() {
        client.turnOnPush(VivoPush::logState);
    }

    @Override
    public void logout() {
        client.turnOffPush(VivoPush::logState);
    }

    @Override
    public String getPushToken() {
        // Returns null rather than failing when init has not run yet.
        return client == null ? null : client.getRegId();
    }

    @Override
    public String getPushName() {
        return "vivo";
    }
}
