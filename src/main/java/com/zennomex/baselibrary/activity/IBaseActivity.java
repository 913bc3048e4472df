package com.zennomex.baselibrary.activity;

/**
 * The view side of an activity's presenter.
 */
public interface IBaseActivity {
}
