/*
 * Robolectric tests for HPushClient covering four areas. Device registration is checked against
 * the fake server. JPush broadcasts sent to the app's own package are checked to become RxBus
 * events and notifications. Recall messages are filtered by the server's recall option, and
 * logout/wipe pushes are gated on the time since login. collect subscribes to RxBus and appends
 * each event to one shared list. Tests assert on positions in that list, so event order matters.
 * State is set and read through SPConfig and Hippius.
 */
package com.zennomex.pushlibrary;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ExternalContactEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.TestHippiusApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, JPush messages mapped to app events, recall, wipe/logout. */
@RunWith(RobolectricTestRunner.class)
public class HPushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the trampoline consumer runs on whichever thread posts to the bus.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @After
    public void tearDown() {
        // Disposes the subscriptions so one test's subscribers do not collect the next test's
        // events.
        subscriptions.dispose();
    }

    private <T> void collect(Class<T> type) {
        // The trampoline scheduler runs the consumer on the posting thread, so list order follows
        // post order.
        subscriptions.add(RxBus.get().register(type, Schedulers.trampoline(), events::add));
    }

    /** JPush delivers a message to the app (the receiver in the manifest). */
    private void push(String body, String extra) {
        // setPackage limits the broadcast to the app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, body).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        TestHippiusApplication.await(() -> true);
    }

    @Test
    public void registersTheJPushTokenForTheSignedInDevice() {
        // Without sp_device_id_from_server, registration sets the failure flag. Once device-7 is
        // set, the server receives pushName jpush with the registration id, and the flag is
        // cleared.
        HPushClient.getInstance().registerDevice();
        assertTrue(SPConfig.getBoolean("sp_re_register_push_failed", false));

        SPConfig.putString("sp_device_id_from_server", "device-7");
        HPushClient.getInstance().registerDevice();
        TestHippiusApplication.await(() -> TestHippiusApplication.server.pushDevice("device-7") != null);
        JsonObject body = TestHippiusApplication.server.pushDevice("device-7");
        assertEquals("jpush", body.get("pushName").getAsString());
        assertEquals(JPushInterface.getRegistrationID(app), body.get("pushToken").getAsString());
        TestHippiusApplication.await(() -> !SPConfig.getBoolean("sp_re_register_push_failed", true));
    }

    @Test
    public void messagesBecomeEventsAndNotifications() {
        collect(ExternalContactEvent.class);
        collect(ChannelPermissionUpdateEvent.class);
        collect(MessageUpdateEvent.class);
        collect(PassThroughMessage.class);
        // Each body maps to one event in order. invite-approved gives ExternalContactEvent type 2,
        // and new-invite-info gives type 1. messageGroupDelete gives ChannelPermissionUpdateEvent
        // type 0 with the extra passed through, and NOTIFICATION_MSG gives MessageUpdateEvent
        // count 1. Any other body becomes a PassThroughMessage.
        push("invite-approved", null);
        push("new-invite-info", null);
        push("messageGroupDelete", "{\"groupId\":\"g1\"}");
        push("NOTIFICATION_MSG", null);
        push("custom-body", "x");
        assertEquals(2, ((ExternalContactEvent) events.get(0)).eventType);
        assertEquals(1, ((ExternalContactEvent) events.get(1)).eventType);
        assertEquals("{\"groupId\":\"g1\"}", ((ChannelPermissionUpdateEvent) events.get(2)).extra);
        assertEquals(0, ((ChannelPermissionUpdateEvent) events.get(2)).type);
        assertEquals(1, ((MessageUpdateEvent) events.get(3)).count);
        assertEquals("custom-body", ((PassThroughMessage) events.get(4)).getBody());

        // A notification broadcast adds a sixth event and posts a notification whose text is the
        // alert.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "运单")
                .putExtra(JPushInterface.EXTRA_ALERT, "新运单已派发"));
        TestHippiusApplication.await(() -> events.size() == 6);
        assertTrue(events.get(5) instanceof MessageUpdateEvent);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新运单已派发", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
    }

    @Test
    public void recallPostsTheSentIdWhenItIsRecalled() {
        // The server reports m1 and m2 as recalled. m0 is not in that list and is dropped, so only
        // the m2 recall reaches the bus.
        TestHippiusApplication.server.setOption("recall", "m1,m2");
        collect(PassThroughMessage.class);
        push(PassThroughMessage.TYPE_RECALL, "{\"messageId\":\"m0\"}");
        push(PassThroughMessage.TYPE_RECALL, "{\"messageId\":\"m2\"}");
        TestHippiusApplication.await(() -> events.size() == 1);
        assertEquals("{\"messageId\":\"m2\"}", ((PassThroughMessage) events.get(0)).getExtra());
    }

    @Test
    public void wipeAndLogoutAreIgnoredWithinFourSecondsOfLogin() {
        Hippius.setAccessToken("token");
        // A login at the current time makes both pushes be ignored: the device status stays unset
        // (-1) and the token is kept.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis());
        push(HPushClient.TYPE_LOGOUT, null);
        push(HPushClient.TYPE_WIPE, null);
        assertEquals(-1, SPConfig.getInt("sp_device_status", -1));
        assertEquals("token", Hippius.getAccessToken());

        // 5000 ms is past the four-second window, so the wipe sets status 1, clears the token and
        // stops JPush.
        SPConfig.putLong("sp_last_login_time", System.currentTimeMillis() - 5000);
        push(HPushClient.TYPE_WIPE, null);
        assertEquals(1, SPConfig.getInt("sp_device_status", -1));
        assertFalse("token".equals(Hippius.getAccessToken()));
        assertTrue(JPushInterface.isPushStopped(app));
    }
}
