/*
 * First step of registration: it reads a phone number or an email, gets a verification code for
 * it, and later passes the typed code to checkCaptcha. An email requests its code at once. A phone
 * must first pass a slider, whose slide result is sent with the code request. The success or error
 * callback reports to the slider, if one is open, before the base class handles it. The dragDialog
 * field lives from opening to dismissal and stops a second slider from opening.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.loginbaselibrary.fragment.register.BaseRegisterFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseRegisterFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

/**
 * 注册：手机号（或邮箱）、滑块验证、短信验证码，校验通过后设置密码。
 */
public class RegisterA0Fragment extends BaseRegisterFragment implements IBaseRegisterFragment {

    /**
     * 短信类型：注册
     */
    private static final String SMS_TYPE_REGISTER = "register";

    /**
     * These three fields are filled by RegisterA0Fragment_ViewBinding, so they must stay
     * non-private.
     */
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_captcha)
    EditText edtCaptcha;

    private DragImageCodeDialog dragDialog;

    public static BaseFragment newInstance() {
        return new RegisterA0Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_register_a0;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    /**
     * 邮箱直接发送验证码；手机号先完成滑块验证，滑动距离连同其 captchaKey 一起请求短信验证码
     */
    @OnClick(R2.id.tv_get_captcha)
    void onGetCaptchaClick(View view) {
        // The slide listener below captures this value, so editing the field after the dialog
        // opens does not change the number sent.
        String account = edtPhone.getText().toString().trim();
        if (account.isEmpty()) {
            Toast(getString(R.string.register_phone_hint));
        } else if (account.contains("@")) {
            getEmailCaptcha(account);
        } else if (dragDialog == null) {
            dragDialog = DragImageCodeDialog.newInstance(requireContext());
            // The country code is read when the slide finishes, not when the dialog opens.
            dragDialog.setOnSlideFinishListener((x, captchaKey) ->
                    getPhoneCaptcha(account, tvCountryCode.getText().toString(), SMS_TYPE_REGISTER, x, captchaKey));
            dragDialog.setOnDismissListener(dialog -> dragDialog = null);
            dragDialog.show();
        }
    }

    @Override
    public void onGetCaptchaSuccess(Captcha captcha) {
        // Email requests have no dialog, so only the base handling runs.
        if (dragDialog != null) {
            dragDialog.onCheckResult(true, captcha.getMessage());
        }
        super.onGetCaptchaSuccess(captcha);
    }

    /**
     * 滑块未通过或号码不可用：滑块换一张图，并提示原因
     */
    @Override
    public void onGetCaptchaError(int errorCode, String errorTitle, String message) {
        if (dragDialog != null) {
            dragDialog.onCheckResult(false, message);
        }
        super.onGetCaptchaError(errorCode, errorTitle, message);
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        checkCaptcha(edtCaptcha.getText().toString().trim());
    }
}
