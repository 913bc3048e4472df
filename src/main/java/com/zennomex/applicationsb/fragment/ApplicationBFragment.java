/*
 * Shows two lists built from AppCenter: the common applications and then all applications, each
 * row opening its application through the base fragment. Every time the fragment becomes visible
 * it refreshes AppCenter and, on the main thread, rebuilds both lists from scratch; a failed
 * refresh shows its message as a toast. The search bar opens AppSearchActivity with the current
 * common applications, and maintenance notices for the base class come from AppCenter.
 */
package com.zennomex.applicationsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.activity.AppSearchActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The applications tab: the common applications, then all of AppCenter's applications; a tap opens
 * one, the search bar starts AppSearchActivity in edit mode for the common ones.
 */
@Route(path = "/application/applicationbfragment")
public class ApplicationBFragment extends BaseAppFragment {
    private LinearLayout llCommon, llApps;

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_applications;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Kept as fields because onSupportVisible fills them later, after each refresh.
        llCommon = getView().findViewById(R.id.ll_common);
        llApps = getView().findViewById(R.id.ll_apps);
        getView().findViewById(R.id.tv_search).setOnClickListener(v ->
                AppSearchActivity.startActivity(getActivity(), true, AppCenter.getInstance().getCommonApplications(), false));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility, so returning to the tab reloads all three lists from the
        // server.
        AppCenter.getInstance().refresh().observeOn(AndroidSchedulers.mainThread()).subscribe(apps -> {
            // A result arriving before the views are bound is dropped.
            if (llApps != null) {
                // Common applications are read after the refresh, so their ids resolve against the
                // new list.
                fill(llCommon, AppCenter.getInstance().getCommonApplications());
                fill(llApps, apps);
            }
        }, e -> Toast(e.getMessage()));
    }

    private void fill(LinearLayout layout, ArrayList<Application> apps) {
        // Cleared first, so repeated refreshes do not stack duplicate rows.
        layout.removeAllViews();
        for (Application app : apps) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.app_item_search_app, layout, false);
            ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getMenuName());
            row.setOnClickListener(v -> openApplication(app));
            layout.addView(row);
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // The base fragment asks here for a maintenance notice for an application; null means none
        // is known for it.
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }
}
