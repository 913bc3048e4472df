package com.zennomex.loginbaselibrary.fragment.bind;

import android.os.Bundle;

import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.presenter.BaseThirdPartBindPresenter;

/**
 * Binds the third-party account of the arguments to an existing account, then hands the account
 * back to the login screen, which goes on as after a password sign-in (privacy consent, user and
 * device, home).
 */
public abstract class BaseThirdPartBindFragment extends BaseFragment<BaseThirdPartBindPresenter, IBaseThirdPartBindFragment> implements IBaseThirdPartBindFragment {

    private String mPassword;

    /**
     * @param account "countryCode-phone"
     */
    protected void startLogin(String account, String password) {
        mPassword = password;
        showLoading();
        getPresenter().bind(account, password);
    }

    /**
     * The result holds "account" (as typed) and "password".
     */
    @Override
    public void onLoginSuccess() {
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("account", getLoginAccount());
        bundle.putString("password", mPassword);
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onLoginError(int errorCode, String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected BaseThirdPartBindPresenter createPresenter() {
        return new BaseThirdPartBindPresenter();
    }

    @Override
    protected IBaseThirdPartBindFragment createView() {
        return this;
    }
}
