/*
 * A callback that receives either a result or an error code and message.
 */
package com.zennomex.baselibrary;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(int code, String msg);
}
