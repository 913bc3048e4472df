/*
 * Callbacks through which a carrier search reports either a CarrierInfo result or an error
 * message.
 */
package com.zennomex.loginbaselibrary.fragment.register;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * 选择承运商账号页面
 */
public interface IBaseCarrierSelectFragment extends IBaseFragment {
    void  onSearchCarrierSuccess(CarrierInfo carrierInfo);
    void onSearchCarrierError(String message);
}
