/*
 * Robolectric tests of base library pieces, run with legacy graphics so canvas calls are recorded.
 * A Retrofit interface for the maintenance endpoint lets tests make a real call through
 * RetrofitClient, whose recorded requests feed the request monitor list and whose 503 reply raises
 * the maintenance dialog; tearDown clears both the server's maintenance flag and the manager's
 * shown flag so later tests do not inherit them. Other tests drive the calendar picker by binding
 * month pages directly and check circle progress arcs, the Glide request model for org image URLs
 * and local photos, and text to speech.
 */
package com.zennomex.baselibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.Request;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.calendar.CalendarActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.request_monitor.RequestData;
import com.zennomex.baselibrary.request_monitor.RequestListAdapter;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceManager;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.TextSpeechHelper;
import com.zennomex.baselibrary.widget.Image5Dialog;
import com.zennomex.baselibrary.widget.refresh.CircleProgressView;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.hippius.TestHippiusApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base library's date picker, request monitor, maintenance dialog, circular progress, image loading (org URLs, local photos) and text to speech. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BaseWidgetsTest {
    /**
     * Declared here so RetrofitClient builds a service for the one GET used by the monitor and
     * maintenance tests.
     */
    interface Api {
        @GET("hmnt/v1/menus/maintenance")
        Observable<ResponseBody> maintenance();
    }

    /**
     * The current year; the picker's months are indexed from January of the previous year, as day
     * relies on.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @After
    public void tearDown() {
        TestHippiusApplication.server.setSystemMaintenance(false);
        // The manager's private flag is cleared by reflection so its state does not carry into the
        // next test.
        ReflectionHelpers.setField(SystemMaintenanceManager.getInstance(), "showSystemMaintenanceDialog", false);
    }

    private CalendarActivity openCalendar(ArrayList<String> ableList, boolean single) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records an intent started from host; the picker is then built from
        // that intent.
        CalendarActivity.startActivity(host, ableList, single, 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    /** The day cell of a month of the picker; month 1-based. */
    private TextView day(CalendarActivity a, int year, int month, int day) {
        RecyclerView picker = a.findViewById(R.id.day_picker_view);
        RecyclerView.Adapter adapter = picker.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(picker, 0);
        // Adapter position of a month, 12 per year counted from January of last year: for March of
        // the current year, (YEAR - (YEAR - 1)) * 12 + 3 - 1 = 14.
        adapter.bindViewHolder(holder, (year - (YEAR - 1)) * 12 + month - 1);
        // The month view's second child is the grid of day cells; cells are matched by their text,
        // and the first cell reading the day number is returned.
        ViewGroup grid = (ViewGroup) ((ViewGroup) holder.itemView).getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = (TextView) grid.getChildAt(i);
            if (String.valueOf(day).contentEquals(tv.getText())) return tv;
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void calendarEnablesListedDatesAndReturnsTheTappedOne() {
        // The two dates are written with and without a leading zero, and both forms must enable
        // their day.
        CalendarActivity a = openCalendar(new ArrayList<>(Arrays.asList(YEAR + "-03-05", YEAR + "-3-7")), true);
        assertTrue(day(a, YEAR, 3, 5).isEnabled());
        assertTrue(day(a, YEAR, 3, 7).isEnabled());
        assertFalse(day(a, YEAR, 3, 6).isEnabled());
        assertFalse(day(a, YEAR, 2, 5).isEnabled()); // the picker's 0-based month is shifted before matching
        assertFalse(day(a, YEAR + 1, 3, 5).isEnabled());
        day(a, YEAR, 3, 5).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned date has no zero padding: year-3-5.
        assertEquals(YEAR + "-3-5", shadowOf(a).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
        assertTrue(a.isFinishing());
    }

    @Test
    public void calendarWithoutListEnablesAllAndEmptyListNone() {
        CalendarActivity all = openCalendar(null, false);
        assertTrue(day(all, YEAR + 1, 12, 31).isEnabled());
        day(all, YEAR, 1, 1).performClick();
        assertFalse(all.isFinishing()); // multi-select keeps the picker open
        assertFalse(day(openCalendar(new ArrayList<>(), true), YEAR, 6, 1).isEnabled());
    }

    @Test
    public void requestMonitorListsRecordedCallsAndTogglesDetail() {
        // One real call adds a record; last indexes that record as the most recent in the list.
        RetrofitClient.getInstance().getService(Api.class).maintenance().blockingFirst();
        ArrayList<RequestData> data = RetrofitClient.getInstance().getRequestDataList();
        int last = data.size() - 1;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A long press on the About page's version opens the monitor as an alert dialog whose view
        // is the RecyclerView.
        about.findViewById(com.zennomex.contacts.R.id.tv_version).performLongClick();
        RequestListAdapter adapter = (RequestListAdapter) ((RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getAdapter();
        List<Integer> longClicked = new ArrayList<>();
        adapter.setOnItemLongClickListener((p, v, position, id) -> longClicked.add(position));
        // Rows are created and bound by hand against a bare FrameLayout parent, without laying out
        // the dialog.
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, last);
        View row = holder.itemView;
        assertTrue(((TextView) row.findViewById(R.id.tv_url)).getText().toString().endsWith("menus/maintenance"));
        assertEquals("GET", ((TextView) row.findViewById(R.id.tv_method)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(data.get(last).getCost() + "ms", ((TextView) row.findViewById(R.id.tv_cost)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_response)).getText().toString().contains("maintenanceList"));
        View detail = row.findViewById(R.id.lyt_detail), summary = row.findViewById(R.id.lyt_summary);
        assertEquals(View.GONE, detail.getVisibility());
        summary.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        adapter.bindViewHolder(holder, last); // the open state survives rebinding
        assertEquals(View.VISIBLE, detail.getVisibility());
        summary.performClick();
        assertEquals(View.GONE, detail.getVisibility());
        // A long press on the summary reaches the adapter's item long-click listener with the
        // row's position.
        summary.performLongClick();
        assertEquals(Arrays.asList(last), longClicked);
    }

    @Test
    public void serverMaintenanceShowsTheDialogOnTheForegroundActivity() {
        // An activity must be in the foreground before the failing call, as the dialog is shown on
        // it.
        Activity a = Robolectric.buildActivity(SelectInternationalCodeActivity.class).setup().get();
        TestHippiusApplication.server.setSystemMaintenance(true);
        try {
            // With maintenance on, the call fails and blockingFirst throws; only the side effect
            // matters here.
            RetrofitClient.getInstance().getService(Api.class).maintenance().blockingFirst();
        } catch (RuntimeException expected) {
            // HTTP 503
        }
        // The dialog is shown through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Image5Dialog);
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.dialog5_system_maintenance), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // an activity started later gets it too
        Robolectric.buildActivity(SelectInternationalCodeActivity.class).setup();
        // A different, showing dialog proves the new activity got its own.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void circleProgressDrawsItsShareAndPause() {
        CircleProgressView view = new CircleProgressView(RuntimeEnvironment.getApplication());
        // Exact 100 by 100 measure and layout give the view a size before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setPause(true);
        view.setProgress(25); // progress ends the pause
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        // Worked case: 25 of 100 is a quarter circle, 25 / 100 * 360 = 90 degrees of sweep,
        // starting at -90 degrees, the top.
        assertEquals(90f, shadow.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(-90f, shadow.getDrawnArc(0).startAngle, 0.01f);
        // No path while running; after setPause(true) the paused drawing adds one.
        assertFalse(shadow.hasDrawnPath());
        view.setPause(true);
        Canvas paused = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(paused);
        assertTrue(shadowOf(paused).hasDrawnPath());
    }

    @Test
    public void orgImageUrlGoesThroughTheFileRedirect() {
        // A fixed token lets the expected URLs contain it; finally puts the old one back,
        // restoring an empty token as null.
        String token = Hippius.getAccessToken();
        Hippius.setAccessToken("T0K");
        try {
            checkOrgUrls();
        } finally {
            Hippius.setAccessToken(token.isEmpty() ? null : token);
        }
    }

    private void checkOrgUrls() {
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadUtils.loadGifWithOrgId(iv, "a/b.gif", "bucket1", "42", 0);
        String base = Constants.BASE_URL.endsWith("/") ? Constants.BASE_URL : Constants.BASE_URL + "/";
        // The org id goes in the path before files, and the image path is URL-encoded: a/b.gif
        // becomes a%2Fb.gif.
        assertEquals(base + "hfle/v1/42/files/redirect-url?bucketName=bucket1&access_token=T0K&url=a%2Fb.gif", model(iv));
        ImageLoadUtils.loadGifWithOrgId(iv, "c.gif", "bucket1", null, 0);
        assertEquals(base + "hfle/v1/files/redirect-url?bucketName=bucket1&access_token=T0K&url=c.gif", model(iv));
        ImageLoadUtils.loadGifWithOrgId(iv, "c.gif", null, "42", 0);
        // Without a bucket no URL is built and the request model is null, reported as the string
        // null.
        assertEquals("null", model(iv));
    }

    @Test
    public void localPhotoIsLeftToGlideNotDecodedOnTheCallingThread() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadUtils.loadLocalImage(iv, Uri.fromFile(photo));
        // An empty drawable right after the call shows nothing was decoded synchronously; the
        // request holds the File itself.
        assertNull(iv.getDrawable());
        assertEquals(photo, ReflectionHelpers.getField(request(iv), "model"));
        photo.delete();
    }

    private static Request request(ImageView iv) {
        // Glide keeps its request in the view tag, under glide_image_tag when that id is set and
        // the plain tag otherwise.
        Object tag = iv.getTag(R.id.glide_image_tag) != null ? iv.getTag(R.id.glide_image_tag) : iv.getTag();
        return (Request) tag;
    }

    private static String model(ImageView iv) {
        Object model = ReflectionHelpers.getField(request(iv), "model");
        // Maps a null model to the literal string "null" so the caller can compare it with
        // assertEquals.
        return model == null ? "null" : ((GlideUrl) model).toStringUrl();
    }

    @Test
    public void textSpeechSpeaksChineseAndFlushes() {
        TextSpeechHelper tts = TextSpeechHelper.getInstance();
        tts.init(RuntimeEnvironment.getApplication()); // once per process; the application has started it
        // Idles the main looper before speaking, so anything init posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        tts.startSpeak("请上传身份证");
        // The helper's private TextToSpeech is read by reflection to reach its shadow.
        ShadowTextToSpeech shadow = shadowOf((TextToSpeech) ReflectionHelpers.getField(tts, "textToSpeech"));
        assertEquals("请上传身份证", shadow.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadow.getQueueMode());
        // released when idle too; the next start inits it again
        tts.shutDown();
        assertTrue(tts.isShutdown());
        assertTrue(shadow.isShutdown());
    }
}
