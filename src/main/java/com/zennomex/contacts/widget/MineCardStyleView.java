package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.contacts.R;

/**
 * The mine page body as cards: the same items as the list style, grouped on cards, with a
 * certification card shown when the external system config asks for it.
 */
public class MineCardStyleView extends MineListStyleView {
    public MineCardStyleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.contact_view_mine_card);
    }

    public void onExternalSysConfig(boolean showCertification, ExternalSysConfig config, String info) {
        TextView tv = findViewById(R.id.tv_certification);
        tv.setVisibility(showCertification && info != null ? View.VISIBLE : View.GONE);
        tv.setText(info);
    }
}
