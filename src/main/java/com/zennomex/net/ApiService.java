package com.zennomex.net;

import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.dto.FaceResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Driver-data check and face check used by the web bridge.
 */
public interface ApiService {

    /**
     * 查询司机资料提交情况
     */
    @GET("foton/v1/foton/baidu-ocr/driver-info")
    Observable<Response<DataSubmitInfo>> checkDriverInfoSubmit(@Query("phone") String phone);

    /**
     * 人脸检索
     */
    @Multipart
    @POST("foton/v1/foton/baidu-ocr/faceSearch")
    Observable<Response<FaceResponse>> checkFaceRecognize(@Part("bestBase64Img") RequestBody bestBase64Img, @Part("phone") RequestBody phone);
}
