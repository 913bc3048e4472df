/*
 * Answers the page's "getDeviceInfo" call with one JSON string of device, screen, WebView and app
 * details. execute dispatches only that action. getDeviceInfo gathers values from the public
 * getters below, from DeviceUtil and from the WebView, then sends the string through the
 * callback's success path. The getters read system state on each call and keep no fields.
 */
package com.zennomex.plugin;

import android.content.ContentResolver;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.DeviceIDUtil;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 客户端设备信息接口插件
 *
 */
public class DeviceBridge extends HippiusPlugin {

    private static final String GET_DEVICE_INFO = "getDeviceInfo";

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Any other action falls through and returns null without touching the callback, so that
        // call gets no answer.
        if (GET_DEVICE_INFO.equals(action)) {
            getDeviceInfo(callbackContext);
        }
        return null;
    }

    /**
     * 获取设备信息
     *
     * @param callbackContext 是否成功请回调 callbackContext
     */
    private void getDeviceInfo(CallbackContext callbackContext) {
        // A single try covers every put, so a failure in any getter or put skips onSuccess
        // entirely. The page then gets neither a result nor an error, and only a stack trace is
        // logged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid",getUuid());
            jsonObject.put("version",getOSVersion());
            jsonObject.put("platform",getPlatform());
            jsonObject.put("model",getModel());
            jsonObject.put("manufacturer",getManufacturer());
            jsonObject.put("isVirtual",isVirtual());
            jsonObject.put("serial",getSerialNumber());
            jsonObject.put("brand", DeviceUtil.getDeviceBrand());
            jsonObject.put("pixelRatio", DeviceUtil.getPixelRatio());
            Point point = DeviceUtil.getScreenSize();
            jsonObject.put("screenWidth", point.x);
            jsonObject.put("screenHeight", point.y);
            // The window size and user agent are added only when the plugin has a WebView, so
            // these three keys can be absent. Width and height are the view's current layout size,
            // which is 0 before layout.
            WebView webView = getWebView();
            if (webView != null) {
                jsonObject.put("windowWidth", webView.getWidth());
                jsonObject.put("windowHeight", webView.getHeight());
                jsonObject.put("userAgent", webView.getSettings().getUserAgentString());
            }
            jsonObject.put("statusBarHeight", DeviceUtil.getStatusBarHeight());
            jsonObject.put("appVersion", DeviceUtil.getAppVersion());
            // fontSizeSetting is the fixed input 12 passed through Utils.dp2px, not a value read
            // from the system font settings.
            jsonObject.put("fontSizeSetting", Utils.dp2px(12));
            jsonObject.put("SDKVersion", getSDKVersion());
            callbackContext.onSuccess(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUuid() {
        String uuid;

        // ANDROID_ID is read through the application context's ContentResolver, so no Activity is
        // needed here.
        final ContentResolver resolver = Hippius.getApplicationContext().getContentResolver();
        uuid = Settings.System.getString(resolver, android.provider.Settings.Secure.ANDROID_ID);
        // 取不到或为虚拟机的固定值时，改用生成的设备 ID
        if(uuid==null||uuid.equals("9774d56d682e549c")||uuid.equals("8645030100002310")){
            // In these cases the key holds DeviceIDUtil's value: when the read returns null or
            // matches either listed constant.
            uuid = DeviceIDUtil.getUniqueDeviceID();
        }
        return uuid;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProductName() {
        return Build.PRODUCT;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSDKVersion() {
        // Build.VERSION.SDK is the API level as a string, for example "29", unlike the int
        // SDK_INT.
        return Build.VERSION.SDK;
    }

    public String getTimeZoneID() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getID());
    }

    public boolean isVirtual() {
        // Emulator detection is a plain text check: true if the build fingerprint contains
        // "generic" or the product name contains "sdk".
        return Build.FINGERPRINT.contains("generic") || Build.PRODUCT.contains("sdk");
    }

    public String getPlatform() {
        return "Android";
    }
}
