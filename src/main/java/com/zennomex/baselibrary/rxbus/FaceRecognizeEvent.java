package com.zennomex.baselibrary.rxbus;

/**
 * Result of the face capture: the Base64 of the best face image, or "onCancel".
 */
public class FaceRecognizeEvent {

    private final String bitmap;

    public FaceRecognizeEvent(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getBitmap() {
        return bitmap;
    }
}
