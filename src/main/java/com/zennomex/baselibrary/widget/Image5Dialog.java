/*
 * Single-button notice. DialogViews.bind gets no cancel text, which hides that button, and a fixed
 * ok label whose handler runs the optional OnConfirmClickListener and then dismisses. No
 * setCancelable call is made, so the Dialog default applies.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;

import com.zennomex.baselibrary.R;

/**
 * An image, a title, a text and one confirm button, which calls its listener and closes the dialog.
 */
public class Image5Dialog extends Dialog {

    private Image5Dialog(Context context, Builder b) {
        super(context);
        DialogViews.bind(this, b.mainImgRes, b.mainTitle, b.content, 0, null, null, null,
                context.getString(R.string.base_ok), (dialog, which) -> {
                    // The listener runs before dismiss, so the dialog is still showing while it
                    // runs, and an exception from it skips the dismiss.
                    if (b.onConfirm != null) b.onConfirm.onClick();
                    dismiss();
                });
    }

    /**
     * Takes no arguments, since the dialog closes itself after the call.
     */
    public interface OnConfirmClickListener {
        void onClick();
    }

    public static class Builder {
        private int mainImgRes;
        private String mainTitle, content;
        private OnConfirmClickListener onConfirm;

        public Builder setMainImgRes(int res) { mainImgRes = res; return this; }

        public Builder setMainTitle(String title) { mainTitle = title; return this; }

        public Builder setContent(String content) { this.content = content; return this; }

        public Builder setConfirmClick(OnConfirmClickListener l) { onConfirm = l; return this; }

        public Image5Dialog build(Context context) { return new Image5Dialog(context, this); }
    }
}
