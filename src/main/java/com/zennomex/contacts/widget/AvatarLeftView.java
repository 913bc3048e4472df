/*
 * Card header that inflates a layout into itself, binds the background, avatar and text views, and
 * forwards the QR code and edit-background clicks to a listener. The mine page fills it through
 * the public refresh and set methods: user data, master tenant, a background by URL or drawable,
 * and a text colour that suits that background. AvatarRightView reuses all of this with another
 * layout through the package-private constructor.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;

/**
 * The business card header with the avatar on the left: card background, avatar, name, master tenant
 * and position, a QR code button and an edit-background button.
 */
public class AvatarLeftView extends RelativeLayout {
    private final ImageView ivCardBg, ivAvatar;
    private final TextView tvName, tvCompany, tvPosition;
    private IMineAvatarCardEventListener listener;

    public AvatarLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.contact_view_avatar_left);
    }

    /**
     * Any layout passed here must hold every id looked up below, otherwise findViewById returns
     * null and the later calls fail.
     */
    AvatarLeftView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this);
        ivCardBg = findViewById(R.id.iv_card_bg);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvCompany = findViewById(R.id.tv_company);
        tvPosition = findViewById(R.id.tv_position);
        // The listener is read at click time, so it may be set after construction; clicks before
        // setEventListener do nothing.
        findViewById(R.id.iv_qrcode).setOnClickListener(v -> {
            if (listener != null) listener.onQRCodeClick();
        });
        findViewById(R.id.iv_edit_bg).setOnClickListener(v -> {
            if (listener != null) listener.onEditAvatarBgClick();
        });
    }

    public void setEventListener(IMineAvatarCardEventListener listener) {
        this.listener = listener;
    }

    /**
     * The avatar ring takes the theme's selected colour of the "me" tab.
     */
    public void onAppThemeRefreshIvAvatarBorder(AppTheme appTheme) {
        // Color.parseColor throws IllegalArgumentException when the theme colour string cannot be
        // parsed.
        ivAvatar.setBackgroundColor(Color.parseColor(appTheme.getSelectMyColor()));
    }

    public void onRefreshCardBgByUrl(String url) {
        // A drawable set earlier through onRefreshCardBg is replaced once the image loads.
        ImageLoadUtils.loadImage(ivCardBg, url, 0);
    }

    public void onRefreshCardBg(int drawableRes) {
        ivCardBg.setImageResource(drawableRes);
    }

    public void onRefreshTextColor(boolean white) {
        // White suits dark card backgrounds and contact_card_text the others. The QR code and edit
        // views are cast to TextView, so the layout must use text views for those ids.
        int color = white ? Color.WHITE : getResources().getColor(R.color.contact_card_text);
        tvName.setTextColor(color);
        tvCompany.setTextColor(color);
        tvPosition.setTextColor(color);
        ((TextView) findViewById(R.id.iv_qrcode)).setTextColor(color);
        ((TextView) findViewById(R.id.iv_edit_bg)).setTextColor(color);
    }

    public void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null here, unlike setMasterTenantInfo.
        tvName.setText(userInfo.getNickName());
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), 0);
    }

    public void setMasterTenantInfo(TenantUserInfo tenantUserInfo) {
        // A null tenant clears both company and position rather than leaving the previous user's
        // text.
        tvCompany.setText(tenantUserInfo == null ? "" : tenantUserInfo.getTenantName());
        tvPosition.setText(tenantUserInfo == null ? "" : tenantUserInfo.getMasterPosition());
    }
}
