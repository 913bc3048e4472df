package com.zennomex.baselibrary.utils;

import android.provider.Settings;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;

import java.util.UUID;

public class DeviceIDUtil {

    private static final String SP_UNIQUE_ID = "sp_unique_device_id";
    /**
     * ANDROID_ID shared by many emulators and early devices.
     */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * ANDROID_ID, or a random id kept in SPConfig when that is missing or not unique.
     */
    public static String getUniqueDeviceID() {
        String id = Settings.Secure.getString(Hippius.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(id) && !BAD_ANDROID_ID.equals(id)) {
            return id;
        }
        id = SPConfig.getString(SP_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPConfig.putString(SP_UNIQUE_ID, id);
        }
        return id;
    }
}
