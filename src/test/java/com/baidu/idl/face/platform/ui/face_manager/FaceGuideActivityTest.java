/*
 * Robolectric tests of FaceGuideActivity: before each test an RxBus subscription collects the
 * bitmap field of every FaceRecognizeEvent into faces and the activity is built through setup;
 * after it the subscription is disposed. One test checks that the agreement link opens the
 * agreement page, that starting without ticking the box only shows a toast, and that back finishes
 * with result code 18. The other ticks the box, answers the capture screen with an image string
 * and expects it posted once.
 */
package com.baidu.idl.face.platform.ui.face_manager;

import android.app.Activity;
import android.content.Intent;

import com.baidu.idl.face.platform.ui.FaceCaptureActivity;
import com.baidu.idl.face.platform.ui.R;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.TestHippiusApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face guide, its agreement, a cancel and a captured face. */
@RunWith(RobolectricTestRunner.class)
public class FaceGuideActivityTest {
    private final List<String> faces = new ArrayList<>();
    private Disposable subscription;
    private FaceGuideActivity guide;

    @Before
    public void open() {
        // The trampoline scheduler runs the handler on the posting thread, so an event is in faces
        // as soon as it is posted, without idling a looper.
        subscription = RxBus.get().register(FaceRecognizeEvent.class, Schedulers.trampoline(), e -> faces.add(e.getBitmap()));
        guide = Robolectric.buildActivity(FaceGuideActivity.class).setup().get();
    }

    @After
    public void close() {
        subscription.dispose();
    }

    private void click(int id) {
        guide.findViewById(id).performClick();
        TestHippiusApplication.await(() -> true);
    }

    @Test
    public void startNeedsTheAgreementAndBackCancelsWith18() {
        click(R.id.face_agreement);
        assertEquals(FaceHomeAgreementActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        click(R.id.but_start_gather);
        assertEquals(guide.getString(R.string.face_agree_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(18, shadowOf(guide).getResultCode());
        assertTrue(faces.isEmpty());
    }

    @Test
    public void aCapturedFaceIsPostedAsBase64() {
        click(R.id.is_check_box);
        click(R.id.but_start_gather);
        Intent capture = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(FaceCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Delivering RESULT_OK with the best-image extra to the capture intent drives the guide's
        // result handling; the test expects the very same string back in the event.
        shadowOf(guide).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(FaceCaptureActivity.EXTRA_BEST_IMAGE, "ZmFjZQ=="));
        assertEquals(1, faces.size());
        assertEquals("ZmFjZQ==", faces.get(0));
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
    }
}
