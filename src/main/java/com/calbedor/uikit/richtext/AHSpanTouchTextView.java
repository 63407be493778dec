/*
 * TextView that lets span touches coexist with its own click handling. The movement method reports
 * through setSpanHit whether the finger is on a span. While that flag is set, performClick and
 * performLongClick do nothing and the view's own pressed state is held back, remembered so it can
 * be applied once the flag clears. With setNeedSendEventToParent(true) the view stops being
 * focusable or clickable, and onTouchEvent returns only the span-hit flag, so touches off spans
 * are left unconsumed.
 */
package com.calbedor.uikit.richtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AHSpanTouchTextView extends TextView implements ISpanTouchListener {

    private boolean mIsPressedRecord = false;
    private boolean mTouchSpanHit;
    private boolean mNeedSendEventToParent = false;

    public AHSpanTouchTextView(Context context) {
        this(context, null);
    }

    public AHSpanTouchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHSpanTouchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Hides the selection that the movement method sets over a pressed span.
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Plain text skips all span handling.
        if (!(getText() instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        // Assumes a hit before the framework handles the event, so pressed changes made during
        // that handling are only recorded. setSpanHit then settles the flag and applies the
        // recorded state if it turned false.
        mTouchSpanHit = true;
        boolean ret = super.onTouchEvent(event);
        // In parent mode the event is consumed only when a span was hit.
        return mNeedSendEventToParent ? mTouchSpanHit : ret;
    }

    @Override
    public boolean performClick() {
        // Clicks on a span, or in parent mode, never fire the view's own click listener.
        return (mTouchSpanHit || mNeedSendEventToParent) ? false : super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return (mTouchSpanHit || mNeedSendEventToParent) ? false : super.performLongClick();
    }

    /**
     * @see #setNeedSendEventToParent(boolean)
     */
    public void setMovementMethodCompat(MovementMethod movement) {
        setMovementMethod(movement);
        if (mNeedSendEventToParent) {
            // 再次设置一下避免movement不一致时出现bug
            setNeedSendEventToParent(true);
        }
    }

    /**
     * @param enable 将事件传递给上一层，包括{@link #setClickable(boolean)}和{@link #setLongClickable
     * (boolean)} 相关方法,仅能在setMovement之后调用，否则传递的事件将被覆盖.
     */

    public void setNeedSendEventToParent(boolean enable) {
        // 保存mNeedSendEventToParent状态用以停止向上传递点击事件
        mNeedSendEventToParent = enable;
        setFocusable(!enable);
        setClickable(!enable);
        setLongClickable(!enable);
    }

    @Override
    public final void setPressed(boolean pressed) {
        // 记录按压状态，命中Span时不改变View自身的按压状态
        mIsPressedRecord = pressed;
        // The view's own pressed state only follows the request when no span is hit.
        if (!mTouchSpanHit) {
            super.setPressed(pressed);
        }
    }

    /**
     * Override the method {@link ISpanTouchListener#setSpanHit(boolean)}
     */
    @Override
    public void setSpanHit(boolean hit) {
        // Acts only on a change, re-applying the last requested pressed state. For example, a hit
        // turning false while the finger is down makes the view look pressed again.
        if (mTouchSpanHit != hit) {
            mTouchSpanHit = hit;
            setPressed(mIsPressedRecord);
        }
    }

}
