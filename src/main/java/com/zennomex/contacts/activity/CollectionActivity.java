package com.zennomex.contacts.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.contacts.R;

/**
 * Stand-in for the messages module's collection page (/msg/collection), which this project does
 * not hold: opened from the mine page, it shows the empty state.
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
