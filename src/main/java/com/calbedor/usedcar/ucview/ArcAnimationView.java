/*
 * A self-sizing view that draws a filled shape whose form depends on a status field, advanced by
 * layout, by timers and by caller calls. onLayout caches the size and moves PULL_DOWN to
 * DRAG_DOWN, where onDraw draws a curved bulge down to the view's bottom. startRelDrag starts a
 * timed release in which onDraw shrinks the view's own layout height each frame. When the release
 * time ends, getRelRatio switches to REFRESHING, which redraws every frame until
 * setRefreshing(false). Then DONE runs for doneDuration, after which STOP is set and
 * AniDoneListener is notified.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动态圆弧view
 */
public class ArcAnimationView extends View {

    /**
     * Order of use: PULL_DOWN and DRAG_DOWN are set from layout, REL_DRAG by startRelDrag,
     * REFRESHING and STOP by the ratio getters, and DONE by startDone.
     */
    enum AnimatorStatus {
        PULL_DOWN, DRAG_DOWN, REL_DRAG, REFRESHING, DONE, STOP
    }

    // 圆弧动态状态
    private AnimatorStatus status = AnimatorStatus.PULL_DOWN;
    // 圆弧view 默认高度
    private int minHeight;
    // 圆弧最大高度
    private int maxHeight;
    // 圆弧控制点X相对view宽的位置
    private float curveRatio;
    // 圆弧当前高度
    private int dragHeight;
    // 圆弧的宽度
    private int viewWidth;
    // 圆弧view 高度
    private int viewHeight;
    // 圆弧释放过程中的高度
    private int relHeight;
    // 回弹时长
    private static long relDuration = 500;
    // 等待完成动画时长
    private static final long doneDuration = 1000;
    // 回弹动画开始时间
    private long relStartTime;
    // 回弹动画结束时间
    private long relEndTime;
    // 等待完成动画开始时间
    private long doneStartTime;
    // 等待完成动画结束时间
    private long doneEndTime;

    private Path arcPath;
    private Paint fillPaint;
    private Paint strokePaint;
    private boolean refreshing = true;

    private AniDoneListener aniDoneListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Caps the height at minHeight + maxHeight and keeps the parent's mode; e.g. at density 2,
        // maxHeight is 80px and minHeight is 0, so a spec size of 200 becomes 80.
        if (heightSpecSize > minHeight + maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight + maxHeight,
                    MeasureSpec.getMode(heightMeasureSpec));

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached sizes refresh only when the bounds changed; onDraw and startRelDrag read
        // viewWidth and viewHeight rather than getWidth() and getHeight().
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // 适应小于最小高度的动画
            if (viewHeight < minHeight) {
                status = AnimatorStatus.PULL_DOWN;
            }

