package com.zennomex.baselibrary.activity;

import androidx.fragment.app.Fragment;

/**
 * What the home screen offers its pages: the current tenant, tab badges and the tab bar.
 */
public interface IBaseHomeActivity extends IBaseActivity {

    void setCurrentTenant(String tenantId, String tenantName);

    void addTenantChangeListener(OnTenantChangeListener listener);

    void removeTenantChangeListener(OnTenantChangeListener listener);

    void setBadgeViewCount(String pageCode, int count);

    void setBadgeViewCount(int pageIndex, int count);

    void setTabBarVisible(boolean visible);

    void showTabLayout(boolean show);

    /**
     * The next onActivityResult for requestCode goes to callBack.
     */
    void requestResult(int requestCode, Fragment callBack);

    void updateAppTheme(String preset);

    interface OnTenantChangeListener {
        void onTenantChange(String tenantId, String tenantName);
    }
}
