// Stand-in for Umeng's SHARE_MEDIA: the share targets the app offers.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    SMS, EMAIL;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
