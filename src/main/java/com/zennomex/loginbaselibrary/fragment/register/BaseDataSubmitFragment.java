/*
 * Abstract base for the data-submission screen. onBindView reads the account, page type and any
 * passed DataSubmitInfo from the required arguments. Subclasses then trigger the face image, ID
 * card and driving licence uploads, the transport-model lookup or the final commit. Each request
 * shows a loading indicator and goes through the presenter, most of them with the stored account.
 * Results return through the IBaseDataSubmitFragment callbacks, and onRequestError clears the
 * indicator and toasts the message. getTempDirectoryPath picks a folder for captured photos.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.dto.RegisterCommitInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.presenter.BaseDataSubmitPresenter;

import java.io.File;
import java.util.Objects;

public abstract class BaseDataSubmitFragment extends BaseFragment<BaseDataSubmitPresenter, IBaseDataSubmitFragment> implements IBaseDataSubmitFragment {

    private static final String TAG = "BaseDataSubmitFragment";
    protected String mAccount;

    private static final String EXTRA_ACCOUNT = "account";

    private static final String EXTRA_PAGE_TYPE = "pageType";
    private static final String EXTRA_DATA_SUBMIT_INFO = "dataSubmitInfo";

    /**
     * 注册页面发起的资料提交
     */
    public static final int TYPE_PAGE_REGISTER = 0;

    /**
     * 首页发起的资料提交
     */
    public static final int TYPE_PAGE_HOME = 1;
    /**
     * 页面类型 首页 注册页
     */
    protected int pageType = TYPE_PAGE_REGISTER;
    protected DataSubmitInfo dataSubmitInfo;

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // requireNonNull makes a missing argument Bundle fail at once with NullPointerException;
        // readArguments must run before the uploads, since they send mAccount.
        readArguments(Objects.requireNonNull(getArguments()));
    }


    private void readArguments(Bundle bundle) {
        // A missing account falls back to an empty string, and a missing page type falls back to
        // TYPE_PAGE_REGISTER.
        mAccount = bundle.getString(EXTRA_ACCOUNT, "");
        pageType = bundle.getInt(EXTRA_PAGE_TYPE, TYPE_PAGE_REGISTER);
        dataSubmitInfo = (DataSubmitInfo) bundle.getSerializable(EXTRA_DATA_SUBMIT_INFO);
        // When no DataSubmitInfo was passed, an empty one is created so subclasses can fill it
        // without null checks.
        if (dataSubmitInfo == null) {
            dataSubmitInfo = new DataSubmitInfo();
        }
    }

    /**
     * 获取图片缓存路径
     */
    protected String getTempDirectoryPath() {
        File file;
        // On API 30 and later the public Pictures folder is used. Older versions use the external
        // cache when storage is mounted, and otherwise the activity's internal cache dir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 拍照存放路径
                file = Utils.getExternalCacheDir();
            } else {
                file = getActivity().getCacheDir();
            }
        }
        // Creates the folder and any missing parents before its absolute path is returned.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 人脸识别 人脸图片上传
     *
     * @param bestBase64Img 人脸图片的Base64
     */
    @Override
    public void onFaceRecognize(String bestBase64Img) {
        Log.i(TAG, "onFaceRecognize: ///////" + bestBase64Img);
        uploadFaceRecognizeImage(bestBase64Img);
    }

    /**
     * 上传人脸数据
     */
    private void uploadFaceRecognizeImage(String bestBase64Img) {
        showLoading();
        getPresenter().uploadFaceRecognizeImage(bestBase64Img, mAccount);
    }

    /**
     * Empty by default, so dismissing the indicator shown by uploadFaceRecognizeImage is left to a
     * subclass override.
     */
    @Override
    public void onUploadFaceImageSuccess() {
    }

    /**
     * 身份证审核
     *
     * @param side      正反面
     * @param imageFile 图片
     */
    protected void uploadIDCard(String side, File imageFile) {
        showLoading();
        getPresenter().uploadIDCard(mAccount, side, imageFile);
    }


    /**
     * 行驶证审核
     *
     * @param side      正反面
     * @param imageFile 图片
     */
    protected void uploadDrivingLicense(String side, File imageFile) {
        showLoading();
        getPresenter().uploadDrivingLicense(mAccount, side, imageFile);
    }

    /**
     * 查询运力类型
     */
    protected void selectTransportModel() {
        showLoading();
        getPresenter().getTransportModel();
    }

    /**
     * 提交资料
     *
     * @param commitInfo 提交资料的信息
     */
    protected void commitInfo(RegisterCommitInfo commitInfo) {
        showLoading();
        getPresenter().commitInfo(commitInfo);
    }


    /**
     * 网络请求失败
     */
    @Override
    public void onRequestError(String message) {
        // Shared failure path for all requests here, so it clears whichever loading indicator is
        // showing.
        dismissLoading();
        Toast(message);
    }


    @Override
    protected BaseDataSubmitPresenter createPresenter() {
        return new BaseDataSubmitPresenter();
    }

    @Override
    protected IBaseDataSubmitFragment createView() {
        return this;
    }
}
