/*
 * Contract for a location source: start, stop, a result listener, and a running check.
 */
package com.zennomex.locationbridge;

public interface ILocation {
    void startLocation();
    void setLocationListener(LocationListener locationListener);
    void stopLocation();
    boolean isLocationStarted();
}
