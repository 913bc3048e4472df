/*
 * Hosts the login, unlock and lock-setting screens. It reads the page type from the intent, plus a
 * lock page type that only the lock-setting pages use, and lets FragmentProvider choose the
 * fragment.
 */
package com.zennomex.hippius.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.hippius.R;
import com.zennomex.loginbaselibrary.FragmentProvider;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 登录宿主: shows the screen FragmentProvider gives for the Constants.LoginPage type it is started with.
 */
@Route(path = Constants.LOGIN_ROUTE)
public class LoginActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code and given an id so loadRootFragment has a target without
        // a layout file.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.login_container);
        setContentView(container);
        // On recreation the fragment library restores the existing fragment; loading again would
        // stack a second one.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra(Constants.LoginPage.TYPE, Constants.LoginPage.TYPE_DEFAULT);
            // Without an explicit lock type, the set-lock-from-settings page is used.
            int lockType = getIntent().getIntExtra(Constants.FingerFrgPage.TYPE, Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING);
            loadRootFragment(R.id.login_container, FragmentProvider.getInstance().getLoginPageFragment(type, lockType));
        }
    }
}
