package com.zennomex.applicationsb.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;

import java.util.ArrayList;

/**
 * Hands AppCenter's applications to the other modules through ARouter.
 */
@Route(path = "/apps/provider")
public class AppsProvider implements IAppsProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void init() {
        AppCenter.getInstance();
    }

    @Override
    public void refresh() {
        AppCenter.getInstance().refresh().subscribe(apps -> { }, e -> { });
    }

    @Override
    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    @Override
    public Application getApplicationFromCacheById(String menuId) {
        return AppCenter.getInstance().getApplicationById(menuId);
    }

    @Override
    public Application getApplicationFromCacheByCode(String menuCode) {
        return AppCenter.getInstance().getApplicationByCode(menuCode);
    }

    /**
     * Unread counts come from the message module, which this app does not hold: nothing to fetch.
     */
    @Override
    public void refreshUnReadNum() {
    }

    /**
     * The user's local applications, those run from a downloaded package.
     */
    @Override
    public ArrayList<Application> getMineApplications() {
        ArrayList<Application> mine = new ArrayList<>();
        for (Application app : AppCenter.getInstance().getApplications()) {
            if (Constants.APPLICATION_OFFLINE.equals(app.getMenuType())) mine.add(app);
        }
        return mine;
    }

    @Override
    public String getTenantIdByMenuId(String menuId) {
        Application app = AppCenter.getInstance().getApplicationById(menuId);
        // An application without its own tenant belongs to the user's current one.
        return app != null && app.getTenantId() != null ? app.getTenantId() : SPConfig.getString("sp_tenantid", null);
    }

    /**
     * Every application run from the package at this address.
     */
    @Override
    public ArrayList<Application> getApplicationsByUrl(String menuResource) {
        ArrayList<Application> result = new ArrayList<>();
        for (Application app : AppCenter.getInstance().getApplications()) {
            if (menuResource != null && menuResource.equals(app.getMenuResource())) result.add(app);
        }
        return result;
    }
}
