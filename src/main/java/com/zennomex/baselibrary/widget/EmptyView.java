/*
 * A centred LinearLayout holding a single ImageView created in the constructor; setSrc swaps that
 * image's resource. The two-argument constructor lets it be inflated from XML.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The picture shown in place of an empty list.
 */
public class EmptyView extends LinearLayout {
    private final ImageView image;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        addView(image);
    }

    public void setSrc(int res) {
        image.setImageResource(res);
    }
}
