package com.zennomex.baselibrary.utils;

import android.os.SystemClock;

/**
 * Logs a time mark (ms since boot) under a tag.
 */
public class TimerRecord {

    public static void endRecord(String tag) {
        LogUtils.e("TimerRecord", tag + ":" + SystemClock.elapsedRealtime() + "ms");
    }
}
