/*
 * Static string helper with a null-tolerant emptiness check.
 */
package com.zennomex.baselibrary.utils;

public class StringUtils {

    /**
     * null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
