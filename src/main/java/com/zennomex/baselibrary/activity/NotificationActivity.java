package com.zennomex.baselibrary.activity;

/**
 * Target of the push notifications: brings the app to the front (starting it when it is not
 * running) and closes.
 */
public class NotificationActivity extends PendingActivity {
}
