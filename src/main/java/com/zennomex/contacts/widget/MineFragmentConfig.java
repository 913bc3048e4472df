package com.zennomex.contacts.widget;

import com.zennomex.contacts.BuildConfig;

/**
 * The mine page layout chosen at build time in contacts' BuildConfig.
 */
public class MineFragmentConfig {
    public static boolean isAvatarRight() {
        return "right".equals(BuildConfig.minePageBusinessCardStyle);
    }

    public static boolean isMinePageStylList() {
        return "list".equals(BuildConfig.minePageStyle);
    }
}
