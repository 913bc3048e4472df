/*
 * Drives the registration data screen: it uploads a face image and ID-card and driving-licence
 * photos, loads transport modes and commits the final registration record. Each call runs on an IO
 * thread and reports to the view on the main thread. Every transport or parse failure goes through
 * onRequestError, which passes the second entry of getError's result to the view. A bus
 * subscription to FaceRecognizeEvent lives from construction until detach and forwards each
 * recognized bitmap to the view. Replies are judged by their isFailed flag, and retrofit2.Response
 * wrappers are judged first by HTTP status.
 */
package com.zennomex.loginbaselibrary.presenter;

import android.util.Log;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.dto.DrivingLicenseInfo;
import com.zennomex.baselibrary.dto.FaceResponse;
import com.zennomex.baselibrary.dto.IDCardInfo;
import com.zennomex.baselibrary.dto.RegisterCommitInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.register.IBaseDataSubmitFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class BaseDataSubmitPresenter extends BasePresenter<IBaseDataSubmitFragment> {

    private static final String TAG = "BaseDataSubmitPresenter";
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    private final Disposable faceRecognizeSubscription;

    public BaseDataSubmitPresenter() {
        // Subscribes at construction, with events observed on the main thread. The Disposable is
        // kept so detach can end it, and each presenter instance holds exactly one such
        // subscription.
        faceRecognizeSubscription = RxBus.get().register(FaceRecognizeEvent.class, AndroidSchedulers.mainThread(), this::onFaceRecognize);
    }

    /**
     * The view is gone: its bus subscription ends with it.
     */
    @Override
    public void detach() {
        super.detach();
        faceRecognizeSubscription.dispose();
    }

    private void onFaceRecognize(FaceRecognizeEvent event) {
        // A null event is dropped; otherwise only its bitmap is handed on.
        if (event != null) {
            getView().onFaceRecognize(event.getBitmap());
        }
    }

    /**
     * 上传人脸
     *
     * @param bestBase64Img
     * @param phone
     */
    public void uploadFaceRecognizeImage(String bestBase64Img, String phone) {

        // Both strings are wrapped as RequestBody values because the endpoint declares them as
        // multipart parts named bestBase64Img and phone.
        RequestBody imageBody = Utils.getRequestBody(bestBase64Img);
        RequestBody phoneBody = Utils.getRequestBody(phone);
        apiService.uploadFaceRecognizeImage(imageBody, phoneBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadFaceImageAccept, this::onRequestError);
    }

    /**
     * A non-2xx status reports the HTTP reason phrase, and so does a 2xx with no body. A body
     * whose failed flag is true or whose pass equals "0" reports its message; anything else is
     * success. For example, failed=null, pass="0" and an empty message yield the fallback text
     * 人脸注册失败.
     */
    private void onUploadFaceImageAccept(Response<FaceResponse> response) {
        if (response.isSuccessful()) {
            FaceResponse faceResponse = response.body();
            if (faceResponse == null) {
                getView().onRequestError(response.message());
                return;
            }
            // Neither a null failed flag nor a null pass counts as failure here, since the flag is
            // null-checked and "0".equals tolerates null.
            if ((faceResponse.isFailed() != null && faceResponse.isFailed()) || "0".equals(faceResponse.getPass())) {
                getView().onRequestError(StringUtils.isEmpty(faceResponse.getMessage()) ? "人脸注册失败" : faceResponse.getMessage());
                return;
            }
            getView().onUploadFaceImageSuccess();
        } else {
            getView().onRequestError(response.message());
        }
    }

    private void onRequestError(Throwable e) {
        Log.i(TAG, "onRequestError: //////" + e.getMessage());
        String error[] = getError(e);
        getView().onRequestError(error[1]);
    }

    /**
     * 上传身份证
     *
     * @param phone
     * @param side
     * @param file
     */
    public void uploadIDCard(String phone, String side, File file) {

        Log.i(TAG, "uploadIDCard: ////length= " + file.length());
        RequestBody image = Utils.getRequestBody(file);
        // Only the parts of the built form body are kept. Retrofit adds them, in the order phone,
        // side, file, to its own multipart request, so this builder's boundary is never sent.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("side", side);
        builder.addFormDataPart("file", file.getName(), image);
        List<MultipartBody.Part> parts = builder.build().parts();
        // The lambda captures file so the success callback can hand the same File back to the view
        // together with the OCR result.
        apiService.uploadIDCard(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onUploadIDCardAccept(info, file), this::onRequestError);
    }

    private void onUploadIDCardAccept(IDCardInfo info, File file) {

        // A null result ends the call with nothing sent to the view, neither success nor error.
        if (info == null) {
            return;
        }
        Log.i(TAG, "onUploadIDCardAccept: ///////" + info.toString());
            // Only an explicit true failed flag is an error; null or false both count as success.
            if (info.isFailed() != null && info.isFailed()) {
                getView().onRequestError(info.getMessage());
            } else {
                getView().onUploadIDCardSuccess(info, file);
            }
    }

    /**
     * 上传行驶证
     *
     * @param phone
     * @param side
     * @param file
     */
    public void uploadDrivingLicense(String phone, String side, File file) {

        RequestBody image = Utils.getRequestBody(file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("side", side);
        builder.addFormDataPart("file", file.getName(), image);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Uses the same three-part form and reply rules as uploadIDCard, sent to the
        // driving-licence endpoint.
        apiService.uploadDrivingLicense(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onUploadDrivingLicenseAccept(info, file), this::onRequestError);
    }

    private void onUploadDrivingLicenseAccept(DrivingLicenseInfo info, File file) {
        if (info == null) {
            return;
        }
            if (info.isFailed() != null && info.isFailed()) {
                getView().onRequestError(info.getMessage());
            } else {
                getView().onUploadDrivingLicenseSuccess(info, file);
            }
    }

    /**
     * 获取运输方式
     */
    public void getTransportModel() {
        apiService.getTransportModel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetTransportModelAccept, this::onRequestError);
    }

    /**
     * The transport modes arrive in a CarrierInfo. Only its content is passed on, after the same
     * null and isFailed checks as the uploads.
     */
    private void onGetTransportModelAccept(CarrierInfo info) {
        if (info == null) {
            return;
        }
        if (info.isFailed() != null && info.isFailed()) {
            getView().onRequestError(info.getMessage());
        } else {
            getView().onGetTransportModelSuccess(info.getContent());
        }
    }

    /**
     * 上传最终化用户信息
     *
     * @param info
     */
    public void commitInfo(RegisterCommitInfo info) {
        apiService.registerCommit(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommitInfoAccept, this::onRequestError);
    }

    private void onCommitInfoAccept(Response<com.zennomex.baselibrary.dto.Response> response) {
        // The HTTP status is checked first: a non-2xx status reports the reason phrase and stops.
        // On a 2xx, a missing body counts as success, because the error branch needs a non-null
        // body with failed set to true.
        if (!response.isSuccessful()) {
            getView().onRequestError(response.message());
            return;
        }
        com.zennomex.baselibrary.dto.Response info = response.body();
        if (info != null && info.isFailed() != null && info.isFailed()) {
            getView().onRequestError(info.getMessage());
        } else {
            getView().onCommitInfoSuccess();
        }
    }
}
