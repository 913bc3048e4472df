/*
 * Draws a 3x3 dot grid and turns touches into a pattern. onTouchEvent adds each dot the finger
 * comes near to selected and, on release, hands the indexes to the listener. onDraw reads the same
 * list to link the chosen dots and trail a line to the last touch point. The selection stays after
 * release until clear() or the next touch-down.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine dots in a 3x3 grid. A finger drawn across them selects dots in order; on lifting, the
 * pattern is reported as the dot indexes 0-8 in that order, e.g. "0124".
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private float fingerX, fingerY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clear() {
        selected.clear();
        invalidate();
    }

    private float cx(int i) {
        // Columns by i % 3 sit at 1/6, 3/6 and 5/6 of the width; e.g. i = 5 on a 600 px view gives
        // 600 * 5 / 6 = 500.
        return getWidth() * (i % 3 * 2 + 1) / 6f;
    }

    private float cy(int i) {
        // Rows by i / 3; i = 5 lies in row 1, at half the height.
        return getHeight() * (i / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // A twelfth of the shorter side: on 600 by 600 the radius is 50, and a dot is hit within
        // 100 px.
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch starts a new pattern.
            selected.clear();
        }
        // Every event tests all nine dots against the current point; a dot is added at most once,
        // in the order first reached.
        for (int i = 0; i < 9; i++) {
            // A dot is hit within twice its drawn radius.
            if (!selected.contains(i) && Math.hypot(fingerX - cx(i), fingerY - cy(i)) < radius() * 2) {
                selected.add(i);
            }
        }
        // A release with no dot selected reports nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && !selected.isEmpty() && listener != null) {
            StringBuilder pattern = new StringBuilder();
            for (int i : selected) {
                pattern.append(i);
            }
            listener.onPatternDetected(pattern.toString());
        }
        // Every event redraws so the trailing line follows the finger; returning true keeps the
        // move and up events coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FF1565C0"));
        // Lines link consecutive selected dots, then one runs from the last dot to the latest
        // touch point, which stays drawn after release until clear().
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(cx(selected.get(i - 1)), cy(selected.get(i - 1)), cx(selected.get(i)), cy(selected.get(i)), paint);
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(cx(last), cy(last), fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? Color.parseColor("#FF1565C0") : Color.parseColor("#FFB0B0B0"));
            canvas.drawCircle(cx(i), cy(i), radius(), paint);
        }
    }
}
