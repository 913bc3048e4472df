/*
 * Static readers of device and app facts. All of them except getDeviceBrand read resources,
 * services or the package manager through Hippius.getApplicationContext at call time, and
 * getDeviceID delegates to DeviceIDUtil.
 */
package com.zennomex.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.zennomex.baselibrary.config.Hippius;

public class DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static float getPixelRatio() {
        return Hippius.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public static Point getScreenSize() {
        Point point = new Point();
        WindowManager wm = (WindowManager) Hippius.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes system decorations such as the navigation bar, so the point can
        // exceed the area the app draws in.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static int getStatusBarHeight() {
        Context context = Hippius.getApplicationContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name in the framework's resources. A result of 0 means it
        // was not found, and the height then falls back to 0 instead of throwing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getAppVersion() {
        Context context = Hippius.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        Context context = Hippius.getApplicationContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceID() {
        return DeviceIDUtil.getUniqueDeviceID();
    }
}
