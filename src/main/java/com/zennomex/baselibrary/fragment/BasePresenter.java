package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.utils.Utils;

/**
 * Presenter of a BaseFragment. The fragment attaches its view before onBindView and detaches it
 * when its view is destroyed.
 */
public abstract class BasePresenter<V extends IBaseFragment> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    protected V getView() {
        return view;
    }

    /**
     * [0] the error code, [1] the message for the user.
     */
    protected String[] getError(Throwable e) {
        return Utils.getError(e);
    }
}
