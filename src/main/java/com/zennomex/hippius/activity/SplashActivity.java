package com.zennomex.hippius.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;

/**
 * 启动页: signed in, it opens the lock screen the user set, or the home screen; else the login host.
 * A link it is opened with (hippius://app?menuid=…, hippius://auth?redirect_uri=…) is handed to the
 * home screen, which opens that application or asks for the third-party authorisation.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null) {
            Hippius.putConfig("auth".equals(link.getHost()) ? "scheme_third_party_auth" : "scheme_open_app", link);
        }
        String uid = SPConfig.getString("sp_userid", "");
        if (TextUtils.isEmpty(Hippius.getAccessToken())) {
            startLogin(Constants.LoginPage.TYPE_DEFAULT);
        } else if (SPConfig.getBoolean("sp_fingerprint_lock_enable" + uid, false)) {
            startLogin(Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT);
        } else if (!TextUtils.isEmpty(SPConfig.getString("sp_pattern_lock" + uid, ""))) {
            startLogin(Constants.LoginPage.TYPE_UNLOCK_PATTERN);
        } else {
            ARouter.getInstance().build("/home/homeactivity").navigation(this);
        }
        finish();
    }

    private void startLogin(int type) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(Constants.LoginPage.TYPE, type);
        startActivity(intent);
    }
}
