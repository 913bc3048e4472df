/*
 * Reports the device's location for the driver's shipments. startLocationUpload asks the presenter
 * for the reporting interval; the presenter answers through onGetPeriodTimeAccept and then
 * onGetPeriodTimeComplete, which starts a location client only if the GPS or network provider is
 * enabled. Each fix is sent to the presenter with tenant and driver phone to fetch shipments.
 * onGetShipmentInfoAccept then builds one upload per shipment from the fix and that shipment's
 * ids. The singleton's periodTime, locationClient and mArgs are shared across these callbacks.
 */
package com.zennomex.service;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.LocationUploadInfo;
import com.zennomex.baselibrary.bean.ShipmentInfo;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;
import com.zennomex.service.location.DistanceUtils;
import com.zennomex.service.presenter.FutianLocationPresenter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LocationUploader implements ILocationUploader {
    private static final String TAG = "LocationUploader";
    /**
     * Converted to milliseconds only when the client is first created (10 becomes 10000); a period
     * fetched later doesn't change an existing client.
     */
    private long periodTime = 10L;//定位时间间隔，单位为s
    private String platform = "baidu";
    private boolean enableBackgroundLocation = true;
    private ILocation locationClient;
    private String mUserId;
    private String driverPhone;
    private String tenantId;
    /**
     * Ids of the shipment currently being uploaded; rewritten for each shipment in
     * onGetShipmentInfoAccept and read by getLocationUploadInfo.
     */
    private JSONObject mArgs;
    private FutianLocationPresenter locationPresenter;

    /**
     * Reads user id, login account and tenant ("3" when unset) once. Nothing in this class updates
     * them afterwards, so the singleton keeps these values for its lifetime.
     */
    private LocationUploader() {
        mUserId = SPConfig.getString("sp_userid", "");
        driverPhone = SPConfig.getString("sp_login_account", "");
        tenantId = SPConfig.getString("sp_tenantid", "3");
        locationPresenter = new FutianLocationPresenter(this);
    }

    public static LocationUploader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns early when a client is already running, so repeated calls don't refetch the period
     * or restart location.
     */
    public void startLocationUpload() {

        if (locationClient != null && locationClient.isLocationStarted()) {
            return;
        }
        Log.i(TAG, "startLocationUpload: /////////");
        checkTenantInfo();
    }

    /**
     * Stops tracking but keeps the client, so a later start reuses its listener and interval.
     */
    public void stopLocationUpload() {


        if (locationClient != null && locationClient.isLocationStarted()) {
            locationClient.stopLocation();
            Log.i(TAG, "stopLocationUpload: //////////");
        }
    }

    private void checkTenantInfo() {
        locationPresenter.getPeriodTime();
    }

    private TenantUserInfo getCurrentTenantUserInfoById(String tenantId) {
        if (StringUtils.isEmpty(tenantId)) return null;
        ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        if (tenantUserInfos == null || tenantUserInfos.size() == 0) return null;
        for (TenantUserInfo userInfo : tenantUserInfos) {
            if (tenantId.equals(userInfo.getTenantId())) {
                return userInfo;
            }
        }
        return null;
    }

    @Override
    public void onGetPeriodTimeAccept(Double periodTime) {
        Log.i(TAG, "onGetPeriodTimeAccept: //////////" + periodTime.longValue());
        // longValue truncates, so 15.7 seconds becomes 15.
        this.periodTime = periodTime.longValue();
    }

    @Override
    public void onGetPeriodTimeComplete() {
        Log.i(TAG, "onGetPeriodTimeComplete: //////////////");

        initStart();
    }

    private void initStart() {
        startLocation();
    }


    private void startLocation() {

        // With both providers off, nothing starts and this class does not retry; a later
        // startLocationUpload call is needed.
        if (!isGPSOpen()) {
            return;
        }
        if (locationClient == null) {
            // Created once with the Baidu platform and the current period, then kept for reuse.
            locationClient = LocationFactory.getLocation(platform, "N", (int) (periodTime * 1000), enableBackgroundLocation);
            locationClient.setLocationListener(locationListener);
        }
        locationClient.startLocation();
    }

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocation(LocationInfo locationInfo) {
            // Null fixes are dropped. Each real fix triggers one shipment query, which carries the
            // fix through to onGetShipmentInfoAccept.
            if (locationInfo == null) {
                return;
            }
            LogUtils.e(TAG, new Gson().toJson(locationInfo));
            locationPresenter.getShipmentInfo(tenantId, driverPhone, locationInfo);
        }

        @Override
        public void onError(String error) {
            Log.i(TAG, "onError: /////////" + error);
        }
    };

    @Override
    public void onGetShipmentInfoAccept(ArrayList<ShipmentInfo> items, LocationInfo locationInfo) {
        Log.i(TAG, "onGetShipmentInfoAccept: /////////");
        // One JSON object is reused: its fields are overwritten per shipment, and the upload is
        // built inside the loop so each request reads the current shipment's ids. An empty list
        // uploads nothing.
        JSONObject object = new JSONObject();
        for (ShipmentInfo info : items) {
            try {
                object.put("shipmentXid", info.getShipmentXid());
                object.put("shipmentGid", info.getShipmentGid());
                object.put("orderMovementXid", info.getOrderMovementXid());
                object.put("attribute25", info.getShipmentGid());
                mArgs = object;
                locationPresenter.uploadLocationInfo(tenantId, getLocationUploadInfo(locationInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true when either provider is enabled; the network provider alone is enough.
     */
    private boolean isGPSOpen() {
        LocationManager locationManager
                = (LocationManager) Hippius.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS信息
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        if (isGPS || isNetwork) {
            return true;
        } else {
            return false;
        }
    }

    private String getCurrentTime() {
        // Formats the current time in the device's default zone, not the fix's own time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Requires mArgs to be set, so it runs only from onGetShipmentInfoAccept. Province, city,
     * district, speed and direction all come from the fix's address object.
     */
    private LocationUploadInfo getLocationUploadInfo(LocationInfo locationInfo) {
        LocationUploadInfo uploadInfo = new LocationUploadInfo();
        LocationUploadInfo.ParamIn paramIn = new LocationUploadInfo.ParamIn();
        paramIn.setProvince(locationInfo.getAddress().getProvince());
        paramIn.setCity(locationInfo.getAddress().getCity());
        paramIn.setDistrict(locationInfo.getAddress().getDistrict());
        paramIn.setTravelSpeed(locationInfo.getAddress().getSpeed());
        paramIn.setDirection(locationInfo.getAddress().getDirection());
        // The location text is the first POI's address plus its name when POIs exist, otherwise
        // the fix's full address string.
        if (locationInfo.getPoiList() == null || locationInfo.getPoiList().size() == 0) {
            paramIn.setLocation(locationInfo.getAddress().getAddrStr());
        } else {
            paramIn.setLocation(((Poi) locationInfo.getPoiList().get(0)).getAddr() + ((Poi) locationInfo.getPoiList().get(0)).getName());
        }
        paramIn.setPositioningTime(getCurrentTime());
        paramIn.setLat(locationInfo.getLatitude());
        paramIn.setLon(locationInfo.getLongitude());
        paramIn.setOrderMovementXid(mArgs.optString("orderMovementXid", ""));
        paramIn.setDeviceNum(mArgs.optString("shipmentGid", ""));
        paramIn.setShipmentXid(mArgs.optString("shipmentXid", ""));
        paramIn.setAttribute25(mArgs.optInt("attribute25", -1));
        paramIn.setDeviceNum(DeviceUtil.getDeviceID());
        paramIn.setContralSource("MANUAL");
        paramIn.setAttribute1("original-Android");
        // Maps Baidu location types: GPS and network keep their names, and every other type is
        // reported as "Offline".
        if (locationInfo.getLocationType() == BDLocation.TypeGpsLocation) {
            paramIn.setPositioningType("GPS");
        } else if (locationInfo.getLocationType() == BDLocation.TypeNetWorkLocation) {
            paramIn.setPositioningType("Network");
        } else {
            paramIn.setPositioningType("Offline");
        }
        // Coordinates are passed through unconverted and labelled as Baidu's BD-09 system.
        paramIn.setCoordinatesType("BD-09");


        uploadInfo.setMacroCode("TMS_LC_SAVE");
        uploadInfo.setParamIn(paramIn);

        return uploadInfo;

    }


    private void calculateDistance(LocationInfo info) {
        // calculate distance
        String shipmentXid = mArgs.optString("shipmentXid", "");
        if (StringUtils.isEmpty(shipmentXid)) {
            return;
        }
        String shipLat = mArgs.optString("destLat", "");
        String shipLon = mArgs.optString("destLon", "");
        String checkDistance = mArgs.optString("checkDistance", "");
        if (StringUtils.isEmpty(shipLat) || StringUtils.isEmpty(shipLon)
                || StringUtils.isEmpty(checkDistance)) {
            return;
        }
        if (StringUtils.isEmpty(info.getLatitude())
                || StringUtils.isEmpty(info.getLongitude())) {
            return;
        }

        double currentLatitude = Double.parseDouble(info.getLatitude());
        double currentLongitude = Double.parseDouble(info.getLongitude());
        double shipmentLatitude = Double.parseDouble(shipLat);
        double shipmentLongitude = Double.parseDouble(shipLon);
        double checkDistanceKm = Double.parseDouble(checkDistance);
        double currentDistance = DistanceUtils.getKmDistance(currentLongitude, currentLatitude, shipmentLongitude, shipmentLatitude);
        if (currentDistance <= checkDistanceKm) {
            if (!SPConfig.getBoolean("sp_distance_message_push" + mUserId, false)) {
                locationPresenter.distanceMessagePush(tenantId, shipmentXid, formatDistance(currentDistance));
            }

        }
    }


    @Override
    public void onMessagePushAccept(Response<ResponseBody> responseBodyResponse) {
        // Sets the flag keyed "sp_distance_message_push" plus the user id, without checking the
        // response status.
        SPConfig.putBoolean("sp_distance_message_push" + mUserId, true);
    }

    private double formatDistance(double distance) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(3); // 设置保留多少位小数
        numberFormat.setRoundingMode(RoundingMode.UP);
        return Double.parseDouble(numberFormat.format(distance));
    }


    /**
     * Created on the first getInstance call.
     */
    private static class SingletonHolder {
        private static LocationUploader instance = new LocationUploader();
    }

}
