/*
 * Abstract carrier-search screen. searchCarrier shows a loading indicator and hands the query and
 * paging values to the presenter. The result comes back through onSearchCarrierSuccess or
 * onSearchCarrierError, and both clear the indicator; the error path also toasts the message.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.loginbaselibrary.presenter.BaseCarrierSelectPresenter;

public abstract class BaseCarrierSelectFragment extends BaseFragment<BaseCarrierSelectPresenter, IBaseCarrierSelectFragment> implements IBaseCarrierSelectFragment {

    protected void searchCarrier(String servprovXid, String servprovName, int pageNum, int pageSize){
        showLoading();
        getPresenter().searchCarrier(servprovXid,servprovName,pageNum,pageSize);
    }

    @Override
    public void onSearchCarrierSuccess(CarrierInfo carrierInfo) {
        dismissLoading();
    }

    @Override
    public void onSearchCarrierError(String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected BaseCarrierSelectPresenter createPresenter() {
        return new BaseCarrierSelectPresenter();
    }

    @Override
    protected IBaseCarrierSelectFragment createView() {
        return this;
    }
}
