/*
 * Supplies the login module's screens for the "eip" template. Each screen getter checks the shared
 * config and returns a new fragment for that screen only when the config's template type is "eip";
 * otherwise it returns null. The config is read from Hippius under "hippius_config" in init, and
 * read again lazily while it is still null, so a getter called before init still attempts the
 * lookup. Callers must handle a null result from every getter.
 */
package com.zennomex.loginupdatelibrary;

import android.content.Context;

import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.ILoginProvider;
import com.zennomex.loginupdatelibrary.bind.ThirdBindA0Fragment;
import com.zennomex.loginupdatelibrary.lock.FingerprintFragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA0Fragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetAFragment;
import com.zennomex.loginupdatelibrary.register.CarrierSelectAFragment;
import com.zennomex.loginupdatelibrary.register.DataSubmitAFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetAFragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;

public class LoginEipProvider implements ILoginProvider {

    /**
     * Cached config, filled by init or by the first getter call that finds it null, and read by
     * every getter.
     */
    private HippiusConfig hippiusConfig;

    @Override
    public void init(Context context) {
        hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
    }

    /**
     * Repeats the lookup while the field is null, so a failed fetch in init is retried on each
     * later call; the getters depend on this method assigning the field before they read
     * hippiusConfig directly.
     */
    private HippiusConfig getHippiusConfig() {
        if (hippiusConfig == null) {
            hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
        }
        return hippiusConfig;
    }

    /**
     * Answers false unconditionally, without consulting the config.
     */
    @Override
    public boolean mustStartFromLogin() {
        return false;
    }

    @Override
    public BaseFragment getLoginFragment() {
        // The null check goes through getHippiusConfig so the field is populated before the next
        // line dereferences it directly.
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return LoginA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getRegisterFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return RegisterA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordSetFragment(String countryCode, String account, String token, String captcha) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return PasswordSetAFragment.newInstance(countryCode, account, token, captcha);
        }
        return null;
    }

    @Override
    public BaseFragment getDataSubmitFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return DataSubmitAFragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getCarrierSelectFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return CarrierSelectAFragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordFindFragment() {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return FindPasswordA0Fragment.newInstance();
        }
        return null;
    }

    @Override
    public BaseFragment getPasswordResetFragment(String loginKey, String loginName, String passwordPolicy) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return PasswordResetAFragment.newInstance(loginKey, loginName, passwordPolicy);
        }
        return null;
    }

    @Override
    public BaseFragment getFingerPrintFragment(int type) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return FingerprintFragment.newInstance(type);
        }
        return null;
    }

    @Override
    public BaseFragment getPatternFragment(int type) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return PatternFragment.newInstance(type);
        }
        return null;
    }

    @Override
    public BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo) {
        if (getHippiusConfig() == null) {
            return null;
        }
        if (hippiusConfig.getTemplateType().equals("eip")) {
            return ThirdBindA0Fragment.newInstance(thirdPartInfo);
        }
        return null;
    }
}
