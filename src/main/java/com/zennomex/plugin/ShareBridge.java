/*
 * Opens a share panel for the page's "share" action, carrying either an image or a link card.
 * share builds a UMImage from base64 data or a URL and wraps it for the chosen type.
 * getShareAction sets up the panel and first initializes the share library's config if needed.
 * Share outcomes only reach the log through umShareListener, so the page's callback is answered
 * only when building the share throws. onActivityResult forwards every activity result to
 * UMShareAPI.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

/**
 * 分享
 * 分享图片
 * 分享连接
 *
 */

public class ShareBridge extends HippiusPlugin {

    private static final String TAG = "ShareBridge";
    private static final String ACTION_SHARE = "share";
    private CallbackContext callbackContext;
    /**
     * Each share event is only logged and none reaches callbackContext, so a finished or cancelled
     * share gives the page no answer.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            LogUtils.e(TAG, share_media.getName() + "----:onError" + "---" + throwable.getLocalizedMessage() + "---" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e(TAG, share_media.getName() + "----:onCancel");
        }
    };

    public ShareBridge() {
    }

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (ACTION_SHARE.equals(action)) {
            share(args);
        }
        return null;
    }

    /**
     * For example, "data:image/jpeg;base64,AAAA" gives "AAAA", the second item after splitting on
     * commas. Text without a comma is returned unchanged, and with further commas only the second
     * segment is kept.
     */
    String getBase64(String str) {
        if (str != null && str.contains(",")) {// 传递data:image/jpeg;base64这个头过来,特殊处理
            String[] items = str.split(",");
            return items[1].trim();
        }
        return str;
    }

    private boolean isWeixinShareEnable() {
        return (!StringUtils.isEmpty("null")
                && !StringUtils.isEmpty("null"));
    }

    private boolean isQQShareEnable() {
        return !StringUtils.isEmpty("null") && !StringUtils.isEmpty("null");
    }

    public void share(JSONObject data) {
        try {
            // Any type other than "image", including a missing type, is treated as a link share.
            if ("image".equals(data.optString("type"))) {
                //分享图片
                String title = data.optString("title", "图片");
                // getString throws when "image" is missing, which lands in the catch and sends an
                // error to the page.
                String image = data.getString("image");
                UMImage umImage;
                if (image.startsWith("data:")) {//传过来的是图片的base64 编码
                    byte[] bitmapArray;
                    bitmapArray = Base64.decode(getBase64(image), Base64.DEFAULT);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    umImage = new UMImage(getActivity(), decodedBitmap);
                } else {//传过来的是图片的url
                    umImage = new UMImage(getActivity(), image);
                }
                // The image is read back as a bitmap to build the thumbnail. For example,
                // 1080×1920 gives 100 by 100*1920/1080 = 177 with integer division. A 2000×10
                // strip gives 0, which Math.max raises to 1.
                Bitmap bitmap = umImage.asBitmap();
                // 缩略图宽 100，高按原图比例计算
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 100, Math.max(1, 100 * bitmap.getHeight() / bitmap.getWidth()), false);
                UMImage thumbBmp = new UMImage(getActivity(), thumb);
                umImage.setThumb(thumbBmp);
                getShareAction()
                        .withMedia(umImage)
                        .open();
            } else {
                //分享链接
                String summary = data.getString("summary");
                // Link shares need summary, title, redirectUrl and image; any one of them missing
                // throws into the catch.
                String title = data.getString("title");
                String linkUrl = data.getString("redirectUrl");
                String image = data.getString("image");
                UMImage umImage;
                if (image.startsWith("data:")) {//传过来的是图片的base64 编码
                    byte[] bitmapArray;
                    bitmapArray = Base64.decode(getBase64(image), Base64.DEFAULT);
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    umImage = new UMImage(getActivity(), decodedBitmap);
                } else {//传过来的是图片的url
                    umImage = new UMImage(getActivity(), image);
                }
                // The link card uses the same base64-or-URL image without the thumbnail step.
                UMWeb web = new UMWeb(linkUrl, title, summary, umImage);
                getShareAction()
                        .withText(title)
                        .withMedia(web)
                        .open();
            }
        } catch (Exception e) {
            // The page receives "发生异常：" followed by the exception's toString.
            callbackContext.onError("发生异常：" + e);
        }
    }

    ShareAction getShareAction() {
        // Only SMS and email appear in the panel.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL
                };
        // The config init runs only when the library reports it is not initialized, and it runs
        // before the panel is built.
        if (!UMConfigure.isInit) {
            UMConfigure.init(getActivity().getApplicationContext(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        return new ShareAction(getActivity()).setDisplayList(displaylist).setCallback(umShareListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach UMShareAPI whichever request started them.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
