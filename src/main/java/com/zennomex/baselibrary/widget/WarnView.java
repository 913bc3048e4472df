/*
 * Draws the warning mark to fit the view's shorter side, with every size derived from the circle's
 * radius.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A warning mark: an orange circle with an exclamation mark.
 */
public class WarnView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For r of 50, the bar runs from 25 above the centre to 6.25 below it at a width of 10,
        // and the dot sits 20 below the centre with radius 5.
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The colour is set on every pass because the single paint is reused for the white parts.
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 5);
        canvas.drawLine(cx, cy - r / 2, cx, cy + r / 8, paint);
        canvas.drawCircle(cx, cy + r / 2.5f, r / 10, paint);
    }
}
