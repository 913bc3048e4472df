/*
 * HomeActivityPresenter makes these calls on the main thread, and only while a view is attached.
 * setCurrentTenant comes from one of the extended interfaces.
 */
package com.zennomex.mainlibrary.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.dto.AppVersionResponse;

import java.util.ArrayList;

/**
 * What HomeActivityPresenter reports to the home screen.
 */
public interface IHomeActivity extends IBaseActivity, IBaseHomeActivity {
    /**
     * Only a server version newer than the installed one reaches here. force is the server's
     * force-update flag.
     */
    void onAppUpdate(AppVersionResponse appVersionResponse, boolean force);

    /**
     * A false success always comes with a null theme.
     */
    void onAppTheme(boolean success, AppTheme theme);

    void onSplashDownload(ArrayList<AdsInfo> ads);

    /**
     * Called only when the options mark the device as forbidden.
     */
    void onForbidDeviceType();

    void onForbidScreenShot(boolean forbidScreenShot);
}
