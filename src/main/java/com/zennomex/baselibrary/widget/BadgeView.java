/*
 * A TextView styled in code as a pill-shaped red label. setTargetView attaches it to the top end
 * corner of another view, adding a FrameLayout wrapper when the target's parent is not already
 * one. setBadgeCount sets the text and toggles visibility together, so the badge only appears once
 * a positive count arrives.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red count in the top corner of a target view; hidden at 0.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A corner radius larger than half the view's height gives fully rounded ends.
        bg.setCornerRadius(100);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int p = Math.round(getResources().getDisplayMetrics().density * 4);
        setPadding(p, 0, p, 0);
        setVisibility(GONE);
    }

    /**
     * Puts the badge over target, wrapping target in a FrameLayout once.
     */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null || (getParent() == parent && parent instanceof FrameLayout)) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout frame;
        if (parent instanceof FrameLayout) {
            frame = (FrameLayout) parent;
        } else {
            // The wrapper takes over the target's slot, with the same index and the target's
            // original layout params. The target inside keeps only its width and height, so
            // margins and weights move to the wrapper.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
            parent.addView(frame, index, lp);
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeCount(int count) {
        // Counts above 99 are capped, so 120 shows 99+. A count of 0 or below hides the badge but
        // still sets its text.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
