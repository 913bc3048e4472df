/*
 * Sends a reset code for the typed account, then opens the reset screen with the captcha key and
 * the sign-in name. An e-mail account, told by an @, is sent at once. A phone number first passes
 * DragImageCodeDialog, whose slide result feeds the phone request. sendCaptcha handles both
 * requests the same way; dragDialog is set only on the phone path and is closed with the result or
 * dismissed on error.
 */
package com.zennomex.loginupdatelibrary.password;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.loginupdatelibrary.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * First step of finding a password: a verification code is sent to the account (after the slider
 * check for phone numbers), then the reset screen takes the code and the new password.
 */
public class FindPasswordA0Fragment extends BaseFragment {

    /**
     * Captcha type for both requests; BaseRegisterPresenter sends "register" for e-mail instead.
     */
    private static final String SMS_TYPE_RESET = "reset";
    private static final int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private TextView tvCountryCode;
    private EditText edtAccount;
    /**
     * Set on the phone path; success or failure sets it back to null.
     */
    private DragImageCodeDialog dragDialog;

    public static BaseFragment newInstance() {
        return new FindPasswordA0Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_find_password_a0;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        tvCountryCode = getView().findViewById(R.id.tv_country_code);
        edtAccount = getView().findViewById(R.id.edt_account);
        tvCountryCode.setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE));
        getView().findViewById(R.id.tv_next_step).setOnClickListener(v -> onNextStep());
    }

    private void onNextStep() {
        String account = edtAccount.getText().toString().trim();
        // Read now, so the lambda uses the code shown when the button was pressed, even if it
        // changes while the dialog is open.
        String countryCode = tvCountryCode.getText().toString();
        if (account.isEmpty()) {
            Toast(getString(R.string.login_input_tip));
        } else if (account.contains("@")) {
            sendCaptcha(apiService.getEmailCaptcha(account, SMS_TYPE_RESET), account);
        } else {
            dragDialog = DragImageCodeDialog.newInstance(requireContext());
            // x and captchaKey are the slide offset and its key; the reset is made for
            // "<code>-<number>", the form LoginA0Fragment signs in with.
            dragDialog.setOnSlideFinishListener((x, captchaKey) -> sendCaptcha(
                    apiService.getPhoneCaptcha(account, countryCode, SMS_TYPE_RESET, x, captchaKey, null), countryCode + "-" + account));
            dragDialog.show();
        }
    }

    /**
     * @param loginName the account as it signs in, which the reset is made for
     */
    private void sendCaptcha(Observable<Captcha> request, String loginName) {
        showLoading();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(captcha -> {
                    // A body flagged failed goes the error way, which dismisses the dialog; a null
                    // isFailed counts as success.
                    if (captcha.isFailed() != null && captcha.isFailed()) {
                        onError(captcha.getMessage());
                        return;
                    }
                    dismissLoading();
                    if (dragDialog != null) {
                        // On success the dialog is told the check passed, with the server message,
                        // instead of being dismissed.
                        dragDialog.onCheckResult(true, captcha.getMessage());
                        dragDialog = null;
                    }
                    Toast(captcha.getMessage());
                    // The reset screen gets the captcha key from the response and the sign-in
                    // name, not the bare account; the last argument is null.
                    start(FragmentProvider.getInstance().getPasswordResetFragment(captcha.getCaptchaKey(), loginName, null));
                }, e -> onError(Utils.getError(e)[1]));
    }

    /**
     * Shared by flagged failures and thrown errors: it stops loading, drops the dialog and shows
     * the message.
     */
    private void onError(String message) {
        dismissLoading();
        if (dragDialog != null) {
            dragDialog.dismiss();
            dragDialog = null;
        }
        Toast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same picker as on the login screen; no data leaves the code unchanged.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && data != null) {
            tvCountryCode.setText(data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: requests go straight through apiService here.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
