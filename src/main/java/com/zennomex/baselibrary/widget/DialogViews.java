/*
 * Static helper used by the Image dialogs. bind sets one layout as the dialog's content and clears
 * the window background. It then shows or hides each image, text and button view depending on
 * whether its argument is 0 or null.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;

/**
 * Fills the shared dialog layout (base_dialog_image): parts left null or 0 are hidden.
 */
final class DialogViews {
    private DialogViews() {
    }

    static void bind(Dialog dialog, int mainImg, String title, String content, int subImg, String subTitle,
                     String cancel, DialogInterface.OnClickListener onCancel, String ok, DialogInterface.OnClickListener onOk) {
        // This must come first, because the findViewById calls below only find views once this
        // layout is the content.
        dialog.setContentView(R.layout.base_dialog_image);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves visible only what the layout itself draws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        image(dialog.findViewById(R.id.iv_main), mainImg);
        image(dialog.findViewById(R.id.iv_sub), subImg);
        text(dialog.findViewById(R.id.tv_title), title);
        text(dialog.findViewById(R.id.tv_content), content);
        text(dialog.findViewById(R.id.tv_sub_title), subTitle);
        button(dialog, dialog.findViewById(R.id.tv_cancel), cancel, onCancel, DialogInterface.BUTTON_NEGATIVE);
        button(dialog, dialog.findViewById(R.id.tv_ok), ok, onOk, DialogInterface.BUTTON_POSITIVE);
    }

    private static void image(ImageView view, int res) {
        view.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
        if (res != 0) view.setImageResource(res);
    }

    private static void text(TextView view, String text) {
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // setText also runs for null, which clears any earlier text on a view that is now hidden.
        view.setText(text);
    }

    private static void button(Dialog dialog, TextView view, String text, DialogInterface.OnClickListener l, int which) {
        text(view, text);
        view.setOnClickListener(v -> {
            // A null listener still leaves a click handler that does nothing. A non-null one
            // receives this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and nothing here
            // dismisses.
            if (l != null) l.onClick(dialog, which);
        });
    }
}
