package com.zennomex.mainlibrary.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.mainlibrary.activity.IHomeActivity;
import com.zennomex.mainlibrary.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads what the home screen needs from the server and hands each result to the view.
 */
public class HomeActivityPresenter extends BasePresenter<IHomeActivity> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ApiService api() {
        return RetrofitClient.getInstance().getService(ApiService.class);
    }

    private <T> void call(Observable<T> observable, Consumer<T> onNext, Consumer<Throwable> onError) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (getView() != null) onNext.accept(t);
                }, e -> {
                    if (getView() != null) onError.accept(e);
                }));
    }

    private static String deviceId() {
        return SPConfig.getString("sp_device_id_from_server", "");
    }

    private static String versionName() {
        Context context = Hippius.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the dotted version a is above b, compared part by part as numbers ("1.10" above
     * "1.9"); a missing part counts as 0.
     */
    private static boolean isNewer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = part(x, i), q = part(y, i);
            if (p != q) return p > q;
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * A version newer than the installed one is shown to the view and kept sticky on the bus for
     * the mine page.
     */
    public void checkAppUpdate() {
        call(RetrofitClient.getInstance().getService(com.zennomex.loginbaselibrary.net.ApiService.class)
                        .checkAppUpdate(Hippius.getApplicationContext().getPackageName(), versionName(), "android", deviceId(), Build.BRAND),
                response -> {
                    if (response.getEdition() == null || !isNewer(response.getEdition(), versionName())) return;
                    RxBus.get().postSticky(response);
                    getView().onAppUpdate(response, response.isForceUpdate());
                }, e -> {
                });
    }

    public void getAppTheme(String presetCode) {
        call(api().getAppTheme(presetCode), theme -> getView().onAppTheme(true, theme),
                e -> getView().onAppTheme(false, null));
    }

    public void updateSplash() {
        call(api().getSplashAds(), ads -> getView().onSplashDownload(ads), e -> {
        });
    }

    /**
     * The signed-in user's tenant becomes the current tenant of the home screen.
     */
    public void getUserInfo() {
        call(RetrofitClient.getInstance().getService(com.zennomex.loginbaselibrary.net.ApiService.class).getUserInfo(),
                user -> getView().setCurrentTenant(user.getTenantId(), user.getTenantName()), e -> {
                });
    }

    public void getOptions() {
        call(api().getOptions(deviceId(), Build.MODEL), options -> {
            getView().onForbidScreenShot(options.isForbidScreenShot());
            if (options.isDeviceForbidden()) getView().onForbidDeviceType();
        }, e -> {
        });
    }

    public void collectUserSurvey() {
        Map<String, String> survey = new HashMap<>();
        survey.put("userId", SPConfig.getString("sp_userid", ""));
        survey.put("deviceId", deviceId());
        survey.put("deviceBrand", Build.BRAND);
        survey.put("deviceModel", Build.MODEL);
        survey.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        survey.put("appVersion", versionName());
        call(api().collectUserSurvey(survey), r -> {
        }, e -> {
        });
    }

    /**
     * Height of a pop-up tab's dialog as a share of the screen: the function's popHeight.
     */
    public float getTabPopHeight(int index) {
        return ((HippiusConfig) Hippius.getConfig("hippius_config")).getFunctions().get(index).getPopHeight();
    }

    /**
     * Preset icon codes "icon1" to "icon5" pick the launcher alias of that number; any other code
     * gives -1, the default launcher.
     */
    public int getIconIndex(String presetIconCode) {
        if (presetIconCode != null && presetIconCode.matches("icon[1-5]")) {
            return presetIconCode.charAt(4) - '0';
        }
        return -1;
    }

    @Override
    public void detach() {
        disposables.clear();
        super.detach();
    }
}
