/*
 * Callbacks that report the outcome of a submit check and a face check, each either as success or
 * as an error message.
 */
package com.zennomex.callback;

import com.zennomex.baselibrary.dto.DataSubmitInfo;

public interface IFutianBridge {

    void onCheckSubmitSuccess(DataSubmitInfo dataSubmitInfo);

    void onCheckSubmitError(String message);

    void onCheckFaceSuccess();

    void onCheckFaceError(String message);
}
