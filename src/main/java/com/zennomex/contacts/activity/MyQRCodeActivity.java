/*
 * Builds a JSON text from the stored user id and the tenant id in the intent, then encodes it as a
 * QR code. It turns the bit matrix into a black and white bitmap pixel by pixel and shows it. Any
 * encoding failure is shown as a toast.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's QR code: the user id and master tenant id, for others to scan.
 */
public class MyQRCodeActivity extends BaseActivity {
    private static final String EXTRA_TENANT_ID = "tenantId";

    public static void startActivity(Activity activity, String tenantId) {
        activity.startActivity(new Intent(activity, MyQRCodeActivity.class).putExtra(EXTRA_TENANT_ID, tenantId));
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_qrcode;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        try {
            // The content has the form {"userId":"…","tenantId":"…"}. With a null tenant id,
            // org.json's put removes that key, so it is left out.
            String content = new JSONObject().put("userId", SPConfig.getString("sp_userid", ""))
                    .put("tenantId", getIntent().getStringExtra(EXTRA_TENANT_ID)).toString();
            // 400 by 400 is the requested size; the loops below use the matrix's own width and
            // height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // The index is row-major: in a matrix 400 wide, x 3 and y 2 land at 2 * 400 +
                    // 3 = 803.
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 keeps the exact black and white values from the array.
            Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.iv_my_qrcode)).setImageBitmap(bitmap);
        } catch (WriterException | JSONException e) {
            // On failure, the image view stays as the layout set it and the exception message is
            // shown.
            Toast(e.getMessage());
        }
    }
}
