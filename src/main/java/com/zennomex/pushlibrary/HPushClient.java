/*
 * Routes push traffic for the app through one vendor push channel, with JPush kept as a fallback.
 * The singleton constructor chooses the vendor channel by device OS and subscribes to logout
 * events. `init` must then receive the Application before `registerDevice` can send the device id,
 * push name and token to the server. The registration outcome is stored as the
 * "sp_re_register_push_failed" preference, which every failure path sets to true. Incoming
 * pass-through messages become RxBus events, logout actions, or a recall lookup whose results are
 * reposted as sticky messages.
 */
package com.zennomex.pushlibrary;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ExternalContactEvent;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceOSUtil;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.jpush.JPush;
import com.net.ApiService;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HPushClient {
    /**
     * Pass-through message bodies that end the session; each writes a different "sp_device_status"
     * value (wipe 1, forbidden 2, logout 0) before logging out.
     */
    public static final String TYPE_WIPE = "wipe";
    public static final String TYPE_FORBIDDEN = "forbidden";
    public static final String TYPE_LOGOUT = "logout";
    private static final String TAG = "HPushClient";

    private Application mApplication;

    /**
     * Active push channel. registerDevice may replace it with jPush, after which getPushName and
     * getPushToken report JPush for the rest of the process.
     */
    private IPush mPush;

    /**
     * Fallback channel, created only when the factory's vendor channel isn't already a JPush
     * instance; otherwise it stays null.
     */
    private IPush jPush;
    /**
     * Created lazily on the first registration or recall lookup, then reused.
     */
    private ApiService apiService;

    private HPushClient() {
        LogUtils.e(TAG, "checkManifest");
        try {
            // The vivo manifest check runs unconditionally, and a VivoPushException is only
            // printed, so construction continues.
            PushClient.getInstance(Hippius.getApplicationContext()).checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        LogUtils.e(TAG, "checkManifest");
        PushFactory factory = new PushFactory();
        mPush = factory.getPush(DeviceOSUtil.getDeviceOS(Hippius.getApplicationContext()));
        if (!(mPush instanceof JPush)) {
            jPush = new JPush();
        }
        // Keeps the singleton subscribed to LogoutEvent for the process lifetime, with the handler
        // run on the main thread.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), event -> onLogout(event));
    }

    @SuppressLint("CheckResult")
    private void onLogout(LogoutEvent event) {
        if (mPush != null) {
            mPush.logout();
        }
        if (jPush != null) {
            jPush.logout();
        }
    }

    /*************
     * Initialize only once in an application
     *************/
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final HPushClient instance = new HPushClient();
    }

    public static HPushClient getInstance() {
        return HPushClient.SingletonHolder.instance;
    }

    /**
     * Must run before registerDevice, since it initialises both channels with the Application; the
     * stored reference is not read elsewhere in this class.
     */
    public void init(Application application) {
        this.mApplication = application;
        if (mPush != null) {
            mPush.init(mApplication);
        }
        if (jPush != null) {
            jPush.init(application);
        }
    }

    /**
     * Uses the device id previously saved from the server. With no saved id it only marks
     * registration as failed.
     */
    public void registerDevice() {
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);
        LogUtils.e(TAG, "deviceId is:" + deviceId);
        if (deviceId != null) {
            registerDevice(deviceId);
        } else {
            SPConfig.putBoolean("sp_re_register_push_failed", true);
        }
    }

    /**
     * Example: vendor token null and JPush token "abc" gives pushToken "abc", mPush becomes jPush,
     * and the server receives JPush's push name with "abc".
     */
    public void registerDevice(String deviceId) {
        LogUtils.e(TAG, deviceId + "---" + getPushName() + "---" + getPushToken());
        String pushToken = getPushToken();
        // A null id is recorded as a failure without any network call.
        if (deviceId == null) {
            onRegisterPushError(null);
            return;
        }

        // fall back to JPush when the vendor push has no token and JPush has one
        if (pushToken == null && jPush != null && !StringUtils.isEmpty(jPush.getPushToken())) {
            pushToken = jPush.getPushToken();
            mPush = jPush;
        }
        LogUtils.e(TAG, deviceId + "---" + getPushName() + "---" + getPushToken());
        // No usable token from either channel: the failure is recorded and the method stops before
        // login.
        if (StringUtils.isEmpty(pushToken)) {
            onRegisterPushError(null);
            return;
        }
        // login is called on the channel that supplied the token, before the server request is
        // sent.
        mPush.login();

        RegisterPush registerPush = new RegisterPush(deviceId, getPushName(), pushToken);
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // The request runs on the io scheduler and both callbacks run on the main thread, so the
        // preference writes happen there.
        apiService.registerDevice(registerPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyResponse -> onRegisterPushAccept(responseBodyResponse),
                        throwable -> onRegisterPushError(throwable));

    }

    /**
     * Success needs a status below 300, a non-null body, and JSON whose "failed" is absent or
     * false. Example: 200 with {"failed":true} falls through and sets the flag true; a 200 body
     * that isn't JSON throws, is printed, and also sets it true.
     */
    private void onRegisterPushAccept(Response<ResponseBody> response) {

        if (response.code() < 300 && response.body() != null) {
            try {
                // The body can be read only once, and it is read only here.
                String responseStr = response.body().string();
                LogUtils.e(TAG, responseStr + "===");
                JSONObject jsonObject = new JSONObject(responseStr);
                boolean failed = jsonObject.optBoolean("failed", false);
                if (!failed) {
                    SPConfig.putBoolean("sp_re_register_push_failed", false);
                    LogUtils.e(TAG, "push register success");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPConfig.putBoolean("sp_re_register_push_failed", true);
        LogUtils.e(TAG, "Push register errorccccc");
    }

    /**
     * Network errors and local precondition failures (throwable null) end the same way, with the
     * flag set true.
     */
    private void onRegisterPushError(Throwable throwable) {
        if (throwable != null) {
            LogUtils.e(TAG, throwable.getMessage() + "===");
        }
        SPConfig.putBoolean("sp_re_register_push_failed", true);
    }

    /**
     * Every notification message, whatever its content, posts the same sticky update as a
     * NOTIFICATION_MSG body.
     */
    public void onNotificationMsgReceived(NotificationMessage message) {
        //当做新消息处理下
        RxBus.get().postSticky(new MessageUpdateEvent(1));
    }

    /**
     * 传入字段，经本地配置映射，可以是相应ExternalContactEvent（外部账户状态更新事件）eventType
     * 1->更新状态为待审批，
     * 2->状态已通行，需要更新本地DB
     * 3->状态为不通行，无需处理
     */
    public void onPassThroughMsgReceived(PassThroughMessage message) {
        LogUtils.e(TAG, "接收到透传消息");
        // Bodies are matched exactly and case-sensitively. The extra field is passed on only for
        // channel-permission and recall messages.
        if ("invite-approved".equals(message.getBody())) {
            RxBus.get().post(new ExternalContactEvent(2));
        } else if ("invite-rejected".equals(message.getBody())) {
            RxBus.get().post(new ExternalContactEvent(3));
        } else if ("new-invite-info".equals(message.getBody())) {
            RxBus.get().post(new ExternalContactEvent(1));
        } else if ("messageGroupCreate".equals(message.getBody())) {
            RxBus.get().post(new ChannelPermissionUpdateEvent(message.getExtra(), 1));
        } else if ("messageGroupDelete".equals(message.getBody())) {
            RxBus.get().post(new ChannelPermissionUpdateEvent(message.getExtra(), 0));
        } else if ("NOTIFICATION_MSG".equals(message.getBody())) {
            RxBus.get().postSticky(new MessageUpdateEvent(1));
        } else if ("APP_MESSAGE_RECALL".equals(message.getBody())) {
            onRecallMessage(message.getExtra());
        } else if (TYPE_FORBIDDEN.equals(message.getBody())) {
            // forbidden acts immediately, unlike wipe and logout, which first check the last login
            // time.
            SPConfig.putInt("sp_device_status", 2);
            Utils.logout();
            onLogout(null);

        } else if (TYPE_WIPE.equals(message.getBody())) {
            long lastLoginTime = SPConfig.getLong("sp_last_login_time", 0);
            // Ignores a wipe arriving within 4000 ms of the stored last login time: login at t and
            // wipe at t+3000 ms is dropped, while at t+5000 ms it logs out. A missing time reads
            // as 0, so the check passes.
            if (System.currentTimeMillis() - lastLoginTime > 4000) {
                SPConfig.putInt("sp_device_status", 1);
                Utils.logout();
                onLogout(null);
            }
        } else if (TYPE_LOGOUT.equals(message.getBody())) {
            long lastLoginTime = SPConfig.getLong("sp_last_login_time", 0);
            if (System.currentTimeMillis() - lastLoginTime > 4000) {
                SPConfig.putInt("sp_device_status", 0);
                Utils.logout();
                onLogout(null);
            }
        } else {
            // Unrecognised bodies are reposted unchanged as a sticky PassThroughMessage for other
            // subscribers.
            RxBus.get().postSticky(message);
        }
    }

    @SuppressLint("WrongConstant")
    public void notification(int id, String title, String content) {
        // Every notification opens NotificationActivity; id only decides which earlier
        // notification with the same id gets replaced.
        Intent intent = new Intent(Hippius.getApplicationContext(), NotificationActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent.
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(Hippius.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationManager manager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());


        builder.setContentTitle(title)
                .setLights(Color.RED, 300, 100)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()));

        // From Android 8 a notification needs a channel. Its id here is the package name, and
        // creating a channel whose id already exists doesn't add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        manager.notify(id, builder.build());


    }

    /**
     * A missing or malformed "messageId" in the extra JSON ends the recall silently.
     */
    private void onRecallMessage(String extraJson) {
        String messageId = null;
        try {
            JSONObject object = new JSONObject(extraJson);
            messageId = object.optString("messageId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(messageId)) {
            return;
        }

        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // Both the subscription and its results stay on the io scheduler, so the reposted messages
        // are emitted off the main thread.
        apiService.getRecallMessageIds(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(messageIds -> onRecallMessages(messageIds),
                        throwable -> onRecallMessagesError(throwable));

    }

    /**
     * One server call can yield several ids. Each becomes its own sticky recall message, and ids
     * for which the factory returns null are skipped.
     */
    private void onRecallMessages(ArrayList<String> messageIds) {
        for (String recallMessageId : messageIds) {
            PassThroughMessage message = PassThroughMessage.createRecallPassThroughMessage(recallMessageId);
            if (message != null) {
                RxBus.get().postSticky(message);
            }
        }
    }

    private void onRecallMessagesError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * This and getPushToken return null when the factory produced no vendor channel.
     */
    private String getPushName() {
        if (mPush != null) {
            return mPush.getPushName();
        }
        return null;
    }

    private String getPushToken() {
        if (mPush != null) {
            return mPush.getPushToken();
        }
        return null;
    }

}
