/*
 * Runs the driver-info submission check and the face-recognition check against the backend and
 * reports each outcome to an IFutianBridge callback. Each request is subscribed on the IO
 * scheduler and its result delivered on the Android main thread. There, separate accept and error
 * handlers turn the HTTP status, body flags and thrown errors into one success or error call. The
 * callback is read at delivery time, so it may be set after a request starts; if it is still null,
 * the result is dropped.
 */
package com.zennomex.service.presenter;

import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.dto.FaceResponse;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.callback.IFutianBridge;
import com.zennomex.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import retrofit2.Response;

public class FutianBridgePresenter {

    private ApiService apiService;
    private IFutianBridge callback;

    public FutianBridgePresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void checkDriverInfoSubmit(String phone) {
        apiService.checkDriverInfoSubmit(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckInfoAccept, this::onCheckInfoError);
    }

    private void onCheckInfoAccept(Response<DataSubmitInfo> response) {
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            DataSubmitInfo dataSubmitInfo = response.body();
            // Only an explicit isFailed of true counts as failure; a null body or a null flag is
            // passed on as success, so onCheckSubmitSuccess may receive null.
            if (dataSubmitInfo == null || dataSubmitInfo.isFailed() == null || !dataSubmitInfo.isFailed()) {
                callback.onCheckSubmitSuccess(dataSubmitInfo);
            } else {
                callback.onCheckSubmitError(dataSubmitInfo.getMessage());
            }

        } else {
            callback.onCheckSubmitError(response.message());
        }
    }

    private void onCheckInfoError(Throwable throwable) {
        if (callback != null) {
            // Element 1 of the array returned by Utils.getError is used as the message given to
            // the callback.
            String[] msg = Utils.getError(throwable);
            callback.onCheckSubmitError(msg[1]);
        }
    }

    public void checkFaceRecognize(String base64Image, String phone) {
        // Both the base64 image text and the phone number are wrapped as request bodies by
        // Utils.getRequestBody before the call.
        RequestBody faceImage = Utils.getRequestBody(base64Image);
        RequestBody phoneBody = Utils.getRequestBody(phone);
        apiService.checkFaceRecognize(faceImage, phoneBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckFaceAccept, this::onCheckFaceError);
    }

    private void onCheckFaceAccept(Response<FaceResponse> response) {
        if (callback == null) {
            return;
        }
        if (response.isSuccessful()) {
            FaceResponse faceResponse = response.body();
            if (faceResponse == null) {
                callback.onCheckFaceError(response.message());
                return;
            }
            // The check is rejected when isFailed is true or pass equals "0"; an empty server
            // message is replaced by a fixed fallback text.
            if ((faceResponse.isFailed() != null && faceResponse.isFailed()) || "0".equals(faceResponse.getPass())) {
                callback.onCheckFaceError(StringUtils.isEmpty(faceResponse.getMessage())? "人脸检索失败" : faceResponse.getMessage());
            } else {
                callback.onCheckFaceSuccess();
            }
        } else {
            callback.onCheckFaceError(response.message());
        }
    }

    private void onCheckFaceError(Throwable throwable) {
        if (callback != null) {
            String[] msg = Utils.getError(throwable);
            callback.onCheckFaceError(msg[1]);
        }
    }

    public void setCallback(IFutianBridge callback) {
        this.callback = callback;
    }
}
