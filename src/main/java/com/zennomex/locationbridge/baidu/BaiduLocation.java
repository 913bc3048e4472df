/*
 * Wraps the Baidu location SDK behind the common location interface and turns its callbacks into
 * LocationInfo objects for one listener. startLocation builds a fresh client and option set on
 * every call, registers the inner callback and, when background mode is on, attaches a foreground
 * notification before starting. Successful fixes are mapped field by field, but a fix flagged as
 * simulated is replaced by its real position and reverse-geocoded with the platform Geocoder. The
 * listener is read on each callback, so it may be set before or after starting. stopLocation
 * releases the client and clears it, so isLocationStarted then reports false.
 */
package com.zennomex.locationbridge.baidu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.locationbridge.R;

import java.io.IOException;
import java.util.List;

public class BaiduLocation implements ILocation {

    private static final String TAG = "BaiduLocation";
    /**
     * Set by each start and set to null by stopLocation; null means not started.
     */
    private LocationClient locationClient;
    /**
     * Receiver of fixes and errors; while null, fixes and errors are dropped, though once-mode
     * detaching still happens.
     */
    private LocationListener mLocationListener;
    /**
     * True only when the constructor got exactly "Y"; selects a single fix instead of periodic
     * scans.
     */
    private boolean onceLocation = true;
    /**
     * Handed to the SDK unchanged as the scan span in continuous mode; ignored in once mode.
     */
    private int interval;
    private boolean enableBackgroundLocation;
    /**
     * Kept so the same callback instance can be unregistered after a single fix and in
     * stopLocation.
     */
    private MyLocationListener myLocationListener;

    /**
     * Example: ("Y", 5000, false) gives one fix and no notification, while ("N", 5000, true) or a
     * null first argument gives a scan span of 5000 and a foreground notification.
     */
    public BaiduLocation(String onceLocation,int locationInterval, boolean enableBackgroundLocation) {
        this.onceLocation = "Y".equals(onceLocation);
        this.interval = locationInterval;
        this.enableBackgroundLocation = enableBackgroundLocation;
    }


    @Override
    public void startLocation() {
        //百度定位
        initLocationOption();
    }

