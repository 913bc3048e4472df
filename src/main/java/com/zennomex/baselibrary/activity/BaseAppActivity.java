/*
 * Routes an application tap to one of four outcomes: a maintenance notice, an ARouter route, a web
 * page, or a local package's index.html. When asked, the local package is downloaded first. The
 * instance method gets maintenance data from the subclass's getMaintenanceInfo, while the static
 * one takes it as an argument so any FragmentActivity can use it. A local package counts as
 * installed only when isInstalled finds both the unpacked file and a matching database record.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.widget.Image5Dialog;
import com.zennomex.webview.WebActivity;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * An activity that opens applications of the app center.
 */
public abstract class BaseAppActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends BaseActivity<P, V> {

    protected abstract int getPageColor();

    /**
     * Returns null when the menu is not under maintenance; any non-null value blocks opening.
     */
    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    /**
     * download: whether a local application missing on the device is downloaded (and then opened).
     */
    protected void openApplication(Application app, boolean download) {
        openApplication(this, app, getMaintenanceInfo(app.getMenuId()), download);
    }

    /**
     * A menu under maintenance shows its notice. Otherwise: native opens its route, online its URL,
     * local its unpacked index.html, after AppDownloadService has fetched it when needed.
     */
    public static void openApplication(FragmentActivity activity, Application app, AppMaintenanceList.MaintenanceInfo info, boolean download) {
        // Maintenance takes precedence over every menu type. The notice title falls back to the
        // menu name when the notice has none.
        if (info != null) {
            new Image5Dialog.Builder().setMainImgRes(R.drawable.base_submenu_maintenance)
                    .setMainTitle(info.getTitle() != null ? info.getTitle() : app.getMenuName())
                    .setContent(info.getContent()).build(activity).show();
            return;
        }
        // Lower-casing makes "Native" and "native" match. A null type becomes empty and falls
        // through to the local branch.
        String type = app.getMenuType() == null ? "" : app.getMenuType().toLowerCase();
        if ("native".equals(type)) {
            ARouter.getInstance().build(app.getMenuResource())
                    .withString("pushExtra", app.getPushExtra()).withString("argsExtra", app.getArgsExtra()).navigation(activity);
        } else if ("online".equals(type)) {
            WebActivity.startActivity(activity, app.getMenuResource());
        } else {
            // For menuId "42" this is <filesDir>/apps/42/index.html, one directory per menu.
            File index = new File(activity.getFilesDir(), "apps" + File.separator + app.getMenuId() + File.separator + "index.html");
            if (isInstalled(app, index)) {
                WebActivity.startActivity(activity, "file://" + index.getAbsolutePath());
            } else if (download) {
                String resource = app.getMenuResource();
                // A one-slot array lets the listener reach its own subscription, which is not yet
                // assigned when the lambda is created.
                Disposable[] wait = new Disposable[1];
                // The listener is registered before the service starts, so an event sent soon
                // after the start is not missed. Events for other URLs and statuses below 2 are
                // ignored. Any status of 2 or more ends the subscription, and the page opens only
                // on status 2, with the file present and the activity not finishing.
                wait[0] = RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), e -> {
                    if (resource == null || !resource.equals(e.getUrl()) || e.getStatus() < 2) return;
                    wait[0].dispose();
                    if (e.getStatus() == 2 && !activity.isFinishing() && index.exists()) {
                        WebActivity.startActivity(activity, "file://" + index.getAbsolutePath());
                    }
                });
                activity.startService(new Intent(activity, AppDownloadService.class)
                        .putExtra(AppDownloadService.EXTRA_APP, app).putExtra(AppDownloadService.EXTRA_ACTION, AppDownloadService.ACTION_START));
            }
        }
    }

    /**
     * Unpacked, in the version the menu names.
     */
    static boolean isInstalled(Application app, File index) {
        // The record is looked up by menuId. A menu without a version accepts any stored version;
        // otherwise the two versions must match exactly.
        TApplication record = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load(app.getMenuId());
        return index.exists() && record != null && (app.getMenuVersion() == null || app.getMenuVersion().equals(record.getMenuVersion()));
    }
}
