package com.zennomex.mainlibrary.net;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.mainlibrary.dto.HomeOptions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Home screen calls. The app version check and the user info use loginbaselibrary's ApiService.
 */
public interface ApiService {

    /**
     * The theme of the bottom tabs; presetCode null asks for the tenant's current theme.
     */
    @GET("hipspfm/hippius/v1/app-theme")
    Observable<AppTheme> getAppTheme(@Query("presetCode") String presetCode);

    /**
     * Splash ads of the current tenant.
     */
    @GET("hipspfm/hippius/v1/splash-ads")
    Observable<ArrayList<AdsInfo>> getSplashAds();

    /**
     * Screenshot ban and whether this device may use the app.
     */
    @GET("hipsdv/hippius/v1/app-options")
    Observable<HomeOptions> getOptions(@Query("deviceId") String deviceId, @Query("deviceModel") String deviceModel);

    /**
     * One record of the device and app version in use, sent on each start of the home screen.
     */
    @POST("hipsdv/hippius/v1/user-survey")
    Observable<Response> collectUserSurvey(@Body Map<String, String> survey);
}
