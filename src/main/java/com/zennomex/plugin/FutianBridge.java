/*
 * Connects four page actions to activities and a presenter: the submission check, the driver data
 * form, speech and face recognition. execute creates the presenter once, registers this object as
 * its callback, then routes the action. Results come back later through the presenter's onCheck
 * methods, an RxBus face event or onActivityResult, and all of them answer the single stored
 * mCallbackContext. startSubmitData opens the form with the phone and the incomplete data left by
 * the last check, so checkSubmit is meant to run first. The face event subscription is disposed
 * when the view is destroyed.
 */
package com.zennomex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.baidu.idl.face.platform.ui.face_manager.FaceGuideActivity;
import com.zennomex.activity.DataSubmitActivity;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.TextSpeechHelper;
import com.zennomex.callback.IFutianBridge;
import com.zennomex.service.presenter.FutianBridgePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机资料提交、人脸识别与语音提示的 js 桥接类
 *
 */
public class FutianBridge extends HippiusPlugin implements IFutianBridge{

    //查询手机号对应的信息，判断信息是否完整
    private static final String ACTION_CHECK_SUBMIT = "checkSubmit";

    //开始填写信息，提交司机资料
    private static final String ACTION_START_SUBMIT_DATA = "startSubmitData";

    //文字转语音
    private static final String ACTION_TEXT_TO_SPEECH = "textToSpeech";

    //人脸识别
    private static final String ACTION_FACE_RECOGNIZE = "faceRecognize";

    /**
     * Key under which checkSubmit and faceRecognize read the phone number; a missing key yields an
     * empty string.
     */
    private static final String EXTRA_PHONE = "phone";

    /**
     * Phone from the latest checkSubmit or faceRecognize call. startSubmitData reuses it, and it
     * is sent along with the face image.
     */
    private String phone;

    /**
     * Holds the sticky face-result subscription; an empty set tells faceRecognize that it has not
     * subscribed yet.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    private FutianBridgePresenter presenter;

    /**
     * Callback of the latest non-speech call; every asynchronous result below answers this one.
     */
    private CallbackContext mCallbackContext;

