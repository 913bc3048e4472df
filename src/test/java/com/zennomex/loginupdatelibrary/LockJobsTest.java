/*
 * Tests fingerprint and pattern locks through the login host and through the settings page. Each
 * test starts with user u1 stored, USE_FINGERPRINT granted, and Robolectric's fingerprint shadow
 * reporting hardware and one enrolled print, so lock screens are driven by authenticationSucceeds
 * and authenticationFails. Lock state is read back from SPConfig keys that end in the user id.
 * Settings tests take the intent a switch fires, pause settings while the built LoginActivity
 * runs, then resume settings to read the switch.
 */
package com.zennomex.loginupdatelibrary;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.lock.FingerprintFragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint lock and pattern lock, set and cleared from the settings page, with their rules. The fingerprint sensor is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest extends LoginTestBase {

    /**
     * Shadow of the application's FingerprintManager, set up before each test; its success and
     * failure calls reach the callback the showing fragment registered.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void signedIn() {
        // Granted before anything opens, so a permission check for USE_FINGERPRINT passes;
        // hardware plus one default fingerprint make the sensor look ready.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Lock keys below append this id to a prefix, so the fingerprint flag for this user is
        // sp_fingerprint_lock_enable followed by u1.
        SPConfig.putString("sp_userid", "u1");
    }

    /**
     * Taps the right-hand text of the top screen's header bar, then drains the main looper so work
     * posted by the tap runs before the caller checks.
     */
    private static void headerRight(LoginActivity activity) {
        ((HeaderBar) view(activity, R.id.header_bar)).getTvRightText().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the top fragment's private mCallback by reflection and reports a lockout error
     * straight to it rather than through the sensor shadow; the top screen must have such a field
     * or ReflectionHelpers throws.
     */
    private static void lockout(LoginActivity activity) {
        FingerprintManager.AuthenticationCallback callback = ReflectionHelpers.getField(top(activity), "mCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
    }

    @Test
    public void fingerprintIsOfferedAfterLoginAndSet() {
        // A full sign-in with privacy preset as agreed; after the login tap the test waits until
        // the fingerprint offer is the top screen.
        TestHippiusApplication.server.addUser("13900000006", "Abc12345");
        SPConfig.putBoolean("sp_agree_privacy", true);
        LoginActivity login = host(Constants.LoginPage.TYPE_DEFAULT);
        type(login, R.id.edt_account, "13900000006");
        type(login, R.id.edt_password, "Abc12345");
        click(login, R.id.tv_login);
        TestHippiusApplication.await(() -> top(login) instanceof FingerprintFragment);
        // Read after sign-in, since sign-in may replace the u1 stored before the test, and the
        // flag key depends on the current id.
        String uid = SPConfig.getString("sp_userid", "");
        sensor.authenticationSucceeds();
        // Moves the main looper clock on 1100 ms so any work the fragment posted with a delay up
        // to that long runs before the flag and home are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(SPConfig.getBoolean("sp_fingerprint_lock_enable" + uid, false));
        awaitHome(login);
    }

    @Test
    public void fingerprintUnlocks() {
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + "u1", true);
        LoginActivity unlock = host(Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT);
        // A failed match must only change the tip text and start no activity.
        sensor.authenticationFails();
        assertEquals(string(R.string.base_check_fingerprint_fail), ((TextView) view(unlock, R.id.tv_fingerprint)).getText().toString());
        assertNull(shadowOf(unlock).peekNextStartedActivity());
        sensor.authenticationSucceeds();
        awaitHome(unlock);
    }

    @Test
    public void fingerprintUnlockSwitchesToPasswordLogin() {
        SPConfig.putString("sp_login_password", "Abc12345");
        LoginActivity unlock = host(Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT);
        lockout(unlock);
        // After the lockout the page must tell the user to sign in another way before the header's
        // right action is used.
        awaitToast(string(R.string.base_wrong_fingerprint_other_tip));
        headerRight(unlock);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = findList(sheet.getWindow().getDecorView());
        // Clicks the first row of the list in the latest dialog, found by walking that dialog's
        // decor view.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(top(unlock) instanceof LoginA0Fragment);
        // A null default tells an empty stored value apart from a missing key: choosing password
        // login wrote an empty string over the saved password.
        assertEquals("", SPConfig.getString("sp_login_password", null));
    }

    /**
     * Depth-first search for the first ListView under v; the loop condition stops at leaves that
     * are not ViewGroups, and null means no list was found.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void fingerprintSetSkipsToPatternSetThenHome() {
        LoginActivity set = host(Constants.LoginPage.TYPE_DEFAULT);
        // as the login page opens it once signed in
        open(set, FragmentProvider.getInstance().getFingerPrintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK));
        // A lockout on the set screen, then the header's right action, skips fingerprint setup and
        // moves on to pattern setup.
        lockout(set);
        awaitToast(string(R.string.base_wrong_fingerprint_try_later));
        headerRight(set);
        assertTrue(top(set) instanceof PatternFragment);
        // Drawing the same pattern twice confirms it; the digits are stored as-is under the
        // pattern key plus the user id.
        draw(view(set, R.id.pattern_view), "0124");
        draw(view(set, R.id.pattern_view), "0124");
        assertEquals("0124", SPConfig.getString(PatternFragment.SP_PATTERN_LOCK + "u1", ""));
        awaitHome(set);
    }

    @Test
    public void patternUnlocks() {
        SPConfig.putString(PatternFragment.SP_PATTERN_LOCK + "u1", "0124");
        LoginActivity unlock = host(Constants.LoginPage.TYPE_UNLOCK_PATTERN);
        // 0125 differs from the stored 0124 only in its last dot, yet it must give the
        // wrong-pattern tip and start nothing.
        draw(view(unlock, R.id.pattern_view), "0125");
        assertEquals(string(R.string.login_pattern_wrong), ((TextView) view(unlock, R.id.tv_pattern_tip)).getText().toString());
        assertNull(shadowOf(unlock).peekNextStartedActivity());
        draw(view(unlock, R.id.pattern_view), "0124");
        awaitHome(unlock);
    }

    /** Me → settings → the safe page. */
    private static ActivityController<SettingActivity> safePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("page", "safe");
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    /** Taps a lock switch and shows the page it opens in the login host. */
    private static LoginActivity toggle(ActivityController<SettingActivity> settings, int switchId) {
        // The switch tap starts LoginActivity rather than flipping itself; that intent is checked
        // and used to build the lock page.
        settings.get().findViewById(switchId).performClick();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Settings is paused while the lock page is on top; backOnSettings resumes it so any
        // refresh done on resume happens before the switch is read.
        settings.pause();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** The lock page is gone, home was not opened, and the settings page shows again. */
    private static SwitchView backOnSettings(ActivityController<SettingActivity> settings, LoginActivity page, int switchId) {
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).peekNextStartedActivity());
        settings.resume();
        return settings.get().findViewById(switchId);
    }

    @Test
    public void fingerprintIsSetAndClearedFromSettings() {
        ActivityController<SettingActivity> settings = safePage();
        LoginActivity set = toggle(settings, R.id.switch_fingerprint);
        // Success on the set page, with the clock moved on 1100 ms, must finish the page without
        // opening home and leave the switch on.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(backOnSettings(settings, set, R.id.switch_fingerprint).isOpened());

        LoginActivity clear = toggle(settings, R.id.switch_fingerprint);
        // While clearing, a failed match leaves the flag true; only a success sets it false.
        sensor.authenticationFails();
        assertTrue(SPConfig.getBoolean("sp_fingerprint_lock_enable" + "u1", false));
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPConfig.getBoolean("sp_fingerprint_lock_enable" + "u1", true));
        // Back finishes the clear page once the flag is gone, and settings must then show the
        // switch off.
        clear.onBackPressed();
        assertFalse(backOnSettings(settings, clear, R.id.switch_fingerprint).isOpened());
    }

    @Test
    public void patternIsSetByDrawingTwiceAndClearedFromSettings() {
        ActivityController<SettingActivity> settings = safePage();
        LoginActivity set = toggle(settings, R.id.switch_pattern);
        TextView tip = (TextView) view(set, R.id.tv_pattern_tip);
        View dots = view(set, R.id.pattern_view);
        // Two dots are too short; 0124 then 0125 is a mismatch between first and confirm draws,
        // after which 0124 counts as a new first draw and a second 0124 confirms it.
        draw(dots, "01");
        assertEquals(string(R.string.login_pattern_too_short), tip.getText().toString());
        draw(dots, "0124");
        draw(dots, "0125");
        assertEquals(string(R.string.login_pattern_mismatch), tip.getText().toString());
        draw(dots, "0124");
        assertEquals(string(R.string.login_pattern_again), tip.getText().toString());
        draw(dots, "0124");
        assertEquals("0124", SPConfig.getString(PatternFragment.SP_PATTERN_LOCK + "u1", ""));
        assertTrue(backOnSettings(settings, set, R.id.switch_pattern).isOpened());

        LoginActivity clear = toggle(settings, R.id.switch_pattern);
        // Clearing asks for the stored pattern: 0421 uses the same dots in another order, so it is
        // wrong, the value stays and the page stays open; 0124 then clears it to an empty string.
        draw(view(clear, R.id.pattern_view), "0421");
        assertEquals(string(R.string.login_pattern_wrong), ((TextView) view(clear, R.id.tv_pattern_tip)).getText().toString());
        assertEquals("0124", SPConfig.getString(PatternFragment.SP_PATTERN_LOCK + "u1", ""));
        assertFalse(clear.isFinishing());
        draw(view(clear, R.id.pattern_view), "0124");
        assertEquals("", SPConfig.getString(PatternFragment.SP_PATTERN_LOCK + "u1", null));
        assertFalse(backOnSettings(settings, clear, R.id.switch_pattern).isOpened());
    }
}
