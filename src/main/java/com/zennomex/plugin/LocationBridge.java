/*
 * Returns the device location for the page's "location" action as Gson JSON of a LocationInfo. The
 * flow runs from execute to a permission check, or a request with code 34, and then to
 * getLocation. getLocation either starts a client from LocationFactory or, when both the GPS and
 * network providers are off, shows a dialog leading to the system location settings. Returning
 * from settings (code 101) retries getLocation. The listener answers the stored callback with the
 * first fix and then stops the client, and each new call first stops a client that is still
 * running.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.locationbridge.ILocation;
import com.zennomex.locationbridge.LocationFactory;
import com.zennomex.locationbridge.LocationInfo;
import com.zennomex.locationbridge.LocationListener;

import org.json.JSONObject;

/**
 * H5客户端定位插件
 *
 */
public class LocationBridge extends HippiusPlugin {

    private static final String TAG = "LocationBridge";

    private static final String ACTION_LOCATION = "location";

    /**
     * Callback of the latest location call; the permission, listener and error paths all answer
     * it.
     */
    private CallbackContext mCallbackContext;

    /**
     * Provider name handed to LocationFactory; defaults to "baidu" when the page sends none.
     */
    private String platform;

    private ILocation locationClient;

    private boolean isNotifyEnable;

    public LocationBridge() {
    }

    /**
     * 获取当前位置
     *
     * @param action 执行方法标识
     */
    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_LOCATION.equals(action)) {
            // A client still running from an earlier call is stopped before the callback is
            // replaced.
            if (locationClient != null && locationClient.isLocationStarted()) {
                locationClient.stopLocation();
            }
            platform = args.optString("platform", "baidu");
            isNotifyEnable = args.optBoolean("isNotifyEnable", false);
            mCallbackContext = callbackContext;
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            //判断定位权限是否已经授予
            if (hasPermissions(permissions)) {
                getLocation();
            } else {
                // 34 is the request code that onRequestPermissionsResult matches.
                requestPermissions(permissions, 34);
            }
        }
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denial, or a result for any other request code, shows a toast and answers the call with
        // the same text as an error.
        if (requestCode == 34 && hasPermissions(permissions)) {
            getLocation();
        } else {
            Toast.makeText(Hippius.getApplicationContext(),
                    Utils.getString(R.string.base_permission_location), Toast.LENGTH_SHORT).show();
            mCallbackContext.onError(Utils.getString(R.string.base_permission_location));
        }
    }

    /**
     * 获取经纬度
     */
    private void getLocation() {
        //检查GPS开关是否被打开
        if (isGPSOpen()) {
            location();
        } else {
            // With both providers off, no fix is attempted. Cancel in the dialog only dismisses
            // it, and the call then stays unanswered.
            showDialog();
        }
    }

    /**
     * GPS没有打开，弹出提示框
     */
    private void showDialog() {
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_no_gps_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // onActivityResult watches for request code 101 and ignores the result
                        // code. getLocation re-checks the providers, so the dialog appears again
                        // if they are still off.
                        startActivityForResult(intent, 101);
                    }
                })
                .build(getActivity())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            getLocation();
        }
    }

    private void location() {
        // A fresh client is built for each request and replaces the field that the listener and
        // onDestroyView stop.
        locationClient = LocationFactory.getLocation(platform, "Y", 0, isNotifyEnable);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocation(LocationInfo locationInfo) {
            // Gson serializes the LocationInfo fields as they are.
            String message = new Gson().toJson(locationInfo);
            LogUtils.e(TAG, message);
            mCallbackContext.onSuccess(message);
            // Stopping after the first fix makes each request one-shot. The onError path does not
            // stop the client.
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }

        @Override
        public void onError(String error) {
            mCallbackContext.onError(error);
        }
    };

    /**
     * 检查GPS开关是否被打开
     */
    private boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts as open, so a device with only network location enabled skips the
        // dialog.
        return gpsEnabled || networkEnabled;
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
        // Stops an ongoing request so the client does not keep running after the view is gone.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
