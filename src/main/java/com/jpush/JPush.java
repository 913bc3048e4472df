package com.jpush;

import android.app.Application;
import android.content.Context;

import com.zennomex.pushlibrary.IPush;

import cn.jpush.android.api.JPushInterface;

/**
 * The JPush channel: used on ROMs without a vendor push and as the fallback for one.
 */
public class JPush implements IPush {
    private Context context;

    @Override
    public void init(Application application) {
        context = application;
        JPushInterface.init(application);
    }

    @Override
    public void login() {
        JPushInterface.resumePush(context);
    }

    @Override
    public void logout() {
        JPushInterface.stopPush(context);
    }

    @Override
    public String getPushToken() {
        return context == null ? null : JPushInterface.getRegistrationID(context);
    }

    @Override
    public String getPushName() {
        return "jpush";
    }
}
