/*
 * Declares the Retrofit endpoints used here: sending and checking captchas, registration and its
 * final submit, password, SMS-code and third-party OAuth token requests, the user profile, device
 * data, OCR image uploads, carrier and transport-mode lookup, password reset, the IM token and
 * app-update checks. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that RetrofitClient hands out. Methods typed with the bare body deliver a non-2xx
 * status to onError through the RxJava adapter. Methods wrapped in retrofit2.Response emit it
 * instead, so the caller checks the HTTP status itself.
 */
package com.zennomex.loginbaselibrary.net;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.LoginCaptcha;
import com.zennomex.baselibrary.bean.UserDeviceStatus;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.dto.CaptchaCheckResponse;
import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.DrivingLicenseInfo;
import com.zennomex.baselibrary.dto.FaceResponse;
import com.zennomex.baselibrary.dto.IDCardInfo;
import com.zennomex.baselibrary.dto.RegisterCommitInfo;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.RegisterResponse;
import com.zennomex.baselibrary.dto.Response;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations. Each returned Observable
 * is cold, so no request goes out until something subscribes; the presenters subscribe on
 * Schedulers.io() and observe on the Android main thread. bindPhone is the only method that takes
 * the Authorization header as an argument. resetPassword is the only form-encoded call: it sends
 * the password as a form field while account and captcha stay in the query string.
 */
public interface ApiService {

