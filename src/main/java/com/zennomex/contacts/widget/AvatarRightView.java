package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zennomex.contacts.R;

/**
 * The business card header with the avatar on the right.
 */
public class AvatarRightView extends AvatarLeftView {
    public AvatarRightView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.contact_view_avatar_right);
    }
}
