package com.net;

import com.zennomex.baselibrary.dto.RegisterPush;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Push device registration and message recall.
 */
public interface ApiService {

    /**
     * 注册推送设备，返回 {"failed": true|false, ...}
     */
    @POST("hmsg/v1/push/register-device")
    Observable<Response<ResponseBody>> registerDevice(@Body RegisterPush registerPush);

    /**
     * 撤回消息：返回需撤回的消息 id
     */
    @GET("hmsg/v1/messages/recall")
    Observable<ArrayList<String>> getRecallMessageIds(@Query("messageId") String messageId);
}
