/*
 * Runs once at process start, before any screen. It brings up the shared config, routing,
 * database, text-to-speech, push and maintenance helpers, stores the home configuration read from
 * assets, and registers the login template with FragmentProvider. These steps run in order on the
 * main thread.
 */
package com.zennomex.hippius;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceManager;
import com.zennomex.baselibrary.utils.TextSpeechHelper;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.LoginEipProvider;
import com.zennomex.pushlibrary.HPushClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app's start: sets the global state going and registers the login template, the config
 * the home tabs are built from, push and the maintenance watcher.
 */
public class HippiusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hippius.init(this);
        ARouter.init(this);
        GreenDaoManager.getInstance().init(this);
        // The config is read synchronously here; a missing or unreadable asset throws
        // IllegalStateException and stops the app from starting.
        Hippius.putConfig("hippius_config", loadConfig());
        // Must run before any screen asks FragmentProvider for a fragment, since its getters use
        // the provider registered here.
        FragmentProvider.getInstance().init(this, new LoginEipProvider());
        TextSpeechHelper.getInstance().init(this);
        HPushClient.getInstance().init(this);
        SystemMaintenanceManager.getInstance().init(this);
    }

    private HippiusConfig loadConfig() {
        // try-with-resources closes the reader whether parsing succeeds or not; the file is
        // decoded as UTF-8.
        try (Reader reader = new InputStreamReader(getAssets().open("hippius_config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, HippiusConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("assets/hippius_config.json", e);
        }
    }
}
