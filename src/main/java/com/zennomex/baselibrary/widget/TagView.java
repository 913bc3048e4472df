/*
 * setMainColor turns one colour string into a background and a text colour that both depend on
 * state, so calling setSelected switches the look without any further calls.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag chip in its group's colour: outlined, filled when selected.
 */
public class TagView extends AppCompatTextView {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int c = Color.parseColor(color);
        StateListDrawable bg = new StateListDrawable();
        // The selected state is added first because a state list uses the first entry that
        // matches, and the empty state set matches every view. The text colours follow the same
        // order for the same reason.
        bg.addState(new int[]{android.R.attr.state_selected}, shape(c, c));
        bg.addState(new int[]{}, shape(Color.TRANSPARENT, c));
        setBackground(bg);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, c}));
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable d = new GradientDrawable();
        // Sizes scale with density: at 3.0 the corners get a 12 px radius and the stroke is 3 px
        // wide.
        d.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        d.setColor(fill);
        d.setStroke(Math.round(getResources().getDisplayMetrics().density), stroke);
        return d;
    }
}
