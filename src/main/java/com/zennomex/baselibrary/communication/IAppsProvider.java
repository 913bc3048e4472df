/*
 * Service contract, obtained through ARouter, for the app center's applications. Callers look them
 * up by menu id, code or url, read their maintenance info and tenant, and refresh the list and
 * unread counts.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;

import java.util.ArrayList;

/**
 * The applications of the app center, handed out by ARouter.
 */
public interface IAppsProvider extends IProvider {

    void init();

    void refresh();

    AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId);

    Application getApplicationFromCacheById(String menuId);

    Application getApplicationFromCacheByCode(String menuCode);

    void refreshUnReadNum();

    ArrayList<Application> getMineApplications();

    String getTenantIdByMenuId(String menuId);

    ArrayList<Application> getApplicationsByUrl(String menuResource);
}
