/*
 * Draws a filled red circle, and each start() scales the whole view up to 1.6 times and back over
 * 600 ms.
 */
package com.zennomex.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot that pulses once each time start() is called.
 */
public class PointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void start() {
        // Cancelling the running pulse first lets a quick second call restart from 1x. Otherwise
        // two animators would write scaleX and scaleY at the same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.6f, 1f), PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.6f, 1f));
        animator.setDuration(600).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 20 by 30 view gets a circle of radius 10
        // centred at (10, 15).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
