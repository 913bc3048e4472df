/*
 * Binds a third-party account in two requests: a password grant for the existing account, whose
 * token token() stores in Hippius, then the bind call sent with that stored token. The bind
 * response passes check, and its token replaces the stored one before onLoginSuccess. Every error
 * reaches onLoginError with code -1, and a Failed shows its server message as is.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in to an existing account and binds the third-party account to it; the token of the bound
 * account is stored in Hippius before onLoginSuccess.
 */
public class BaseThirdPartBindPresenter extends BasePresenter<IBaseThirdPartBindFragment> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void bind(String account, String password) {
        // Read once before any request starts, so the view must already hold the third-party info
        // when bind is called.
        ThirdPartInfo info = getView().getThirdPartInfo();
        // flatMap runs only after token() has stored the grant, so Hippius.getAccessToken() here
        // is the existing account's token; a failed grant never sends the bind.
        BasePasswordSetPresenter.token(apiService, account, password)
                .flatMap(token -> apiService.bindThirdPart(Hippius.getAccessToken(), Utils.getRequestBody("open"),
                        Utils.getRequestBody("client"), Utils.getRequestBody("secret"),
                        Utils.getRequestBody(DeviceUtil.getDeviceID()), Utils.getRequestBody(info.getProvider()),
                        Utils.getRequestBody(info.getOpenAccessToken()), Utils.getRequestBody(info.getOpenId()),
                        Utils.getRequestBody(info.getChannel())))
                .map(BasePasswordSetPresenter::check)
                .doOnNext(token -> Hippius.setAccessToken(token.getAccessToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> getView().onLoginSuccess(), e -> getView().onLoginError(-1,
                        e instanceof BasePasswordSetPresenter.Failed ? e.getMessage() : getError(e)[1]));
    }
}
