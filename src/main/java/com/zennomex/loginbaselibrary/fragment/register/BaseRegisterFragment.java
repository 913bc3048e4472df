/*
 * Abstract base for the first registration step, which verifies a phone number or email by a code.
 * getPhoneCaptcha or getEmailCaptcha records the account and asks the presenter to send a code,
 * and onGetCaptchaSuccess stores the returned key. checkCaptcha then sends that key with the typed
 * code. onCheckCaptchaSuccess opens the password-set page with the country code, account, returned
 * token and code. The fields are state shared across these calls, so a code is checked only after
 * a send has succeeded.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.presenter.BaseRegisterPresenter;

/**
 * 注册抽象类
 */
public abstract class BaseRegisterFragment extends BaseFragment<BaseRegisterPresenter, IBaseRegisterFragment> implements IBaseRegisterFragment {


    /**
     * 国际化号码区域码
     */
    private String mInternationalTelCode;

    /**
     * 账户
     */
    private String mAccount;

    /**
     * Set only by onGetCaptchaSuccess, and checkCaptcha does nothing while it is null.
     */
    protected String mCaptchaKey;

    private String mCaptcha;

    /**
     * @param token 设置密码页面
     */
    protected void startPasswordSetPage(String token) {
        // For an email account, mInternationalTelCode keeps any value from an earlier phone
        // request, or stays null.
        start(FragmentProvider.getInstance().getPasswordSetFragment(mInternationalTelCode, mAccount, token, mCaptcha));
    }


    /**
     * 获取短信验证码
     *
     * @param phone                手机号
     * @param internationalTelCode 国际化号码区域码
     * @param captchaType          短信的类型
     * @param code                 填写的图形验证码
     * @param codeKey              图形验证码的唯一标识
     */
    public void getPhoneCaptcha(String phone, String internationalTelCode, String captchaType, String code, String codeKey) {
        mAccount = phone;
        mInternationalTelCode = internationalTelCode;
        getPresenter().getPhoneCaptcha(phone, internationalTelCode, captchaType, code, codeKey);
    }

    /**
     * 获取邮件验证码
     */
    public void getEmailCaptcha(String account) {
        mAccount = account;
        getPresenter().getEmailCaptcha(account);
    }

    @Override
    protected BaseRegisterPresenter createPresenter() {
        return new BaseRegisterPresenter();
    }

    /**
     * 获取验证码成功
     *
     * @param captcha 验证码信息
     */
    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        mCaptchaKey = captcha.getCaptchaKey();
        Toast(captcha.getMessage());
    }

    /**
     * 获取验证码失败
     *
     * @param errorCode  错误码
     * @param errorTitle 错误标题
     * @param message    错误描述
     */
    @Override
    public void onGetCaptchaError(int errorCode, String errorTitle, String message) {
        Toast(message);
    }

    /**
     * 校验验证码
     * 手机邮箱所需要
     *
     * @param captcha 填写的验证码
     */
    public void checkCaptcha(String captcha) {
        // A null code, key or account makes the call a silent no-op, with no loading indicator and
        // no request.
        if (captcha != null) {
            if (mCaptchaKey != null) {
                if (mAccount != null) {
                    showLoading();
                    mCaptcha = captcha;
                    getPresenter().checkCaptcha(mCaptchaKey, captcha);
                }
            }

        }
    }


    /**
     * 校验验证码成功
     *
     * @param token 校验返回的标识
     */
    @Override
    public void onCheckCaptchaSuccess(String token) {
        dismissLoading();
        startPasswordSetPage(token);
    }

    /**
     * 校验验证码失败
     *
     * @param errorCode 错误码
     * @param message   错误描述
     */
    @Override
    public void onCheckCaptchaError(int errorCode, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBaseRegisterFragment createView() {
        return this;
    }
}
