package com.zennomex.baselibrary.utils;

/**
 * Global look settings of this build.
 */
public class GlobalConfigUtils {

    /**
     * true: the bottom tab bar is fixed (flush, never hidden); false: floating, hides on scroll.
     */
    private static final boolean BOTTOM_TAB_FIX = true;
    /**
     * true: default empty-state pictures; false: the "style1" ones.
     */
    private static final boolean EMPTY_STATE_CONFIG_DEFAULT = true;

    public static boolean isBottomTabFix() {
        return BOTTOM_TAB_FIX;
    }

    public static boolean isEmptyStateConfigDefault() {
        return EMPTY_STATE_CONFIG_DEFAULT;
    }
}
