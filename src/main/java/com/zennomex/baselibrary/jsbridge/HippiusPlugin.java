/*
 * Base class for actions a web page can call. PluginManager attaches itself before the first
 * execute call, and every helper reaches the host fragment and WebView through it.
 * startActivityForResult and requestPermissions record the plugin under the request code in the
 * manager's request map. That record is how the matching result reaches this plugin's
 * onActivityResult or onRequestPermissionsResult.
 */
package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.fragment.IWebViewFragment;

import org.json.JSONObject;

/**
 * A page-callable plugin. PluginManager creates one instance per web page, and hands it the results
 * of the activities and permission requests it starts.
 */
public abstract class HippiusPlugin {

    /**
     * Set by attach; the helpers below read through it.
     */
    private PluginManager manager;

    private ProgressDialog loading;

    void attach(PluginManager manager) {
        this.manager = manager;
    }

    public abstract String execute(String action, JSONObject args, CallbackContext callbackContext);

    protected Activity getActivity() {
        // Fragment.getActivity returns null when the fragment is not attached, so late callbacks
        // may get null here.
        return manager.fragment.getActivity();
    }

    protected WebView getWebView() {
        return manager.webView;
    }

    protected IWebViewFragment getWebViewFragment() {
        return (IWebViewFragment) manager.fragment;
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        // A request code reused by another plugin overwrites the earlier owner, and only the last
        // owner gets the result.
        manager.requests.put(requestCode, this);
        manager.fragment.startActivityForResult(intent, requestCode);
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        manager.requests.put(requestCode, this);
        manager.fragment.requestPermissions(permissions, requestCode);
    }

    protected boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty list returns true.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void showLoading() {
        // Only one dialog is kept, so repeated calls do not stack dialogs; it is indeterminate and
        // cannot be cancelled by the user.
        if (loading == null) {
            loading = ProgressDialog.show(getActivity(), null, null, true, false);
        }
    }

    protected void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onDestroyView() {
        dismissLoading();
    }
}
