package com.zennomex.baselibrary.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs the time between startRecord(tag) and endRecord(tag).
 */
public class TimerRecord {

    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static void startRecord(String tag) {
        starts.put(tag, SystemClock.elapsedRealtime());
    }

    public static void endRecord(String tag) {
        Long start = starts.remove(tag);
        if (start != null) {
            LogUtils.e("TimerRecord", tag + ":" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
