/*
 * Shows a slide-to-verify puzzle in a borderless dialog: a presenter is created with this dialog
 * as its view and is asked for an image when the dialog is built and again on each refresh tap. A
 * successful fetch decodes the Base64 big and small images into bitmaps and hands them to the
 * DragImageView together with the piece's vertical position. Each drag then reports a pixel offset
 * and that fetch's captcha key to the OnSlideFinishListener. onCheckResult shows the verdict,
 * closing the dialog shortly after a pass or fetching a new image after a fail.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.SliderImageInfo;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 拖动滑块验证dialog
 */
public class DragImageCodeDialog extends Dialog implements IDragImageCodeDialog {

    private static final String TAG = "DragImageCodeDialog";

    private DragImageView mDragImageView;

    private DragImageCodeDialogPresenter mPresenter;

    /**
     * Set by the host through setOnSlideFinishListener; while it is null, drag results are
     * computed but not delivered anywhere.
     */
    private OnSlideFinishListener mOnSlideFinishListener;

    private TextView mTvDragTip;
    private ImageView mImageRefresh;
    private ImageView mImageClose;

    public static DragImageCodeDialog newInstance(Context context) {
        return new DragImageCodeDialog(context);
    }

    public DragImageCodeDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_drag_image_code);
        mDragImageView = findViewById(R.id.dragView);
        mTvDragTip = findViewById(R.id.tv_drag_tip);
        mImageRefresh = findViewById(R.id.iv_refresh);
        mImageClose = findViewById(R.id.iv_slide_close);

        //初始化presenter
        mPresenter = new DragImageCodeDialogPresenter(this);
        // The first image is requested from the constructor, so the host needs no separate call
        // before show().
        mPresenter.getSliderImageInfo();
        // The close icon calls Dialog's own dismiss directly, so any dismiss override in a
        // subclass is skipped.
        mImageClose.setOnClickListener(v -> DragImageCodeDialog.super.dismiss());
        // refreshImg takes a View so it fits View.OnClickListener; it ignores the argument, which
        // is why onCheckResult can pass null.
        mImageRefresh.setOnClickListener(this::refreshImg);
    }

    /**
     * 刷新图片
     */
    public void refreshImg(View view) {
        mPresenter.getSliderImageInfo();
    }

    @Override
    public void onDragImageInfo(boolean ret, SliderImageInfo sliderImageInfo, String message) {
        // Only a successful fetch is handled; when ret is false the message is not shown and the
        // current puzzle stays as it is.
        if (ret) {
            LogUtils.e(TAG, sliderImageInfo.getyHeight() + "=====");

            byte[] smallImageBytes = Base64.decode(sliderImageInfo.getSmallImage(), Base64.DEFAULT);
            final Bitmap smallBitmap = BitmapFactory.decodeByteArray(smallImageBytes, 0, smallImageBytes.length);
            LogUtils.e(TAG + "small", smallBitmap.getWidth() + "======" + smallBitmap.getHeight());

            byte[] bigImageBytes = Base64.decode(sliderImageInfo.getBigImage(), Base64.DEFAULT);
            final Bitmap bigBitmap = BitmapFactory.decodeByteArray(bigImageBytes, 0, bigImageBytes.length);
            LogUtils.e(TAG, bigBitmap.getWidth() + "======" + bigBitmap.getHeight());

            // The view is reset before the new bitmaps are set, so a refresh or retry does not
            // carry over the previous puzzle's state.
            mDragImageView.reset();
            mDragImageView.setUp(bigBitmap, smallBitmap, bigBitmap, sliderImageInfo.getyHeight());
            // A new listener is set on every successful fetch, and its closure captures this
            // fetch's bitmaps and captcha key, so the reported offset and key match the image just
            // shown.
            mDragImageView.setDragListenner(new DragImageView.DragListenner() {
                @Override
                public void onDrag(float share) {
                    LogUtils.e(TAG, "============" + share + "===========");
                    // Scales the drag share to the piece's free travel in bitmap pixels. With a
                    // big image 280 wide, a piece 50 wide and share 0.5, the offset is
                    // round(230 * 0.5) = 115.
                    int pieceOffset = Math.round((bigBitmap.getWidth() - smallBitmap.getWidth()) * share);
                    if (mOnSlideFinishListener != null) {
                        mOnSlideFinishListener.onData(String.valueOf(pieceOffset), sliderImageInfo.getCaptchaKey());
                    }
                }
            });
        }
    }

    @Override
    public void onCheckResult(boolean ret, String message) {
        if (ret) {
            // On a pass, the tip goes back to the theme's normal content colour and shows the
            // finished text.
            mDragImageView.ok();//验证成功
            mTvDragTip.setTextColor(Utils.getColorAttr(getContext(), R.attr.global_content_text_color, false));
            mTvDragTip.setText(Utils.getString(R.string.base_slide_to_finish_pic));
            // Dismissal waits 800 ms so the success state stays visible briefly; posting to the
            // main looper keeps dismiss on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 800);
        } else {
            //验证不通过刷新图片
            refreshImg(null);
            // A new image has already been requested just above; the view then shows its failure
            // state and the tip turns red with the error text.
            mDragImageView.fail();//验证失败
            mTvDragTip.setTextColor(Utils.getColor(R.color.red2));
            mTvDragTip.setText(Utils.getString(R.string.base_slide_error_tip));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops drag results from being delivered.
     */
    public void setOnSlideFinishListener(OnSlideFinishListener onSlideFinishListener) {
        mOnSlideFinishListener = onSlideFinishListener;
    }

    /**
     * x is the piece offset in bitmap pixels, formatted as a decimal string, and captchaKey is the
     * key from the same fetch.
     */
    public interface OnSlideFinishListener {
        void onData(String x, String captchaKey);//滑到的距离
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is released when the window detaches, and mPresenter is never re-created
        // afterwards.
        mPresenter.destroy();
    }
}
