package com.zennomex.loginbaselibrary.fragment.bind;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.presenter.BaseThirdPartBindPresenter;

/**
 * Binds the third-party account of the arguments to an existing account, then opens home.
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

    @Override
    public void onLoginSuccess() {
        dismissLoading();
        SPConfig.putString("sp_login_account", getLoginAccount());
        SPConfig.putString("sp_login_password", mPassword);
        ARouter.getInstance().build("/home/homeactivity").navigation(getActivity());
        getActivity().finish();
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
