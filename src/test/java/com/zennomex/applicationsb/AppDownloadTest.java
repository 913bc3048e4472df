/*
 * Robolectric tests of the download service for local applications. The first signs in, taps the
 * second entry of the applications tab, runs AppDownloadService with the start intent after a trip
 * through a Parcel, waits for WebActivity to open the unpacked index.html and checks the database
 * record; a second tap opens it directly, and an older recorded version is fetched again only once
 * the mobile-network auto-update switch is on. The second starts five downloads that fail and
 * checks that four run, one waits, and both queues drain.
 */
package com.zennomex.applicationsb;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import static com.zennomex.applicationsb.SignedIn.started;
import static com.zennomex.hippius.TestHippiusApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local application's package downloaded, unzipped, recorded and opened; the queue of four. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void localApplicationDownloadedUnzippedRecordedAndOpened() {
        SignedIn.signIn("13900000081");
        Fragment page = SignedIn.show("/application/applicationbfragment");
        LinearLayout apps = page.requireView().findViewById(R.id.ll_apps);
        // Three children once the applications have loaded; child 1 is the local application with
        // menu id 1002, as the paths and record checked below show.
        await(() -> apps.getChildCount() == 3);
        apps.getChildAt(1).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppDownloadService.class.getName(), start.getComponent().getClassName());
        // across processes the service gets a copy of the application, as through Binder
        Parcel parcel = Parcel.obtain();
        start.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        // create() then startCommand(0, 1) delivers the rebuilt intent with flags 0 and start id
        // 1.
        Robolectric.buildService(AppDownloadService.class, Intent.CREATOR.createFromParcel(parcel)).create().startCommand(0, 1);

        File index = new File(app.getFilesDir(), "apps/1002/index.html");
        String url = "file://" + index.getAbsolutePath();
        // peekNextStartedActivity leaves the intent queued, so started() on the next line can
        // still take and check it.
        await(() -> {
            Intent web = shadowOf(app).peekNextStartedActivity();
            return web != null && url.equals(web.getStringExtra(WebActivity.EXTRA_URL));
        });
        assertEquals(WebActivity.class.getName(), started(WebActivity.class).getComponent().getClassName());
        assertTrue(index.isFile());
        TApplication record = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().load("1002");
        assertEquals("1.0.2", record.getMenuVersion());
        // Both sides go through File, which drops a trailing separator, so the stored directory
        // compares equal with or without one.
        assertEquals(new File(app.getFilesDir(), "apps/1002").getAbsolutePath(), new File(record.getMenuDirPath()).getAbsolutePath());

        // installed: opened at once, without another download
        apps.getChildAt(1).performClick();
        assertEquals(url, started(WebActivity.class).getStringExtra(WebActivity.EXTRA_URL));
        assertNull(shadowOf(app).getNextStartedService());

        // an older installed version is fetched again when the download settings allow it (mobile network here)
        record.setMenuVersion("1.0.1");
        GreenDaoManager.getInstance().getDaoSession().getTApplicationDao().update(record);
        // With the mobile-network switch off, refresh starts nothing even though the recorded
        // 1.0.1 is older than the 1.0.2 installed before.
        SPConfig.putBoolean("sp_app_auto_update_when_g", false);
        AppCenter.getInstance().refresh().blockingFirst();
        assertNull(shadowOf(app).getNextStartedService());
        SPConfig.putBoolean("sp_app_auto_update_when_g", true);
        AppCenter.getInstance().refresh().blockingFirst();
        // An update is sent as a list under EXTRA_APP_LIST, unlike the single EXTRA_APP in the
        // other test; its first entry is 1002.
        ArrayList<com.zennomex.baselibrary.bean.Application> updates = shadowOf(app).getNextStartedService()
                .getParcelableArrayListExtra(AppDownloadService.EXTRA_APP_LIST);
        assertEquals("1002", updates.get(0).getMenuId());
    }

    @Test
    public void atMostFourDownloadsAtOnceTheFifthWaits() {
        SignedIn.signIn("13900000082");
        List<AppDownloadEvent> failed = new ArrayList<>();
        // The test counts events with status 3 as its failures; they arrive through the
        // main-thread scheduler.
        Disposable d = RxBus.get().register(AppDownloadEvent.class, AndroidSchedulers.mainThread(), e -> {
            if (e.getStatus() == 3) failed.add(e);
        });
        ServiceController<AppDownloadService> service = Robolectric.buildService(AppDownloadService.class).create();
        // Five start commands with start ids 1 to 5, each for a different zip path that fails to
        // download.
        for (int i = 1; i <= 5; i++) {
            com.zennomex.baselibrary.bean.Application missing = new Gson().fromJson("{\"menuId\":\"q" + i
                    + "\",\"menuType\":\"local\",\"menuResource\":\"apps/missing-" + i + ".zip\"}", com.zennomex.baselibrary.bean.Application.class);
            service.get().onStartCommand(new Intent(app, AppDownloadService.class).putExtra(AppDownloadService.EXTRA_APP, missing), 0, i);
        }
        // Read by reflection since the queue fields are private to the service; four active and
        // one waiting show the cap of four.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(service.get(), "activeDownloadQueue")).size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(service.get(), "waitDownloadQueue")).size());
        // each failure frees a place for the one waiting
        await(() -> failed.size() == 5);
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(service.get(), "activeDownloadQueue")).size());
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(service.get(), "waitDownloadQueue")).size());
        d.dispose();
    }
}
