/*
 * Keeps a process-wide cache of the applications, hot applications and maintenance notices fetched
 * from the server. refresh() requests the three lists together and emits only once all three have
 * arrived. It then replaces the cached lists under the instance lock, starts downloads for
 * outdated local applications, and tells listeners of the hot applications if none were cached
 * before. Lookups and searches read the cached list under the same lock. The common applications
 * are a comma-joined list of menu ids in preferences, edited through UpdateCommonAppEvent and
 * resolved against the cached list.
 */
package com.zennomex.applicationsb;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.applicationsb.adapter.AppSearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The applications the user may open, loaded from the server, with the hot ones, the ones under
 * maintenance and the user's common ones (menu ids kept in sp_common_apps).
 */
public class AppCenter {
    private static AppCenter instance;
    /**
     * The two application lists are guarded by this instance's lock; readers receive copies or
     * single items, never the lists themselves.
     */
    private final ArrayList<Application> applications = new ArrayList<>();
    private final ArrayList<Application> hotApplications = new ArrayList<>();
    private final ArrayList<AppListener> listeners = new ArrayList<>();
    /**
     * Volatile rather than locked, because getMaintenanceInfoByMenuId reads it without
     * synchronization.
     */
    private volatile AppMaintenanceList maintenanceList;

    private AppCenter() {
        // Subscribed for the singleton's lifetime and handled on the main thread, so edits of the
        // stored common ids happen there.
        RxBus.get().register(UpdateCommonAppEvent.class, AndroidSchedulers.mainThread(), this::onUpdateCommonApp);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance and register on RxBus
     * only once.
     */
    public static synchronized AppCenter getInstance() {
        if (instance == null) {
            instance = new AppCenter();
        }
        return instance;
    }

    /**
     * Loads applications, hot applications and maintenance notices; listeners that were waiting for
     * the hot ones hear of them on the main thread. Emits the applications on a background thread.
     */
    public Observable<ArrayList<Application>> refresh() {
        ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
        return Observable.zip(api.getApplications(), api.getHotApplications(), api.getMaintenanceList(), (apps, hot, maintenance) -> {
            // Sampled before the lists are replaced: true when no hot applications were cached,
            // meaning listeners added earlier got nothing from addAppListener and must be told
            // now.
            boolean waiting;
            synchronized (this) {
                waiting = hotApplications.isEmpty();
                applications.clear();
                applications.addAll(apps);
                hotApplications.clear();
                hotApplications.addAll(hot);
                maintenanceList = maintenance;
            }
            // Runs on the io thread, outside the lock, because it loads a database record for each
            // application.
            autoUpdate(apps);
            if (waiting) {
                // Posted to the main thread; the listener list is copied so that a listener
                // removing itself during the callback does not disturb the loop.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    for (AppListener listener : new ArrayList<>(listeners)) {
                        listener.onHotApplications(getHotApplications());
                    }
                });
            }
            // Each subscriber triggers the three requests anew; the emitted list is the server's
            // own, not the cached copy.
            return apps;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Downloads again the local applications installed in another version than the one offered,
     * when the download settings allow it on the current network (Wi-Fi on by default, mobile off).
     */
    private void autoUpdate(ArrayList<Application> apps) {
        Context context = Hippius.getApplicationContext();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        // Example: on mobile data with neither setting stored, sp_app_auto_update_when_g defaults
        // to false and nothing is downloaded; on Wi-Fi the default true allows it; with no active
        // network it returns at once.
        if (network == null || !(wifi ? SPConfig.getBoolean("sp_app_auto_update_when_wifi", true) : SPConfig.getBoolean("sp_app_auto_update_when_g", false))) {
            return;
        }
        ArrayList<Application> updates = new ArrayList<>();
        for (Application app : apps) {
            TApplication record = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load(app.getMenuId());
            // Only applications already recorded locally are considered, and any differing
            // non-null server version queues a download, whether newer or older.
            if (record != null && app.getMenuVersion() != null && !app.getMenuVersion().equals(record.getMenuVersion())) {
                updates.add(app);
            }
        }
        if (!updates.isEmpty()) {
            // A single service start carries the whole batch.
            context.startService(new Intent(context, AppDownloadService.class).putParcelableArrayListExtra(AppDownloadService.EXTRA_APP_LIST, updates));
        }
    }

    private synchronized ArrayList<Application> getHotApplications() {
        return new ArrayList<>(hotApplications);
    }

    public synchronized ArrayList<Application> getApplications() {
        return new ArrayList<>(applications);
    }

    /**
     * A listener added after the hot applications are known hears of them at once, else after they load.
     */
    public void addAppListener(AppListener listener) {
        listeners.add(listener);
        // When hot applications are already cached, the listener is called synchronously on the
        // caller's thread; otherwise it waits for a refresh that fills them.
        if (!getHotApplications().isEmpty()) {
            listener.onHotApplications(getHotApplications());
        }
    }

    public void removeAppListener(AppListener listener) {
        listeners.remove(listener);
    }

    /**
     * Applications whose name holds the keyword, ignoring case, in a new list.
     */
    public synchronized ArrayList<Application> search(String keyword) {
        ArrayList<Application> result = new ArrayList<>();
        // Locale.ROOT keeps the lower-casing independent of the device language.
        String key = keyword.toLowerCase(Locale.ROOT);
        for (Application app : applications) {
            if (app.getMenuName() != null && app.getMenuName().toLowerCase(Locale.ROOT).contains(key)) {
                result.add(app);
            }
        }
        return result;
    }

    public synchronized Application getApplicationById(String menuId) {
        for (Application app : applications) {
            // Returns the cached object itself; null when the id is unknown or nothing has been
            // loaded yet.
            if (app.getMenuId() != null && app.getMenuId().equals(menuId)) return app;
        }
        return null;
    }

    public synchronized Application getApplicationByCode(String menuCode) {
        for (Application app : applications) {
            if (app.getMenuCode() != null && app.getMenuCode().equals(menuCode)) return app;
        }
        return null;
    }

    public AppMaintenanceList.MaintenanceInfo getMaintenanceInfoByMenuId(String menuId) {
        // Null before the maintenance list loads, when menuId is null, or when no entry carries
        // that id.
        if (maintenanceList == null || maintenanceList.getList() == null) return null;
        for (AppMaintenanceList.MaintenanceInfo info : maintenanceList.getList()) {
            if (menuId != null && menuId.equals(info.getMenuId())) return info;
        }
        return null;
    }

    public ArrayList<String> getCommonMenuIds() {
        String ids = SPConfig.getString("sp_common_apps", "");
        // An empty preference yields an empty list rather than a list holding one empty id; the
        // list is mutable, so callers may edit it.
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    /**
     * Keeps the stored order and skips ids missing from the cached list, so before the first
     * refresh every id is skipped.
     */
    public ArrayList<Application> getCommonApplications() {
        ArrayList<Application> result = new ArrayList<>();
        for (String id : getCommonMenuIds()) {
            Application app = getApplicationById(id);
            if (app != null) result.add(app);
        }
        return result;
    }

    private void onUpdateCommonApp(UpdateCommonAppEvent event) {
        ArrayList<String> ids = getCommonMenuIds();
        // Removing first keeps each id at most once. For example, with a,b,c stored, adding b
        // gives a,c,b and removing b gives a,c.
        ids.remove(event.menuId);
        if (event.operation == AppSearchAdapter.OPERATION_ADD) {
            ids.add(event.menuId);
        }
        SPConfig.putString("sp_common_apps", android.text.TextUtils.join(",", ids));
    }
}
