/*
 * Runs as a started service that downloads zipped app packages, unpacks each one into
 * files/apps/<menuId>, and records it in the TApplication table. Each start intent carries either
 * one Application with a start or pause action, or a list of them that a Handler feeds back in at
 * 200 ms intervals. downloadApplication rewrites the app's menu resource into a redirect URL, and
 * that URL then keys urlMap (back to the original resource), downloadMap (the app) and urlIdMap
 * (its survey record). At most MAX_NUM downloads run at once; the rest wait in a FIFO queue that
 * onDownloadComplete drains one entry each time a download finishes, pauses or fails. State goes
 * out on RxBus as AppDownloadEvent, and each outcome is reported to the hotfix survey endpoint.
 */
package com.zennomex.baselibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Hotfix;
import com.zennomex.baselibrary.dto.HotfixResponse;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.utils.Zip4jUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AppDownloadService extends Service {

    private final static String TAG = "AppDownloadService";
    public static final String EXTRA_APP = "extra_app";
    public static final String EXTRA_APP_LIST = "extra_app_list";
    public static final String EXTRA_ACTION = "extra_action";
    /**
     * EXTRA_ACTION defaults to ACTION_START when the intent omits it.
     */
    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    private ApiService apiService;
    /**
     * Concurrent download limit: 1 below API 21 (Lollipop), 4 otherwise.
     */
    private static final int MAX_NUM = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 1 : 4;

    /**
     * Redirect URL to app, filled only for started downloads; unZipFile reads the menu id from it.
     */
    private ArrayMap<String, Application> downloadMap = new ArrayMap<>();
    /**
     * Redirect URL to the original menu resource; events and provider lookups use the original
     * value.
     */
    private ArrayMap<String, String> urlMap = new ArrayMap<>();
    /**
     * Redirect URL to the survey record created when the download actually starts.
     */
    private ArrayMap<String, Hotfix> urlIdMap = new ArrayMap<>();
    private MyHandler handler = null;
    private String appsDir;
    /**
     * Apps currently downloading, capped at MAX_NUM; waitDownloadQueue holds the overflow in
     * arrival order.
     */
    private ArrayList<Application> activeDownloadQueue = new ArrayList<>();
    private ArrayList<Application> waitDownloadQueue = new ArrayList<>();
    private TApplicationDao tApplicationDao;

    /**
     * Refreshed from SPConfig on every start command and copied into each new survey record.
     */
    private String deviceId;

    /**
     * Filled by ARouter.inject in onCreate.
     */
    @Autowired
    IAppsProvider iAppsProvider;

    /**
     * Each callback gets the URL that was passed to downloadFile, which is the redirect URL, so
     * all map lookups use it.
     */
    private final DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void onProgress(String url, int progress) {
            LogUtils.e(TAG, urlMap.get(url) + ":" + progress);
            // Progress events (type 0) are not sticky; pause (1), finished unzip (2) and failure
            // (3) are sticky, so a later subscriber gets the last state.
            RxBus.get().post(new AppDownloadEvent(0,
                    urlMap.get(url), progress));
        }

        @Override
        public void onPause(String url) {
            LogUtils.e(TAG, urlMap.get(url) + ":pause");
            RxBus.get().postSticky(new AppDownloadEvent(1,
                    urlMap.get(url)));
            // A pause frees the download's slot just as completion or failure does.
            onDownloadComplete(url);
        }

        @Override
        public void onCompleted(String url, String localPath) {
            LogUtils.e(TAG, urlMap.get(url) + ":complete:" + localPath);
            // Unzipping runs asynchronously, so the slot is freed before the unzip ends.
            unZipFile(url, localPath);
            onDownloadComplete(url);
        }

        @Override
        public void onError(String url, String e) {
            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_app_download_fail), Toast.LENGTH_SHORT).show();
            collectHotfixSurveyResult(urlIdMap.get(url), "0", e);
            RxBus.get().postSticky(new AppDownloadEvent(3,
                    urlMap.get(url)));
            onDownloadComplete(url);
        }

    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        ARouter.getInstance().inject(this);
        tApplicationDao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        // Ends with a separator so a menu id can be appended directly.
        appsDir = getFilesDir().getAbsolutePath() + File.separator + "apps" + File.separator;
        File file = new File(appsDir);
        if (!file.exists()) {
            // mkdir creates only the last level, which works because getFilesDir already exists.
            file.mkdir();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        deviceId = SPConfig.getString("sp_device_id_from_server", "");
        if (intent != null) {
            Application app = intent.getParcelableExtra(EXTRA_APP);
            int action = intent.getIntExtra(EXTRA_ACTION, 0);
            if (app != null) {
                downloadApplication(app, action);
            } else {
                // An intent without a single app is treated as a batch.
                downloadApplicationList(intent.<Application>getParcelableArrayListExtra(EXTRA_APP_LIST));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApplicationList(ArrayList<Application> appList) {
        // Created on first batch use; it holds the service only weakly.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        for (int i = 0; i < appList.size(); i++) {
            Message message = new Message();
            message.obj = appList.get(i);
            // Spaces the starts 200 ms apart, e.g. three apps start at 0, 200 and 400 ms, all on
            // this handler's looper.
            handler.sendMessageDelayed(message, i * 200);
        }
    }

    private void downloadApplication(Application app, int action) {
        // Kept before the app is mutated below, to serve as the value in urlMap.
        String originMenuResource = app.getMenuResource();
        String baseUrl = Constants.BASE_URL;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        String tenantId = iAppsProvider.getTenantIdByMenuId(app.getMenuId());
        // An app whose menu has no tenant is dropped without any event.
        if (tenantId == null) {
            return;
        }
        // Builds
        // BASE_URL/hfle/v1/{tenantId}/files/redirect-url?bucketName=hippius-submenu&access_token={token}&url={original
        // resource}.
        String requestUrl = baseUrl
                .concat("hfle/v1/")
                .concat(tenantId)
                .concat("/files/redirect-url?bucketName=")
                .concat("hippius-submenu")
                .concat("&access_token=")
                .concat(Hippius.getAccessToken())
                .concat("&url=")
                .concat(app.getMenuResource());
        LogUtils.e(TAG, "test:" + originMenuResource);
        // The Application is mutated here; from now on its menu resource is the redirect URL,
        // which is the key everywhere else.
        app.setMenuResource(requestUrl);
        urlMap.put(app.getMenuResource(), originMenuResource);
        if (action == ACTION_START) {
            // Only started apps enter downloadMap; a pause relies on the download client's
            // callback to free the slot.
            downloadMap.put(app.getMenuResource(), app);
            download(app);
        } else if (action == ACTION_PAUSE) {
            pause(app);
        }
    }

    private void download(Application app) {
        // Duplicates are detected by redirect URL in both queues.
        if (isActiveOrWait(app)) {
            return;
        }
        if (activeDownloadQueue.size() < MAX_NUM) {
            activeDownloadQueue.add(app);
            // Hotfix survey
            collectHotfixSurvey(app);
            String customName = app.getMenuId() + ".zip";
            String requestUrl = app.getMenuResource();
            // Clears a pause flag left by an earlier pause so the restarted download is not
            // stopped at once.
            if (RetrofitDownloadClient.getInstance().isPause(requestUrl)) {
                RetrofitDownloadClient.getInstance().pause(requestUrl, false);
            }
            // Resume offset stored in SPConfig under the request URL; 0 downloads from the start.
            long offset = SPConfig.getLong(requestUrl, 0);
            RetrofitDownloadClient.getInstance().downloadFile(offset, requestUrl, customName,
                    appsDir, downloadCallback);
            return;
        }
        waitDownloadQueue.add(app);
    }

    /**
     * Records the start time, the menu id (passed through Utils.en with a fixed key), the device
     * id, a default flag of "0", and the locally stored menu version if a row exists; the record
     * is kept under the redirect URL.
     */
    private void collectHotfixSurvey(Application app) {
        Hotfix survey = new Hotfix();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        survey.setStartDate(sdf.format(new Date()));
        String menuId = app.getMenuId();
        menuId = Utils.en(menuId, "MENU_ID_KEY_PLACEHOLDER");
        survey.setMenuId(menuId);
        survey.setDeviceId(deviceId);
        survey.setSuccessFlag("0");
        survey.setMenuVersionId(app.getVersionId());
        if (tApplicationDao != null) {
            QueryBuilder<TApplication> queryBuilder = tApplicationDao.queryBuilder();
            List<TApplication> list = queryBuilder.where(TApplicationDao.Properties.Id.eq(app.getMenuId())).list();
            if (list != null && list.size() > 0) {
                survey.setFromMenuVersion(list.get(0).getMenuVersion());
            }
        }
        urlIdMap.put(app.getMenuResource(), survey);
    }

    /**
     * 上传收集信息
     *
     * @param hotfix Hotfix
     * @param flag   下载是否成功 0:失败 1:成功
     */
    private void collectHotfixSurveyResult(Hotfix hotfix, String flag, String errorMessage) {
        // Fills in end time, flag and message, then posts the record on an IO thread; the reply is
        // ignored and errors are only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        hotfix.setEndDate(sdf.format(new Date()));
        hotfix.setSuccessFlag(flag);
        hotfix.setErrorMessage(errorMessage);
        apiService.collectHotfixSurvey(hotfix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCollectResult(response), e -> onCollectError(e));
    }

    private void onCollectResult(HotfixResponse response) {
    }

    private void onCollectError(Throwable e) {
        LogUtils.e(TAG, e.getMessage() + "");
    }

    private void onCollectResultError(Throwable e) {

    }

    private void pause(Application app) {
        String requestUrl = app.getMenuResource();
        RetrofitDownloadClient.getInstance().pause(requestUrl, true);
    }

    private boolean isActiveOrWait(Application app) {
        for (Application info : activeDownloadQueue) {
            if (info.getMenuResource().equals(app.getMenuResource())) {
                return true;
            }
        }
        for (Application info : waitDownloadQueue) {
            if (info.getMenuResource().equals(app.getMenuResource())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so that freeing a slot and starting the next waiting app happen together; at
     * most one waiting app starts per call.
     */
    private synchronized void onDownloadComplete(String url) {
        removeFromActive(url);
        if (waitDownloadQueue.size() > 0) {
            Application nextApp = waitDownloadQueue.remove(0);
            download(nextApp);
        }
    }

    private void removeFromActive(String url) {
        Iterator<Application> iterator = activeDownloadQueue.iterator();
        while (iterator.hasNext()) {
            Application app = iterator.next();
            // Removes only the first match; a null URL removes nothing.
            if (url != null && url.equals(app.getMenuResource())) {
                iterator.remove();
                break;
            }
        }
    }

    private void unZipFile(String url, String filePath) {
        // Target is appsDir plus menu id, e.g. ".../files/apps/123"; the URL must be in
        // downloadMap, which holds only started apps.
        final String targetPath = appsDir + downloadMap.get(url).getMenuId();
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Zip4jUtils.unZipFile(filePath, targetPath);
                emitter.onNext(url);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(unzippedUrl -> {
            onUnZipAccept(unzippedUrl, targetPath);
        }, e -> {
            onUnZipError(e, url);
        });
    }

    /**
     * Reports success ("1"), then stores one row for each application the provider maps to the
     * original resource, all pointing at the same unpacked directory, and finally posts event 2.
     */
    private void onUnZipAccept(String url, String targetPath) {
        // Hotfix survey
        collectHotfixSurveyResult(urlIdMap.get(url), "1", null);
        if (iAppsProvider != null) {
            ArrayList<Application> applications = iAppsProvider.getApplicationsByUrl(urlMap.get(url));
            ArrayList<TApplication> tApplications = convertApplication2TApplication(applications, targetPath);
            tApplicationDao.insertOrReplaceInTx(tApplications);
        }
        RxBus.get().postSticky(new AppDownloadEvent(2,
                urlMap.get(url)));
    }

    /**
     * Uses the menu id as the row id, so insertOrReplace overwrites the earlier row for the same
     * menu.
     */
    private ArrayList<TApplication> convertApplication2TApplication(ArrayList<Application> applications, String targetPath) {
        ArrayList<TApplication> tApplications = new ArrayList<>();
        for (Application app : applications) {
            TApplication tApplication = new TApplication();
            tApplication.setId(app.getMenuId());
            tApplication.setMenuId(app.getMenuId());
            tApplication.setMenuDirPath(targetPath);
            tApplication.setMenuName(app.getMenuName());
            tApplication.setMenuVersion(app.getMenuVersion());
            tApplications.add(tApplication);
        }
        return tApplications;
    }

    /**
     * Unzip failures are reported the same way as download failures: flag "0" and event 3.
     */
    private void onUnZipError(Throwable e, String url) {
        e.printStackTrace();
        Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_unzip_fail), Toast.LENGTH_SHORT).show();
        collectHotfixSurveyResult(urlIdMap.get(url), "0", e.getMessage());
        RxBus.get().postSticky(new AppDownloadEvent(3,
                urlMap.get(url)));
    }

    /**
     * Static and holding a weak reference, so delayed messages still pending do not keep the
     * service alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AppDownloadService> serviceWeakReference;

        public MyHandler(AppDownloadService service) {
            serviceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Application app = (Application) msg.obj;
            AppDownloadService service = serviceWeakReference.get();
            // If the service has been collected, the queued app is dropped.
            if (service != null) {
                service.downloadApplication(app, ACTION_START);
            }
        }
    }

}
