/*
 * Runs one whole registration under Robolectric. LoginActivity opens the register screen, where a
 * phone number and a solved slider captcha get an SMS code from the stub server. A password is
 * then set, the driver-data screen is filled through the Steps helpers, and the face guide and
 * capture activities hand a Base64 image back. Each screen is reached only by clicking on the one
 * before, and top and started wait for the next fragment or activity, so the steps must stay in
 * this order. At the end the test checks the saved preferences and asks the server, through the
 * app's own Retrofit service, what it stored for the phone.
 */
package com.zennomex.loginupdatelibrary.register;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.idl.face.platform.ui.FaceCaptureActivity;
import com.baidu.idl.face.platform.ui.face_manager.FaceGuideActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageView;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.net.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Base64;
import java.util.Map;

import static com.zennomex.loginupdatelibrary.register.Steps.await;
import static com.zennomex.loginupdatelibrary.register.Steps.click;
import static com.zennomex.loginupdatelibrary.register.Steps.later;
import static com.zennomex.loginupdatelibrary.register.Steps.pick;
import static com.zennomex.loginupdatelibrary.register.Steps.started;
import static com.zennomex.loginupdatelibrary.register.Steps.tapRow;
import static com.zennomex.loginupdatelibrary.register.Steps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new driver registers by phone, fills in driver data, passes the face step and lands at home signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJourneyTest {
    /**
     * Typed bare on the register screen, and prefixed with "+86-" when the stored data is queried
     * at the end.
     */
    private static final String PHONE = "13700000001";

    @Test
    public void registersByPhoneThroughDriverDataAndFaceToHome() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // The register link appears only after the login screen's fragment has been laid out, so
        // the test waits for it before clicking.
        await(() -> activity.findViewById(R.id.tv_register) != null);
        click(activity.findViewById(R.id.tv_register));

        // phone, then the slider the server asks for before it sends the SMS code
        RegisterA0Fragment register = top(activity, RegisterA0Fragment.class);
        register.edtPhone.setText(PHONE);
        click(register.getView().findViewById(R.id.tv_get_captcha));
        // Asking for the code first shows the slider dialog; dialog throws if it is not on screen.
        DragImageCodeDialog slider = Steps.dialog(DragImageCodeDialog.class);
        DragImageView drag = slider.findViewById(com.zennomex.baselibrary.R.id.dragView);
        // The slider's listener is waited for before the cover and block bitmaps below are read.
        await(() -> ReflectionHelpers.getField(drag, "listener") != null);
        // The stub server's private map of issued sliders; its first value is taken as the piece's
        // x offset.
        Map<String, Integer> pieces = ReflectionHelpers.getField(TestHippiusApplication.server, "sliders");
        int x = pieces.values().iterator().next();
        // The slide range is the cover width minus the block width, and onDrag takes x as a
        // fraction of it; for example, x 120 with a 300-wide cover and a 60-wide block gives 0.5.
        int travel = ReflectionHelpers.<android.graphics.Bitmap>getField(drag, "cover").getWidth()
                - ReflectionHelpers.<android.graphics.Bitmap>getField(drag, "block").getWidth();
        ReflectionHelpers.<DragImageView.DragListenner>getField(drag, "listener").onDrag((float) x / travel);
        await(() -> ShadowToast.getTextOfLatestToast() != null); // "sent": the screen has the captcha key
        // The server keeps the last SMS code it sent for each phone, so the test types that code
        // in.
        register.edtCaptcha.setText(TestHippiusApplication.server.lastCaptcha(PHONE));
        click(register.getView().findViewById(R.id.tv_next_step));

        PasswordSetAFragment password = top(activity, PasswordSetAFragment.class);
        // The password screen repeats the phone number entered on the register screen.
        assertEquals(PHONE, password.tvCurrentAccount.getText().toString());
        password.edtPassword.setText("abc12345");
        click(password.tvRegister);

        // driver data: cards, transport mode, carrier, human driver
        DataSubmitAFragment data = top(activity, DataSubmitAFragment.class);
        Steps.photographCards(activity, data);
        click(data.rltTransMode);
        // The first transport mode is tapped, and later() runs the main looper past the screen's
        // 500 ms delay before the label is read.
        tapRow(Steps.sheetList(activity, R.id.rcv_trans_modes), 0);
        later();
        assertEquals("货车", data.tvTransMode.getText().toString());
        Steps.pickFirstCarrier(activity, data);
        // The carrier label puts the chosen unit in parentheses before the carrier's name.
        assertEquals("(北方货运公司第1车队)北方货运公司", data.tvAssociatedCarrier.getText().toString());
        click(data.rltHumanDriver);
        pick(0);
        assertTrue(data.tvNextStep.isEnabled());

        // face: guide, agreement box, capture
        click(data.tvNextStep);
        // The guide is built from the intent the login activity started; the agreement box is
        // ticked before the start button is clicked.
        FaceGuideActivity guide = Robolectric.buildActivity(FaceGuideActivity.class, started(activity, FaceGuideActivity.class)).setup().get();
        click(guide.findViewById(com.baidu.idl.face.platform.ui.R.id.is_check_box));
        click(guide.findViewById(com.baidu.idl.face.platform.ui.R.id.but_start_gather));
        Intent capture = started(guide, FaceCaptureActivity.class);
        String face = Base64.getEncoder().encodeToString("face of the driver".getBytes("UTF-8"));
        // The capture result reaches the guide with the image under EXTRA_BEST_IMAGE; this commits
        // the data and registers the account.
        shadowOf(guide).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(FaceCaptureActivity.EXTRA_BEST_IMAGE, face));

        // data committed, account registered, signed in; privacy consent asked once
        Intent consent = started(activity, ProtocolActivity.class);
        // Accepting the privacy consent lets the login activity finish and start HomeActivity.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        await(activity::isFinishing);
        started(activity, HomeActivity.class);
        assertTrue(SPConfig.getBoolean("sp_agree_privacy", false));
        // A user id saved in preferences shows the sign-in completed.
        assertNotNull(SPConfig.getString("sp_userid", null));
        assertEquals("", SPConfig.getString("sp_login_password", null)); // the password is never stored

        // blockingFirst waits for the call, so the asserts below see the server's answer for the
        // "+86-" phone.
        DataSubmitInfo stored = RetrofitClient.getInstance().getService(ApiService.class).checkDriverInfoSubmit("+86-" + PHONE).blockingFirst().body();
        assertEquals("1", stored.getRegisteredSuccessFlag());
        assertEquals("TM1", stored.getTransportModeGid());
        assertEquals("11010519491231002X", stored.getIdNumber());
        controller.destroy();
    }
}
