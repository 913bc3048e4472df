/*
 * Binds the guide screen's views into the activity's fields and wires two click handlers, using
 * ButterKnife's debouncing listener so rapid repeated taps are ignored. The constructor finds each
 * required view in the given root, casts it and stores it in the activity. It also keeps the two
 * clickable views for unbind(), which clears the fields and detaches the listeners exactly once.
 */
package com.baidu.idl.face.platform.ui.face_manager;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.idl.face.platform.ui.R;

public class FaceGuideActivity_ViewBinding implements Unbinder {
    private FaceGuideActivity target;

    private View faceAgreeClickView;
    private View startGatherClickView;

    public FaceGuideActivity_ViewBinding(FaceGuideActivity target) {
        // The window's decor view is used as the search root, so the activity's content view must
        // already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public FaceGuideActivity_ViewBinding(final FaceGuideActivity target, View source) {
        this.target = target;

        target.isCheckBox = Utils.findRequiredViewAsType(source, R.id.is_check_box, "field 'isCheckBox'", CheckBox.class);
        View agreeView = Utils.findRequiredView(source, R.id.face_agreement, "field 'tvFaceAgree' and method 'onFaceAgree'");
        target.tvFaceAgree = Utils.castView(agreeView, R.id.face_agreement, "field 'tvFaceAgree'", TextView.class);
        // The raw view is kept here so unbind() can still detach its listener after the activity's
        // field is cleared.
        faceAgreeClickView = agreeView;
        agreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFaceAgree(clicked);
            }
        });

        View gatherView = Utils.findRequiredView(source, R.id.but_start_gather, "field 'btnStartGather' and method 'onStartGather'");
        target.btnStartGather = Utils.castView(gatherView, R.id.but_start_gather, "field 'btnStartGather'", Button.class);
        startGatherClickView = gatherView;
        gatherView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStartGather(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FaceGuideActivity target = this.target;
        // The target is nulled on the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.isCheckBox = null;
        target.tvFaceAgree = null;
        target.btnStartGather = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        faceAgreeClickView.setOnClickListener(null);
        faceAgreeClickView = null;

        startGatherClickView.setOnClickListener(null);
        startGatherClickView = null;
    }
}
