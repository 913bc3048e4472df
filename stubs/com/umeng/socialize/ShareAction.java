// Stand-in for Umeng's ShareAction: opens the system chooser with the share panel's targets (SMS,
// email) filled with the text, link and image, and reports to the UMShareListener. The image goes as a PNG
// in the cache, handed on through the app's FileProvider (authority: package name + ".share").
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener listener;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (web != null) {
            // The link's thumbnail is dropped here and only the description and URL go into the
            // text, where Umeng would share a web card.
            body.append('\n').append(web.getDescription()).append('\n').append(web.getUrl());
        }
        Uri stream = null;
        if (image != null && image.asBitmap() != null) {
            stream = imageUri(image.asBitmap());
        }
        Intent[] targets = new Intent[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            if (displayList[i] == SHARE_MEDIA.SMS) {
                targets[i] = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body.toString());
            } else {
                targets[i] = new Intent(Intent.ACTION_SEND).setType(stream == null ? "message/rfc822" : "image/*")
                        .putExtra(Intent.EXTRA_SUBJECT, web == null ? text : web.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, body.toString());
                if (stream != null) {
                    targets[i].putExtra(Intent.EXTRA_STREAM, stream).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
        SHARE_MEDIA media = displayList[0];
        Intent chooser = Intent.createChooser(targets[0], null);
        Parcelable[] others = new Parcelable[targets.length - 1];
        System.arraycopy(targets, 1, others, 0, others.length);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, others);
        if (listener != null) {
            // Umeng opens its own share board here; this code goes straight to the system chooser,
            // and onCancel is never called.
            listener.onStart(media);
        }
        try {
            activity.startActivity(chooser);
            if (listener != null) {
                // onResult is called as soon as the chooser starts, before any target has sent
                // anything, whereas Umeng reports a result only once the platform answers.
                listener.onResult(media);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(media, e);
            }
        }
    }

    private Uri imageUri(Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "share/share.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
    }
}
