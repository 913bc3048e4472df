package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * View side of the register-then-login chain run by BasePasswordSetPresenter.
 */
public interface IBasePasswordSetFragment extends IBaseFragment {

    void onRegisterSuccess(RegisterResponse response);

    /**
     * The token is already stored in Hippius when this is called.
     */
    void onAccessToken();

    void onLoginSuccess();

    void onLoginError(int errorCode, String message);

    void onError(int errorCode, String message);
}
