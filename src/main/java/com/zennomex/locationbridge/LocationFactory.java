/*
 * Builds a location backend chosen by platform name and passes the same once-mode, interval and
 * background settings to either one.
 */
package com.zennomex.locationbridge;

import com.zennomex.locationbridge.baidu.BaiduLocation;
import com.zennomex.locationbridge.gaode.GaodeLocation;

public class LocationFactory {
    public static ILocation getLocation (String platform,String onceLocation, int locationInterval, boolean enableBackgroundLocation){
        // Only the exact, case-sensitive string "baidu" selects Baidu; null, "Baidu" or any other
        // value falls through to Gaode.
        if ("baidu".equals(platform)){
            return new BaiduLocation(onceLocation,locationInterval,enableBackgroundLocation);
        }else {
            return new GaodeLocation(onceLocation,locationInterval,enableBackgroundLocation);
        }
    }
}
