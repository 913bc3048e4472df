/*
 * Drives the driver-data screen of registration inside a Robolectric LoginActivity, with the
 * data-submit fragment pushed straight onto the login fragment. The test photographs both sides of
 * the ID card and the licence through the Steps helpers, checking after each photo that the next
 * control unlocks only once the earlier card has been read back by the server. It then edits the
 * ID number directly to check gender derivation and the error tip, and picks the human-driver
 * option from the bottom sheet. Finally it commits through a face event posted on RxBus and reads
 * the stored record back from the stub server. The one method runs these stages in order, because
 * each stage relies on fields filled by the one before.
 */
package com.zennomex.loginupdatelibrary.register;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.hippius.activity.LoginActivity;
import com.zennomex.loginbaselibrary.FragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import me.yokeyword.fragmentation.SupportFragment;

import static com.zennomex.loginupdatelibrary.register.Steps.click;
import static com.zennomex.loginupdatelibrary.register.Steps.pick;
import static com.zennomex.loginupdatelibrary.register.Steps.photograph;
import static com.zennomex.loginupdatelibrary.register.Steps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver-data screen's rules while registering. */
@RunWith(RobolectricTestRunner.class)
public class DataSubmitRulesTest {

    @Test
    public void stagesUnlockInOrderAndTheIdNumberDecidesGenderAndNextStep() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, so the login fragment
        // exists when top looks for it.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        SupportFragment login = top(activity, SupportFragment.class);
        // The screen is started on top of the login fragment rather than reached through
        // registration, so its "account" argument is set by hand; Steps.photograph builds the
        // server's upload path from this value.
        SupportFragment screen = FragmentProvider.getInstance().getDataSubmitFragment();
        Bundle args = new Bundle();
        // The same account appears in the read-back query at the end, with "+" URL-encoded as %2B.
        args.putString("account", "+86-13700000002");
        screen.setArguments(args);
        login.start(screen);
        DataSubmitAFragment f = top(activity, DataSubmitAFragment.class);

        // registering: licence, then transport mode / carrier / human driver, unlock only in order
        assertFalse(f.ivDriverLicensePre.isEnabled());
        assertFalse(f.rltTransMode.isEnabled());
        // The card's fields travel as a QR code inside the photo, and the screen fills the ID
        // number and gender from the server's reading of that photo; await polls until the number
        // arrives.
        photograph(activity, f, f.ivIDCardPre, Steps.ID_FRONT);
        Steps.await(() -> "11010519491231002X".equals(f.etIDCardNum.getText().toString()));
        assertEquals("女", f.tvGender.getText().toString());
        assertFalse("one side of the ID card is not enough", f.ivDriverLicensePre.isEnabled());
        photograph(activity, f, f.ivIDCardBack, Steps.ID_BACK);
        // The licence front unlocks only after both ID sides have been read.
        Steps.await(() -> f.ivDriverLicensePre.isEnabled());
        assertFalse(f.rltTransMode.isEnabled());
        photograph(activity, f, f.ivDriverLicensePre, Steps.LICENSE_FRONT);
        Steps.await(() -> "A2".equals(f.etQuasiDrivingMode.getText().toString()));
        assertFalse(f.rltHumanDriver.isEnabled());
        photograph(activity, f, f.ivDriverLicenseBack, Steps.LICENSE_BACK);
        Steps.await(() -> f.rltHumanDriver.isEnabled());
        assertTrue(f.rltTransMode.isEnabled() && f.rltAssociatedCarrier.isEnabled());

        // 15- and 18-character ID numbers; the gender digit's parity gives the gender
        f.etIDCardNum.setText("110105491231003");
        assertEquals("男", f.tvGender.getText().toString());
        assertEquals(View.GONE, f.tvErrorTip.getVisibility());
        f.etIDCardNum.setText("11010519491231002X");
        assertEquals("女", f.tvGender.getText().toString());

        // human driver: 是 -> Y, 否 -> N
        click(f.rltHumanDriver);
        pick(0);
        // isHumanDrive is a private field of the fragment, read through reflection; pick(0) is the
        // sheet's first row.
        assertEquals("Y", ReflectionHelpers.getField(f, "isHumanDrive"));
        click(f.rltHumanDriver);
        pick(1);
        assertEquals("否", f.tvHumanDriver.getText().toString());
        assertEquals("N", ReflectionHelpers.getField(f, "isHumanDrive"));

        // a bad ID number: the tip shows and the next step is refused
        f.etIDCardNum.setText("1101051949123");
        assertEquals(View.VISIBLE, f.tvErrorTip.getVisibility());
        assertEquals("", f.tvGender.getText().toString());
        // A carrier text and a human-driver choice are set so the next-step button is enabled
        // despite the bad number; the refusal therefore comes from the check made on click.
        f.tvAssociatedCarrier.setText("carrier");
        click(f.rltHumanDriver);
        pick(1);
        assertTrue(f.tvNextStep.isEnabled());
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        click(f.tvNextStep);
        assertEquals(f.tvErrorTip.getText().toString(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a 15-digit ID number passes the commit, kept with the human-driver flag
        f.etIDCardNum.setText("110105491231003");
        // Replaces the hand-typed carrier text with one chosen through the carrier search before
        // committing.
        Steps.pickFirstCarrier(activity, f);
        click(f.tvNextStep);
        // The test posts the FaceRecognizeEvent the screen waits on, with a Base64 image, instead
        // of going through the face activities; the commit then runs and ends in the success
        // toast.
        RxBus.get().post(new FaceRecognizeEvent(Base64.getEncoder().encodeToString("face".getBytes("UTF-8"))));
        Steps.await(() -> "资料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the stored driver record back from the stub server by phone, to check that the
        // 15-digit number and the N flag were kept.
        URL info = new URL(TestHippiusApplication.server.baseUrl() + "foton/v1/foton/baidu-ocr/driver-info?phone=%2B86-13700000002");
        try (InputStream in = info.openStream()) {
            JsonObject stored = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            assertEquals("110105491231003", stored.get("idNumber").getAsString());
            assertEquals("N", stored.get("isHumanDrive").getAsString());
        }
        controller.destroy();
    }
}
