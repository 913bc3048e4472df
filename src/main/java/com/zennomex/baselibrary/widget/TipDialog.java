/*
 * A dialog configured only through its Builder. The Builder's fields are handed to
 * DialogViews.bind once, at construction, so Builder changes made after build do not reach a
 * dialog that already exists.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zennomex.baselibrary.R;

/**
 * A title, a text, an OK button and, when it has a text, a cancel button. The buttons only call
 * their listeners.
 */
public class TipDialog extends Dialog {

    /**
     * Private so that build is the only way to create the dialog.
     */
    private TipDialog(Context context, Builder b) {
        super(context);
        // Without setOkText, the OK button reads the base_ok string resource.
        DialogViews.bind(this, 0, b.title, b.content, 0, null, b.cancelText, b.onCancel,
                b.okText == null ? context.getString(R.string.base_ok) : b.okText, b.onOk);
        setCancelable(b.cancelable);
    }

    public static class Builder {
        private String title, content, cancelText, okText;
        /**
         * Defaults to true, so the back key dismisses the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener onCancel, onOk;

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setContent(String content) { this.content = content; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setOkText(String text) { okText = text; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setOnCancelClickListener(DialogInterface.OnClickListener l) { onCancel = l; return this; }

        public Builder setOnOkClickListener(DialogInterface.OnClickListener l) { onOk = l; return this; }

        /**
         * Each call creates a new dialog from the Builder's current values, so one Builder can
         * make several dialogs.
         */
        public TipDialog build(Context context) { return new TipDialog(context, this); }
    }
}
