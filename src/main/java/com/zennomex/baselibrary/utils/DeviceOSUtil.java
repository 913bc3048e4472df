package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceOSUtil {

    /**
     * The phone maker in lower case ("vivo", "huawei", "xiaomi"...), which picks the vendor push.
     */
    public static String getDeviceOS(Context context) {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
