/*
 * Robolectric tests that open WebActivity on a local asset page and call each plugin the way the
 * page script does. They take the PluginManager registered on the page's WebView and call exec
 * with a service, an action, JSON args and a numbered callback id. Results are read back from the
 * last JavaScript evaluated on the WebView, parsed into [id, success, message]. Plugins that wait
 * on something are driven through shadows until they answer: activity results, permission results,
 * dialogs, location state, the speech engine and RxBus. Server-side state is seeded by posting to
 * TestHippiusApplication.server with OkHttp.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.baidu.idl.face.platform.ui.face_manager.FaceGuideActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.zennomex.activity.DataSubmitActivity;
import com.zennomex.baselibrary.jsbridge.PluginManager;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.TextSpeechHelper;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.webview.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page calls each plugin through WebActivity's bridge and reads the page callback. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity activity;
    private Fragment page;
    private WebView webView;
    private PluginManager bridge;
    /**
     * Source of callback ids; it is pre-incremented, so the first id is "1". JUnit builds a fresh
     * instance per test, so numbering restarts in each test.
     */
    private int calls;

    @Before
    public void openPage() {
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.EXTRA_URL, "file:///android_asset/operate/index.html");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page fragment sits in android.R.id.content, and its root view is cast to WebView, so
        // the fragment's view must be the WebView itself.
        page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        webView = (WebView) page.getView();
        // Takes the object registered under the JavaScript name HippiusBridge; if nothing is
        // registered under that name, bridge is null and every exec call fails.
        bridge = (PluginManager) shadowOf(webView).getJavascriptInterface("HippiusBridge");
    }

    /** Calls a plugin the way the page does; returns its callback id. */
    private String exec(String service, String action, String args) {
        // Ids are strings so they compare directly with element 0 of the parsed callback, which
        // answer reads with getString.
        String id = String.valueOf(++calls);
        bridge.exec(service, action, args, id);
        // The condition is already true, so this does not wait for the plugin's answer; callers
        // that need the answer use awaitAnswer.
        TestHippiusApplication.await(() -> true);
        return id;
    }

    /** The page's last callback [id, success, message] for this call, or null when none came. */
    private JSONArray answer(String id) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null) {
            return null;
        }
        // Skips the 16 characters of "HippiusCallback(" and drops the closing parenthesis, then
        // wraps the argument list in brackets. For example, HippiusCallback("3",true,"ok") becomes
        // ["3",true,"ok"].
        JSONArray a = new JSONArray("[" + js.substring(js.indexOf("HippiusCallback(") + 16, js.length() - 1) + "]");
        // Only the latest evaluated script is seen, so an answer to this id that was overwritten
        // by a later script also reads as null.
        return a.getString(0).equals(id) ? a : null;
    }

    /**
     * Polls answer until the latest callback carries this id, then parses it once more to return
     * it.
     */
    private JSONArray awaitAnswer(String id) throws Exception {
        TestHippiusApplication.await(() -> {
            try {
                return answer(id) != null;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so JSON parse errors surface as test
                // failures instead.
                throw new AssertionError(e);
            }
        });
        return answer(id);
    }

    /**
     * The message is compared as a raw string, so JSON-valued messages must match character for
     * character, including key order.
     */
    private static void assertAnswer(JSONArray a, boolean success, String message) throws Exception {
        assertEquals(success, a.getBoolean(1));
        assertEquals(message, a.getString(2));
    }

    private ShadowActivity.IntentForResult started(Class<?> type) {
        // Each call consumes one queued start, so calls must follow the order in which activities
        // were started.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private static void post(String path, RequestBody body) throws Exception {
        // Seeds the fake server; the response is closed without checking its status.
        new OkHttpClient().newCall(new Request.Builder().url(TestHippiusApplication.server.baseUrl() + path).post(body).build())
                .execute().close();
    }

    @Test
    public void deviceInfo() throws Exception {
        // Element 2 of the device-info answer is itself a JSON object string.
        JSONObject info = new JSONObject(awaitAnswer(exec("DeviceBridge", "getDeviceInfo", "{}")).getString(2));
        assertEquals("Android", info.getString("platform"));
        assertEquals("35", info.getString("SDKVersion"));
        assertFalse(info.getString("uuid").isEmpty());
        assertTrue(info.has("windowWidth"));
        // An unknown action on a known plugin sends no callback, checked here without waiting. An
        // unknown service answers false with "no plugin " plus its name.
        assertNull(answer(exec("DeviceBridge", "other", "{}")));
        assertAnswer(awaitAnswer(exec("NoSuchBridge", "x", "{}")), false, "no plugin NoSuchBridge");
    }

    @Test
    public void checkAndStartSubmit() throws Exception {
        // An empty phone is rejected, and a phone with no stored driver data gets code "1". After
        // the submit post seeds data for 13900000002, checkSubmit succeeds for that phone.
        assertAnswer(awaitAnswer(exec("FutianBridge", "checkSubmit", "{\"phone\":\"\"}")), false, "{\"message\":\"手机号不能为空\"}");
        assertAnswer(awaitAnswer(exec("FutianBridge", "checkSubmit", "{\"phone\":\"13900000001\"}")), false,
                "{\"code\":\"1\",\"message\":\"资料不全，需完善司机资料\"}");
        post("foton/v1/foton/baidu-ocr/submit", RequestBody.create(MediaType.parse("application/json"),
                "{\"phone\":\"13900000002\",\"name\":\"Li\",\"idNumber\":\"11010519491231002X\",\"drivingType\":\"A2\","
                        + "\"isHumanDrive\":\"Y\",\"servprovList\":[{\"id\":\"1\"}]}"));
        assertAnswer(awaitAnswer(exec("FutianBridge", "checkSubmit", "{\"phone\":\"13900000002\"}")), true,
                "{\"message\":\"已完成身份认证\"}");

        // startSubmitData gets empty args, yet its intent carries 13900000002, the phone last
        // passed to checkSubmit.
        String id = exec("FutianBridge", "startSubmitData", "{}");
        ShadowActivity.IntentForResult submit = started(DataSubmitActivity.class);
        assertEquals("13900000002", submit.intent.getStringExtra("phone"));
        // A canceled result answers false with 提交失败; RESULT_OK with an empty Intent answers true.
        shadowOf(activity).receiveResult(submit.intent, Activity.RESULT_CANCELED, null);
        assertAnswer(awaitAnswer(id), false, "提交失败");
        id = exec("FutianBridge", "startSubmitData", "{}");
        shadowOf(activity).receiveResult(started(DataSubmitActivity.class).intent, Activity.RESULT_OK, new Intent());
        assertAnswer(awaitAnswer(id), true, "提交成功");
    }

    @Test
    public void speech() throws Exception {
        String id = exec("FutianBridge", "textToSpeech", "{\"message\":\"请上传身份证\"}");
        // The engine is read from the helper's private field so its shadow can report the last
        // spoken text.
        TextToSpeech tts = ReflectionHelpers.getField(TextSpeechHelper.getInstance(), "textToSpeech");
        assertEquals("请上传身份证", shadowOf(tts).getLastSpokenText());
        // A successful utterance sends no callback.
        assertNull(answer(id));
        // Swaps in an engine that always reports isSpeaking, so the plugin refuses. The finally
        // block restores the original because TextSpeechHelper is a shared singleton.
        ReflectionHelpers.setField(TextSpeechHelper.getInstance(), "textToSpeech", new TextToSpeech(app, null) {
            @Override
            public boolean isSpeaking() {
                return true;
            }
        });
        try {
            assertAnswer(awaitAnswer(exec("FutianBridge", "textToSpeech", "{\"message\":\"x\"}")), false, "正在语音提示中");
        } finally {
            ReflectionHelpers.setField(TextSpeechHelper.getInstance(), "textToSpeech", tts);
        }
    }

    @Test
    public void faceRecognize() throws Exception {
        // The "face" is only base64 of a text string, stored on the server for this phone via
        // addUser.
        String face = Base64.getEncoder().encodeToString("face of 13900000003".getBytes("UTF-8"));
        post("foton/v1/foton/baidu-ocr/addUser", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bestBase64Img", face).addFormDataPart("phone", "13900000003").build());
        String id = exec("FutianBridge", "faceRecognize", "{\"phone\":\"13900000003\"}");
        ShadowActivity.IntentForResult guide = started(FaceGuideActivity.class);
        assertNull(answer(id));
        // A result code of 18 from the guide activity answers false with 用户已取消.
        shadowOf(activity).receiveResult(guide.intent, 18, null);
        assertAnswer(awaitAnswer(id), false, "用户已取消");

        id = exec("FutianBridge", "faceRecognize", "{\"phone\":\"13900000003\"}");
        started(FaceGuideActivity.class);
        // On the second run, the face arrives as a sticky FaceRecognizeEvent carrying the same
        // base64 that was seeded, and the plugin answers success.
        RxBus.get().postSticky(new FaceRecognizeEvent(face));
        assertAnswer(awaitAnswer(id), true, "success");
        // Scans every captured log line to check that the base64 image never appears in one.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the face image is not logged", item.msg.contains(face));
        }
    }

    /** The device's location state, as the app and the page's activity see it. */
    private void gps(boolean on, double lat) {
        // Sets the same state on both the application's and the activity's LocationManager. The
        // network provider is disabled, so GPS is the only source of a fix. Longitude is fixed at
        // 114.25 and the fix is stamped with the current time.
        for (android.content.Context c : new android.content.Context[]{app, activity}) {
            LocationManager manager = (LocationManager) c.getSystemService(android.content.Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(114.25);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    @Test
    public void locationOnce() throws Exception {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Permissions start denied and the request is answered with -1 (PERMISSION_DENIED) for
        // both. The plugin then shows a toast and answers false with the same string.
        shadowOf(app).denyPermissions(perms);
        gps(true, 30.5);
        String id = exec("LocationBridge", "location", "{\"platform\":\"baidu\"}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        TestHippiusApplication.await(() -> true);
        assertEquals(app.getString(com.zennomex.baselibrary.R.string.base_permission_location), ShadowToast.getTextOfLatestToast());
        assertAnswer(awaitAnswer(id), false, app.getString(com.zennomex.baselibrary.R.string.base_permission_location));

        // Once permissions are granted, the answer carries the GPS latitude as the string "30.5".
        shadowOf(app).grantPermissions(perms);
        JSONObject fix = new JSONObject(awaitAnswer(exec("LocationBridge", "location", "{\"platform\":\"baidu\"}")).getString(2));
        assertEquals("30.5", fix.getString("latitude"));

        // With GPS off, a tip dialog appears and its tv_ok button opens location settings for a
        // result. GPS is switched on before that result arrives as RESULT_CANCELED, and the answer
        // still carries the new latitude 31.5.
        gps(false, 31.5);
        id = exec("LocationBridge", "location", "{\"platform\":\"gaode\"}");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(com.zennomex.baselibrary.R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        gps(true, 31.5);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("31.5", new JSONObject(awaitAnswer(id).getString(2)).getString("latitude"));
    }

    @Test
    public void scan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String id = exec("ScanBridge", "scanner", "{\"coreType\":\"zxing\"}");
        ShadowActivity.IntentForResult scan = started(CaptureActivity.class);
        // The zxing result comes back URL-encoded. {"result":"a b&c"} becomes
        // %7B%22result%22%3A%22a%20b%26c%22%7D, with the space encoded as %20, not +.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "a b&c"));
        assertAnswer(awaitAnswer(id), true, "%7B%22result%22%3A%22a%20b%26c%22%7D");

        // isBoxScan switches to ZbarScanActivity and is passed on as an extra. Cancelling answers
        // "user Cancel".
        id = exec("ScanBridge", "scanner", "{\"isBoxScan\":true}");
        scan = started(cn.bingoogolapple.qrcode.ZbarScanActivity.class);
        assertTrue(scan.intent.getBooleanExtra("isBoxScan", false));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertAnswer(awaitAnswer(id), false, "user Cancel");

        // a refused camera answers the page too
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        id = exec("ScanBridge", "scanner", "{}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The camera request is answered with -1, which answers false with "camera permission
        // denied".
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertAnswer(awaitAnswer(id), false, "camera permission denied");
    }

    @Test
    public void share() throws Exception {
        // Builds a real 40×20 PNG with java.awt, so the data URI holds a decodable image.
        java.awt.image.BufferedImage png = new java.awt.image.BufferedImage(40, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(png, "png", bytes);
        String image = "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes.toByteArray());

        String id = exec("ShareBridge", "share", new JSONObject().put("type", "image").put("image", image).toString());
        // An image share opens a chooser and sends no callback.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(answer(id));

        id = exec("ShareBridge", "share", new JSONObject().put("type", "link").put("title", "运单").put("summary", "到货")
                .put("redirectUrl", "https://tms.example/s/1").put("image", image).toString());
        // A link share wraps an SMS intent in the chooser's EXTRA_INTENT, and its sms_body
        // includes redirectUrl.
        Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sms.getStringExtra("sms_body").contains("https://tms.example/s/1"));
        assertNull(answer(id));

        id = exec("ShareBridge", "share", new JSONObject().put("type", "link").put("title", "运单").put("summary", "到货")
                .put("image", image).toString());
        // Without redirectUrl, the JSONException text is reported after 发生异常：.
        assertAnswer(awaitAnswer(id), false, "发生异常：org.json.JSONException: No value for redirectUrl");
    }
}
