/*
 * Retrofit endpoint definitions for the fleet location service, each returning an RxJava
 * Observable that performs the HTTP call when subscribed. The organization-scoped calls put
 * organizationId into the URL path; driverPhone, xid and distance travel as query parameters, and
 * LocationUploadInfo is sent as a converted request body. Calls typed with Response expose the
 * HTTP status to the caller, while uploadLocation and getPeriodTime emit only the converted body.
 */
package com.zennomex.service.net;

import com.zennomex.baselibrary.bean.LocationUploadInfo;
import com.zennomex.baselibrary.bean.ShipmentInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Because getPeriodTime emits a bare Double, a non-2xx reply arrives as an error rather than as a
 * value.
 */
public interface ApiService {
    /**
     * FOTON
     * 获取车辆在岗信息
     * */
    @POST("foton/v1/{organizationId}/foton/movement/driver-shipment")
    Observable<Response<ArrayList<ShipmentInfo>>> getUserShipmentInfo (@Path(value = "organizationId") String organizationId,
                                                                       @Query(value = "driverPhone") String driverPhone);

    /**
     * FOTON
     * 地理位置上传
     * */
    @POST("foton/v1/{organizationId}/tp/macro/excuteMacro")
    Observable<Object> uploadLocation (@Path(value = "organizationId") String organizationId, @Body LocationUploadInfo locationUploadInfo);


    /**
     * FOTON
     * 车队服务定位触发时间
     * */
    @GET("foton/v1/foton/baidu-ocr/profile-value")
    Observable<Double> getPeriodTime();


    /**
     * FOTON
     * 距离监控 消息推送
     *
     * @param organizationId organizationId
     * @param xid xid
     * @param distance distance
     */
    @SuppressWarnings("unused")
    @POST("htms/v1/{organizationId}/cux-shipment/message")
    Observable<Response<ResponseBody>> distanceMessagePush (@Path(value = "organizationId") String organizationId,
                                                            @Query(value = "xid") String xid,
                                                            @Query(value = "distance") double distance);
}
