package com.zennomex.applicationsb.net;

import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface ApiService {
    /**
     * Every application the user may open, with its tenant, type (native, online, local), resource and version.
     */
    @GET("hmnt/v1/menus/applications")
    Observable<ArrayList<Application>> getApplications();

    /**
     * Applications most searched, shown as hot words on the search page.
     */
    @GET("hmnt/v1/menus/hot-applications")
    Observable<ArrayList<Application>> getHotApplications();

    /**
     * Applications under maintenance, with their notice.
     */
    @GET("hmnt/v1/menus/maintenance")
    Observable<AppMaintenanceList> getMaintenanceList();
}
