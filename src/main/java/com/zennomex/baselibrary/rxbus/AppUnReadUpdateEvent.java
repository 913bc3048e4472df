package com.zennomex.baselibrary.rxbus;

import java.util.Map;

/**
 * Unread counts per menu code.
 */
public class AppUnReadUpdateEvent {

    public Map<String, Integer> menuUnReadInfos;
}
