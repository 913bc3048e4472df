/*
 * Draws a circular progress ring: a faint full circle, with an arc over it that sweeps clockwise
 * from the top by progress × 3.6 degrees, so progress runs on a 0–100 scale. While paused, it also
 * draws a right-pointing filled triangle in the centre. onMeasure derives the centre, radius, arc
 * bounds and triangle path from the measured size, and onDraw only reads them. setProgress clears
 * the pause flag, so the triangle shows only until the next progress update.
 */
package com.zennomex.baselibrary.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class CircleProgressView extends View {

    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private Paint mPausePaint;
    private int progress = 0;
    private boolean mPause = false;

    private RectF mRectF = new RectF();

    private int centerX;
    private int centerY;
    private int radius;

    private Point point0 = new Point();
    private Point point1 = new Point();
    private Point point2 = new Point();

    /**
     * Read once at construction; triR is a third of the icon size, for example pauseSize 33 px
     * gives triR = (int) 10.989 = 10.
     */
    int pauseSize = Utils.getDimen(R.dimen.dp_11);
    int triR = (int) (pauseSize * 0.333);

    Path path = new Path();


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //暂停图标
        mPausePaint = new Paint();
        mPausePaint.setColor(Utils.getColor(R.color.global_system_color));
        mPausePaint.setStyle(Paint.Style.FILL);
        mPausePaint.setAntiAlias(true);

        //底下的绘制圆圈
        mCirclePaint = new Paint();
        // An alpha of 25 out of 255 makes the background ring roughly 10% opaque.
        mCirclePaint.setColor(Color.argb(25, 31, 140, 235));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_8));
        mCirclePaint.setAntiAlias(true);

        //弧线圆圈
        mProgressPaint = new Paint();
        mProgressPaint.setColor(Utils.getColor(R.color.global_system_color));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Round caps make the arc's ends rounded, so even a small progress shows as a visible dot.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(Utils.getDimen(R.dimen.dp_6));
        mProgressPaint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // Strokes are centred on the circle line, so insetting by dp_4, half the dp_8 background
        // stroke, keeps the ring inside the view; a 100×80 px view gives centre (50, 40) and
        // radius 40 px minus dp_4.
        radius = Math.min(centerX, centerY) - Utils.getDimen(R.dimen.dp_4);

        mRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        //暂停图标的坐标
        point0.x = centerX - triR;
        // The left edge sits triR left of centre and the tip 2·triR right of it, so the triangle's
        // centroid, (−triR + 2·triR − triR)/3 horizontally, falls exactly on the view centre.
        point0.y = centerY - pauseSize / 2;

        point1.x = centerX + triR * 2;
        point1.y = centerY;

        point2.x = centerX - triR;
        point2.y = centerY + pauseSize / 2;

        // The triangle depends on the measured centre, so it is only valid after onMeasure. The
        // one of an earlier measure is dropped.
        path.reset();
        path.moveTo(point0.x, point0.y);
        path.lineTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
    }

    public void setPause(boolean pause) {
        mPause = pause;
        // postInvalidate may be called from any thread; the redraw is scheduled on the UI thread.
        postInvalidate();
    }

    public boolean getPause() {
        return mPause;
    }

    public void setProgress(int progress) {
        // Any progress update ends the paused state, so callers must call setPause(true) again
        // after it to show the triangle.
        this.mPause = false;
        this.progress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The triangle is drawn first, so the circle and arc paint over it where they overlap.
        if (mPause) {
            canvas.drawPath(path, mPausePaint);
        }
        canvas.drawCircle(centerX, centerY, radius, mCirclePaint);
        float sweepAngle = progress * 3.6f;
        // −90 degrees starts the arc at the top; progress 25 sweeps 90 degrees, a quarter turn.
        canvas.drawArc(mRectF, -90, sweepAngle, false, mProgressPaint);

    }
}
