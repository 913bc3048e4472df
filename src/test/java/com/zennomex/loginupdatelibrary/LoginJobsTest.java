/*
 * Drives the login host against the server TestHippiusApplication starts, covering password
 * sign-in success and failure, the screens LoginEipProvider gives per template, third-party
 * sign-in with binding, and finding and resetting a password. Accounts are added to that server
 * per test, and privacy is preset as agreed before each one. Outcomes are checked through the
 * activity started next, toasts, the top fragment and SPConfig values. The reset test confirms the
 * new password by calling the sign-in API directly instead of the UI.
 */
package com.zennomex.loginupdatelibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.loginbaselibrary.net.ApiService;
import com.zennomex.loginupdatelibrary.bind.ThirdBindA0Fragment;
import com.zennomex.loginupdatelibrary.lock.FingerprintFragment;
import com.zennomex.loginupdatelibrary.lock.PatternFragment;
import com.zennomex.loginupdatelibrary.login.LoginA0Fragment;
import com.zennomex.loginupdatelibrary.password.FindPasswordA0Fragment;
import com.zennomex.loginupdatelibrary.password.PasswordResetAFragment;
import com.zennomex.loginupdatelibrary.register.CarrierSelectAFragment;
import com.zennomex.loginupdatelibrary.register.DataSubmitAFragment;
import com.zennomex.loginupdatelibrary.register.PasswordSetAFragment;
import com.zennomex.loginupdatelibrary.register.RegisterA0Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.schedulers.Schedulers;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, the "eip" screens, third-party bind, find and reset password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    /**
     * The same server object the application points Constants.BASE_URL at, so accounts added here
     * are the ones the app's requests reach.
     */
    private final StubServer server = TestHippiusApplication.server;

    @Before
    public void agreed() {
        // Preset so sign-ins do not stop for consent; the third-party test sets it false to see
        // the consent page.
        SPConfig.putBoolean("sp_agree_privacy", true);
    }

    /**
     * Builds the token request from the account, the password and "d" with two nulls, sends it on
     * an io thread and blocks for the first response; true when that response carries a token.
     */
    private static boolean canSignIn(String account, String password) {
        return RetrofitClient.getInstance().getService(ApiService.class).getAccessToken(Utils.getRequestBody(account),
                Utils.getRequestBody(password), Utils.getRequestBody("d"), null, null)
                .subscribeOn(Schedulers.io()).blockingFirst().getAccessToken() != null;
    }

    @Test
    public void rightPasswordReachesHomeAndStoresUser() {
        server.addUser("13900000001", "Abc12345");
        LoginActivity login = host(Constants.LoginPage.TYPE_DEFAULT);
        type(login, R.id.edt_account, "13900000001");
        type(login, R.id.edt_password, "Abc12345");
        click(login, R.id.tv_login);
        awaitHome(login);
        // Each value must be written by a successful sign-in: a token, a user id, a tenant id of
        // exactly "3", a server device id, a nonzero last-login time and the typed account.
        assertFalse(Hippius.getAccessToken().isEmpty());
        assertFalse(SPConfig.getString("sp_userid", "").isEmpty());
        assertEquals("3", SPConfig.getString("sp_tenantid", null));
        assertNotNull(SPConfig.getString("sp_device_id_from_server", null));
        assertTrue(SPConfig.getLong("sp_last_login_time", 0) > 0);
        assertEquals("13900000001", SPConfig.getString("sp_login_account", null));
        assertEquals("", SPConfig.getString("sp_login_password", null)); // the password is never stored
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        server.addUser("13900000002", "Abc12345");
        LoginActivity login = host(Constants.LoginPage.TYPE_DEFAULT);
        type(login, R.id.edt_account, "13900000002");
        type(login, R.id.edt_password, "Wrong999");
        click(login, R.id.tv_login);
        // The toast must carry the server's error text exactly, and a failed sign-in must neither
        // finish the page nor store a user id.
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(SPConfig.getString("sp_userid", "").isEmpty());
    }

    @Test
    public void eipTemplateGivesEachScreenAnotherNone() {
        // Under the config in place at the start, each getter must return its own fragment class.
        LoginEipProvider eip = new LoginEipProvider();
        eip.init(RuntimeEnvironment.getApplication());
        assertTrue(eip.getLoginFragment() instanceof LoginA0Fragment);
        assertTrue(eip.getRegisterFragment() instanceof RegisterA0Fragment);
        assertTrue(eip.getPasswordSetFragment("+86", "139", "k", "c") instanceof PasswordSetAFragment);
        assertTrue(eip.getDataSubmitFragment() instanceof DataSubmitAFragment);
        assertTrue(eip.getCarrierSelectFragment() instanceof CarrierSelectAFragment);
        assertTrue(eip.getPasswordFindFragment() instanceof FindPasswordA0Fragment);
        assertTrue(eip.getPasswordResetFragment("k", "n", null) instanceof PasswordResetAFragment);
        assertTrue(eip.getFingerPrintFragment(0) instanceof FingerprintFragment);
        assertTrue(eip.getPatternFragment(0) instanceof PatternFragment);
        assertTrue(eip.getThirdPartLoginFragment(null) instanceof ThirdBindA0Fragment);

        // Storing a config whose templateType is other, then initialising a fresh provider, must
        // make each getter checked below return null; the first provider was initialised before
        // the change.
        Hippius.putConfig("hippius_config", new Gson().fromJson("{\"templateType\":\"other\"}", HippiusConfig.class));
        LoginEipProvider other = new LoginEipProvider();
        other.init(RuntimeEnvironment.getApplication());
        assertNull(other.getLoginFragment());
        assertNull(other.getRegisterFragment());
        assertNull(other.getPasswordFindFragment());
        assertNull(other.getPatternFragment(0));
        assertNull(other.getThirdPartLoginFragment(null));
    }

    /** The third-party sign-in stand-in's dialog: the user's account at the provider, then OK. */
    private static void signInElsewhere(LoginActivity login, String account) {
        TextView entry = (TextView) view(login, R.id.tv_third_part_login);
        // The entry must show this exact label before it is tapped.
        assertEquals("其他登录方式", entry.getText().toString());
        click(login, R.id.tv_third_part_login);
        // The tap opens an AlertDialog whose custom view is an EditText; the account typed there
        // plus OK signs in with the provider, and idling delivers the outcome.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdPartAccountIsBoundOnceThenSignsInToHome() {
        // Agreement is cleared so this sign-in has to pass through the consent page after binding.
        SPConfig.putBoolean("sp_agree_privacy", false);
        server.addUser("13900000005", "Abc12345");
        LoginActivity login = host(Constants.LoginPage.TYPE_DEFAULT);
        signInElsewhere(login, "driver5");
        TestHippiusApplication.await(() -> top(login) instanceof ThirdBindA0Fragment);

        click(login, R.id.tv_country_code);
        // The country code is chosen in SelectInternationalCodeActivity; receiveResult hands +852
        // back as a picked code, and the label must show it.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectInternationalCodeActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(login).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE, "+852"));
        assertEquals("+852", ((TextView) view(login, R.id.tv_country_code)).getText().toString());

        type(login, R.id.edt_password, "Abc12345");
        ((CheckBox) view(login, R.id.cb_pwd_hide_show)).setChecked(true);
        // Checking the show box must switch the password field to visible-password text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, ((EditText) view(login, R.id.edt_password)).getInputType());
        // A phone number with a dash fails the phone check, so binding stops with the phone tip
        // toast.
        type(login, R.id.edt_phone, "139-5");
        click(login, R.id.btn_login);
        awaitToast(string(R.string.base_check_phone_tip));

        type(login, R.id.edt_phone, "13900000005");
        click(login, R.id.btn_login);
        // bound: the same privacy consent as a password sign-in, then home
        TestHippiusApplication.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent consent = shadowOf(login).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), consent.getComponent().getClassName());
        // Answering the consent page with RESULT_OK must lead to home and store the privacy flag
        // as true.
        shadowOf(login).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        awaitHome(login);
        assertTrue(SPConfig.getBoolean("sp_agree_privacy", false));
        assertEquals("13900000005", SPConfig.getString("sp_login_account", null));
        String userId = SPConfig.getString("sp_userid", null);
        assertNotNull(userId);

        // Logout must start LoginActivity; sp_userid is also emptied so the second sign-in can
        // show that the bound account brings back the same id.
        Utils.logout();
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SPConfig.putString("sp_userid", "");
        LoginActivity again = host(Constants.LoginPage.TYPE_DEFAULT);
        signInElsewhere(again, "driver5");
        // The bound provider account now signs straight in: no bind screen, the login fragment
        // stays on top, and the user id equals the first one.
        awaitHome(again);
        assertTrue(top(again) instanceof LoginA0Fragment);
        assertFalse(Hippius.getAccessToken().isEmpty());
        assertEquals(userId, SPConfig.getString("sp_userid", null));
    }

    @Test
    public void passwordIsFoundAndResetThenBackToLogin() {
        server.addUser("find8@example.com", "Abc12345");
        LoginActivity login = host(Constants.LoginPage.TYPE_DEFAULT);
        // The forgotten-password link opens the find screen; next step there moves on to the reset
        // screen, and lastCaptcha returns the code the server issued for the account.
        click(login, R.id.tv_forget_password);
        assertTrue(top(login) instanceof FindPasswordA0Fragment);
        type(login, R.id.edt_account, "find8@example.com");
        click(login, R.id.tv_next_step);
        TestHippiusApplication.await(() -> top(login) instanceof PasswordResetAFragment);
        String code = server.lastCaptcha("find8@example.com");

        // An all-letter password must fail the password rule and give its toast.
        type(login, R.id.edt_password, "abcdefgh");
        click(login, R.id.tv_confirm);
        awaitToast(string(R.string.login_password_rule));
        // A code sure to differ from the issued one: 111111 when the issued code is 000000,
        // otherwise 000000; the server must reject it and keep the reset screen.
        type(login, R.id.edt_captcha, code.equals("000000") ? "111111" : "000000");
        type(login, R.id.edt_password, "Xyz98765");
        click(login, R.id.tv_confirm);
        awaitToast("验证码错误");
        assertTrue(top(login) instanceof PasswordResetAFragment);

        // With the issued code the reset returns to login, after which the new password signs in
        // and the old one does not.
        type(login, R.id.edt_captcha, code);
        click(login, R.id.tv_confirm);
        TestHippiusApplication.await(() -> top(login) instanceof LoginA0Fragment);
        assertTrue(canSignIn("find8@example.com", "Xyz98765"));
        assertFalse(canSignIn("find8@example.com", "Abc12345"));
    }
}
