/*
 * Process-wide front for the login template's screens. HippiusApplication registers an
 * ILoginProvider through init, and each getter then forwards to it. getLoginPageFragment turns the
 * page type the login host was started with into one of those screens. Calling any getter before
 * init fails, since the provider is still null.
 */
package com.zennomex.loginbaselibrary;

import android.content.Context;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * Hands out the login, registration and lock screens of the registered ILoginProvider.
 */
public class FragmentProvider {

    /**
     * Created eagerly, so getInstance always returns the same object without locking.
     */
    private static final FragmentProvider INSTANCE = new FragmentProvider();
    private ILoginProvider provider;

    public static FragmentProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the provider and initialises it; call once from Application.onCreate.
     */
    public void init(Context context, ILoginProvider loginProvider) {
        provider = loginProvider;
        provider.init(context);
    }

    /**
     * The screen for a Constants.LoginPage type, as the login host is started with. The settings page's
     * types open their lock page with lockPageType, the page's own type (set from settings or clear).
     */
    public BaseFragment getLoginPageFragment(int loginPageType, int lockPageType) {
        // The unlock types ignore lockPageType, and the set types pass it through. For example,
        // turning fingerprint off in settings sends TYPE_FINGERPRINT_SET with
        // FingerFrgPage.TYPE_CLEAR_LOCK, giving getFingerPrintFragment(TYPE_CLEAR_LOCK).
        switch (loginPageType) {
            case Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT:
                return getFingerPrintFragment(Constants.FingerFrgPage.TYPE_UN_LOCK);
            case Constants.LoginPage.TYPE_UNLOCK_PATTERN:
                return getPatternFragment(Constants.PatternFrgPage.TYPE_UN_LOCK);
            case Constants.LoginPage.TYPE_PATTERN_SET:
                return getPatternFragment(lockPageType);
            case Constants.LoginPage.TYPE_FINGERPRINT_SET:
                return getFingerPrintFragment(lockPageType);
            // Any other value, including TYPE_DEFAULT and unknown types, falls back to the login
            // screen.
            default:
                return getLoginFragment();
        }
    }

    /**
     * This and the getters below forward straight to the registered provider with their arguments
     * unchanged.
     */
    public BaseFragment getLoginFragment() {
        return provider.getLoginFragment();
    }

    public BaseFragment getRegisterFragment() {
        return provider.getRegisterFragment();
    }

    public BaseFragment getPasswordSetFragment(String countryCode, String account, String token, String captcha) {
        return provider.getPasswordSetFragment(countryCode, account, token, captcha);
    }

    public BaseFragment getDataSubmitFragment() {
        return provider.getDataSubmitFragment();
    }

    public BaseFragment getCarrierSelectFragment() {
        return provider.getCarrierSelectFragment();
    }

    public BaseFragment getPasswordFindFragment() {
        return provider.getPasswordFindFragment();
    }

    public BaseFragment getPasswordResetFragment(String loginKey, String loginName, String passwordPolicy) {
        return provider.getPasswordResetFragment(loginKey, loginName, passwordPolicy);
    }

    public BaseFragment getFingerPrintFragment(int type) {
        return provider.getFingerPrintFragment(type);
    }

    public BaseFragment getPatternFragment(int type) {
        return provider.getPatternFragment(type);
    }

    public BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo) {
        return provider.getThirdPartLoginFragment(thirdPartInfo);
    }
}
