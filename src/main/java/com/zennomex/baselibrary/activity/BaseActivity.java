/*
 * Gives subclasses a fixed creation order: content, view binding, status-bar sizing, presenter
 * attachment, then onBindView. onDestroy undoes the binding and the attachment. Subclasses supply
 * the layout, presenter, view and an optional placeholder id through abstract or overridable
 * hooks, and reach the presenter through getPresenter. The status-bar helper is public and static,
 * so it works on any activity.
 */
package com.zennomex.baselibrary.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's activities: content from setLayout(), ButterKnife views, an optional
 * status-bar placeholder, then the presenter and view, then onBindView.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends SupportActivity {
    private P presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = setLayout();
        // An Integer is taken as a layout resource id and a View is set directly. Any other value,
        // including null, leaves the activity with no content view.
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // Binding comes after setContentView because ButterKnife looks up the annotated views in
        // the content just set. Bound earlier, it would find none of them.
        unbinder = ButterKnife.bind(this);
        // A placeholder id of 0 maps to null, so the helper returns without touching the window.
        initStatusBar(setStatusBarView() == 0 ? null : findViewById(setStatusBarView()));
        // The presenter is attached before onBindView so the subclass can call it with its view
        // already set. A null presenter is allowed and skips attachment.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(createView());
        }
        onBindView(savedInstanceState);
    }

    /**
     * Draws the page under a transparent status bar and sizes the placeholder to the bar's height.
     */
    public static void initStatusBar(android.app.Activity activity, View statusBar) {
        if (statusBar == null) {
            return;
        }
        // These flags let the layout extend under the status bar, which is why the placeholder
        // must take up the bar's height.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // getIdentifier returns 0 when the system dimension is missing, and the placeholder height
        // then falls to 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBar.setLayoutParams(lp);
    }

    private void initStatusBar(View statusBar) {
        initStatusBar(this, statusBar);
    }

    protected abstract Object setLayout();

    /**
     * Id of the view standing in for the status bar, 0 for none.
     */
    protected int setStatusBarView() {
        return 0;
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected P getPresenter() {
        return presenter;
    }

    /**
     * Returns true only if every permission is granted; an empty list returns true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermissions(int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Null messages are skipped, and so is any activity that is finishing, so a late callback
     * shows no toast.
     */
    public void Toast(String msg) {
        if (msg != null && !isFinishing()) {
            android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down, which clears its view
        // reference.
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
