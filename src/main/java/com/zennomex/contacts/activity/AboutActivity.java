/*
 * Shows the installed version name. A long press on it opens a dialog listing the request records
 * that RetrofitClient holds. There is no presenter or view contract, as both factories return
 * null.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.request_monitor.RequestListAdapter;
import com.zennomex.contacts.R;

/**
 * The app's name and installed version; a long press on the version lists the recorded requests
 * (the request monitor).
 */
public class AboutActivity extends BaseActivity {
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_about;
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
        // If the package lookup fails, the version text keeps whatever the layout gives it.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        findViewById(R.id.tv_version).setOnLongClickListener(v -> {
            // A new list and adapter are built on each long press from what getRequestDataList
            // returns at that moment.
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new RequestListAdapter(this, RetrofitClient.getInstance().getRequestDataList()));
            new AlertDialog.Builder(this).setView(list).show();
            // Returning true consumes the long press, so no click is delivered to the view as
            // well.
            return true;
        });
    }
}
