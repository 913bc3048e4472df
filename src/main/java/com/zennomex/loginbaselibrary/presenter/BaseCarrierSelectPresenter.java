/*
 * Runs a paged carrier search for a fragment. searchCarrier sends the query on an IO thread, and
 * the reply or failure comes back on the main thread to onSearchCarrierAccept or
 * onSearchCarrierError, which report to the view.
 */
package com.zennomex.loginbaselibrary.presenter;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.loginbaselibrary.fragment.register.IBaseCarrierSelectFragment;
import com.zennomex.loginbaselibrary.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseCarrierSelectPresenter extends BasePresenter<IBaseCarrierSelectFragment> {

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void searchCarrier(String servprovXid, String servprovName, int page, int size) {

        apiService.searchCarrier(servprovXid, servprovName,page,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchCarrierAccept, this::onSearchCarrierError);
    }

    private void onSearchCarrierAccept(CarrierInfo info) {
        // A null failed flag counts as success, so only an explicit true turns the reply into an
        // error carrying the server's message.
        if (info.isFailed() == null || !info.isFailed()) {
            getView().onSearchCarrierSuccess(info);
        } else {
            getView().onSearchCarrierError(info.getMessage());
        }
    }

    private void onSearchCarrierError(Throwable e) {
        // Only the second entry of getError's result reaches the view.
        String error[] = getError(e);
        getView().onSearchCarrierError(error[1]);
    }


}
