// Stand-in for the AMap location SDK's AMapLocationClientOption. The stand-in client acts on once
// mode, the interval and the address flag; the other settings have no effect on platform fixes.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    boolean onceLocation;
    long interval = 2000;
    boolean needAddress = true;

    public void setLocationMode(AMapLocationMode mode) { }
    public void setOnceLocation(boolean once) { this.onceLocation = once; }
    public void setOnceLocationLatest(boolean latest) { if (latest) onceLocation = true; }
    public void setInterval(long interval) { this.interval = interval; }
    public void setNeedAddress(boolean need) { this.needAddress = need; }
    public void setHttpTimeOut(long timeout) { }
    public void setMockEnable(boolean enable) { }
}
