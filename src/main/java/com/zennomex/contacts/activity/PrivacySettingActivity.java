/*
 * Shows the stored privacy consent on a switch and writes each toggle back to preferences.
 * SwitchView only asks its listener, so each callback both saves the new value and calls
 * setOpened. Without that call, the switch would not move.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;

/**
 * The privacy consent given at registration (sp_agree_privacy), which the user may withdraw or give again.
 */
public class PrivacySettingActivity extends BaseActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_privacy;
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
        SwitchView switchPrivacy = findViewById(R.id.switch_privacy);
        // A user with no stored value starts with the switch off.
        switchPrivacy.setOpened(SPConfig.getBoolean("sp_agree_privacy", false));
        switchPrivacy.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The preference is written before the switch redraws, so after each tap the
                // stored value and the switch agree.
                SPConfig.putBoolean("sp_agree_privacy", true);
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SPConfig.putBoolean("sp_agree_privacy", false);
                view.setOpened(false);
            }
        });
    }
}
