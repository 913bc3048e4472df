/*
 * A bottom dialog whose content is another fragment found by route. The Builder stores the height
 * share and the index as arguments and keeps the function object in a field. onViewCreated
 * resolves the function's route through ARouter and places the resulting fragment into an empty
 * frame.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.HippiusConfig;

/**
 * Shows a pop-up tab's page (its function's route, given the function's name as a tab page is) in a
 * bottom dialog.
 */
public class AssemblyDialogFragment extends BaseDialogFragment {
    private HippiusConfig.Function function;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected View setView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The generated id gives replace() a container to target inside this dialog's own view.
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on a first creation. After recreation, the child fragment manager restores the
        // page it already holds, and adding the page again would stack a second copy.
        if (savedInstanceState == null && function != null && function.getExtra() != null && function.getExtra().getRoutePath() != null) {
            Object page = ARouter.getInstance().build(function.getExtra().getRoutePath()).navigation(getContext());
            // If the route resolves to nothing, or to anything other than a Fragment, the frame
            // stays empty.
            if (page instanceof Fragment) {
                // The page gets a copy of this dialog's arguments, so it also sees mHeight and
                // index, plus the function name under the key name.
                Bundle args = new Bundle(getArguments());
                args.putString("name", function.getName());
                ((Fragment) page).setArguments(args);
                getChildFragmentManager().beginTransaction().replace(view.getId(), (Fragment) page).commit();
            }
        }
    }

    public static class Builder {
        private float height;
        private HippiusConfig.Function function;
        private int index;

        public Builder setHeight(float height) { this.height = height; return this; }

        public Builder setFunction(HippiusConfig.Function function) { this.function = function; return this; }

        public Builder setIndex(int index) { this.index = index; return this; }

        public AssemblyDialogFragment build() {
            AssemblyDialogFragment dialog = new AssemblyDialogFragment();
            Bundle args = new Bundle();
            // A height of zero or less falls back to 0.5, which BaseDialogFragment turns into half
            // the screen height.
            args.putFloat("mHeight", height > 0 ? height : 0.5f);
            args.putInt("index", index);
            dialog.setArguments(args);
            dialog.function = function;
            return dialog;
        }
    }
}
