// Stand-in for the vivo push SDK's VivoPushException: the app's manifest lacks the push settings.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
