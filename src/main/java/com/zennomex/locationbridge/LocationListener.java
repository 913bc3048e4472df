/*
 * Callback that receives either a location fix or an error message.
 */
package com.zennomex.locationbridge;

public interface LocationListener {

    void onLocation(LocationInfo locationInfo);

    void onError(String error);
}
