package com.zennomex.baselibrary.rxbus;

/**
 * type: 1 group created, 0 group deleted; extra: the push message's extra.
 */
public class ChannelPermissionUpdateEvent {

    public final String extra;
    public final int type;

    public ChannelPermissionUpdateEvent(String extra, int type) {
        this.extra = extra;
        this.type = type;
    }
}
