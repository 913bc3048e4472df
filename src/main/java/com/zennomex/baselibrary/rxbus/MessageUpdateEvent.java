/*
 * Bus event carrying one integer count, fixed at construction.
 */
package com.zennomex.baselibrary.rxbus;

public class MessageUpdateEvent {

    public final int count;

    public MessageUpdateEvent(int count) {
        this.count = count;
    }
}
