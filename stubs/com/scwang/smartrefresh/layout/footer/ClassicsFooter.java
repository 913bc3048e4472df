// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (com.scwang.smartrefresh.layout.footer): a spinner and "Loading…".
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int p = Math.round(getResources().getDisplayMetrics().density * 8);
        setPadding(p, p, p, p);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(p * 3, p * 3));
        TextView text = new TextView(context);
        // The text is fixed here, while the library's footer changes it for the pull, release,
        // loading, finished and failed states.
        text.setText("Loading…");
        text.setPadding(p, 0, 0, 0);
        addView(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
