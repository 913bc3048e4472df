package com.zennomex.baselibrary.config;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局状态: application context, in-memory config map and the access token (kept in SPConfig too,
 * so a signed-in user stays signed in after a restart).
 */
public class Hippius {

    private static final String SP_ACCESS_TOKEN = "sp_access_token";
    private static Context context;
    private static String accessToken;
    private static final Map<String, Object> configs = new ConcurrentHashMap<>();

    /**
     * Called once from Application.onCreate, before any other class of the app runs.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        accessToken = SPConfig.getString(SP_ACCESS_TOKEN, "");
    }

    public static Context getApplicationContext() {
        return context;
    }

    /**
     * Never null: an unset token reads as "".
     */
    public static String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
        SPConfig.putString(SP_ACCESS_TOKEN, token);
    }

    public static Object getConfig(String key) {
        return configs.get(key);
    }

    /**
     * A null value clears the key.
     */
    public static void putConfig(String key, Object value) {
        if (value == null) {
            configs.remove(key);
        } else {
            configs.put(key, value);
        }
    }
}
