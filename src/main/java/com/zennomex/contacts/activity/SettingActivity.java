package com.zennomex.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;

/**
 * Settings: "safe" holds the fingerprint and pattern lock switches, "language" picks the language
 * HomeActivity reads from sp_lang; without a page name both are shown.
 */
public class SettingActivity extends BaseActivity {
    private static final String EXTRA_PAGE = "page";
    private static final String PATTERN_LOCK_KEY = "sp_pattern_lock";
    private static final String FINGERPRINT_LOCK_KEY = "sp_fingerprint_lock_enable";

    private SwitchView switchFingerprint, switchPattern;

    public static void startActivity(Fragment fragment, UserInfo userInfo) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingActivity.class), 2);
    }

    public static void startActivity(Fragment fragment, String pageName) {
        fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class).putExtra(EXTRA_PAGE, pageName));
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_setting;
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
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        findViewById(R.id.ll_safe).setVisibility("language".equals(page) ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_language).setVisibility("safe".equals(page) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_lang_zh).setOnClickListener(v -> setLanguage(Constants.Language.ZH_CN));
        findViewById(R.id.tv_lang_en).setOnClickListener(v -> setLanguage(Constants.Language.EN));
        switchFingerprint = findViewById(R.id.switch_fingerprint);
        switchPattern = findViewById(R.id.switch_pattern);
        switchFingerprint.setOnStateChangedListener(lockListener(Constants.LoginPage.TYPE_FINGERPRINT_SET, Constants.FingerFrgPage.TYPE_CLEAR_LOCK));
        switchPattern.setOnStateChangedListener(lockListener(Constants.LoginPage.TYPE_PATTERN_SET, Constants.PatternFrgPage.TYPE_CLEAR_LOCK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock pages write these keys, so the switches are read again on return.
        switchFingerprint.setOpened(SPConfig.getBoolean(FINGERPRINT_LOCK_KEY + userId(), false));
        switchPattern.setOpened(!SPConfig.getString(PATTERN_LOCK_KEY + userId(), "").isEmpty());
    }

    private static String userId() {
        return SPConfig.getString("sp_userid", "");
    }

    /**
     * Turning a lock on opens the login host on its page set from settings, which stores the lock when done;
     * turning it off opens its clear page, which clears it after the right finger or pattern.
     */
    private SwitchView.OnStateChangedListener lockListener(int loginPage, int clearPage) {
        return new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                ARouter.getInstance().build(Constants.LOGIN_ROUTE).withInt(Constants.LoginPage.TYPE, loginPage).navigation(SettingActivity.this);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                ARouter.getInstance().build(Constants.LOGIN_ROUTE).withInt(Constants.LoginPage.TYPE, loginPage)
                        .withInt(Constants.FingerFrgPage.TYPE, clearPage).navigation(SettingActivity.this);
            }
        };
    }

    /**
     * Stores the language and starts the home page again so that it takes the new locale.
     */
    private void setLanguage(String lang) {
        SPConfig.putString("sp_lang", lang);
        ARouter.getInstance().build("/home/homeactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this);
    }
}
