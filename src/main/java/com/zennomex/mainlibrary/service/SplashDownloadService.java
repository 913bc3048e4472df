/*
 * Started with ad records under "extra_splash", it derives each image URL's file name and
 * downloads any image not yet on disk and not already in flight. It then deletes any file in the
 * folder that the list no longer names. running holds the URLs in flight, and every callback
 * except onProgress removes its URL. The service stops once the set is empty, or at once if
 * nothing needed downloading. The methods that touch running are synchronized on the service.
 */
package com.zennomex.mainlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the splash ads' images in files/splash/, one file per image URL, named by the URL's hash;
 * images of ads no longer listed are deleted. Stops itself when the downloads have ended.
 */
public class SplashDownloadService extends Service {
    /**
     * The add in onStartCommand also skips a URL repeated within one list or across start commands
     * while it is still downloading.
     */
    private final Set<String> running = new HashSet<>();

    public static File splashDir(android.content.Context context) {
        return new File(context.getFilesDir(), "splash");
    }

    public static String fileName(String url) {
        // A given URL always maps to the same name, which is how onStartCommand recognises an
        // image already on disk.
        return Integer.toHexString(url.hashCode());
    }

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {
        }

        @Override
        public void onPause(String url) {
            done(url);
        }

        @Override
        public void onCompleted(String url, String localPath) {
            done(url);
        }

        @Override
        public void onError(String url, String errorMessage) {
            // Removing a failed file keeps the exists check from later treating a partial download
            // as complete.
            new File(splashDir(SplashDownloadService.this), fileName(url)).delete();
            done(url);
        }
    };

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<AdsInfo> ads = intent.getParcelableArrayListExtra("extra_splash");
        File dir = splashDir(this);
        dir.mkdirs();
        Set<String> names = new HashSet<>();
        for (AdsInfo ad : ads) {
            String url = ad.getImageUrl();
            if (url == null || url.isEmpty()) continue;
            names.add(fileName(url));
            // Existence is checked before add, so a URL whose file exists never enters running.
            if (new File(dir, fileName(url)).exists() || !running.add(url)) continue;
            RetrofitDownloadClient.getInstance().downloadFile(0, url, fileName(url), dir.getAbsolutePath(), callback);
        }
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Files for names in this list are kept, including ones still being written.
            if (!names.contains(files[i].getName())) files[i].delete();
        }
        stopIfIdle();
        // The ads are read straight from the intent, and START_NOT_STICKY keeps the system from
        // restarting the service with a null intent.
        return START_NOT_STICKY;
    }

    private synchronized void done(String url) {
        running.remove(url);
        stopIfIdle();
    }

    private synchronized void stopIfIdle() {
        if (running.isEmpty()) stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
