package com.zennomex.contacts.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.contacts.R;

/**
 * The user's collection, opened from the mine page. Collected messages belong to the message
 * module, which this app does not hold, so the page shows the empty state.
 */
@Route(path = "/msg/collection")
public class CollectionActivity extends BaseActivity {
    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_collection;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }
}
