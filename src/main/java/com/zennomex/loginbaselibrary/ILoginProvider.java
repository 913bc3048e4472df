/*
 * Contract a login template implements to supply every login, registration, password, lock and
 * third-party screen. FragmentProvider holds one instance and forwards each request to it.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * Supplies the screens of one login template. Registered with FragmentProvider.
 */
public interface ILoginProvider extends IProvider {

    boolean mustStartFromLogin();

    BaseFragment getLoginFragment();

    BaseFragment getRegisterFragment();

    BaseFragment getPasswordSetFragment(String countryCode, String account, String token, String captcha);

    BaseFragment getDataSubmitFragment();

    BaseFragment getCarrierSelectFragment();

    BaseFragment getPasswordFindFragment();

    BaseFragment getPasswordResetFragment(String loginKey, String loginName, String passwordPolicy);

    /**
     * The type is a fingerprint page type, either fixed to unlock or passed on from the settings
     * page by FragmentProvider.
     */
    BaseFragment getFingerPrintFragment(int type);

    /**
     * As for the fingerprint page, the type selects the unlock, set or clear behaviour.
     */
    BaseFragment getPatternFragment(int type);

    BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo);
}
