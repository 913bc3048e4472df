/*
 * Callbacks the mine page presenter makes on its view; MineFragmentPresenter calls the first two
 * on the main thread once its loads answer, and only while a view is attached.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IMineFragment extends IBaseFragment {
    /**
     * Both arguments come from one zipped load, so they always arrive together.
     */
    void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos);

    void onExternalSysConfig(boolean showCertification, ExternalSysConfig config, String info);

    void onRefreshBackground();

    void onPhoneStateListenerOn();

    void onPhoneStateListenerOFF();

    void requestFloatPermission();
}
