/*
 * Sends the captcha by phone or e-mail and checks the code the user typed, each on the io
 * scheduler with results on the main thread. Both captcha requests share one pair of handlers, so
 * the view receives the same callbacks either way. A body flagged failed and a thrown error both
 * reach the same error callback, only with different codes and titles.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests the SMS or e-mail captcha and checks the code the user typed.
 */
public class BaseRegisterPresenter extends BasePresenter<IBaseRegisterFragment> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * code and codeKey are the slider offset and its captcha key.
     */
    public void getPhoneCaptcha(String phone, String internationalTelCode, String captchaType, String code, String codeKey) {
        // captchaType is passed through unchanged; the last argument is always null here.
        apiService.getPhoneCaptcha(phone, internationalTelCode, captchaType, code, codeKey, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaAccept, this::onGetCaptchaError);
    }

    public void getEmailCaptcha(String email) {
        // The type is fixed to "register"; FindPasswordA0Fragment sends "reset" on the same
        // request.
        apiService.getEmailCaptcha(email, "register")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCaptchaAccept, this::onGetCaptchaError);
    }

    private void onGetCaptchaAccept(Captcha captcha) {
        // A null isFailed counts as success; a failed body passes the server's own code and a null
        // title.
        if (captcha.isFailed() == null || !captcha.isFailed()) {
            getView().onGetCaptchaSuccess(captcha);
        } else {
            getView().onGetCaptchaError(captcha.getCode(), null, captcha.getMessage());
        }
    }

    private void onGetCaptchaError(Throwable e) {
        // Transport errors use code -1 with getError's title (element 0) and message (element 1).
        String error[] = getError(e);
        getView().onGetCaptchaError(-1, error[0], error[1]);
    }

    public void checkCaptcha(String captchaKey, String captcha) {
        apiService.checkCaptcha(captchaKey, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckCaptchaAccept, this::onCheckCaptchaError);
    }

    private void onCheckCaptchaAccept(CaptchaCheckResponse response) {
        // The check key of a passed check is what the view receives as the token.
        if (response.isFailed() == null || !response.isFailed()) {
            getView().onCheckCaptchaSuccess(response.getLastCheckKey());
        } else {
            getView().onCheckCaptchaError(-1, response.getMessage());
        }
    }

    private void onCheckCaptchaError(Throwable e) {
        String error[] = getError(e);
        // Only getError's message is passed on; unlike the captcha error, the title is dropped.
        getView().onCheckCaptchaError(-1, error[1]);
    }
}