    /**
     * 获取短信验证码
     */
    @GET("hipspfm/hippius/v1/users/register-phone/send-captcha")
    Observable<Captcha> getPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode") String internationalTelCode, @Query("type") String type,
                                        @Query("captcha") String captcha, @Query("captchaKey") String captchaKey, @Query("captchaType") String captchaType);

    /**
     * 检查验证码
     *
     * @param captchaKey
     * @param captcha
     * @return
     */
    @GET("hipspfm/hippius/v1/users/captcha/pre-validate")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    /**
     * 手机号+邮箱号 校验验证码
     *
     * @param account
     * @param captchaKey
     * @param captcha
     * @return
     */
    @Deprecated
    @GET("iam/hippius/v1/users/public/mobile/phone-email/check-captcha")
    Observable<CaptchaCheckResponse> checkCaptcha(@Query("account") String account, @Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    /**
     * 获取邮箱验证码
     */
    @GET("hipspfm/hippius/v1/users/register-email/send-captcha")
    Observable<Captcha> getEmailCaptcha(@Query("email") String email, @Query("type") String type);

    /**
     * 用户注册
     *
     * @param lastCheckKey
     * @param registerInfo
     * @return
     */
    @POST("hipspfm/hippius/v1/users/register")
    Observable<RegisterResponse> registerUser(@Query("lastCheckKey") String lastCheckKey, @Body RegisterInfo registerInfo);

    /**
     * 用户登录
     *
     * @param account
     * @param password
     * @param deviceId
     * @return
     */
    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessToken(@Part("username") RequestBody account, @Part("password") RequestBody password, @Part("device_id") RequestBody deviceId,
                                           @Part("captcha") RequestBody captcha, @Part("captchaKey") RequestBody captchaKey);

    /**
     * Posts to the same token URL and fixed OAuth query as getAccessToken, but sends an "aptar"
     * part in place of the captcha pair. Every part is a RequestBody, so callers wrap plain
     * strings first, as the presenters do with Utils.getRequestBody.
     */
    @Multipart
    @POST("oauth/oauth/token?client_id=client&client_secret=secret&grant_type=password&source_type=app")
    Observable<AccessToken> getAccessTokenByMicro(@Part("username") RequestBody account, @Part("password") RequestBody password, @Part("device_id") RequestBody deviceId,
                                                  @Part("aptar") RequestBody aptar);

    /**
     * 获取用户信息
     */
    @GET("iam/hzero/v1/users/self")
    Observable<UserInfo> getUserInfo();

    /**
     * 收集设备信息
     */
    @POST("hipsdv/hippius/v1/device/collectDevice")
    Observable<DeviceResponse> collectDevice(@Body DeviceInfo info);

    /**
     * 上传身份证信息
     *
     * @param parts
     * @return
     */
    @Multipart
    @POST("foton/v1/foton/baidu-ocr/idcard")
    Observable<IDCardInfo> uploadIDCard(@Part List<MultipartBody.Part> parts);

    /**
     * 上传行驶证
     *
     * @param parts
     * @return
     */
    @Multipart
    @POST("foton/v1/foton/baidu-ocr/drivingLicense")
    Observable<DrivingLicenseInfo> uploadDrivingLicense(@Part List<MultipartBody.Part> parts);

    /**
     * 上传人脸图片
     *
     * @param bestBase64Img
     * @param phone
     * @return
     */
    @Multipart
    @POST("foton/v1/foton/baidu-ocr/addUser")
    Observable<retrofit2.Response<FaceResponse>> uploadFaceRecognizeImage(@Part("bestBase64Img") RequestBody bestBase64Img,
                                                                @Part("phone") RequestBody phone);

    /**
     * 查询运营主体信息
     *
     * @param servprovXid
     * @param servprovName
     * @param page
     * @param size
     * @return
     */
    @GET("foton/v1/foton/baidu-ocr/servprov")
    Observable<CarrierInfo> searchCarrier(@Query("servprovXid") String servprovXid, @Query("servprovName") String servprovName,
                                          @Query("page") int page, @Query("size") int size);

    /**
     * 重置密码
     *
     * @param account
     * @param password
     * @return
     */
    @FormUrlEncoded
    @PUT("iam/hzero/v1/users/reset-password/by-account")
    Observable<retrofit2.Response<Response>> resetPassword(@Query("account") String account, @Field("password") String password,
                                                                          @Query("captchaKey") String captchaKey, @Query("captcha") String captcha);

    /**
     * 提交用户信息
     *
     * @param info
     * @return
     */
    @POST("foton/v1/foton/baidu-ocr/submit")
    Observable<retrofit2.Response<Response>> registerCommit(@Body RegisterCommitInfo info);

    /**
     * 【IM】获取token
     *
     * @return
     */
    @GET("hipsmsg/v1/im/token")
    Observable<IMToken> getIMToken(@Query("platform") String platform);

    /**
     * Unlike getAccessToken, the grant type, client id and client secret travel as multipart parts
     * chosen by the caller rather than in a fixed query string. The reply is parsed as
     * AccessToken2, the same type the third-party login and bind calls below return. bindThirdPart
     * also sends the current access token as a query parameter next to its parts.
     */
    @Multipart
    @POST("oauth/token/mobile")
    Observable<AccessToken2> mobileCodeLogin(
            @Part("grant_type") RequestBody grantType,
            @Part("client_id") RequestBody clientId,
            @Part("client_secret") RequestBody clientSecret,
            @Part("device_id") RequestBody deviceId,
            @Part("phone") RequestBody phone,
            @Part("source_type") RequestBody sourceType,
            @Part("user_type") RequestBody userType,
            @Part("captcha") RequestBody captcha,
            @Part("captchaKey") RequestBody captchaKey);

    /**
     * Requests the login SMS code under the oauth path and returns LoginCaptcha. Unlike
     * getPhoneCaptcha it takes no type and no prior captcha, captchaKey or captchaType, only the
     * phone and its international dialling code.
     */
    @GET("oauth/public/send-phone-captcha")
    Observable<LoginCaptcha> getLoginPhoneCaptcha(@Query("phone") String phone, @Query("internationalTelCode") String internationalTelCode);

    /* third part login */
    @Multipart
    @POST("oauth/token/open")
    Observable<AccessToken2> thirdPartLogin(
            @Part("grant_type") RequestBody grantType,
            @Part("client_id") RequestBody clientId,
            @Part("client_secret") RequestBody clientSecret,
            @Part("device_id") RequestBody deviceId,
            @Part("provider") RequestBody provider,
            @Part("open_access_token") RequestBody openAccessToken,
            @Part("open_id") RequestBody openId,
            @Part("channel") RequestBody channel);

    /* mobile bind thirdPart login token-2 */
    @Multipart
    @POST("oauth/open-bind")
    Observable<AccessToken2> bindThirdPart(
            @Query("access_token") String accessToken,
            @Part("grant_type") RequestBody grantType,
            @Part("client_id") RequestBody clientId,
            @Part("client_secret") RequestBody clientSecret,
            @Part("device_id") RequestBody deviceId,
            @Part("provider") RequestBody provider,
            @Part("open_access_token") RequestBody openAccessToken,
            @Part("open_id") RequestBody openId,
            @Part("channel") RequestBody channel);

    /**
     * 获取运输方式
     *
     * @return
     */
    @GET("foton/v1/foton/baidu-ocr/transport-mode")
    Observable<CarrierInfo> getTransportModel();

    /**
     * 将手机号绑定到账号
     *
     * @param captchaKey
     * @param captcha
     * @param account
     * @param internationalTelCode
     * @param auth
     * @return
     */
    @GET("hipspfm/hippius/v1/users/secondCheck/update")
    Observable<com.zennomex.baselibrary.dto.Response> bindPhone(@Query("captchaKey") String captchaKey,
                                                            @Query("captcha") String captcha,
                                                            @Query("phone") String account,
                                                            @Query("internationalTelCode") String internationalTelCode,
                                                            @Header("Authorization") String auth);

    /**
     * Queries UserDeviceStatus with the caller's value sent as the "ime" query parameter and no
     * other argument; both update checks below send a parameter of the same name.
     */
    @GET("hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice")
    Observable<UserDeviceStatus> getUserDeviceStatus(@Query("ime") String ime);

    /**
     * Sends bundleId, edition, platform, ime and deviceBrand as query parameters, one entry per
     * argument. Retrofit leaves out any query parameter whose value is null.
     */
    @GET("hipsam/hippius/v1/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdate(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("ime") String ime, @Query("deviceBrand") String deviceBrand);

    /**
     * Takes the same five query parameters as checkAppUpdate and parses the same
     * AppVersionResponse. The only difference is the extra "0" path segment after v1, so the
     * caller picks which endpoint answers.
     */
    @GET("hipsam/hippius/v1/0/apps/checkUpdate")
    Observable<AppVersionResponse> checkAppUpdateOrg(@Query("bundleId") String bundleId, @Query("edition") String edition, @Query("platform") String platform, @Query("ime") String ime, @Query("deviceBrand") String deviceBrand);
}
