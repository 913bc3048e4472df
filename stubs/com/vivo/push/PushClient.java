// Stand-in for the vivo push SDK's PushClient: checks the app id and key in the manifest, and
// issues this install a registration id (kept in preferences) while push is turned on.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private final SharedPreferences preferences;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void checkManifest() throws VivoPushException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || meta.get("com.vivo.push.app_id") == null || meta.get("com.vivo.push.api_key") == null) {
                throw new VivoPushException("com.vivo.push.app_id / api_key missing in AndroidManifest.xml");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1);
            return;
        }
        if (getRegId() == null) {
            // The registration id is a random UUID made on the device, whereas the vivo SDK gets
            // its id from the vivo push server.
            preferences.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        preferences.edit().remove("reg_id").apply();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return preferences.getString("reg_id", null);
    }
}
