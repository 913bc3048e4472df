/*
 * Abstract base for the password-set step of registration. register keeps the password and asks
 * the presenter to register. On success a completion dialog appears and login starts with the
 * stored account, which gets a country code prefix unless it contains "@". When a token arrives,
 * onAccessToken continues at once if privacy consent is stored. Otherwise it parks the token and
 * opens the protocol screen, then resumes or backs out in onActivityResult. A successful login
 * caches the account, opens the home route and finishes the activity.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.R;
import com.zennomex.loginbaselibrary.presenter.BasePasswordSetPresenter;

public abstract class BasePasswordSetFragment extends BaseFragment<BasePasswordSetPresenter, IBasePasswordSetFragment> implements IBasePasswordSetFragment {


    private String mAccount;
    private String mPassword;
    /**
     * Request code passed to startForResult when the data-submission screen is opened.
     */
    protected static final int REQUEST_SUBMIT_DATA = 16;


    @Override
    protected BasePasswordSetPresenter createPresenter() {
        return new BasePasswordSetPresenter();
    }


    private String countryCode;

    /**
     * @param account 进行资料提交
     */
    protected void submitData(String account, String countryCode) {
        Toast("请完善个人信息!");
        mAccount = account;
        this.countryCode = countryCode;
        BaseFragment fragment = FragmentProvider.getInstance().getDataSubmitFragment();
        Bundle bundle = new Bundle();
        // The argument is sent as code-account, so "44" and "123" give "44-123"; mAccount keeps
        // the bare value for the later login.
        bundle.putString("account", countryCode + "-" + mAccount);
        fragment.setArguments(bundle);
        startForResult(fragment, REQUEST_SUBMIT_DATA);
    }


    /**
     * Created in onRegisterSuccess and dismissed in onActivityResult, onLoginSuccess and
     * onLoginError.
     */
    Image0Dialog image0Dialog;

    /**
     * The account and country code of submitData are kept over recreation, as the data screen's
     * result may reach a recreated fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mAccount = savedInstanceState.getString("account");
            countryCode = savedInstanceState.getString("countryCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account", mAccount);
        outState.putString("countryCode", countryCode);
    }

    protected void register(String account, RegisterInfo registerInfo) {
        // The password is kept so onRegisterSuccess can start the login with it.
        mPassword = registerInfo.getPassword();
        showLoading();
        getPresenter().register(account, registerInfo);
    }


    @Override
    public void onRegisterSuccess(RegisterResponse response) {
        dismissLoading();
        image0Dialog = new Image0Dialog
                .Builder()
                .setMainImgRes(R.drawable.login_base_accomplish)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_register_success))
                .setSubTitle(String.format(Utils.getString(R.string.base_on_login), DeviceUtil.getAppName()))
                .build(getContext());
        image0Dialog.show();
        // Email accounts go through unchanged, while phone accounts get the same code-account
        // prefix that submitData sends.
        if (mAccount.contains("@")) {
            getPresenter().startLogin(mAccount, mPassword);
        } else {
            getPresenter().startLogin(countryCode +"-" + mAccount, mPassword);
        }

    }

    /**
     * Token taken from Hippius while consent is pending, and put back in onActivityResult once the
     * user agrees.
     */
    private String accessToken;

    @Override
    public void onAccessToken() {

        // With consent already stored, the remaining requests go ahead immediately.
        if (SPConfig.getBoolean("sp_agree_privacy", false)) {
            getPresenter().doOtherRequest();
        } else {
            //  点击同意隐私之后再初始化
            accessToken = Hippius.getAccessToken();
            // The token stays null in Hippius unless the protocol screen returns RESULT_OK.
            Hippius.setAccessToken(null);
            ProtocolActivity.startActivityForResult(this, 0, 21);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 matches the request code given to ProtocolActivity in onAccessToken.
        if (requestCode == 21) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                SPConfig.putBoolean("sp_agree_privacy", true);
                Hippius.setAccessToken(accessToken);
                getPresenter().doOtherRequest();
            } else {
                // On any result other than RESULT_OK, the loading indicator and dialog are closed
                // and popTo goes back to the previous fragment's class.
                dismissLoading();
                image0Dialog.dismiss();
                popTo(getPreFragment().getClass(),true);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // The stored account is the bare value, without the country code prefix used for login.
        cacheLoginInfo(mAccount, mPassword);
        image0Dialog.dismiss();
        //启动HomeActivity
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        // The hosting activity is finished after navigating to the home route.
        getActivity().finish();
    }

    /**
     * Only the account is kept; the password is never stored, and one left by an older version is
     * cleared.
     */
    protected void cacheLoginInfo(String account, String password) {
        SPConfig.putString("sp_login_account", account);
        SPConfig.putString("sp_login_password", "");
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        // Only the dialog is closed here, because onRegisterSuccess already dismissed the loading
        // indicator.
        image0Dialog.dismiss();
        Toast(message);
    }


    @Override
    public void onError(int errorCode, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected IBasePasswordSetFragment createView() {
        return this;
    }
}
