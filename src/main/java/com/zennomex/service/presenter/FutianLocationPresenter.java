/*
 * Issues the location service's network calls for an ILocationUploader: fetching the upload
 * period, fetching a driver's shipments, uploading a location and pushing a distance message.
 * Every request runs on the IO scheduler and is observed on the main thread. Useful results are
 * forwarded to the uploader, while failures other than the period fetch are only logged. The
 * uploader is fixed at construction and each call is independent, so no call order is required.
 */
package com.zennomex.service.presenter;

import android.util.Log;

import com.zennomex.baselibrary.bean.LocationUploadInfo;
import com.zennomex.baselibrary.bean.ShipmentInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.service.ILocationUploader;
import com.zennomex.service.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FutianLocationPresenter {

    private static final String TAG = "FutianLocationPresenter";

    private final ILocationUploader iLocationUploader;
    private final ApiService apiService;

    private String mUserId;

    public FutianLocationPresenter(ILocationUploader iLocationUploader) {
        this.iLocationUploader = iLocationUploader;
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        // Read once here with an empty-string default; later changes to the stored value are not
        // seen by this instance.
        mUserId = SPConfig.getString("sp_userid","");
    }

    public void getPeriodTime() {
        apiService.getPeriodTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetPeriodTimeAccept, this::onGetPeriodTimeError, this::onGetPeriodTimeComplete);
    }

    private void onGetPeriodTimeAccept(Double periodTime) {
        // A null value is skipped, so the uploader receives only real periods.
        if (periodTime != null){
            iLocationUploader.onGetPeriodTimeAccept(periodTime);
        }
    }

    private void onGetPeriodTimeError(Throwable throwable) {
        Log.i(TAG, "onGetPeriodTimeError: ////////////"+throwable.getMessage());
        // Routing the error to the completion handler means the uploader gets
        // onGetPeriodTimeComplete once per request, whether it succeeded or failed.
        onGetPeriodTimeComplete();
    }

    private void onGetPeriodTimeComplete() {
        iLocationUploader.onGetPeriodTimeComplete();
    }

    public void getShipmentInfo(String organizationId, String driverPhone, LocationInfo locationInfo) {
        // locationInfo is captured by the lambda, so the shipment reply is paired with the
        // location that prompted the query.
        apiService.getUserShipmentInfo(organizationId, driverPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onGetShipmentInfoAccept(resp, locationInfo), this::onGetShipmentInfoError);
    }

    private void onGetShipmentInfoAccept(Response<ArrayList<ShipmentInfo>> response,LocationInfo locationInfo) {
        // A non-2xx status, a null body or an empty list ends silently; the uploader hears only
        // about a non-empty shipment list.
        if (!response.isSuccessful() || response.body() == null || response.body().size() == 0) {
            return;
        }
        ArrayList<ShipmentInfo> shipmentInfos = response.body();
        iLocationUploader.onGetShipmentInfoAccept(shipmentInfos,locationInfo);
    }

    private void onGetShipmentInfoError(Throwable throwable) {
        Log.i(TAG, "onGetShipmentInfoError: ////////////////");
        throwable.printStackTrace();
    }

    public void uploadLocationInfo(String organizationId, LocationUploadInfo locationUploadInfo) {
        // The reply is ignored and errors are only printed, so nothing here retries or reports a
        // failed upload.
        apiService.uploadLocation(organizationId, locationUploadInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadAccept, this::onUploadError);
    }

    private void onUploadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    // The upload result is ignored
    private void onUploadAccept(Object object) {
    }

    //calculateDistance
    public void distanceMessagePush(String organizationId, String xid, double distance) {
        apiService.distanceMessagePush(organizationId, xid, distance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessagePushAccept, this::onMessagePushError);
    }

    private void onMessagePushAccept(Response<ResponseBody> response) {
        // The raw response is forwarded whatever its HTTP status, leaving any status check to the
        // uploader.
        iLocationUploader.onMessagePushAccept(response);
    }

    private void onMessagePushError(Throwable throwable) {
        Log.i(TAG, "onMessagePushError: ////////////calculateDistance:"+throwable.getMessage());
        throwable.printStackTrace();
    }
}
