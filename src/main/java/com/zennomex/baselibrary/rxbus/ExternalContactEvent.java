package com.zennomex.baselibrary.rxbus;

/**
 * eventType: 1 waiting for approval, 2 approved, 3 rejected.
 */
public class ExternalContactEvent {

    public final int eventType;

    public ExternalContactEvent(int eventType) {
        this.eventType = eventType;
    }
}
