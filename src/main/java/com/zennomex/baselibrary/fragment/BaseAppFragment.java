package com.zennomex.baselibrary.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A fragment that opens applications of the app center and follows their downloads.
 */
public abstract class BaseAppFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends BaseFragment<P, V> {
    private Disposable downloads;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloads = RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), this::onDownloadUpdate);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshUnReadNum();
    }

    protected int getPageColor() {
        return com.zennomex.baselibrary.R.color.global_system_color;
    }

    protected abstract AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId);

    /**
     * Called each time the page shows, for the unread counts to be fetched again.
     */
    protected void refreshUnReadNum() {
    }

    /**
     * Progress, pause, completion or failure of an application download.
     */
    public void onDownloadUpdate(AppDownloadEvent event) {
    }

    protected void openApplication(Application app) {
        BaseAppActivity.openApplication(requireActivity(), app, getMaintenanceInfo(app.getMenuId()), true);
    }

    /**
     * How many of apps are installed in another version than the one offered; installed null
     * reads the records of installed packages.
     */
    protected int getUpdateAbleNum(ArrayList<Application> apps, List<TApplication> installed) {
        if (installed == null) {
            installed = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().loadAll();
        }
        int num = 0;
        for (Application app : apps) {
            for (TApplication record : installed) {
                if (record.getId() != null && record.getId().equals(app.getMenuId())
                        && app.getMenuVersion() != null && !app.getMenuVersion().equals(record.getMenuVersion())) {
                    num++;
                }
            }
        }
        return num;
    }

    @Override
    public void onDestroyView() {
        if (downloads != null) {
            downloads.dispose();
        }
        super.onDestroyView();
    }
}
