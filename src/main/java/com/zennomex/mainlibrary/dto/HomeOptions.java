package com.zennomex.mainlibrary.dto;

import com.zennomex.baselibrary.dto.Response;

/**
 * Options of the home screen: forbidScreenShot keeps the app out of screenshots, deviceForbidden
 * means this device may not use the app.
 */
public class HomeOptions extends Response {
    private boolean forbidScreenShot;
    private boolean deviceForbidden;

    public boolean isForbidScreenShot() {
        return forbidScreenShot;
    }

    public boolean isDeviceForbidden() {
        return deviceForbidden;
    }
}
