/*
 * Shows a camera preview built in code, with a shutter button at the bottom. The camera is opened
 * in onResume and released in onPause, and the preview starts when its surface is created. A
 * capture saves the JPEG to a cache-directory file named after the card type from the launching
 * intent. It then returns that path with IDCardCamera.RESULT_CODE and finishes.
 */
package com.zennomex.baselibrary.ocrcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zennomex.baselibrary.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The card camera: a preview and a shutter button. The JPEG is saved in the cache folder and its
 * path returned with result code 17.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Null while paused or when opening failed; takePicture and surfaceCreated check it.
     */
    private Camera camera;
    private Button shutter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        shutter = new Button(this);
        shutter.setText(R.string.base_take_photo);
        shutter.setOnClickListener(v -> takePicture());
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is in use or unavailable, and returns null on a
            // device with no back-facing camera; both cases end in the toast and finish.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.base_camera_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Released here so other apps can use the camera; onResume opens it again.
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception ignored) {
            // no preview; the shutter still works
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // Disabled so a second tap cannot start another capture while one is in progress. It is
        // not re-enabled, since onPicture finishes the activity whether saving succeeds or fails.
        shutter.setEnabled(false);
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, (data, cam) -> onPicture(data));
    }

    void onPicture(byte[] jpeg) {
        // Type 0 is used when the intent carries no type; side 1 gives a name like
        // card_1_<millis>.jpg.
        File file = new File(getCacheDir(), "card_" + getIntent().getIntExtra(IDCardCamera.EXTRA_TYPE, 0) + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (Exception e) {
            Toast.makeText(this, R.string.base_camera_fail, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setResult(IDCardCamera.RESULT_CODE, new Intent().putExtra(IDCardCamera.EXTRA_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }
}
