/*
 * A RelativeLayout that adds its own right-aligned action TextView in the constructor. The setters
 * change that view's text or click listener, and getTvRightText returns the view itself so callers
 * can style it further.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page header with an action text on the right.
 */
public class HeaderBar extends RelativeLayout {
    private final TextView tvRight;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        // 16 dp of horizontal padding in pixels; density 3 gives 48 px.
        int p = Math.round(getResources().getDisplayMetrics().density * 16);
        tvRight.setPadding(p, 0, p, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // ALIGN_PARENT_END follows the layout direction, so in right-to-left locales the text sits
        // on the left.
        lp.addRule(ALIGN_PARENT_END);
        addView(tvRight, lp);
    }

    public void setTvRightText(int res) {
        tvRight.setText(getContext().getString(res));
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    public void setTvRightClickListener(View.OnClickListener l) {
        tvRight.setOnClickListener(l);
    }

    public TextView getTvRightText() {
        return tvRight;
    }
}
