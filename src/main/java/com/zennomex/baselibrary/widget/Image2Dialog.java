/*
 * Builder-based confirmation dialog. Builder fields start at 0, null, or cancelable true, and
 * build passes them to DialogViews.bind with the sub image and sub title hidden. The listeners
 * receive this dialog, so they can dismiss it.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zennomex.baselibrary.R;

/**
 * An image, a title, a text and two buttons. The buttons only call their listeners; a null cancel
 * text shows the default label.
 */
public class Image2Dialog extends Dialog {

    private Image2Dialog(Context context, Builder b) {
        super(context);
        // Both labels fall back to string resources when null, so both buttons are always shown,
        // while a null title or content is hidden.
        DialogViews.bind(this, b.mainImage, b.title, b.content, 0, null,
                b.cancelText == null ? context.getString(R.string.base_cancel) : b.cancelText, b.onCancel,
                b.okText == null ? context.getString(R.string.base_ok) : b.okText, b.onOk);
        // This flag controls cancelling, for example with the back key. The buttons never dismiss
        // on their own, so onOk and onCancel must call dismiss if the dialog should close.
        setCancelable(b.cancelable);
    }

    public static class Builder {
        private int mainImage;
        private String title, content, cancelText, okText;
        private boolean cancelable = true;
        private DialogInterface.OnClickListener onCancel, onOk;

        public Builder setMainImage(int res) { mainImage = res; return this; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setContent(String content) { this.content = content; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setOKText(String text) { okText = text; return this; }

        public Builder setOnCancelListener(DialogInterface.OnClickListener l) { onCancel = l; return this; }

        public Builder setOnOKListener(DialogInterface.OnClickListener l) { onOk = l; return this; }

        public Image2Dialog build(Context context) { return new Image2Dialog(context, this); }
    }
}
