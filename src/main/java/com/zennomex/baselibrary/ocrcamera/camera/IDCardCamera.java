package com.zennomex.baselibrary.ocrcamera.camera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the card camera for a fragment. The photo comes back to the fragment's onActivityResult
 * with request code 3 and result code 17; getImagePath reads its file path.
 */
public class IDCardCamera {
    public static final int REQUEST_CODE = 3;
    public static final int RESULT_CODE = 17;
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_IMAGE_PATH = "image_path";

    private final Fragment fragment;

    private IDCardCamera(Fragment fragment) {
        this.fragment = fragment;
    }

    public static IDCardCamera create(Fragment fragment) {
        return new IDCardCamera(fragment);
    }

    /**
     * side: 1 ID card front, 2 ID card back, 3 driving licence.
     */
    public void openCamera(int side) {
        Intent intent = new Intent(fragment.requireContext(), CameraActivity.class).putExtra(EXTRA_TYPE, side);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_IMAGE_PATH);
    }
}
