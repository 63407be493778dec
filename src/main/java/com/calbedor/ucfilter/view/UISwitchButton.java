/*
 * Draws an on/off switch from bitmaps instead of the checkbox's own look, and keeps its own
 * checked field. init sizes the background bitmaps and a square thumb from XML attributes; the
 * thumb's x position runs from 0 to the background width minus the thumb width. Touches drag the
 * thumb. On release, a short tap toggles through performClick; otherwise the thumb animates toward
 * the side it is nearer. Animation frames go through a Handler every 16 ms, and when the thumb
 * reaches an end, setChecked runs 10 ms later to update the state and notify both listeners.
 */
package com.calbedor.ucfilter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calbedor.ucfilter.R;

public class UISwitchButton extends AppCompatCheckBox {

    /* 收到该消息的时候进行帧的绘制 */
    private static final int MSG_ANIMATE = 1000;

    /** 动画单帧间隔 */
    public static final int ANIMATION_FRAME_MS = 16;

    /** 最大透明度 */
    private final int maxAlpha = 255;

    /** 背景位图透明度 */
    private int alpha = maxAlpha;

    /** 默认按钮状态为开启 */
    private boolean checked = true;

    /** 选择回调 - 自带 */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /** 选择回调 - 组件 */
    private CompoundButton.OnCheckedChangeListener widgetCheckedListener;

    /** 背景位置边界 */
    private RectF bounds;

    /** 背景位图 */
    private Bitmap bgBitmap;

    /** 滑块位图 */
    private Bitmap thumbBitmap;
    /**
     * Thumb and background bitmaps for each state; thumbBitmap and bgBitmap point at one of each
     * pair for drawing.
     */
    private Bitmap thumbPressedBitmap;
    private Bitmap thumbNormalBitmap;
    private Bitmap checkedBgBitmap;
    private Bitmap uncheckedBgBitmap;

    /** 位图绘制使用的画笔 */
    private Paint paint;

    /** 滑块左边位置 */
    private float thumbX;

    /** 滑块的最小和最大位置 */
    private float thumbMinX;
    private  float thumbMaxX;

    /** 滑块宽度 */
    private float thumbWidth;

    /**
     * Background size in pixels, which is also the view's measured size.
     */
    private float bgWidth;
    private float bgHeight;


    /** 动画状态 */
    private boolean animating;

    /** 动画速度 */
    private float animSpeed;

    /** 动画像素位置 */
    private float animX;

    /** 松开时是否切换为选中 */
    private boolean checkOnRelease;

    /** 按下时的触摸位置及滑块起始位置 */
    private float downX, downY, dragStartX;

    /** 动画速度 - dp/秒 */
    private final float swipeDistanceDp = 350;

    /** 动画速度 - 像素/秒 */
    private float swipeDistancePx;

    /** 点击超时计算时间值 */
    private int clickTimeout;

    /** 判定点击或滑动的触摸阈值 */
    private int touchSlop;

    /**
     * Reused to post performClick after a tap.
     */
    private ClickRunnable clickRunnable;

    /** 是否正在通知状态改变 */
    private boolean notifying;


