/*
 * Connects MineFragment to its layout: the constructor looks up each view id in the root view,
 * assigns the fragment's fields and attaches click listeners to three views. Each listener
 * forwards to one of the fragment's click methods. unbind undoes all of this and may be called
 * only once.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineListStyleView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MineFragment target;

    /**
     * Keeps the clickable views so that unbind can remove their listeners later.
     */
    private View viewNewVersions;
    private View viewCardBusiness;
    private View viewQrCode;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType fails at once when the id is missing or the view
        // has a different type.
        target.ivBusinesscardBg = Utils.findRequiredViewAsType(source, R.id.iv_businesscard_bg, "field 'ivBusinesscardBg'", ImageView.class);
        target.avatarLeftView = Utils.findRequiredViewAsType(source, R.id.avatar_left_view, "field 'avatarLeftView'", AvatarLeftView.class);
        target.avatarRightView = Utils.findRequiredViewAsType(source, R.id.avatar_right_view, "field 'avatarRightView'", AvatarRightView.class);
        // rlt_new_versions is both a field and a click target, so the view is looked up once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.rlt_new_versions, "field 'rltNewVersions' and method 'onDownloadClick'");
        target.rltNewVersions = Utils.castView(view, R.id.rlt_new_versions, "field 'rltNewVersions'", RelativeLayout.class);
        viewNewVersions = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick reaches the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        target.tvNewVersions = Utils.findRequiredViewAsType(source, R.id.tv_new_versions, "field 'tvNewVersions'", TextView.class);
        target.pointView = Utils.findRequiredViewAsType(source, R.id.view_point, "field 'pointView'", PointView.class);
        target.listStyleView = Utils.findRequiredViewAsType(source, R.id.list_style_view, "field 'listStyleView'", MineListStyleView.class);
        target.cardStyleView = Utils.findRequiredViewAsType(source, R.id.card_style_view, "field 'cardStyleView'", MineCardStyleView.class);
        target.rlMineBg = Utils.findRequiredViewAsType(source, R.id.rl_mine_bg, "field 'rlMineBg'", RelativeLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        // card_business and iv_qrcode are only click targets, so no field of the fragment is set
        // for them.
        view = Utils.findRequiredView(source, R.id.card_business, "method 'onCardBusinessClick'");
        viewCardBusiness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCardBusinessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'onQRCodeClick'");
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view to the one-argument onQRCodeClick, not to the listener
                // callback without arguments.
                target.onQRCodeClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBusinesscardBg = null;
        target.avatarLeftView = null;
        target.avatarRightView = null;
        target.rltNewVersions = null;
        target.tvNewVersions = null;
        target.pointView = null;
        target.listStyleView = null;
        target.cardStyleView = null;
        target.rlMineBg = null;
        target.statusBarView = null;

        // Removing the listeners stops the views from holding the fragment through their click
        // handlers after unbinding.
        viewNewVersions.setOnClickListener(null);
        viewNewVersions = null;
        viewCardBusiness.setOnClickListener(null);
        viewCardBusiness = null;
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
    }
}