    /**
     * Set only when the check finds incomplete data and handed to the form by startSubmitData. It
     * is null after a fresh check, an empty phone or complete data.
     */
    private DataSubmitInfo mDataSubmitInfo;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Every call but speech replaces the stored callback; speech answers on its own, so a
        // pending face check or submit check still answers the call that started it.
        if (!ACTION_TEXT_TO_SPEECH.equals(action)) {
            this.mCallbackContext = callbackContext;
        }
        // Created lazily on the first call and kept for the plugin's life, with this object as the
        // receiver of its results.
        if (presenter == null) {
            presenter = new FutianBridgePresenter();
            presenter.setCallback(this);
        }
        if (ACTION_CHECK_SUBMIT.equals(action)) {
            phone = args.optString(EXTRA_PHONE, "");
            checkDataSubmit();
        } else if (ACTION_START_SUBMIT_DATA.equals(action)) {
            startSubmitData();
        } else if (ACTION_TEXT_TO_SPEECH.equals(action)) {
            textToSpeech(args.optString("message", ""), callbackContext);
        } else if (ACTION_FACE_RECOGNIZE.equals(action)) {
            phone = args.optString(EXTRA_PHONE, "");
            faceRecognize();
        }
        return null;
    }

    /**
     * 人脸识别
     */
    private void faceRecognize() {
        // The face screen is opened first. A capture result arrives as a FaceRecognizeEvent, while
        // a cancel can also arrive through onActivityResult.
        FaceGuideActivity.startActivityForResult(getWebViewFragment());
        // Subscribes only once, so repeated faceRecognize calls share one subscription and each
        // event is handled by one handler.
        if (compositeDisposable.size() == 0) {
            compositeDisposable.add(RxBus.get().registerSticky(FaceRecognizeEvent.class,
                    AndroidSchedulers.mainThread(), FutianBridge.this::onFaceRecognizeAccept));
        }
    }

    /**
     * 接收到人脸识别结果
     */
    private void onFaceRecognizeAccept(FaceRecognizeEvent event) {
        // The event carries the text "onCancel" in place of image data when the user backs out,
        // and that is answered as an error.
        if ("onCancel".equals(event.getBitmap())) {
            mCallbackContext.onError("用户已取消");
        } else {
            //Base64 string of the best face image
            String base64 = event.getBitmap();
            Log.i("Callback", "onFaceRecognizeAccept");
            // The loading view stays up until the presenter calls onCheckFaceSuccess or
            // onCheckFaceError, and both of those dismiss it.
            showLoading();
            presenter.checkFaceRecognize(base64, phone);
        }
    }

    /**
     * 人脸识别校验成功
     */
    @Override
    public void onCheckFaceSuccess() {
        dismissLoading();
        mCallbackContext.onSuccess("success");
    }

    /**
     * 人脸识别校验失败
     */
    @Override
    public void onCheckFaceError(String msg) {
        dismissLoading();
        mCallbackContext.onError(msg);
    }

    /**
     * 文字转语音
     */
    private void textToSpeech(String msg, CallbackContext callbackContext) {
        // When the helper is shut down, init starts and speaking waits for the init callback. The
        // message is captured by the listener, so it is spoken once init succeeds.
        if (TextSpeechHelper.getInstance().isShutdown()) {//未初始化
            TextSpeechHelper.getInstance().init(getActivity());
            TextSpeechHelper.getInstance().setOnInitCallback(new TextSpeechHelper.OnInitCallback() {
                @Override
                public void onInitSuccess() {
                    TextSpeechHelper.getInstance().startSpeak(msg);
                }

                @Override
                public void onInitError() {
                    callbackContext.onError("语音提示初始化失败或不支持当前语言");
                }
            });
        } else if (!TextSpeechHelper.getInstance().isSpeaking()) {
            // Only one message plays at a time: a new message during playback is refused with an
            // error, not queued. No branch calls onSuccess, so the page hears back only on errors.
            TextSpeechHelper.getInstance().startSpeak(msg);
        } else {
            callbackContext.onError("正在语音提示中");
        }
    }

    /**
     * 跳转到信息提交页面
     */
    private void startSubmitData() {
        // Uses the phone and mDataSubmitInfo left by the last call. Without an earlier check both
        // are still null.
        DataSubmitActivity.startActivityForResult(getWebViewFragment(), phone, mDataSubmitInfo);
    }

    /**
     * 判断资料是否已经提交
     */
    private void checkDataSubmit() {
        // The data of an earlier check is dropped, so it never reaches another phone's submission.
        mDataSubmitInfo = null;
        // An empty phone is rejected before showLoading, so no loading view is left open on this
        // path.
        if (StringUtils.isEmpty(phone)) {
            mCallbackContext.onError(getResponseString(null, "手机号不能为空"));
            return;
        }
        showLoading();
        presenter.checkDriverInfoSubmit(phone);
    }

    /**
     * 校验手机号对应的信息成功
     */
    @Override
    public void onCheckSubmitSuccess(DataSubmitInfo info) {
        dismissLoading();
        // Complete data answers success with no code. Incomplete data is kept and answered as an
        // error with code "1", telling the page the form is still needed.
        if (isFinishSubmitInfo(info)) {
            mCallbackContext.onSuccess(getResponseString(null, "已完成身份认证"));
        } else {
            mDataSubmitInfo = info;
            mCallbackContext.onError(getResponseString("1", "资料不全，需完善司机资料"));
        }
    }

    /**
     * 是否已经完成身份信息填报
     *
     * @param info 身份信息实体类
     * @return true 已填报；false 未填报
     */
    private boolean isFinishSubmitInfo(DataSubmitInfo info) {
        if (info == null) {
            return false;
        }
        //资料已完成注册的标识，1 为已完成
        return "1".equals(info.getRegisteredSuccessFlag());
    }

    /**
     * 校验手机号对应的信息失败
     */
    @Override
    public void onCheckSubmitError(String msg) {
        dismissLoading();
        mCallbackContext.onError(getResponseString(null, msg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data form result: RESULT_OK answers success, and any other result code answers "提交失败".
        if (requestCode == DataSubmitActivity.REQUEST_SUBMIT_DATA_CODE) {//资料提交
            if (resultCode == Activity.RESULT_OK) {
                mCallbackContext.onSuccess("提交成功");
            } else {
                mCallbackContext.onError("提交失败");
            }
        } else if (requestCode == FaceGuideActivity.REQUEST_FACE_RECOGNIZE) {//人脸识别
            // Only the cancel code is answered here; a finished capture is answered through the
            // RxBus event path.
            if (resultCode == FaceGuideActivity.RESULT_FACE_CANCEL) {
                mCallbackContext.onError("用户已取消");
            }
        }
    }

    /**
     * With a null code, put removes the key, so the result is {"message":"..."}. With "1" it is
     * {"code":"1","message":"..."}.
     */
    private String getResponseString(String code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Disposing ends the face-event subscription together with the view.
        compositeDisposable.dispose();
    }

}
