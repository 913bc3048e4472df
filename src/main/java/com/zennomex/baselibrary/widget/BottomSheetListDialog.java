/*
 * Builds the sheet content in code: a vertical LinearLayout holding an optional centred title and
 * a ListView that shows the items with the platform's one-line list row. The caller's listener is
 * attached directly to the list, so it gets each tap and decides when to dismiss.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A list of choices sliding up from the bottom, with an optional title. A tap reports the item's
 * index; the caller closes the dialog.
 */
public class BottomSheetListDialog extends BottomSheetDialog {

    public BottomSheetListDialog(Context context, String[] items, AdapterView.OnItemClickListener l) {
        this(context, items, l, null);
    }

    public BottomSheetListDialog(Context context, String[] items, AdapterView.OnItemClickListener l, String title) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // 12 dp of padding in pixels; at density 2.0 this rounds to 24 px.
            int p = Math.round(context.getResources().getDisplayMetrics().density * 12);
            tv.setPadding(p, p, p, p);
            tv.setText(title);
            root.addView(tv);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // Because the title sits outside the ListView, the position passed to the listener is the
        // index into items.
        list.setOnItemClickListener(l);
        root.addView(list);
        setContentView(root);
    }
}
