package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the location notification: brings the app to the front (starting it when it is not
 * running) and closes.
 */
public class PendingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
        }
        finish();
    }
}