    /** 默认的宽和高 */
    private final int defaultWidth = 82;
    /**
     * Fallback size in raw pixels, used when bmWidth or bmHeight is missing or zero.
     */
    private final int defaultHeight = 50;

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xffffffff);

        Resources res = context.getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);

        // 背景位图的宽和高
        int canvasWidth = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, 0);
        int canvasHeight = typedArray.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, 0);
        typedArray.recycle();
        TypedArray checkedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        // The state is read from android:checked here and defaults to on, because the field starts
        // as true.
        checked = checkedArray.getBoolean(0, checked);
        checkedArray.recycle();
        // Keeps a 1.64 width-to-height ratio by shrinking the longer side. For example, 100 by 50
        // gives a ratio of 2.0, so the width becomes 82. A size of 82 by 60 gives about 1.37, so
        // the height becomes (int)(82 / 1.64) = 50.
        if (canvasWidth > 0 && canvasHeight > 0) {
            float ratio = (float) canvasWidth / (float) canvasHeight;
            if (ratio > 1.64f) {
                canvasWidth = (int) (1.64f * canvasHeight);
            } else if (ratio < 1.64f) {
                canvasHeight = (int) (canvasWidth / 1.64f);
            }
        } else {
            canvasWidth = defaultWidth;
            canvasHeight = defaultHeight;
        }

        // clickTimeout - 决定点击和拖拽的阈值时间
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 开关背景图 选中\未选中 切换的图
        checkedBgBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_oriange);
        uncheckedBgBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);

        // 拨块图
        thumbNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

        // 同步大小
        checkedBgBitmap = Bitmap.createScaledBitmap(checkedBgBitmap, canvasWidth, canvasHeight, true);
        uncheckedBgBitmap = Bitmap.createScaledBitmap(uncheckedBgBitmap, canvasWidth, canvasHeight, true);

        // The thumb is scaled to a square as tall as the background; at 82 by 50 it is 50 wide and
        // can travel 32 pixels.
        thumbNormalBitmap = Bitmap.createScaledBitmap(thumbNormalBitmap, canvasHeight, canvasHeight, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, canvasHeight, canvasHeight, true);

        thumbBitmap = thumbNormalBitmap;
        bgBitmap = checked? checkedBgBitmap : uncheckedBgBitmap;

        bgWidth = checkedBgBitmap.getWidth();
        bgHeight = checkedBgBitmap.getHeight();
        thumbWidth = thumbNormalBitmap.getWidth();

        thumbMinX = 0;
        thumbMaxX = bgWidth - thumbWidth;

        thumbX = checked ? thumbMaxX : thumbMinX;

        // 动画速度
        DisplayMetrics dm = res.getDisplayMetrics();
        // At density 2 this is (int)(700 + 0.5) = 700 pixels per second, about 11.2 pixels per 16
        // ms frame.
        swipeDistancePx = (int)(swipeDistanceDp * dm.density + 0.5f);

        // 防止绘制溢出
        bounds = new RectF(0, 0, bgWidth, bgHeight);

    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled switch is drawn at alpha 85 out of 255 through the layer in onDraw.
        alpha = enabled ? maxAlpha : 85;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        // Returns the local field; setChecked below does not pass the state on to CompoundButton.
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Posts the state change 10 ms later on the view's queue; used when an animation reaches an
     * end.
     */
    private void setCheckedDelayed(final boolean newChecked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(newChecked);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean newChecked) {
        // A call with the current value does nothing, so listeners hear only real changes.
        if (checked != newChecked) {
            checked = newChecked;

            thumbX = checked ? thumbMaxX : thumbMinX;

            bgBitmap = checked? checkedBgBitmap : uncheckedBgBitmap;

            invalidate();

            // A call made from inside a listener updates the state and the drawing but does not
            // notify again, so listeners cannot recurse.
            boolean swn = notifying;
            if (swn) return;

            notifying = true;
            if (null != checkedChangeListener) {
                checkedChangeListener.onCheckedChanged(this, checked);
            }
            if (null != widgetCheckedListener) {
                widgetCheckedListener.onCheckedChanged(this, checked);
            }
            notifying = false;
        }
    }


    /**
     * Moves the thumb and the background to off without changing checked or calling any listener.
     */
    public void setUncheckedImmediately() {
        thumbX = thumbMinX;
        bgBitmap = uncheckedBgBitmap;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * A second, package-private listener slot, notified after the one set through
     * setOnCheckedChangeListener.
     */
    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        float x = e.getX();
        float y = e.getY();
        // Offsets from the last ACTION_DOWN; only the ACTION_UP branch uses them.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 父View不拦截子View的事件
                ViewParent parent = getParent();
                if (null != parent) {
                    // Stops a scrolling parent from taking the gesture while the thumb is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                thumbBitmap = thumbPressedBitmap;
                // A drag starts from the end that matches the current state, not from wherever the
                // thumb is drawn.
                dragStartX = checked ? thumbMaxX : thumbMinX;
                checkOnRelease = checked;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The thumb follows the finger's offset, clamped to the track.
                thumbX = dragStartX + e.getX() - downX;
                if (thumbX >= thumbMaxX) thumbX = thumbMaxX;
                if (thumbX <= thumbMinX) thumbX = thumbMinX;
                // The switch turns on if the thumb's left edge passes the point that centers it;
                // at 82 by 50 that point is 41 - 25 = 16.
                checkOnRelease = (thumbX > bgWidth / 2.0f - thumbWidth / 2.0f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                thumbBitmap = thumbNormalBitmap;
                // A tap must stay within touchSlop on both axes, and its time from down to up must
                // be under clickTimeout.
                float time = e.getEventTime() - e.getDownTime();
                // 是否根据点击切换
                if (dy < touchSlop && dx < touchSlop && time < clickTimeout) {
                    if (null == clickRunnable) clickRunnable = new ClickRunnable();
                    // post fails when the view is not attached to a window; then the click runs at
                    // once.
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    animateTo(checkOnRelease);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                thumbBitmap = thumbNormalBitmap;
                // A cancelled gesture snaps the thumb back to the current state.
                thumbX = checked ? thumbMaxX : thumbMinX;
                break;
            }
            default:
                break;
        }

        invalidate();
        // Returning isEnabled() lets a disabled switch decline the gesture, though the branches
        // above have already run.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Starts an animation toward the other state; checked changes only when the animation
        // reaches an end.
        animateTo(!checked);
        return true;
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onDraw(Canvas canvas) {
        // The layer over bounds applies the enabled or disabled alpha to both bitmaps and keeps
        // the drawing inside the background.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always the size of the background bitmap.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }


    /**
     * SwitchButton View控件内部维持的动画
     */
    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Ends the chain once stepAnimation has reached an end; the frame posted after the
            // last step stops here.
            if (!animating) return;
            stepAnimation();
            postFrame(this);
        }
    }

    private void animateTo(boolean newChecked) {
        // Drops pending frames, so a new animation replaces one already in progress.
        handler.removeMessages(MSG_ANIMATE);
        animating = true;
        animSpeed = newChecked ? swipeDistancePx : -swipeDistancePx;
        // Starts from the thumb's current position, so a drag released midway continues from
        // there.
        animX = thumbX;
        Runnable animationRunnable = new AnimationRunnable();
        // The first step runs at once; later steps come through postFrame.
        animationRunnable.run();

    }

    /**
     * 停止动画的播放
     */
    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // At 700 px/s each frame moves 11.2 pixels, so going from 0 to 32 takes three steps: 11.2,
        // 22.4, then 33.6, which is clamped to 32.
        animX += animSpeed * ANIMATION_FRAME_MS / 1000.0f;
        if (animX <= thumbMinX) {
            stopAnimation();
            animX = thumbMinX;
            setCheckedDelayed(false);
        } else if (animX >= thumbMaxX) {
            stopAnimation();
            animX = thumbMaxX;
            setCheckedDelayed(true);
        }
        thumbX = animX;
        invalidate();
    }

    /**
     * Sends a message carrying the runnable, delivered after one frame interval.
     */
    public void postFrame(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_ANIMATE;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, ANIMATION_FRAME_MS);
    }

    /**
     * Bound to the Looper of the thread that constructs the view, and runs the runnable carried by
     * each animation message.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == MSG_ANIMATE) {
                if (m.obj != null) {
                    ((Runnable) m.obj).run();
                }
            }
        }
    };

}
