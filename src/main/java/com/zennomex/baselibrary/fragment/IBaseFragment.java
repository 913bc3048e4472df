package com.zennomex.baselibrary.fragment;

/**
 * The view side of a fragment's presenter.
 */
public interface IBaseFragment {
}
