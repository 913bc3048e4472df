/*
 * Views, presenter and dialog follow the fragment's view lifecycle. onViewCreated sets them up in
 * a fixed order ending with onBindView. onDestroyView releases them in reverse: it dismisses the
 * loading dialog, detaches the presenter and unbinds the views. Between the two, subclasses get at
 * most one loading dialog, toasts and permission checks.
 */
package com.zennomex.baselibrary.fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: view from setLayout(), ButterKnife views, an optional status-bar
 * placeholder, then the presenter and view, then onBindView.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends SupportFragment {
    private P presenter;
    private Unbinder unbinder;
    private Dialog loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setLayout returns either a ready View or a layout resource id as an Integer. Any other
        // object throws ClassCastException, and null throws NullPointerException on unboxing.
        Object layout = setLayout();
        return layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // setStatusBarView is called twice here, so it must return the same id each time.
        if (setStatusBarView() != 0) {
            com.zennomex.baselibrary.activity.BaseActivity.initStatusBar(requireActivity(), view.findViewById(setStatusBarView()));
        }
        // A null presenter is allowed: nothing is attached and getPresenter returns null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(createView());
        }
        // Runs last, so bound views and the attached presenter are ready in onBindView.
        onBindView(savedInstanceState);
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

    protected abstract void onBindView(@Nullable Bundle savedInstanceState);

    protected P getPresenter() {
        return presenter;
    }

    public void showLoading() {
        // Skipped without a context or while a dialog is showing, so repeated calls keep one
        // dialog.
        if (getContext() == null || (loading != null && loading.isShowing())) {
            return;
        }
        loading = new Dialog(getContext());
        loading.setContentView(new ProgressBar(getContext()));
        loading.setCancelable(false);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Nulled even when already hidden, so the next showLoading builds a new dialog.
        loading = null;
    }

    public void Toast(String msg) {
        if (msg != null && getContext() != null) {
            android.widget.Toast.makeText(getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted. With no permissions given, the method
            // returns true.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermissions(int requestCode, String[] permissions) {
        // Only reorders the arguments for Fragment.requestPermissions; results arrive in
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
