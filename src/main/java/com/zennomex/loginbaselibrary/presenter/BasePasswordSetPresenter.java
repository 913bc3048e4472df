/*
 * Turns the register, password-grant and third-party grant requests into view callbacks; each runs
 * on the io scheduler and is delivered on the main thread. Every response body goes through check,
 * so a body flagged failed ends in the error path as a Failed carrying the server message, and
 * message picks the text shown. A sign-in stops at onAccessToken with the token already in
 * Hippius. The view must then call doOtherRequest, which runs afterLogin and registers the push
 * device before onLoginSuccess. token, check and Failed are shared with BaseThirdPartBindPresenter
 * in the same package.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.DeviceInfo;
import com.zennomex.baselibrary.dto.DeviceResponse;
import com.zennomex.baselibrary.dto.RegisterInfo;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.register.IBasePasswordSetFragment;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.pushlibrary.HPushClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers an account, then signs in (by password or a third-party account): the token is stored
 * in Hippius, and after the view's go-ahead the user and device are fetched and stored before
 * onLoginSuccess.
 */
public class BasePasswordSetPresenter extends BasePresenter<IBasePasswordSetFragment> {

    /**
     * The errorCode of onLoginError when the third-party account is bound to no account yet.
     */
    public static final int UNBOUND = 1;

    /**
     * Obtained once when the presenter is created; every request of this presenter goes through
     * it.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * The checked body goes to onRegisterSuccess; a body flagged failed and a transport error both
     * reach onError with code -1.
     */
    public void register(String lastCheckKey, RegisterInfo registerInfo) {
        apiService.registerUser(lastCheckKey, registerInfo)
                .map(BasePasswordSetPresenter::check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getView().onRegisterSuccess(response),
                        e -> getView().onError(-1, message(e)));
    }

    /**
     * Success calls only onAccessToken, not onLoginSuccess: the token is stored by then, and the
     * rest of the sign-in waits for doOtherRequest. Every error reaches onLoginError with -1.
     */
    public void startLogin(String username, String password) {
        token(apiService, username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> getView().onAccessToken(), e -> getView().onLoginError(-1, message(e)));
    }

    /**
     * Third-party sign-in: goes on as startLogin does, or fails with UNBOUND.
     */
    public void thirdPartLogin(ThirdPartInfo info) {
        // Three fixed strings and the device id go first, then the provider, open token, open id
        // and channel of info, each wrapped by Utils.getRequestBody in the order thirdPartLogin
        // takes them.
        apiService.thirdPartLogin(Utils.getRequestBody("open"), Utils.getRequestBody("client"), Utils.getRequestBody("secret"),
                Utils.getRequestBody(DeviceUtil.getDeviceID()), Utils.getRequestBody(info.getProvider()),
                Utils.getRequestBody(info.getOpenAccessToken()), Utils.getRequestBody(info.getOpenId()),
                Utils.getRequestBody(info.getChannel()))
                .map(token -> {
                    // The unbound code is tested before check, whose Failed always carries -1, so
                    // this case alone gets UNBOUND; the error consumer reads errorCode back from
                    // Failed.
                    if ("oauth.open.unbound".equals(token.getCode())) {
                        throw new Failed(UNBOUND, token.getMessage());
                    }
                    // Any other body goes through check just as the password grant does, and only
                    // a passing one reaches Hippius.
                    return check(token);
                })
                .doOnNext(token -> Hippius.setAccessToken(token.getAccessToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> getView().onAccessToken(),
                        e -> getView().onLoginError(e instanceof Failed ? ((Failed) e).errorCode : -1, message(e)));
    }

    /**
     * doOnNext sits after observeOn, so registerDevice runs on the main thread just before
     * onLoginSuccess; any failure in afterLogin skips both.
     */
    public void doOtherRequest() {
        afterLogin(apiService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(device -> HPushClient.getInstance().registerDevice())
                .subscribe(device -> getView().onLoginSuccess(), e -> getView().onLoginError(-1, message(e)));
    }

    /**
     * Password grant; the token is stored in Hippius before it is handed on.
     */
    static Observable<AccessToken> token(ApiService api, String username, String password) {
        // The last two arguments are null. A failed body stops the chain before doOnNext, so
        // Hippius only receives the token of a successful grant.
        return api.getAccessToken(Utils.getRequestBody(username), Utils.getRequestBody(password),
                Utils.getRequestBody(DeviceUtil.getDeviceID()), null, null)
                .map(BasePasswordSetPresenter::check)
                .doOnNext(token -> Hippius.setAccessToken(token.getAccessToken()));
    }

    /**
     * The requests a fresh sign-in needs: the user (sp_userid, sp_tenantid), then the device
     * (sp_device_id_from_server), then the sign-in time (sp_last_login_time).
     */
    static Observable<DeviceResponse> afterLogin(ApiService api) {
        // Each step runs only after the previous one passes check, so a failed user fetch stores
        // nothing and never sends collectDevice.
        return api.getUserInfo()
                .map(BasePasswordSetPresenter::check)
                .flatMap(user -> {
                    // Written before collectDevice is sent; PatternFragment builds its per-user
                    // lock key from sp_userid.
                    SPConfig.putString("sp_userid", user.getId());
                    SPConfig.putString("sp_tenantid", user.getTenantId());
                    return api.collectDevice(new DeviceInfo());
                })
                .map(BasePasswordSetPresenter::check)
                .doOnNext(device -> {
                    // Runs only after the device response passes check, so the sign-in time marks
                    // a fully completed afterLogin.
                    SPConfig.putString("sp_device_id_from_server", device.getDeviceId());
                    SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
                });
    }

    /**
     * A body with failed=true becomes an error carrying the server's message.
     */
    static <T extends Response> T check(T response) {
        // isFailed is a Boolean: null counts as success, and only an explicit true fails, always
        // with code -1.
        if (response.isFailed() != null && response.isFailed()) {
            throw new Failed(-1, response.getMessage());
        }
        return response;
    }

    /**
     * For Failed the server message is shown as is; any other throwable is translated by getError,
     * taking element 1, the same text BaseRegisterPresenter passes on as the message.
     */
    String message(Throwable e) {
        return e instanceof Failed ? e.getMessage() : getError(e)[1];
    }

    /**
     * Unchecked so it can be thrown inside map; RxJava routes it to the error consumer, where
     * errorCode tells UNBOUND from -1.
     */
    static class Failed extends RuntimeException {
        final int errorCode;

        Failed(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }
}
