package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.dto.DrivingLicenseInfo;
import com.zennomex.baselibrary.dto.IDCardInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.io.File;
import java.util.List;

@SuppressWarnings("AlibabaAbstractMethodOrInterfaceMethodMustUseJavadoc")
public interface IBaseDataSubmitFragment extends IBaseFragment {
    /**
     * 人脸图片上传成功
     */
    void onUploadFaceImageSuccess();

    /**
     * 上传身份证照片成功
     *
     * @param idCardInfo 身份证数据
     * @param file       身份证照片
     */
    void onUploadIDCardSuccess(IDCardInfo idCardInfo, File file);


    /**
     * 上传行驶证照片成功
     *
     * @param drivingLicenseInfo 行驶证数据
     * @param file               行驶证照片
     */
    void onUploadDrivingLicenseSuccess(DrivingLicenseInfo drivingLicenseInfo, File file);


    /**
     * 获取运力类型成功
     *
     * @param models 运力类型列表
     */
    void onGetTransportModelSuccess(List<CarrierInfo.Content> models);


    /**
     * 全部资料提交成功
     */
    void onCommitInfoSuccess();


    /**
     * 网络请求失败
     */
    void onRequestError(String message);


    /**
     * 获取到人脸识别图片
     *
     * @param bestBase64Img 人脸图片的Base64
     */
    void onFaceRecognize(String bestBase64Img);


}
