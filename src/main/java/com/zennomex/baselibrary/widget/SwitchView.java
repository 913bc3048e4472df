/*
 * A two-state switch drawn as a pill with a white knob. A click does not change the state by
 * itself. It asks the listener for the opposite state, and only the listener's setOpened call
 * stores the state and redraws.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;

/**
 * An on/off switch. A tap asks the listener to turn it on or off; the listener then calls
 * setOpened.
 */
public class SwitchView extends View {
    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    /**
     * invalidate is what makes a state change visible, since onDraw reads opened on every pass.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which both rounds the ends fully and places the knob. For 100 by
        // 40, r is 20, and the knob sits at x 20 when off and at x 80 when on, with radius 16.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(opened ? getResources().getColor(R.color.global_system_color) : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r * 0.8f, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
