/*
 * Settings screen with two switches for automatic app updates, one on Wi-Fi and one on the "g"
 * connection. Both are stored as booleans in `SPConfig`. `init` first loads the saved values into
 * the switches. It then attaches listeners that write the new value and set the switch to match on
 * every toggle.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;

public class AppDownloadSetActivity extends BaseActivity {
    @BindView(R2.id.switch_wifi)
    SwitchView switchWifi;
    @BindView(R2.id.switch_g)
    SwitchView switchG;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,AppDownloadSetActivity.class));
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download_set;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init(){
        // Defaults apply when nothing is saved yet: updating on Wi-Fi is on and on "g" is off.
        boolean autoUpdateWifiApp = SPConfig.getBoolean("sp_app_auto_update_when_wifi",true);
        boolean autoUpdateGApp = SPConfig.getBoolean("sp_app_auto_update_when_g",false);
        switchWifi.setOpened(autoUpdateWifiApp);
        switchG.setOpened(autoUpdateGApp);

        switchWifi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The preference is written first, and then `setOpened` makes the switch show the
                // value just stored.
                SPConfig.putBoolean("sp_app_auto_update_when_wifi",true);
                switchWifi.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_wifi",false);
                switchWifi.setOpened(false);
            }
        });
        switchG.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Same pattern under the "g" key: store the value, then set the switch to it.
                SPConfig.putBoolean("sp_app_auto_update_when_g",true);
                switchG.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_app_auto_update_when_g",false);
                switchG.setOpened(false);
            }
        });

    }
}
