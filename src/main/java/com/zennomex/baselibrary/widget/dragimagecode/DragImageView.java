/*
 * Draws and drives the slider captcha. setUp supplies the bitmaps and the piece's position, and
 * touches update the offset share. Release locks the view and reports that share. The view stays
 * locked until ok, fail or reset is called: ok shows the whole picture, and fail paints the handle
 * in the red2 colour.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennomex.baselibrary.R;

/**
 * The slider captcha: a picture with a gap, the piece that fills it, and a track below. Dragging
 * moves the piece; on release the listener gets how far it went, as a share (0..1) of its free
 * travel.
 */
public class DragImageView extends View {
    /**
     * cover is stretched to the view width, block is the loose piece, and original replaces cover
     * once the captcha has passed.
     */
    private Bitmap cover, block, original;
    /**
     * Top of the piece in cover bitmap pixels, scaled when drawn.
     */
    private int blockY;
    private float offset; // 0..1
    /**
     * locked blocks touches, while passed and failed decide what onDraw shows.
     */
    private boolean locked, passed, failed;
    private float downX, downOffset;
    private DragListenner listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of the slider track area in pixels, 40 dp.
     */
    private final int track;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track = Math.round(getResources().getDisplayMetrics().density * 40);
    }

    public void setUp(Bitmap cover, Bitmap block, Bitmap original, int blockY) {
        this.cover = cover;
        this.block = block;
        this.original = original;
        this.blockY = blockY;
        // requestLayout is needed because the measured height depends on the cover's aspect ratio.
        requestLayout();
        invalidate();
    }

    public void setDragListenner(DragListenner listener) {
        this.listener = listener;
    }

    public void reset() {
        offset = 0;
        locked = passed = failed = false;
        invalidate();
    }

    public void ok() {
        passed = true;
        locked = true;
        invalidate();
    }

    public void fail() {
        failed = true;
        locked = true;
        invalidate();
    }

    private float scale() {
        // Screen pixels per cover pixel: a cover 300 px wide in a view 900 px wide gives 3.
        return cover == null ? 1 : (float) getWidth() / cover.getWidth();
    }

    private float travel() {
        // Screen distance the piece can move. With that scale and a piece 60 px wide, it is (300 -
        // 60) * 3 = 720 px, and it is 0 when either bitmap is missing.
        return cover == null || block == null ? 0 : (cover.getWidth() - block.getWidth()) * scale();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The image height follows the cover's ratio, so a 300 by 150 cover at width 900 gives
        // 450, plus the track. Without a cover, the image area is half the width.
        int image = cover == null ? w / 2 : w * cover.getHeight() / cover.getWidth();
        setMeasuredDimension(w, image + track);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int imageH = getHeight() - track;
        if (cover != null) {
            // After a pass, the full picture is shown and the piece is hidden.
            canvas.drawBitmap(passed ? original : cover, null, new Rect(0, 0, getWidth(), imageH), paint);
            if (!passed && block != null) {
                float s = scale(), left = offset * travel();
                // The piece's left edge moves with offset across the free travel, so an offset of
                // 1 brings its right edge to the view's right edge.
                canvas.drawBitmap(block, null, new RectF(left, blockY * s, left + block.getWidth() * s, (blockY + block.getHeight()) * s), paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        float r = track / 2f;
        // The bar is inset by a quarter of the track height at the top and at the bottom.
        canvas.drawRoundRect(new RectF(0, imageH + track / 4f, getWidth(), getHeight() - track / 4f), r, r, paint);
        paint.setColor(failed ? getResources().getColor(R.color.red2) : getResources().getColor(R.color.global_system_color));
        // The handle's centre runs from r to the width minus r, so the handle never leaves the
        // bar.
        canvas.drawCircle(r + offset * (getWidth() - 2 * r), imageH + r, r * 0.9f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no further events of that gesture arrive here.
        if (locked || cover == null || block == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is measured against the width minus the track, which equals the
                // handle's travel because the track is 2r. At width 900 and track 120, moving 390
                // px adds 0.5. Math.max(1, ...) keeps the divisor positive on a view narrower than
                // the track, and the result is clamped to 0..1.
                offset = Math.max(0, Math.min(1, downOffset + (event.getX() - downX) / Math.max(1, getWidth() - track)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Locking on release allows one drag per attempt. A cancelled gesture falls to
                // default, so it neither locks the view nor reports.
                locked = true;
                if (listener != null) listener.onDrag(offset);
                return true;
            default:
                return true;
        }
    }

    public interface DragListenner {
        void onDrag(float share);
    }
}
