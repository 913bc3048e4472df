/*
 * Drives the slider captcha dialog end to end against the test server. The dialog fetches a
 * picture, and a simulated drag reports an offset and captcha key to the listener. The test then
 * asks the server whether that pair unlocks an SMS code. A wrong drag must be refused and must
 * make the dialog fetch a fresh picture with the piece reset. A drag to the server's stored answer
 * must pass, and the dialog then closes itself after a short delay. The helpers read the shown key
 * from RetrofitClient's request records and the answer from the server's "sliders" map, so they
 * depend on the dialog's own captcha call having been recorded first.
 */
package com.zennomex.baselibrary;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.request_monitor.RequestData;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageCodeDialog;
import com.zennomex.baselibrary.widget.dragimagecode.DragImageView;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginbaselibrary.net.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slider captcha comes from the server, the offset sent matches the piece, a failure brings a new picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DragImageCodeDialogTest {
    /**
     * Each listener callback appends {offset, key}; index 0 is the failed slide and index 1 the
     * right one.
     */
    private final List<String[]> sent = new ArrayList<>();

    /** captchaKey of the picture the dialog shows now (from the recorded exchange). */
    private static String shownKey() {
        List<RequestData> all = RetrofitClient.getInstance().getRequestDataList();
        // Walks the records from newest to oldest so that after a refresh the latest captcha
        // response wins over the first one.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getUrl().endsWith("users/slider-captcha")) {
                Matcher m = Pattern.compile("\"captchaKey\":\"([^\"]+)\"").matcher(all.get(i).getResponseBody());
                return m.find() ? m.group(1) : null; // the record keeps only the body's start
            }
        }
        return null;
    }

    /**
     * Reads the correct offset for a key from the server's "sliders" map by reflection; for a key
     * that is not in the map, get returns null and the unboxing to int throws.
     */
    private static int answer(String key) {
        Map<String, Integer> sliders = ReflectionHelpers.getField(TestHippiusApplication.server, "sliders");
        return sliders.get(key);
    }

    /** Drags the piece to x (big-picture pixels) and releases it. */
    private static void drag(DragImageView view, int x) {
        // Lays the view out at 560 px wide so getWidth() is known before touch distances are
        // computed; the height is whatever the content measures.
        view.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 560, view.getMeasuredHeight());
        // free is how far the piece can move in picture pixels (cover width minus block width),
        // and dx scales x onto the view width minus track, e.g. free 400, width 560 and track 60
        // turn x 200 into dx 250.
        int free = ((android.graphics.Bitmap) ReflectionHelpers.getField(view, "cover")).getWidth()
                - ((android.graphics.Bitmap) ReflectionHelpers.getField(view, "block")).getWidth();
        int track = ReflectionHelpers.getField(view, "track");
        float dx = (float) x / free * (view.getWidth() - track);
        long t = SystemClock.uptimeMillis();
        // Touches 5 px above the bottom edge and 5 px in from the left, and moves in two steps so
        // the view sees a drag before the release.
        float y = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5 + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5 + dx, y, 0));
    }

    /** What the register screen does with the offset: asks for the SMS code, which the server grants only to a solved slider. */
    private static boolean serverAccepts(String[] data) {
        // Uses a fixed phone number and the register scene; a Captcha whose failed flag is true
        // means refusal, so a null or false flag counts as accepted.
        Captcha c = RetrofitClient.getInstance().getService(ApiService.class)
                .getPhoneCaptcha("13900000027", "+86", "register", data[0], data[1], null).blockingFirst();
        return !Boolean.TRUE.equals(c.isFailed());
    }

    @Test
    public void failedSlideRefreshesThenRightSlidePasses() throws Exception {
        Activity a = Robolectric.buildActivity(SelectInternationalCodeActivity.class).setup().get();
        int before = RetrofitClient.getInstance().getRequestDataList().size();
        DragImageCodeDialog dialog = DragImageCodeDialog.newInstance(a);
        dialog.setOnSlideFinishListener((x, key) -> sent.add(new String[]{x, key}));
        dialog.show();
        DragImageView view = dialog.findViewById(R.id.dragView);
        // The picture loads asynchronously; waiting for cover to be set lets shownKey and drag
        // work on the loaded bitmap.
        TestHippiusApplication.await(() -> ReflectionHelpers.getField(view, "cover") != null);
        String key1 = shownKey();
        assertTrue(RetrofitClient.getInstance().getRequestDataList().size() > before);

        int right = answer(key1);
        // Aims 60 px off the answer, left when the answer is above 100 and right otherwise, so the
        // offset never goes negative, e.g. answer 150 gives 90 and answer 40 gives 100.
        drag(view, right > 100 ? right - 60 : right + 60);
        assertEquals(key1, sent.get(0)[1]);
        assertFalse(serverAccepts(sent.get(0)));
        // onCheckResult is what the caller invokes after its own server check; false shows the
        // error tip and triggers a new picture.
        dialog.onCheckResult(false, "no");
        TextView tip = dialog.findViewById(R.id.tv_drag_tip);
        assertEquals(a.getString(R.string.base_slide_error_tip), tip.getText().toString());
        // The refresh is complete only when a newer key has been recorded and the piece offset is
        // back at 0.
        TestHippiusApplication.await(() -> !key1.equals(shownKey()) && ReflectionHelpers.<Float>getField(view, "offset") == 0f);

        String key2 = shownKey();
        assertNotEquals(key1, key2);
        drag(view, answer(key2));
        assertEquals(key2, sent.get(1)[1]);
        // The reported offset may differ from the answer by one pixel because the drag goes
        // through float scaling and back.
        assertTrue(Math.abs(Integer.parseInt(sent.get(1)[0]) - answer(key2)) <= 1);
        assertTrue(serverAccepts(sent.get(1)));
        dialog.onCheckResult(true, null);
        assertEquals(a.getString(R.string.base_slide_to_finish_pic), tip.getText().toString());
        assertTrue(dialog.isShowing());
        // After success the dialog stays open until a delayed dismiss, which idling the main
        // looper for one second runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }
}
