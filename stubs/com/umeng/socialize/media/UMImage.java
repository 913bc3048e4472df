// Stand-in for Umeng's UMImage: an image to share, from a bitmap or loaded from a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private Bitmap bitmap;
    private final String url;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** Loads a URL image off the calling thread and waits for it. */
    public Bitmap asBitmap() {
        if (bitmap == null && url != null) {
            Thread loader = new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
            });
            loader.start();
            try {
                loader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
