/*
 * Wraps the AMap (Gaode) location SDK behind the common location interface, converting each
 * AMapLocation into a LocationInfo for one listener. startLocation always stops any running client
 * first, then builds a new client and option set, optionally enables background mode with a
 * foreground notification, and starts it. A single callback object, created with the instance, is
 * attached to every client and reads the current listener on each fix. stopLocation detaches that
 * callback, destroys the client and clears the field, which is what isLocationStarted checks.
 */
package com.zennomex.locationbridge.gaode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

public class GaodeLocation implements ILocation {

    private static final String TAG = "GaodeLocation";
    /**
     * A null location is ignored; error code 0 is a fix, and any other code goes to onError with
     * the SDK's error text. Mock flag, POI list, type code, country code, speed and direction are
     * not filled on this path.
     */
    public AMapLocationListener mGaodeLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setLongitude(amapLocation.getLongitude() + "");
                    locationInfo.setLatitude(amapLocation.getLatitude() + "");
                    LocationInfo.Address address = new LocationInfo.Address();
                    address.setStreetNum(amapLocation.getStreetNum());
                    address.setStreet(amapLocation.getStreet());
                    address.setProvince(amapLocation.getProvince());
                    address.setCity(amapLocation.getCity());
                    address.setDistrict(amapLocation.getDistrict());
                    address.setCountry(amapLocation.getCountry());
                    address.setCityCode(amapLocation.getCityCode());
                    address.setAddrStr(amapLocation.getAddress());
                    locationInfo.setAddress(address);
                    // The LocationInfo is built even without a listener; it is then only logged.
                    if (mLocationListener != null) {
                        mLocationListener.onLocation(locationInfo);
                    }
                    LogUtils.e(TAG, amapLocation.getAddress() + amapLocation.getLongitude() + "==" + amapLocation.getLatitude());
                } else {
                    // Errors are logged only when a listener is set.
                    if (mLocationListener != null) {
                        LogUtils.e(TAG, amapLocation.getErrorCode() + "-" + amapLocation.getErrorInfo());
                        mLocationListener.onError(amapLocation.getErrorInfo());
                    }
                }
            }
        }
    };

    /**
     * True only for the exact argument "Y"; anything else, including null, means continuous
     * locating.
     */
    private boolean onceLocation = true;
    /**
     * Passed to setInterval unchanged, and only in continuous mode.
     */
    private int interval;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption;
    //声明定位回调监听器
    private LocationListener mLocationListener;
    private boolean enableBackgroundLocation;

    /**
     * Example: ("Y", 2000, false) gives one fix and ignores 2000; ("N", 2000, true) sets an
     * interval of 2000 and a foreground notification.
     */
    public GaodeLocation(String onceLocation,int locationInterval, boolean enableBackgroundLocation) {
        this.onceLocation = "Y".equals(onceLocation);
        this.interval = locationInterval;
        this.enableBackgroundLocation = enableBackgroundLocation;
    }

    /**
     * Builds, configures and starts a new client; startLocation calls it only after stopping the
     * previous one.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(Hippius.getApplicationContext());
        // This is the same callback object that stopLocation later unregisters.
        mLocationClient.setLocationListener(mGaodeLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // setOnceLocationLatest waits for a fresh Wi-Fi scan and, per the comment below it, forces
        // single mode, so it is set only in this branch.
        if (onceLocation){
            // 设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            // 设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
            mLocationOption.setOnceLocationLatest(true);
        }else {
            // Continuous mode: fixes repeat at this interval.
            mLocationOption.setInterval(interval);
        }
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置超时时间
        mLocationOption.setHttpTimeOut(10000);
        // 设置是否开启模拟定位
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Background mode needs a foreground notification; its content matches the Baidu backend,
        // but this one is auto-cancel.
        if (enableBackgroundLocation){
            NotificationManager notificationManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
            Intent nfIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
            //设置前台服务通知栏内容
            builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle(Utils.getString(R.string.base_background_location_title))
                    .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()))
                    .setContentText(Utils.getString(R.string.base_background_location_text)) //设置上下文内容
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis()); //设置该通知发生的时间
            // Notification channels are required from Android 8.0 (API 26), so one keyed by the
            // package name is created and assigned there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(Hippius.getApplicationContext().getPackageName());
            }
            Notification notification = builder.build(); //获取构建好的Notification
            notification.defaults = Notification.DEFAULT_SOUND;
            // 1001 is passed as the notification id; disableBackgroundLocation(true) in
            // stopLocation removes it.
            mLocationClient.enableBackgroundLocation(1001, notification);
        }

        mLocationClient.startLocation();
    }

    @Override
    public void startLocation() {
        // A client already running is released first, so only the new one reports.
        stopLocation();
        initLocation();
    }

    @Override
    public void setLocationListener(LocationListener locationListener) {
        // Read by the callback on each fix, so it may be set before or after starting.
        this.mLocationListener = locationListener;
    }

    @Override
    public void stopLocation() {
        // Does nothing when never started or already stopped.
        if (mLocationClient!=null) {
            //停止定位，关闭后台定位并移除通知栏
            mLocationClient.disableBackgroundLocation(true);
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(mGaodeLocationListener);
            // After onDestroy the client is discarded, and the next start builds a new one.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public boolean isLocationStarted() {
        // False before any start, after stopLocation, or while the client reports not started.
        return mLocationClient!=null && mLocationClient.isStarted();
    }

}
