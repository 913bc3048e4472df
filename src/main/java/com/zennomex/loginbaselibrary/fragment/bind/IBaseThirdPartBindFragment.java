package com.zennomex.loginbaselibrary.fragment.bind;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * View side of binding a third-party account to an existing account.
 */
public interface IBaseThirdPartBindFragment extends IBaseFragment {

    ThirdPartInfo getThirdPartInfo();

    String getLoginAccount();

    void onLoginSuccess();

    void onLoginError(int errorCode, String message);
}
