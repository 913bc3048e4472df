// Stand-in for Umeng's UMConfigure: records that the SDK was initialised with an app key.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = appKey != null && !appKey.isEmpty();
    }
}
