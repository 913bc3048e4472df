/*
 * Starts the user, tenant and external config requests in the constructor and pushes each answer
 * to the attached IMineFragment on the main thread. The user and tenant answers are also cached in
 * fields, which the getters expose and the setters let the view replace. The card background
 * choice lives in a SharedPreferences file named after the signed-in user id, so each user keeps
 * their own.
 */
package com.zennomex.contacts.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.fragment.IMineFragment;
import com.zennomex.contacts.net.ApiService;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user, the user's tenants and the external system config as soon as it is made (the
 * answers arrive after the view is attached), and keeps the card background choice per user.
 */
public class MineFragmentPresenter extends BasePresenter<IMineFragment> {
    private final Context context;
    private UserInfo user;
    private ArrayList<TenantUserInfo> tenantUserInfos;

    /**
     * A view attached before the answers come back receives them; one attached later must read
     * getUser and getTenantUserInfos instead.
     */
    public MineFragmentPresenter(Context appContext) {
        context = appContext;
        ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
        // The zip waits for both requests and stores both results before anything reaches the
        // view. If either fails, the error handler drops it, nothing is delivered and the fields
        // keep their earlier values.
        Observable.zip(api.getUserInfo(), api.getTenantUserInfos(), (u, t) -> {
            user = u;
            tenantUserInfos = t;
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ok -> {
            // The fields are set even when no view is attached, so a late answer is still kept for
            // the getters.
            if (getView() != null) getView().onUserInfo(user, tenantUserInfos);
        }, e -> { });
        api.getExternalSysConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(config -> {
            // The show flag, the config and its certification text are passed apart, so the view
            // need not unpack the config.
            if (getView() != null) getView().onExternalSysConfig(config.isShowCertification(), config, config.getCertificationInfo());
        }, e -> { });
    }

    /**
     * The file name is the stored user id followed by "bg_resource", for example user id "42"
     * gives "42bg_resource". A different signed-in user therefore reads a separate file.
     */
    private SharedPreferences bgPrefs() {
        return context.getSharedPreferences(SPConfig.getString("sp_userid", "") + "bg_resource", Context.MODE_PRIVATE);
    }

    /**
     * The card background drawable saved for this user, or -1 when none is saved.
     */
    public int getBgResult() {
        return bgPrefs().getInt("bg_drawable", -1);
    }

    /**
     * Written under "bg_url" in the same per-user file; getBgResult reads only "bg_drawable", so
     * this does not change its result.
     */
    public void saveBgResultUrl(String url) {
        bgPrefs().edit().putString("bg_url", url).apply();
    }

    public UserInfo getUser() {
        return user;
    }

    public ArrayList<TenantUserInfo> getTenantUserInfos() {
        return tenantUserInfos;
    }

    public void setTenantUserInfos(ArrayList<TenantUserInfo> tenantUserInfos) {
        this.tenantUserInfos = tenantUserInfos;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.user = userInfo;
    }
}
