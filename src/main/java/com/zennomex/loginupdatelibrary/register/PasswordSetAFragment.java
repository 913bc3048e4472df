/*
 * Password step of registration: the fragment reads country code, account, captcha key and captcha
 * from its arguments, shows the account, and enables the register button only while the typed
 * password passes a length and character check. A register click hands account and country code to
 * the base class's submitData. When onFragmentResult reports REQUEST_SUBMIT_DATA with RESULT_OK,
 * startRegister builds a RegisterInfo from the account, the returned name and the current password
 * and calls register with the captcha key; any other result code for that request shows a failure
 * toast.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginbaselibrary.fragment.register.BasePasswordSetFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginupdatelibrary.R;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PasswordSetAFragment extends BasePasswordSetFragment implements IBasePasswordSetFragment {
    /**
     * newInstance writes these keys and getArgs reads them; both sides must use the same strings
     * or getArgs gets null.
     */
    private static final String COUNTRY_CODE = "countryCode";
    private static final String ACCOUNT = "account";
    private static final String CAPTCHA_KEY = "captchaKey";
    private static final String CAPTCHA = "captcha";

    @BindView(R.id.rlt_tip)
    RelativeLayout rltTip;
    @BindView(R.id.rlt_password)
    RelativeLayout rltPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.warn_view)
    WarnView warnView;
    @BindView(R.id.tv_password_tip)
    TextView tvPasswordTip;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.tv_current_account)
    TextView tvCurrentAccount;

    private String countryCode, account, captchaKey, captcha;

    /**
     * Values go into the arguments bundle rather than fields, so they survive the fragment being
     * recreated; a null argument is stored and read back as null.
     */
    public static PasswordSetAFragment newInstance(String countryCode, String account, String captchaKey, String captcha) {
        PasswordSetAFragment fragment = new PasswordSetAFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COUNTRY_CODE, countryCode);
        bundle.putString(ACCOUNT, account);
        bundle.putString(CAPTCHA_KEY, captchaKey);
        bundle.putString(CAPTCHA, captcha);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        showSoftInput(edtPassword);
        // getArgs must run before tvCurrentAccount is set, otherwise account is still null on the
        // next lines.
        getArgs(getArguments());
        // base_password_use is used as a format string, with the app name filling its placeholder.
        tvPasswordTip.setText(String.format(Utils.getString(R.string.base_password_use), DeviceUtil.getAppName()));
        tvCurrentAccount.setText(account);
    }

    /**
     * Requires creation through newInstance: without arguments, args is null and the first
     * getString throws NullPointerException.
     */
    private void getArgs(Bundle args) {
        countryCode = args.getString(COUNTRY_CODE);
        account = args.getString(ACCOUNT);
        captchaKey = args.getString(CAPTCHA_KEY);
        captcha = args.getString(CAPTCHA);
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_password_set_a;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * Enter and exit set to 0 turn off the fragment transition, leaving the visible motion to
     * startAnimate.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    /**
     * Runs each time the fragment becomes visible again, so the entrance animation replays each
     * time.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        startAnimate();
    }

    /**
     * Brings the tip and password rows to full opacity and zero horizontal offset, and the
     * register button to zero vertical offset, over 300 ms; views already at those values show no
     * motion, so the effect depends on their starting state in the layout.
     */
    private void startAnimate() {
        rltTip.animate()
                .alpha(1f)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
        rltPassword.animate()
                .alpha(1f)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
        tvRegister.animate()
                .alpha(1f)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .start();
    }

    /**
     * Enables registration only for 6 to 30 characters with at least one ASCII letter and one
     * digit; matches needs the whole string to fit, hence the .* on both sides. For example,
     * abc123 enables the button, while abcdef (no digit) and a1 (too short) disable it.
     */
    @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        String pwd = editable.toString();
        boolean containsLetter = pwd.matches(".*[a-zA-Z].*");
        boolean containsNumber = pwd.matches(".*[0-9].*");
        if (pwd.length() >= 6 && pwd.length() <= 30 && containsLetter && containsNumber) {
            tvRegister.setEnabled(true);
        } else {
            tvRegister.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_register)
    void onRegister(View view) {
        hideSoftInput();
        // Registration does not start here; startRegister is called only from onFragmentResult.
        submitData(account, countryCode);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only REQUEST_SUBMIT_DATA is handled here; any other code goes only to super. A result
        // without "name" registers with an empty real name.
        if (requestCode == REQUEST_SUBMIT_DATA) {
            if (resultCode == RESULT_OK) {
                startRegister(data.getString("name", ""));
            } else {
                Toast(getString(R.string.register_fail_tip));
            }
        }
    }

    /**
     * An account containing @ is sent as email only; any other account is sent as both phone and
     * email, with the country code as the international dialing code.
     */
    private void startRegister(String realName) {
        RegisterInfo registerInfo = new RegisterInfo();
        if (account.contains("@")) {
            registerInfo.setEmail(account);
        } else {
            registerInfo.setPhone(account);
            registerInfo.setEmail(account);
            registerInfo.setInternationalTelCode(countryCode);
        }
        registerInfo.setRealName(realName);
        // The password is read from the field at registration time, not from the value that was
        // checked in onPasswordChanged.
        registerInfo.setPassword(edtPassword.getText().toString());
        // Passes the captcha key from the arguments together with the filled RegisterInfo to the
        // base class's register.
        register(captchaKey, registerInfo);
    }
}
