/*
 * Reads and writes typed values in the "hippius_sp" preferences file through Hippius's application
 * context, so Hippius.init must have run before any call. Each get returns the given default when
 * the key is absent.
 */
package com.zennomex.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences facade over one preferences file. Writes are committed at once, as some
 * callers end the process straight after writing.
 */
public class SPConfig {

    private static final String SP_NAME = "hippius_sp";

    private static SharedPreferences sp() {
        return Hippius.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        // Reading a key that was stored with another type throws ClassCastException.
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is written,
        // unlike apply().
        sp().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }
}
