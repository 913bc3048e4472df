/*
 * Builds a WebView in code, loads the URL from its arguments and gives the page a PluginManager
 * holding the name-to-class map of bridge plugins. The fragment forwards activity starts, activity
 * results, permission results and view destruction to that manager, so plugins that launch screens
 * or ask for permissions get their answers through it. WebActivity creates it with newInstance and
 * calls goBack on back presses.
 */
package com.zennomex.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.jsbridge.PluginManager;
import com.zennomex.plugin.DeviceBridge;
import com.zennomex.plugin.FutianBridge;
import com.zennomex.plugin.LocationBridge;
import com.zennomex.plugin.ScanBridge;
import com.zennomex.plugin.ShareBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The web page: a WebView whose page reaches the plugins below by service name through
 * PluginManager.
 */
public class WebViewFragment extends Fragment implements IWebViewFragment {

    /**
     * Shared by every instance and filled once in the static block; each key is the service name a
     * page uses and maps to the plugin class PluginManager receives for that name.
     */
    static final Map<String, Class<? extends HippiusPlugin>> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put("DeviceBridge", DeviceBridge.class);
        PLUGINS.put("FutianBridge", FutianBridge.class);
        PLUGINS.put("LocationBridge", LocationBridge.class);
        PLUGINS.put("ScanBridge", ScanBridge.class);
        PLUGINS.put("ShareBridge", ShareBridge.class);
    }

    private WebView webView;
    private PluginManager pluginManager;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Created before loadUrl, so the manager exists before the page starts loading.
        pluginManager = new PluginManager(this, webView, PLUGINS);
        webView.loadUrl(requireArguments().getString(WebActivity.EXTRA_URL));
        return webView;
    }

    /**
     * Returns true when it used the back press to step the WebView's history back; false when
     * there is no view yet or no earlier page, letting the activity finish.
     */
    boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Hands the request code to the manager before launching; pluginManager is only set in
        // onCreateView, so this needs the view created.
        pluginManager.onStartActivityForResult(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pluginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pluginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        // Plugins are released before the WebView is destroyed; both fields come from
        // onCreateView, which must have run.
        pluginManager.onDestroyView();
        webView.destroy();
        super.onDestroyView();
    }
}
