/*
 * Hosts a WebViewFragment in the activity's content view for the URL passed in the "url" extra;
 * the static starters build that intent, one of them expecting a result under request code 19.
 * Back presses go to the page's history first and close the activity only when the page has
 * nowhere to go back to.
 */
package com.zennomex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows one web page (online URL, asset or unpacked local package) with the JS bridge plugins.
 */
public class WebActivity extends FragmentActivity {
    public static final String EXTRA_URL = "url";
    public static final int REQUEST_WEB = 19;

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void startActivityForResult(Activity activity, String url) {
        activity.startActivityForResult(new Intent(activity, WebActivity.class).putExtra(EXTRA_URL, url), REQUEST_WEB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebViewFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null || !fragment.goBack()) {
            super.onBackPressed();
        }
    }
}