    private void saveKey() {
        SharedPreferences sp_api = Hippius.getApplicationContext().getSharedPreferences("apiKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_api.edit();
        editor.putString("com.baidu.lbsapi.API_KEY", "");
        editor.apply();
    }

    /**
     * 初始化定位选项
     */
    private void initLocationOption() {
        // A new client is built on every call and overwrites the field.
        locationClient = new LocationClient(Hippius.getApplicationContext());
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        // One callback instance per client, stored for later unregistering.
        myLocationListener = new MyLocationListener();
        //注册定位监听
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位坐标系
        option.setCoorType("gcj02");
        //是否单次定位
        if (!onceLocation) {
            // Continuous mode: the SDK repeats scans at this span.
            option.setScanSpan(interval);
        } else {
            // Span 0 together with setOnceLocation(true) asks the SDK for a single fix.
            option.setScanSpan(0);
            option.setOnceLocation(true);
        }
        //地址信息
        option.setIsNeedAddress(true);
        //地址描述，可带语义化结果，比如“在***附近”
        option.setIsNeedLocationDescribe(true);
        //是否需要返回方向
        option.setNeedDeviceDirect(false);
        //是否开启回调定位结果
        option.setLocationNotify(false);
        //程序没有被杀掉可获得定位
        option.setIgnoreKillProcess(true);
        //获取位置描述信息
        option.setIsNeedLocationDescribe(true);
        //获取位置附近的poi
        option.setIsNeedLocationPoiList(true);
        //忽略缓存异常
        option.SetIgnoreCacheException(true);
        //利用GPS进行定位
        option.setOpenGps(true);
        //可选，设置是否需要海拔高度信息
        option.setIsNeedAltitude(false);
        //可选，设置是否允许模拟GPS
        option.setEnableSimulateGps(false);
        //可选，模拟定位判断的距离阈值
        option.setJudgeMockDisValue(500);
        //模拟定位时返回真实位置
        option.setNeedRealLocWhenIsMock(true);
        //设置参数
        locationClient.setLocOption(option);
        //是否后台定位
        if (enableBackgroundLocation) {
            // Background mode runs the SDK as a foreground service, and Android requires such a
            // service to show a notification.
            NotificationManager notificationManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            //Android 8.0 启用后台定位，需要service处于前台状态，设置开启
            //APP切换到后台时，启动Android前台服务
            Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
            // Tapping the notification opens PendingActivity; FLAG_IMMUTABLE meets the mutability
            // flag that newer Android versions require on PendingIntents.
            Intent nfIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class);
            //设置前台服务通知栏内容
            builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle(Utils.getString(R.string.base_background_location_title))
                    .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()))
                    .setContentText(Utils.getString(R.string.base_background_location_text)) //设置上下文内容
                    .setAutoCancel(false)
                    .setWhen(System.currentTimeMillis()); //设置该通知发生的时间
            // Notification channels exist from Android 8.0 (API 26), and there a notification must
            // name one, so a channel keyed by the package name is created and assigned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(Hippius.getApplicationContext().getPackageName());
            }
            Notification notification = builder.build(); //获取构建好的Notification
            // Replaces any other defaults with sound only.
            notification.defaults = Notification.DEFAULT_SOUND;
            // 1001 is passed as the notification id; stopLocation removes this notification
            // through disableLocInForeground(true).
            locationClient.enableLocInForeground(1001, notification);
        }
        //开始定位
        locationClient.start();
    }

    /**
     * Reverse-geocodes a position with the platform Geocoder, asking for at most one result, and
     * reports it with the given mock flag; the callback uses it for simulated fixes after swapping
     * in the real position.
     */
    private void getAddressDescribe(BDLocation location, boolean isMockPositioning) {
        Geocoder geocoder = new Geocoder(Hippius.getApplicationContext());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // An empty result list means the listener hears nothing for this fix.
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                if (mLocationListener != null) {
                    LocationInfo locationInfo = new LocationInfo();
                    LocationInfo.Address infoAddress = new LocationInfo.Address();
                    locationInfo.setLatitude(location.getLatitude() + "");
                    locationInfo.setLongitude(location.getLongitude() + "");
                    // The first two address lines are joined when there are two or more, e.g.
                    // "line0-line1"; a single line is used as it is. With none addrStr stays unset.
                    if (address.getMaxAddressLineIndex()>=1){
                        infoAddress.setAddrStr(address.getAddressLine(0)+"-"+address.getAddressLine(1));
                    } else if (address.getMaxAddressLineIndex() == 0) {
                        infoAddress.setAddrStr(address.getAddressLine(0));
                    }
                    infoAddress.setCity(address.getLocality());
                    infoAddress.setCountry(address.getCountryName());
                    // On this path district comes from the feature name, and city code, country
                    // code, street number, speed, direction, POIs and type code stay unset.
                    infoAddress.setDistrict(address.getFeatureName());
                    infoAddress.setProvince(address.getAdminArea());
                    infoAddress.setStreet(address.getThoroughfare());
                    locationInfo.setAddress(infoAddress);
                    locationInfo.setMockPositioning(isMockPositioning);
                    mLocationListener.onLocation(locationInfo);
                }
            }
        } catch (IOException e) {
            // On geocoder failure the listener still gets the coordinates and the mock flag, with
            // an empty Address.
            e.printStackTrace();
            if (mLocationListener != null) {
                LocationInfo locationInfo = new LocationInfo();
                LocationInfo.Address address = new LocationInfo.Address();
                locationInfo.setLatitude(location.getLatitude() + "");
                locationInfo.setLongitude(location.getLongitude() + "");
                locationInfo.setAddress(address);
                locationInfo.setMockPositioning(isMockPositioning);
                mLocationListener.onLocation(locationInfo);
            }
        }

    }

    @Override
    public void setLocationListener(LocationListener locationListener) {
        // Read on every callback, so it can be changed while locating; setting null silences
        // results and errors.
        this.mLocationListener = locationListener;
    }

    @Override
    public void stopLocation() {
        //停止定位
        if (locationClient == null) {
            // Nothing to release when never started or already stopped, so a repeated call does
            // nothing.
            return;
        }
        // Leaves foreground mode and removes its notification before the client stops.
        locationClient.disableLocInForeground(true);
        locationClient.stop();
        locationClient.unRegisterLocationListener(myLocationListener);
        // Clearing the field makes isLocationStarted false and turns the next stop into an early
        // return.
        locationClient = null;
    }

    @Override
    public boolean isLocationStarted() {
        // False before any start, after stopLocation, or while the SDK client reports not started.
        return locationClient != null && locationClient.isStarted();
    }

    /**
     * 百度定位监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Sorts each callback by its Baidu type code: network, offline and GPS types count as
         * fixes, and every other type goes to onError with the SDK's description text.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtils.e("BaiduLocation", "==" + bdLocation.getLocType() + "--" + bdLocation.getLatitude() + "--" + bdLocation.getLongitude());
            int locType = bdLocation.getLocType();
            switch (locType) {
                //GPS定位结果、网络定位结果、离线定位结果
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                case BDLocation.TypeGpsLocation:
                    // A value of 1 marks a simulated position; setNeedRealLocWhenIsMock(true) at
                    // init is what makes getReallLocation() supply the real position here, which
                    // is reported with the mock flag true.
                    if (bdLocation.isMockGps() == 1) { // 属于模拟定位
                        BDLocation realLocation = bdLocation.getReallLocation();
                        getAddressDescribe(realLocation, true);
                        // In once mode the callback is detached after the first fix, so later SDK
                        // callbacks no longer reach the listener.
                        if (onceLocation) {
                            if (locationClient != null) {
                                locationClient.unRegisterLocationListener(myLocationListener);
                            }
                        }
                        break;
                    } else {
                        //真实坐标点
                        Log.i(TAG, "onReceiveLocation: ////location type = " + bdLocation.getLocType());
                        double latitude = bdLocation.getLatitude();
                        double longitude = bdLocation.getLongitude();
                        // Built only for the log line at the end of this branch.
                        String locationDescribe = bdLocation.getAddress().country + "" + bdLocation.getAddress().countryCode;
                        if (mLocationListener != null) {
                            LocationInfo locationInfo = new LocationInfo();
                            LocationInfo.Address address = new LocationInfo.Address();
                            locationInfo.setLatitude(latitude + "");
                            locationInfo.setLongitude(longitude + "");
                            address.setAddrStr(bdLocation.getAddrStr());
                            address.setCity(bdLocation.getCity());
                            address.setCityCode(bdLocation.getCityCode());
                            address.setCountry(bdLocation.getCountry());
                            address.setCountryCode(bdLocation.getCountryCode());
                            address.setDistrict(bdLocation.getDistrict());
                            address.setProvince(bdLocation.getProvince());
                            address.setStreet(bdLocation.getStreet());
                            address.setStreetNum(bdLocation.getAddress().streetNumber);
                            address.setSpeed(bdLocation.getSpeed());
                            address.setDirection(bdLocation.getDirection());
                            locationInfo.setAddress(address);
                            // POI list and type code are filled only on this real-position path.
                            locationInfo.setPoiList(bdLocation.getPoiList());
                            locationInfo.setLocationType(bdLocation.getLocType());
                            mLocationListener.onLocation(locationInfo);
                        }
                        if (onceLocation) {
                            if (locationClient != null) {
                                locationClient.unRegisterLocationListener(myLocationListener);
                            }
                        }
                        LogUtils.e(TAG, latitude + "-" + longitude + "-" + locationDescribe + "-" + locType);
                        break;
                    }
                // Any type code not listed above ends here; once-mode detaching does not happen on
                // this path, so a failed single fix leaves the callback registered.
                default:
                    if (mLocationListener != null) {
                        mLocationListener.onError(bdLocation.getLocTypeDescription());
                    }
                    break;
            }
        }
    }
}
