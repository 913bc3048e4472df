package com.zennomex.baselibrary.rxbus;

import java.util.Map;

/**
 * Unread counts per menu code.
 */
public class AppUnReadUpdateEvent {

    public Map<String, Integer> menuUnReadInfos;

    public AppUnReadUpdateEvent(Map<String, Integer> menuUnReadInfos) {
        this.menuUnReadInfos = menuUnReadInfos;
    }
}
