/*
 * Stores strings and bitmaps as files in an ACache folder under the app cache directory. Each key
 * gets one file, named by the 32-digit hex MD5 of the key. Every write replaces the whole file,
 * and a write that throws deletes it.
 */
package com.zennomex.baselibrary.net.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Small disk key/value cache: one file per key (named by the key's MD5) in the app cache dir.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        // Each call builds a new instance over the same folder, so instances share data only
        // through the files.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        write(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Bitmap value) {
        File file = file(key);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * null when the key is not cached.
     */
    public Bitmap getAsBitmap(String key) {
        File file = file(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private void write(String key, byte[] data) {
        File file = file(key);
        if (data == null) {
            // A null value deletes the file, so later reads see the key as not cached.
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }

    private File file(String key) {
        try {
            // String.valueOf turns a null key into "null", so a null key and the key "null" share
            // one file.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest starting with byte 0x0a still gives 32
            // characters ("0a..." rather than "a...").
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
