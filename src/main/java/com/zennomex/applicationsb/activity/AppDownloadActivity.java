/*
 * Lists the user's local applications, each row holding a state label and a circular progress view
 * keyed by the application's resource. It drives AppDownloadService through intents: a row tap
 * asks it to pause or start that application, and update-all sends the whole list. Progress
 * returns as sticky AppDownloadEvents on the main thread, matched to rows by the event's url. Each
 * event updates the label and ring and records the status that picks the next tap's action.
 */
package com.zennomex.applicationsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.provider.AppsProvider;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.refresh.CircleProgressView;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The user's local applications and their packages: a tap downloads one (or pauses it while it
 * downloads), "update all" queues them all, and the settings open the auto-update switches.
 */
@Route(path = "/apps/downloadactivity")
public class AppDownloadActivity extends BaseActivity {
    /**
     * All three maps are keyed by the menu resource, which AppDownloadEvent reports back as its
     * url.
     */
    private final HashMap<String, TextView> states = new HashMap<>();
    /**
     * Last status per resource, as indexed into the label texts: 0 downloading, 1 paused, 2
     * downloaded, 3 failed.
     */
    private final HashMap<String, Integer> status = new HashMap<>();
    private final HashMap<String, CircleProgressView> progresses = new HashMap<>();
    private ArrayList<Application> apps;
    private Disposable disposable;

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_download;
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
        // The caller may pass a colour resource id as PAGE_COLOR; without it the system colour is
        // used.
        findViewById(R.id.tv_title).setBackgroundColor(getResources().getColor(getIntent().getIntExtra("PAGE_COLOR", R.color.global_system_color)));
        findViewById(R.id.tv_settings).setOnClickListener(v -> AppDownloadSetActivity.startActivity(this));
        apps = new AppsProvider().getMineApplications();
        findViewById(R.id.tv_update_all).setOnClickListener(v -> startService(new Intent(this, AppDownloadService.class)
                .putParcelableArrayListExtra(AppDownloadService.EXTRA_APP_LIST, apps)));
        LinearLayout llApps = findViewById(R.id.ll_apps);
        for (Application app : apps) {
            View row = LayoutInflater.from(this).inflate(R.layout.app_item_search_app, llApps, false);
            ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getMenuName());
            TextView tvState = row.findViewById(R.id.tv_operation);
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(R.string.app_download);
            states.put(app.getMenuResource(), tvState);
            CircleProgressView progress = new CircleProgressView(this);
            // 28dp converted to pixels, e.g. 84 px at density 3.0.
            int size = Math.round(getResources().getDisplayMetrics().density * 28);
            ((ViewGroup) row).addView(progress, new ViewGroup.LayoutParams(size, size));
            progresses.put(app.getMenuResource(), progress);
            // Pauses only when the last event said downloading (status 0); with no event yet, or
            // after a pause, completion or failure, it starts the download.
            row.setOnClickListener(v -> startService(new Intent(this, AppDownloadService.class).putExtra(AppDownloadService.EXTRA_APP, app)
                    .putExtra(AppDownloadService.EXTRA_ACTION, Integer.valueOf(0).equals(status.get(app.getMenuResource()))
                            ? AppDownloadService.ACTION_PAUSE : AppDownloadService.ACTION_START)));
            llApps.addView(row);
        }
        // Sticky registration replays the latest event, so a download already under way shows its
        // state as soon as the screen opens.
        disposable = RxBus.get().registerSticky(AppDownloadEvent.class, AndroidSchedulers.mainThread(), this::onDownloadUpdate);
    }

    private void onDownloadUpdate(AppDownloadEvent event) {
        TextView tvState = states.get(event.getUrl());
        // Events for applications not listed on this screen are ignored.
        if (tvState == null) return;
        status.put(event.getUrl(), event.getStatus());
        String[] texts = {event.getProgress() + "%", Utils.getString(R.string.app_paused), Utils.getString(R.string.app_downloaded), Utils.getString(R.string.app_download_failed)};
        tvState.setText(texts[event.getStatus()]);
        // Status 0 advances the ring; any other status keeps its progress and only sets the paused
        // look, which is true for status 1.
        if (event.getStatus() == 0) progresses.get(event.getUrl()).setProgress(event.getProgress());
        else progresses.get(event.getUrl()).setPause(event.getStatus() == 1);
    }

    @Override
    protected void onDestroy() {
        // Stops updates from reaching the views of a destroyed activity.
        disposable.dispose();
        super.onDestroy();
    }
}
