/*
 * Builds a notice with no buttons. The Builder collects two image resources and two titles, and
 * build passes them to DialogViews.bind with content and both buttons null, so those views are
 * hidden.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A notice with a main and a sub image and their titles, without buttons.
 */
public class Image0Dialog extends Dialog {

    private Image0Dialog(Context context, Builder b) {
        super(context);
        DialogViews.bind(this, b.mainImgRes, b.mainTitle, null, b.subImgRes, b.subTitle, null, null, null, null);
        // With no buttons and no cancelling, nothing in this class closes the dialog; the code
        // that shows it must dismiss it.
        setCancelable(false);
    }

    public static class Builder {
        private int mainImgRes, subImgRes;
        private String mainTitle, subTitle;

        public Builder setMainImgRes(int res) { mainImgRes = res; return this; }

        public Builder setSubImgRes(int res) { subImgRes = res; return this; }

        public Builder setMainTitle(String title) { mainTitle = title; return this; }

        public Builder setSubTitle(String title) { subTitle = title; return this; }

        public Image0Dialog build(Context context) { return new Image0Dialog(context, this); }
    }
}
