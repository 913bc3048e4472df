/*
 * Base for dialogs that sit at the bottom of the screen. Subclasses only supply their content
 * through setView. This class removes the title, sizes and places the window on each start, and
 * ignores show while the fragment is already added.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A full-width dialog at the bottom of the screen; the float argument "mHeight" is its share of
 * the screen height.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract View setView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog gets its content, and DialogFragment sets
        // that content after onCreateView returns.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return setView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            float share = getArguments() == null ? 0 : getArguments().getFloat("mHeight", 0);
            // For example, a share of 0.5 on a screen 2000 px tall gives 1000 px; a missing or
            // zero share lets the content decide the height.
            int height = share > 0 ? (int) (getResources().getDisplayMetrics().heightPixels * share) : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Set after super.onStart so that the size applies to the window that is now shown.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Showing a dialog that is already shown does nothing.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The check runs before any transaction is committed, so a call made while the fragment is
        // attached does nothing.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
