/*
 * Second step of a password reset: it shows the account, checks the new password against a policy
 * regex, and then sends the account, the password, the code key and the typed code to
 * resetPassword. The three values arrive only through the arguments bundle built by newInstance,
 * which onBindView and onConfirm read back. On success the stored password is blanked and the
 * stack pops back to LoginA0Fragment. On any failure the screen stays and shows a toast.
 */
package com.zennomex.loginupdatelibrary.password;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Second step of finding a password: the code sent to the account and the new password, then
 * back to the sign-in screen.
 */
public class PasswordResetAFragment extends BaseFragment {

    /**
     * These bundle keys are shared by newInstance and by the reads in onBindView and onConfirm.
     * Renaming only one side makes getString return null.
     */
    private static final String LOGIN_KEY = "loginKey";
    private static final String LOGIN_NAME = "loginName";
    private static final String PASSWORD_POLICY = "passwordPolicy";
    /**
     * The registration rule (PasswordSetAFragment): 6 to 30 characters with a letter and a digit.
     */
    private static final String DEFAULT_POLICY = "(?=.*[a-zA-Z])(?=.*[0-9]).{6,30}";
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Both fields are set in onBindView, the same method that attaches the confirm listener, so
     * onConfirm never sees them unset.
     */
    private EditText edtCaptcha, edtPassword;

    /**
     * @param loginKey       the key of the code sent to the account
     * @param loginName      the account as it signs in
     * @param passwordPolicy a regular expression new passwords must match, or null for the default
     */
    public static BaseFragment newInstance(String loginKey, String loginName, String passwordPolicy) {
        PasswordResetAFragment fragment = new PasswordResetAFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LOGIN_KEY, loginKey);
        bundle.putString(LOGIN_NAME, loginName);
        // A null policy is stored as is, and onConfirm swaps in DEFAULT_POLICY when it checks.
        bundle.putString(PASSWORD_POLICY, passwordPolicy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_reset_a;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ((TextView) getView().findViewById(R.id.tv_current_account)).setText(getArguments().getString(LOGIN_NAME));
        edtCaptcha = getView().findViewById(R.id.edt_captcha);
        edtPassword = getView().findViewById(R.id.edt_password);
        getView().findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        String password = edtPassword.getText().toString();
        String policy = getArguments().getString(PASSWORD_POLICY);
        // String.matches needs the whole input to match. Under the default rule, "abcdef" fails
        // for lack of a digit, and a 31-character password fails on length. A caller's policy is
        // used verbatim and must describe the full string.
        if (!password.matches(policy == null ? DEFAULT_POLICY : policy)) {
            Toast(getString(R.string.login_password_rule));
            return;
        }
        // Validation failures return before this point, so no loading view is left open. Both
        // callbacks below call dismissLoading.
        showLoading();
        // The request runs on the io scheduler and the callbacks on the main thread, where the
        // toasts and the pop happen. The code is trimmed but the password is not, so edge spaces
        // count toward its length.
        apiService.resetPassword(getArguments().getString(LOGIN_NAME), password, getArguments().getString(LOGIN_KEY),
                edtCaptcha.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissLoading();
                    // An HTTP error shows the status message, and a body whose isFailed is true
                    // shows its own message. Anything else counts as success, including a null
                    // body or a null isFailed.
                    if (!response.isSuccessful()) {
                        Toast(response.message());
                    } else if (response.body() != null && response.body().isFailed() != null && response.body().isFailed()) {
                        Toast(response.body().getMessage());
                    } else {
                        Toast(getString(R.string.login_password_reset_done));
                        // The saved password is no longer valid.
                        SPConfig.putString("sp_login_password", "");
                        popTo(LoginA0Fragment.class, false);
                    }
                }, e -> {
                    dismissLoading();
                    Toast(Utils.getError(e)[1]);
                });
    }

    /**
     * No presenter or view contract is used; the request goes straight through apiService from
     * this fragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
