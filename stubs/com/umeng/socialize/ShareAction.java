// Stand-in for Umeng's ShareAction: opens the system chooser with the share panel's targets (SMS,
// email) filled with the text, link and image, and reports to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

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
            body.append('\n').append(web.getDescription()).append('\n').append(web.getUrl());
        }
        String stream = null;
        if (image != null && image.asBitmap() != null) {
            stream = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image.asBitmap(), "share", null);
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
                    targets[i].putExtra(Intent.EXTRA_STREAM, Uri.parse(stream));
                }
            }
        }
        SHARE_MEDIA media = displayList[0];
        Intent chooser = Intent.createChooser(targets[0], null);
        Parcelable[] others = new Parcelable[targets.length - 1];
        System.arraycopy(targets, 1, others, 0, others.length);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, others);
        if (listener != null) {
            listener.onStart(media);
        }
        try {
            activity.startActivity(chooser);
            if (listener != null) {
                listener.onResult(media);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(media, e);
            }
        }
    }
}