            switch (status) {
                case PULL_DOWN:
                    if (viewHeight >= minHeight) {
                        status = AnimatorStatus.DRAG_DOWN;
                    }
                    break;
                case DRAG_DOWN:
                    break;
                default:
                    break;
            }
        }
    }

    public ArcAnimationView(Context context) {
        this(context, null);
    }

    public ArcAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcAnimationView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    // 初始化动画属性
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Converting 0 dip gives 0px on any display, so minHeight is 0 and the PULL_DOWN branches
        // in onLayout and onDraw only differ from DRAG_DOWN when this value changes.
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                context.getResources().getDisplayMetrics());
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());

        // 0.5 puts the curve's control point at the horizontal centre, so the arc is symmetric.
        curveRatio = 0.5f;
        // 填充画笔属性设置
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.aBackground));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.aColorRed));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);

        arcPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 矩形高度
        int releaseHeight = 0;
        // REFRESHING and DONE call invalidate() to schedule the next frame, so their time checks
        // keep running; STOP draws once and stops scheduling frames.
        switch (status) {
            case PULL_DOWN:
                canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
                break;
            case DRAG_DOWN:
            case REL_DRAG:
                drawDragArc(canvas);
                break;
            case REFRESHING:
                drawRefreshing(canvas);
                invalidate();
                break;
            case DONE:
                drawDone(canvas);
                invalidate();
                break;
            case STOP:
                drawDone(canvas);
                break;
            default:
                break;
        }

        // Polls getRelHeight until the height differs from the last one written, or until the
        // release time is over, then stores it plus minHeight as the layout height. requestLayout
        // then brings a new measure, layout and draw pass, which continues the release. E.g. with
        // dragHeight 80 and 250 of 500 ms gone, the ratio is 0.5 and the height is 40.
        if (status == AnimatorStatus.REL_DRAG) {
            // 重新设置view的布局高度
            int tempHeight = 0;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            while (true) {
                tempHeight = getRelHeight();
                if (tempHeight != relHeight || (getRelRatio() == 1)) {
                    releaseHeight = tempHeight;
                    relHeight = tempHeight;
                    layoutParams.height = releaseHeight + minHeight;
                    break;
                }
            }
            requestLayout();
        }
    }

    // 绘制拖动的动画
    private void drawDragArc(Canvas canvas) {
        // 组成部分1：矩形区域
        canvas.drawRect(0, 0, viewWidth, minHeight, fillPaint);

        // 组成部分2：圆弧
        arcPath.reset();
        arcPath.moveTo(0, minHeight);
        // The control point's y is minHeight + 2d, where d = viewHeight - minHeight. A quadratic
        // curve at t = 0.5 reaches 0.25·minHeight + 0.5·(minHeight + 2d) + 0.25·minHeight =
        // minHeight + d, so the arc's lowest point touches the view's bottom edge.
        arcPath.quadTo(curveRatio * viewWidth, minHeight + (viewHeight - minHeight) * 2, viewWidth,
                minHeight);
        canvas.drawPath(arcPath, fillPaint);
    }

    private void drawRefreshing(Canvas canvas) {
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);

        // Leaves REFRESHING on the first frame drawn after setRefreshing(false).
        if (!refreshing) {
            startDone();
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private void drawDone(Canvas canvas) {
        int tempColor = strokePaint.getColor();

        // Each getDoneRatio call can switch status to STOP and notify the listener once
        // doneEndTime has passed, so drawDone also ends the DONE phase.
        if (getDoneRatio() < 0.3) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        }

        strokePaint.setColor(tempColor);

        if (getDoneRatio() >= 0.3 && getDoneRatio() < 0.7) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        }

        if (getDoneRatio() >= 0.7 && getDoneRatio() <= 1) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        }
    }

    private int getRelHeight() {
        float ratio = getRelRatio();
        // Shrinks linearly from dragHeight to 0; e.g. dragHeight 80 at ratio 0.25 gives 60.
        return (int) (dragHeight * (1 - ratio));
    }

    public void startRelDrag() {
        relStartTime = System.currentTimeMillis();
        relEndTime = relStartTime + relDuration;
        status = AnimatorStatus.REL_DRAG;
        refreshing = true;
        // Records how far past minHeight the view was stretched when released. refreshing is reset
        // to true so REFRESHING waits for a new setRefreshing(false).
        dragHeight = viewHeight - minHeight;
        // 重新调用onLayout()
        requestLayout();
    }

    /**
     * This has a side effect: once relEndTime has passed, it switches to REFRESHING.
     */
    private float getRelRatio() {
        if (System.currentTimeMillis() >= relEndTime) {
            status = AnimatorStatus.REFRESHING;
            return 1;
        }
        return Math.min((float) (System.currentTimeMillis() - relStartTime) / relDuration, 1f);
    }

    private void startDone() {
        doneStartTime = System.currentTimeMillis();
        doneEndTime = doneStartTime + doneDuration;
        status = AnimatorStatus.DONE;
    }

    private float getDoneRatio() {
        if (System.currentTimeMillis() >= doneEndTime) {
            // The status check makes onAniDone fire only once per DONE phase, even though the
            // ratio is read several times per frame.
            if (status != AnimatorStatus.STOP) {
                status = AnimatorStatus.STOP;
                if (aniDoneListener != null) {
                    aniDoneListener.onAniDone();
                }
            }
            return 1;
        }
        return Math.min((System.currentTimeMillis() - doneStartTime) / (float) doneDuration, 1f);
    }

    interface AniDoneListener {
        void onAniDone();
    }

    public void setOnViewAniDone(AniDoneListener aniDoneListener) {
        this.aniDoneListener = aniDoneListener;
    }

    public void setAniBackColor(int color) {
        fillPaint.setColor(color);
    }

    public void setAniForeColor(int color) {
        strokePaint.setColor(color);
        // Also sets the view background, so any area the fill does not cover shows this colour.
        setBackgroundColor(color);
    }
}
