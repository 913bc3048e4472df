package com.zennomex.hippius;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zennomex.baselibrary.config.Constants;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric takes this in place of HippiusApplication: the app talks to the stand-in server, and
 * ARouter, which finds its route tables by scanning dex files on a device, gets them from its cache.
 */
public class TestHippiusApplication extends HippiusApplication {

    public static StubServer server;

    @Override
    public void onCreate() {
        server = StubServer.start();
        Constants.BASE_URL = server.baseUrl();
        seedRoutes();
        super.onCreate();
        // ARouter keeps its first context across tests of one sandbox: hand it this test's application.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(), "com.alibaba.android.arouter.launcher._ARouter"), "mContext", this);
        // ButterKnife's click guard is re-armed by a post to the main looper, which a test's end drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private void seedRoutes() {
        try {
            Set<String> routes = new TreeSet<>();
            for (URL url : Collections.list(getClass().getClassLoader().getResources("com/alibaba/android/arouter/routes"))) {
                for (String f : new File(url.toURI()).list()) {
                    if (f.startsWith("ARouter$$Root") || f.startsWith("ARouter$$Providers") || f.startsWith("ARouter$$Interceptors")) {
                        routes.add("com.alibaba.android.arouter.routes." + f.replace(".class", ""));
                    }
                }
            }
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers from the server arrive on other threads).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
