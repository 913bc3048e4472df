package com.zennomex.baselibrary.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers one page call: the text is handed verbatim, as a JavaScript string, to the page's
 * HippiusCallback(callbackId, success, message). May answer more than once.
 */
public class CallbackContext {
    private final WebView webView;
    private final String callbackId;

    public CallbackContext(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void onSuccess(String message) {
        answer(true, message);
    }

    public void onError(String message) {
        answer(false, message);
    }

    private void answer(boolean success, String message) {
        String js = "window.HippiusCallback && HippiusCallback(" + JSONObject.quote(callbackId) + ","
                + success + "," + JSONObject.quote(message) + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
    }
}
