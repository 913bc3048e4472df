// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client acts on the scan
// span, once mode and the address flag; the other settings have no effect on platform fixes.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    int scanSpan;
    boolean onceLocation;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOnceLocation(boolean once) { this.onceLocation = once; }
    public void setIsNeedAddress(boolean need) { this.needAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setNeedDeviceDirect(boolean need) { }
    public void setLocationNotify(boolean notify) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setOpenGps(boolean open) { }
    public void setIsNeedAltitude(boolean need) { }
    public void setEnableSimulateGps(boolean enable) { }
    public void setJudgeMockDisValue(int meters) { }
    public void setNeedRealLocWhenIsMock(boolean need) { }
}
