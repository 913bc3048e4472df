/*
 * Callback pair for the outcome of an image load; each method returns a boolean.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    boolean onException(Exception e);

    boolean onResourceReady(Bitmap bitmap);
}
