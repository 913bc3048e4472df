package com.zennomex.pushlibrary;

import com.jpush.JPush;

/**
 * Picks the push channel for the device's ROM: vivo's own push on vivo phones, JPush elsewhere.
 */
public class PushFactory {

    public IPush getPush(String deviceOS) {
        if ("vivo".equalsIgnoreCase(deviceOS)) {
            return new VivoPush();
        }
        return new JPush();
    }
}
