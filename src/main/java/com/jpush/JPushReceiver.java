/*
 * Forwards JPush broadcasts to HPushClient unless push has been stopped. Custom (pass-through)
 * messages go on with their text and extras. A received notification is both shown through
 * HPushClient and reported to it.
 */
package com.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.NotificationMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands JPush's messages to HPushClient: pass-through messages to its event mapping, notifications
 * to the status bar and the message badge.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once logout has stopped push, broadcasts that still arrive are dropped here.
        if (JPushInterface.isPushStopped(context)) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            HPushClient.getInstance().onPassThroughMsgReceived(new PassThroughMessage(
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // A missing notification id defaults to 0.
            NotificationMessage message = new NotificationMessage(intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
                    intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE), intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // The notification is displayed through HPushClient before the message is passed on to
            // onNotificationMsgReceived.
            HPushClient.getInstance().notification(message.id, message.title, message.content);
            HPushClient.getInstance().onNotificationMsgReceived(message);
        }
    }
}
