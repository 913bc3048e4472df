package com.zennomex.contacts.net;

import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * The business card background saved for the user (cardImage URL, textColor "white" or other).
     */
    @GET("hpfm/v1/business-cards/self")
    Observable<BusinessCards> getSaveCard();

    /**
     * Saves the card background; an empty cardImage means the local drawable is used.
     */
    @POST("hpfm/v1/business-cards/self")
    Observable<BusinessCards> saveCard(@Query("cardImage") String cardImage, @Query("textColor") String textColor);

    @GET("iam/hzero/v1/users/self")
    Observable<UserInfo> getUserInfo();

    @PUT("iam/hzero/v1/users/self")
    Observable<UserInfo> updateUserInfo(@Query("nickName") String nickName);

    /**
     * The tenants the user belongs to; masterOrganization 1 marks the master tenant.
     */
    @GET("iam/hzero/v1/users/self-tenants")
    Observable<ArrayList<TenantUserInfo>> getTenantUserInfos();

    @GET("hpfm/v1/external-sys-config")
    Observable<ExternalSysConfig> getExternalSysConfig();
}
