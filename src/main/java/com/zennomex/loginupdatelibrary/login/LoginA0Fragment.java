/*
 * Signs in with account and password or with a third-party account through
 * BasePasswordSetPresenter, then carries the chain on in the view callbacks. If privacy was
 * already accepted, onAccessToken runs the post-sign-in requests at once. Otherwise it parks the
 * token in accessToken, clears Hippius and waits for the protocol screen. An unbound third-party
 * account opens the bind screen, whose result re-enters at onAccessToken. account is null during a
 * third-party sign-in, which decides whether onLoginSuccess saves it.
 */
package com.zennomex.loginupdatelibrary.login;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginbaselibrary.presenter.BasePasswordSetPresenter;
import com.zennomex.loginupdatelibrary.BuildConfig;
import com.zennomex.loginupdatelibrary.R;

import signin.ThirdPartSignIn;

/**
 * Account and password sign-in through the same chain as registration: token, privacy consent,
 * user and device, then the fingerprint lock offer (once, where there is a sensor) or home.
 * A third-party account takes the same chain; one bound to no account is bound first on the bind
 * screen.
 */
public class LoginA0Fragment extends BaseFragment<BasePasswordSetPresenter, IBasePasswordSetFragment> implements IBasePasswordSetFragment {

    /**
     * The country picker and the protocol screen answer through onActivityResult, the bind screen
     * through onFragmentResult.
     */
    private static final int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    private static final int REQUEST_PRIVACY = 21;
    private static final int REQUEST_BIND = 22;
    private TextView tvCountryCode;
    private EditText edtAccount, edtPassword;
    /**
     * account also marks the sign-in kind: it is null after a third-party start. accessToken holds
     * the token while the protocol screen is open.
     */
    private String account, password, accessToken;
    /**
     * Kept so the bind screen can be opened if the account turns out unbound.
     */
    private ThirdPartInfo thirdPartInfo;

    public static BaseFragment newInstance() {
        return new LoginA0Fragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_login_a0;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        tvCountryCode = getView().findViewById(R.id.tv_country_code);
        edtAccount = getView().findViewById(R.id.edt_account);
        edtPassword = getView().findViewById(R.id.edt_password);
        // The last signed-in account and password prefill the fields; onLoginSuccess and
        // PatternFragment write an empty password here.
        edtAccount.setText(SPConfig.getString("sp_login_account", ""));
        edtPassword.setText(SPConfig.getString("sp_login_password", ""));
        tvCountryCode.setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), SelectInternationalCodeActivity.class), REQUEST_CODE_FOR_COUNTRY_CODE));
        getView().findViewById(R.id.tv_login).setOnClickListener(v -> onLogin());
        getView().findViewById(R.id.tv_register).setOnClickListener(v -> start(FragmentProvider.getInstance().getRegisterFragment()));
        getView().findViewById(R.id.tv_forget_password).setOnClickListener(v -> start(FragmentProvider.getInstance().getPasswordFindFragment()));
        TextView tvThirdPartLogin = getView().findViewById(R.id.tv_third_part_login);
        // BuildConfig.thirdPartLoginTitle is parsed as a JSON object keyed by language, and its
        // ZH_CN entry is the text shown.
        tvThirdPartLogin.setText(new Gson().fromJson(BuildConfig.thirdPartLoginTitle, JsonObject.class).get(Constants.Language.ZH_CN).getAsString());
        tvThirdPartLogin.setOnClickListener(v -> ThirdPartSignIn.signIn(getActivity(), this::onThirdPartLogin));
    }

    private void onLogin() {
        // The account is trimmed, but the password is taken as typed.
        account = edtAccount.getText().toString().trim();
        password = edtPassword.getText().toString();
        if (account.isEmpty() || password.isEmpty()) {
            Toast(getString(R.string.login_input_tip));
            return;
        }
        // Loading stays on until a callback dismisses it; through doOtherRequest it spans every
        // request of the sign-in.
        showLoading();
        // Phone accounts sign in as "<country code>-<number>", e-mail accounts as typed.
        getPresenter().startLogin(account.contains("@") ? account : tvCountryCode.getText() + "-" + account, password);
    }

    private void onThirdPartLogin(ThirdPartInfo info) {
        thirdPartInfo = info;
        // Clearing account marks a third-party sign-in, so onLoginSuccess leaves the stored
        // account alone unless the bind result sets it again.
        account = null;
        showLoading();
        getPresenter().thirdPartLogin(info);
    }

    /**
     * The bind screen hands back the account it bound to; the sign-in goes on from its token.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The bound account and password come back here; Hippius already holds the bound account's
        // token, stored by BaseThirdPartBindPresenter.
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            account = data.getString("account");
            password = data.getString("password");
            showLoading();
            onAccessToken();
        }
    }

    @Override
    public void onAccessToken() {
        // With consent already given, the chain goes on at once.
        if (SPConfig.getBoolean("sp_agree_privacy", false)) {
            getPresenter().doOtherRequest();
        } else {
            // Hippius holds no token while the protocol screen is open; on agreement it is put
            // back before doOtherRequest, and on refusal it stays cleared.
            accessToken = Hippius.getAccessToken();
            Hippius.setAccessToken(null);
            ProtocolActivity.startActivityForResult(this, 0, REQUEST_PRIVACY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // Consent is remembered, so later sign-ins skip the protocol screen.
                SPConfig.putBoolean("sp_agree_privacy", true);
                Hippius.setAccessToken(accessToken);
                getPresenter().doOtherRequest();
            } else {
                dismissLoading();
            }
        } else if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE && data != null) {
            tvCountryCode.setText(data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
        }
    }

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        // a third-party sign-in leaves the stored account as it was; no password is stored
        if (account != null) {
            SPConfig.putString("sp_login_account", account);
            SPConfig.putString("sp_login_password", "");
        }
        FingerprintManager fm = (FingerprintManager) requireContext().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        // The fingerprint offer appears only while sp_lock_init is unset and the device reports a
        // sensor; otherwise home opens and this activity finishes.
        if (!SPConfig.getBoolean("sp_lock_init", false) && fm != null && fm.isHardwareDetected()) {
            startWithPop(FragmentProvider.getInstance().getFingerPrintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK));
        } else {
            ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        dismissLoading();
        // UNBOUND is thrown only in thirdPartLogin, so thirdPartInfo is always set when this
        // branch runs; the bind screen's result returns to onFragmentResult.
        if (errorCode == BasePasswordSetPresenter.UNBOUND) {
            startForResult(FragmentProvider.getInstance().getThirdPartLoginFragment(thirdPartInfo), REQUEST_BIND);
        } else {
            Toast(message);
        }
    }

    /**
     * This screen never calls register, so nothing arrives here.
     */
    @Override
    public void onRegisterSuccess(RegisterResponse response) {
    }

    @Override
    public void onError(int errorCode, String message) {
        // The code is always -1 here, so it shows a message and never opens the bind screen.
        onLoginError(errorCode, message);
    }

    @Override
    protected BasePasswordSetPresenter createPresenter() {
        return new BasePasswordSetPresenter();
    }

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }
}
