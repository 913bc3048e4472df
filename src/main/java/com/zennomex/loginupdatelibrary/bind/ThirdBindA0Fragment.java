/*
 * Lets a user who signed in through a third party bind an existing account by entering a country
 * code, a phone number and a password. The ThirdPartInfo given to newInstance travels in the
 * fragment arguments, is read back in onBindView and is returned by getThirdPartInfo; the bind
 * request itself goes through startLogin in the base class. Watchers on both fields show the clear
 * buttons and enable the button only while both fields have text. The country code picker is
 * started for a result, and its choice resets the phone length limit to 11 for "+86" and 100 for
 * any other code.
 */
package com.zennomex.loginupdatelibrary.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.bind.BaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

/**
 * 第三方登录，绑定账号界面
 */

public class ThirdBindA0Fragment extends BaseThirdPartBindFragment implements IBaseThirdPartBindFragment {

    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.edt_phone)
    EditText edtAccount;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;

    /**
     * Identifies the country code picker's result in onActivityResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 291;
    public ThirdPartInfo thirdPartInfo;
    /**
     * Bundle key written by newInstance and read by readArguments.
     */
    private static String THIRD_PART_INFO = "ThirdPartInfo";

    public static BaseFragment newInstance(ThirdPartInfo thirdPartInfo) {
        ThirdBindA0Fragment fragment = new ThirdBindA0Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(THIRD_PART_INFO, thirdPartInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The 11-character limit is set here only when the layout's initial code is "+86"; no
        // filter is set here for any other code.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // Requires arguments to be present, which holds when the fragment was created through
        // newInstance.
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        thirdPartInfo = arguments.getParcelable(THIRD_PART_INFO);
    }

    @Override
    public ThirdPartInfo getThirdPartInfo() {
        return thirdPartInfo;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_bind_third_a0;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.btn_login)
    void onBindClick(View view) {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        // A non-integer account shows the phone tip and returns while the button is still enabled.
        if (!Utils.isInteger(account)) {
            this.Toast(Utils.getString(R.string.base_check_phone_tip));
            return;
        }
        // Disabled before the request so it cannot be sent twice; editing either field runs
        // changeLoginBtnStatus and can enable it again.
        btnLogin.setEnabled(false);
        // The account is sent as the code and the number joined by a dash, e.g. "+86" and "12345"
        // give "+86-12345".
        startLogin(countryCode + "-" + account, password);
    }

    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View view) {
        edtAccount.setText("");
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View view) {
        edtPassword.setText("");
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean isChecked) {
        // Both variants combine their password variation with TYPE_CLASS_TEXT.
        edtPassword.setInputType(isChecked ?
                (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT) :
                (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
        // Puts the cursor back at the end of the text after the input type has been replaced.
        edtPassword.setSelection(edtPassword.length());
    }

    @Override
    public String getLoginAccount() {
        return edtAccount.getText().toString();
    }

    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            ivPasswordCancel.setVisibility(View.VISIBLE);
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // Both fields must be non-empty; no length or format check is made here.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns no data, so the code and the filter stay
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(countryCode);
            // The filter is replaced on every pick: 11 characters for "+86" and 100 for any other
            // code.
            if ("+86".equals(countryCode)) {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
            // The button state is recomputed after a new code is picked.
            changeLoginBtnStatus();
        }
    }
}
