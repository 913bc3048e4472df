/*
 * Opens a barcode scanner for the page's "scanner" action and returns the decoded text. execute
 * stores the callback and options and, on API 23 and above, requests the camera permission (code
 * 18) when it is missing. startScan picks the zxing CaptureActivity or ZbarScanActivity based on
 * coreType. The result returns in onActivityResult under request code 2 and is sent as URL-encoded
 * JSON.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.ZbarScanActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桥接
 * 扫一扫
 * 区分Normal 还是 Box
 *
 */

public class ScanBridge extends HippiusPlugin {
    public static final String ACTION_SCAN = "scanner";
    private static final String TAG = "ScanBridge";
    private CallbackContext mCallbackContext;
    private String coreType;
    private boolean isBoxScan;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Stored for every action, including ones other than "scanner".
        mCallbackContext = callbackContext;
        if (ACTION_SCAN.equals(action)) {
            // A missing coreType gives "", which selects the Zbar scanner. isBoxScan defaults to
            // false and only reaches the Zbar activity.
            coreType = args.optString("coreType");
            isBoxScan = args.optBoolean("isBoxScan");
            // Runtime permission checks apply only from API 23; below that the camera permission
            // comes from the install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA))
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    startScan();
                }
            } else {
                startScan();
            }
        }
        return null;
    }

    private void requestPermission() {
        //系统权限提示框开启相机
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 18);
    }

    public void startScan() {
        if ("zxing".equals(coreType)) {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 2);
        } else {
            Intent intent = new Intent(getActivity(), ZbarScanActivity.class);
            intent.putExtra("isBoxScan", isBoxScan);
            startActivityForResult(intent, 2);

        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 18 is acted on; a grant starts the scan.
        if (requestCode == 18
                && hasPermissions(Manifest.permission.CAMERA)) {
            startScan();
        } else if (requestCode == 18) {
            // A refused camera ends the page's scan request.
            mCallbackContext.onError("camera permission denied");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "LogUtils.e(TAG,result+\"=======\");");
        // Every result other than request 2 with RESULT_OK, including a missing result, ends as
        // "user Cancel".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            LogUtils.e(TAG, result + "=======");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", result);
                // URLEncoder uses form encoding, where a space becomes "+", and the replace turns
                // that into %20. For example {"result":"a b"} becomes
                // %7B%22result%22%3A%22a%20b%22%7D. A literal "+" is already %2B, so only spaces
                // are affected.
                String response = URLEncoder.encode(jsonObject.toString(), "utf-8").replace("+", "%20");
                mCallbackContext.onSuccess(response);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                mCallbackContext.onError(jsonObject.toString());
                e.printStackTrace();
            }
        } else {
            mCallbackContext.onError("user Cancel");
        }
    }
}
