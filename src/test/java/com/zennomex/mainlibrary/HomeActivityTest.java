/*
 * Exercises HomeActivity under Robolectric against the shared StubServer. The tests cover tab
 * layout from the home config, pop-up tabs, theme answers, update and device-ban dialogs, and apps
 * opened from push data and scheme links. They also cover tab badges, the location permission
 * chain, splash ad downloads, launcher icon switching and language. Most tests build the activity
 * with start() and then read its views, dialogs, started intents and SPConfig values; the private
 * helpers find a tab's custom view, the pager, a tab's badge and the latest dialog. Options set on
 * the server stay there between tests, so resetServer clears them after each one and puts the
 * version back to 1.0.0.
 */
package com.zennomex.mainlibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.SignedIn;
import com.zennomex.applicationsb.activity.AppDownloadActivity;
import com.zennomex.applicationsb.fragment.ApplicationBFragment;
import com.zennomex.baselibrary.activity.ThirdAuthorizationActivity;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.mainlibrary.fragment.TabNameFragment;
import com.zennomex.mainlibrary.service.SplashDownloadService;
import com.zennomex.service.LocationUploader;
import com.zennomex.webview.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

import static com.zennomex.hippius.TestHippiusApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Background location is asked for along with coarse and fine; the denial test answers only
     * the first two.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * One server instance serves every test, which is why the options set here are reset in
     * resetServer.
     */
    private final StubServer server = TestHippiusApplication.server;

    @After
    public void resetServer() {
        // The option names listed here are every option these tests set; "forbidDevice:dev-9"
        // matches the device id saved in forbiddenDeviceAndScreenshotBan.
        for (String option : new String[]{"theme", "forbidDevice:dev-9", "forbidScreenshot", "forceUpdate"}) server.setOption(option, null);
        server.setOption("version", "1.0.0");
    }

    private static HomeActivity start() {
        // setup() takes the activity to resumed, so the tabs, pager and first network answers can
        // be awaited.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static View tab(Activity a, int i) {
        // Each tab shows a custom view; its parent is the tab's own view, which handles clicks.
        return ((TabLayout) a.findViewById(R.id.tb_navigation)).getTabAt(i).getCustomView();
    }

    private static void click(Activity a, int i) {
        ((View) tab(a, i).getParent()).performClick();
    }

    private static NoScrollViewPager pager(Activity a) {
        return a.findViewById(R.id.view_pager);
    }

    private static int unselectedColor(Activity a, int i) {
        // An empty state array gives the color for no state, that is the unselected text color; 0
        // is the fallback.
        return ((TextView) tab(a, i).findViewById(R.id.tv_tab)).getTextColors().getColorForState(new int[0], 0);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        // Waits until the latest dialog is of the type and showing, then returns it.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(Activity a, Class<?> type) {
        // Reads started activities in order, skipping others and intents without a component such
        // as implicit views; unlike Steps.started it does not wait, and throws if none matches.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    @Test
    public void tabsFromConfigWithHomeTabSelectedAndTabClick() {
        // With the default config there are four tabs, and tab 1 is selected and shown by the
        // pager.
        HomeActivity a = start();
        String[] names = {"通讯录", "应用", "我的", "消息"};
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tb_navigation)).getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) tab(a, i).findViewById(R.id.tv_tab)).getText().toString());
            assertEquals(i == 1, tab(a, i).isSelected());
        }
        assertEquals(1, pager(a).getCurrentItem());
        List<String> pages = new ArrayList<>();
        // Tab-name pages are bare TextViews showing the tab's name; other pages are named by
        // class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            pages.add(f instanceof TabNameFragment ? ((TextView) f.getView()).getText().toString() : f.getClass().getSimpleName());
        }
        assertTrue(pages.toString(), pages.containsAll(Arrays.asList("通讯录", ApplicationBFragment.class.getSimpleName(),
                MineFragment.class.getSimpleName(), "消息")));

        click(a, 2);
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue(tab(a, 2).isSelected());
        assertFalse(tab(a, 1).isSelected());
    }

    @Test
    public void popUpTabOpensDialogAndKeepsPage() {
        // Four functions with home index 2, the first a pop-up page with height 0.6; a pop-up tab
        // gets no pager page, so the pager has 3 pages and the home tab 2 sits at pager position
        // 1.
        Hippius.putConfig("hippius_config", new Gson().fromJson("{templateType:'eip',functionHomePageIndex:2,functions:["
                + "{name:'Messages',pageCode:'message',isPopPage:1,popHeight:0.6,extra:{routePath:'/home/tabpage'}},"
                + "{name:'Contacts',pageCode:'contact',extra:{routePath:'/home/tabpage'}},{name:'Apps',pageCode:'app',extra:{routePath:'/home/tabpage'}},"
                + "{name:'Me',pageCode:'me',extra:{routePath:'/home/tabpage'}}]}", HippiusConfig.class));
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(tab(a, 2).isSelected());

        // Clicking the pop-up tab adds an AssemblyDialogFragment holding that page and leaves the
        // pager where it was; executePendingTransactions makes the added fragment visible to the
        // lookup.
        click(a, 0);
        a.getSupportFragmentManager().executePendingTransactions();
        AssemblyDialogFragment dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssemblyDialogFragment) dialog = (AssemblyDialogFragment) f;
        }
        assertNotNull(dialog);
        // The pop height from the config reaches the dialog as its "mHeight" argument.
        assertEquals(0.6f, dialog.getArguments().getFloat("mHeight"), 0.001f);
        dialog.getChildFragmentManager().executePendingTransactions();
        assertEquals("Messages", ((TextView) dialog.getChildFragmentManager().getFragments().get(0).getView()).getText().toString());
        assertEquals(1, pager(a).getCurrentItem());

        // the page of a tab after the pop-up one sits one position earlier in the pager
        click(a, 3);
        // Tab 3 maps to pager page 2.
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue(tab(a, 3).isSelected());
        assertFalse(tab(a, 2).isSelected());

        // so does a link to its page code
        Hippius.putConfig("scheme_open_app", Uri.parse("hippius://open?menucode=app"));
        // Pausing and resuming makes the activity read scheme_open_app; menucode=app is tab 2,
        // shown at pager page 1 after the 500 ms idle.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, pager(a).getCurrentItem());
    }

    @Test
    public void themeAppliedThenFailureResetsTabs() {
        HomeActivity a = start();
        // Waits for the start-up theme request to settle, so the color change below comes from the
        // next answer.
        await(() -> unselectedColor(a, 2) == 0xFF9E9E9E);

        List<AppTheme> posted = new ArrayList<>();
        // On the trampoline scheduler each posted AppTheme is recorded on the posting thread.
        RxBus.get().register(AppTheme.class, Schedulers.trampoline(), posted::add);
        // An empty theme list is handled as a failure: the unselected color changes to 0xFF757575
        // and the last posted AppTheme reports no success.
        server.setOption("theme", "[]");
        a.updateAppTheme(null);
        await(() -> unselectedColor(a, 2) == 0xFF757575);
        assertFalse(posted.get(posted.size() - 1).isSuccess());
        // a mine page made after the answer still gets it: here the failure hides the page's theme background
        View mineBg = SignedIn.show("/contacts/minefragment").requireView().findViewById(R.id.iv_businesscard_bg);
        await(() -> mineBg.getVisibility() == View.GONE);
    }

    @Test
    public void forcedAndOptionalUpdateDialogs() {
        // an edition older than the installed 1.0.0 is not offered (its answer comes before the later ones)
        server.setOption("version", "0.9.0");
        // This start offers nothing; the version is then raised for the starts that follow.
        start();
        server.setOption("version", "9.9.9");
        server.setOption("forceUpdate", "true");
        // A forced update shows the version in the title, offers leaving the app as its cancel,
        // and cannot be cancelled.
        HomeActivity a = start();
        Dialog d = awaitDialog(Image2Dialog.class);
        assertEquals(a.getString(R.string.base_find_force_version) + " V9.9.9", text(d, R.id.tv_title));
        assertEquals(a.getString(R.string.base_exit_app), text(d, R.id.tv_cancel));
        assertFalse(shadowOf(d).isCancelable());
        // OK opens an ACTION_VIEW for the server's apk URL, and the forced dialog stays up.
        d.findViewById(R.id.tv_ok).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/hippius-app/app-release.apk", view.getDataString());
        assertTrue(d.isShowing());

        server.setOption("forceUpdate", "false");
        start();
        // Waits until a newer dialog than the forced one has been shown.
        await(() -> ShadowDialog.getLatestDialog() != d);
        Dialog optional = awaitDialog(Image2Dialog.class);
        assertEquals(a.getString(R.string.base_find_new_version) + " V9.9.9", text(optional, R.id.tv_title));
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.tv_cancel).performClick();
        assertFalse(optional.isShowing());
        // Exactly two update dialogs are shown in all, the forced one and the optional one; the
        // 0.9.0 start added none.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(Image2Dialog.class::isInstance).count());
    }

    @Test
    public void forbiddenDeviceAndScreenshotBan() {
        // The device id kept locally is the one the server option forbids.
        SPConfig.putString("sp_device_id_from_server", "dev-9");
        server.setOption("forbidDevice:dev-9", "true");
        server.setOption("forbidScreenshot", "1");
        HomeActivity a = start();
        Dialog d = awaitDialog(TipDialog.class);
        assertEquals(a.getString(R.string.base_only_specified_device), text(d, R.id.tv_content));
        assertFalse(shadowOf(d).isCancelable());
        // The screenshot ban sets FLAG_SECURE on the window and is saved as "Y".
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("Y", SPConfig.getString("sp_forbid_screen_shot", ""));
    }

    @Test
    public void appsOpenedFromPushConfigAndSchemeLinks() throws Exception {
        server.addUser("13900000066", "Abc12345");
        MediaType text = MediaType.parse("text/plain");
        // Signs in against the server for a real access token, then refreshes the app list so menu
        // ids resolve to applications.
        Hippius.setAccessToken(RetrofitClient.getInstance().getService(ApiService.class).getAccessToken(RequestBody.create(text, "13900000066"),
                RequestBody.create(text, "Abc12345"), RequestBody.create(text, "dev-1"), RequestBody.create(text, ""), RequestBody.create(text, ""))
                .blockingFirst().getAccessToken());
        AppCenter.getInstance().refresh().blockingFirst();

        // A pending push opens menu 1001 as a web page once the 500 ms idle has passed.
        Hippius.putConfig("need_open_app", new JSONObject().put("menuId", "1001").put("pushExtra", "{}"));
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(server.baseUrl() + "files/web/waybills/index.html", started(a, WebActivity.class).getStringExtra(WebActivity.EXTRA_URL));

        Hippius.putConfig("scheme_open_app", Uri.parse("hippius://open?menuid=1003&args=%7B%7D"));
        Hippius.putConfig("scheme_third_party_auth", Uri.parse("hippius://auth?client=fleet"));
        // On resume the third-party auth link starts its activity first; after the idle, menu 1003
        // opens AppDownloadActivity.
        c.pause().resume();
        started(a, ThirdAuthorizationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        started(a, AppDownloadActivity.class);

        // a menu code no application has opens the tab of that page code
        Hippius.putConfig("scheme_open_app", Uri.parse("hippius://open?menucode=me"));
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The "me" page code is tab 2, pager page 2.
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue(tab(a, 2).isSelected());
        assertFalse(tab(a, 1).isSelected());
    }

    @Test
    public void badgesOnTabs() {
        HomeActivity a = start();
        // Badges are set by page code or by tab index; 120 is shown as "99+".
        a.setBadgeViewCount("me", 5);
        a.setBadgeViewCount(0, 120);
        BadgeView me = badge(tab(a, 2)), contact = badge(tab(a, 0));
        assertEquals("5", me.getText().toString());
        assertEquals(View.VISIBLE, me.getVisibility());
        assertEquals("99+", contact.getText().toString());
        // A count of zero hides the badge.
        a.setBadgeViewCount("me", 0);
        assertEquals(View.GONE, me.getVisibility());
    }

    private static BadgeView badge(View tab) {
        // The badge is added as a sibling of iv_faker inside the tab view.
        ViewGroup parent = (ViewGroup) tab.findViewById(R.id.iv_faker).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) return (BadgeView) parent.getChildAt(i);
        }
        throw new AssertionError("no badge");
    }

    @Test
    public void locationPermissionChainEndsInLocationUpload() {
        shadowOf(app).denyPermissions(LOCATION);
        HomeActivity denied = start();
        // With location denied, start-up asks for it with request code 2.
        assertEquals(2, shadowOf(denied).getLastRequestedPermission().requestCode);
        denied.onRequestPermissionsResult(2, Arrays.copyOf(LOCATION, 2), new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.base_back_location_must_allow), ShadowToast.getTextOfLatestToast());

        // Upload is stopped and the log cleared so the check below sees only this start's log
        // lines.
        LocationUploader.getInstance().stopLocationUpload();
        ShadowLog.clear();
        shadowOf(app).grantPermissions(LOCATION);
        HomeActivity a = start();
        // the uploader is found and started by its names
        assertTrue(ShadowLog.getLogsForTag("LocationUploader").stream().anyMatch(l -> l.msg.startsWith("startLocationUpload")));
        // The first-launch flag is stored per user id and is cleared by this start.
        assertFalse(SPConfig.getBoolean("first_launch" + SPConfig.getString("sp_userid", ""), true));
        // OK on the battery tip starts a web page for result with request code 19; cancelling it
        // brings up the location hint toast.
        Dialog battery = awaitDialog(TipDialog.class);
        battery.findViewById(R.id.tv_ok).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(19, forResult.requestCode);
        Intent web = forResult.intent;
        assertEquals("file:///android_asset/operate/index.html", web.getStringExtra(WebActivity.EXTRA_URL));
        shadowOf(a).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.base_location_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashAdsDownloadedAndStaleOnesRemoved() throws Exception {
        File dir = SplashDownloadService.splashDir(app), stale = new File(dir, "stale");
        // A stale file is put in the splash folder first, to check that the download removes it.
        assertTrue(dir.mkdirs() && stale.createNewFile());
        start();
        Intent[] splash = new Intent[1];
        await(() -> {
            // Drains the services started on the application, keeping a matching one.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(SplashDownloadService.class.getName())) splash[0] = i;
            }
            return splash[0] != null;
        });
        // The service is built and started by hand from the captured intent; the test then waits
        // for it to stop itself.
        SplashDownloadService service = Robolectric.buildService(SplashDownloadService.class, splash[0]).create().startCommand(0, 1).get();
        // The ad's file name comes from fileName applied to its URL.
        File ad = new File(dir, SplashDownloadService.fileName(server.baseUrl() + "files/ads/splash-1.png"));
        await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(ad.length() > 0);
        assertFalse(stale.exists());
    }

    @Test
    public void launcherIconSwitchedOnBack() {
        HomeActivity a = start();
        await(() -> unselectedColor(a, 2) == 0xFF9E9E9E);
        List<String> codes = new ArrayList<>();
        RxBus.get().register(AppTheme.class, Schedulers.trampoline(), t -> codes.add(t.getPresetIconCode()));
        // Asking for icon3 posts an AppTheme whose preset icon code is checked below.
        a.updateAppTheme("icon3");
        await(() -> codes.contains("icon3"));
        // the switch is applied on leaving; the process end it schedules never runs here, as the clock stands still
        a.onBackPressedSupport();
        PackageManager pm = app.getPackageManager();
        String prefix = "com.zennomex.hippius.activity.";
        // After leaving, the icon3 component alone is enabled; the splash activity and the other
        // icons are disabled.
        for (String name : new String[]{"SplashActivity", "icon1", "icon2", "icon3", "icon4", "icon5"}) {
            assertEquals(name, name.equals("icon3") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(app, prefix + name)));
        }
        // The chosen icon is kept in preferences as its number, 3.
        assertEquals(3, SPConfig.getInt("sp_current_icon", -1));
        // The hippius link resolves to the icon3 component alone.
        List<ResolveInfo> link = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("hippius://open?menuid=1001")), 0);
        assertEquals(1, link.size());
        assertEquals(prefix + "icon3", link.get(0).activityInfo.name);
    }

    @Test
    public void homeInChineseUnlessEnglishChosen() {
        // Chinese is used when no language is saved; saving "en" switches the mine page and the
        // search hint.
        assertEquals("关于", aboutRow(start()));
        SPConfig.putString("sp_lang", "en");
        HomeActivity a = start();
        assertEquals("About", aboutRow(a));
        assertEquals("Search apps", ((TextView) a.findViewById(R.id.tv_search)).getText().toString());
    }

    private static String aboutRow(HomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The about row lives in the mine page's view.
            if (f instanceof MineFragment) return ((TextView) f.requireView().findViewById(R.id.row_about).findViewById(R.id.tv_row_title)).getText().toString();
        }
        throw new AssertionError("no mine page");
    }
}
