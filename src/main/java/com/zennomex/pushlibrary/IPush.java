package com.zennomex.pushlibrary;

import android.app.Application;

/**
 * One push channel (vendor push or JPush) as HPushClient drives it.
 */
public interface IPush {
    void init(Application application);

    void login();

    void logout();

    /**
     * @return the channel's registration token, null while it has none
     */
    String getPushToken();

    String getPushName();
}
