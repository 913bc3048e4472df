/*
 * Callbacks for BaseRegisterPresenter: captcha sent or failed, typed code accepted with its check
 * key, or rejected. errorTitle is null for failures the server flags in the body.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * 注册页面
 */
public interface IBaseRegisterFragment extends IBaseFragment {

    void onGetCaptchaSuccess(Captcha captcha);

    void onGetCaptchaError(int errorCode, String errorTitle, String message);

    void onCheckCaptchaSuccess(String token);

    void onCheckCaptchaError(int errorCode, String message);
}
