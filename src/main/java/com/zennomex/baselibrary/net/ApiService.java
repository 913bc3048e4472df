/*
 * Retrofit declaration of one POST endpoint, resolved against the client's base URL, that sends a
 * Hotfix as the request body and emits a HotfixResponse.
 */
package com.zennomex.baselibrary.net;

import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 上传应用包下载的收集信息
     */
    @POST("hipsdv/hippius/v1/user-survey")
    Observable<HotfixResponse> collectHotfixSurvey(@Body Hotfix hotfix);
}
