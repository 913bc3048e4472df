/*
 * Connects one WebView page to native plugins exposed as HippiusBridge. Each exec call moves to
 * the main thread and parses its JSON arguments. The plugin class registered for the service name
 * is then created once and kept for later calls. While execute runs, the plugin is held in
 * current, so activity starts the host reports during that call are tied to it. Results are routed
 * by request code and removed after delivery.
 */
package com.zennomex.baselibrary.jsbridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge of one web page: the page calls HippiusBridge.exec(service, action, argsJson,
 * callbackId); the plugin registered under that service name runs the action on the UI thread.
 * Activity and permission results reach the plugin that was running when they were asked for.
 */
public class PluginManager {

    final Fragment fragment;
    final WebView webView;
    /**
     * Request code to the plugin waiting for that result; HippiusPlugin also adds entries
     * directly.
     */
    final Map<Integer, HippiusPlugin> requests = new HashMap<>();
    private final Map<String, Class<? extends HippiusPlugin>> entries;
    private final Map<String, HippiusPlugin> plugins = new HashMap<>();
    /**
     * Non-null only while a plugin's execute is running on the main thread.
     */
    private HippiusPlugin current;

    public PluginManager(Fragment fragment, WebView webView, Map<String, Class<? extends HippiusPlugin>> entries) {
        this.fragment = fragment;
        this.webView = webView;
        this.entries = entries;
        webView.addJavascriptInterface(this, "HippiusBridge");
    }

    @JavascriptInterface
    public void exec(String service, String action, String args, String callbackId) {
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // posted to the main looper, where the plugins and their UI calls run.
        new Handler(Looper.getMainLooper()).post(() -> {
            CallbackContext callbackContext = new CallbackContext(webView, callbackId);
            JSONObject json;
            try {
                // A null or empty argument string is parsed as {}, so plugins always get a JSON
                // object.
                json = new JSONObject(args == null || args.isEmpty() ? "{}" : args);
            } catch (JSONException e) {
                callbackContext.onError(e.toString());
                return;
            }
            if (!entries.containsKey(service)) {
                callbackContext.onError("no plugin " + service);
                return;
            }
            current = getPlugin(service);
            try {
                current.execute(action, json, callbackContext);
            } finally {
                // Cleared in finally so that an exception from execute does not leave a plugin
                // that later activity starts would be tied to.
                current = null;
            }
        });
    }

    private HippiusPlugin getPlugin(String service) {
        HippiusPlugin plugin = plugins.get(service);
        if (plugin == null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; any reflective
                // failure becomes an IllegalStateException.
                plugin = entries.get(service).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            plugin.attach(this);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /**
     * Called by the host for every activity it starts: a plugin starting one through the host
     * fragment gets its result.
     */
    public void onStartActivityForResult(int requestCode) {
        if (current != null) {
            // Activities started outside any execute call are not recorded.
            requests.put(requestCode, current);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removing the entry means each request code is answered once; a code with no owner is
        // dropped.
        HippiusPlugin plugin = requests.remove(requestCode);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HippiusPlugin plugin = requests.remove(requestCode);
        if (plugin != null) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onDestroyView() {
        for (HippiusPlugin plugin : plugins.values()) {
            plugin.onDestroyView();
        }
        plugins.clear();
    }
}
