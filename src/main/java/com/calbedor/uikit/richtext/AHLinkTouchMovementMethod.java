/*
 * Routes touches on a TextView's Spannable text to ITouchSpan spans. It finds the span under the
 * finger, keeps it pressed and selected while the finger stays on it, and calls its onClick on
 * release. Each event goes first to onSpanTouchEvent and reaches the framework Touch handler only
 * when that returns false. The pressed span lives in mTouchSpan between events, so views given the
 * shared getInstance() object share that state. Views implementing ISpanTouchListener are told
 * after each event whether a span is hit.
 */
package com.calbedor.uikit.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class AHLinkTouchMovementMethod extends LinkMovementMethod {
    private static AHLinkTouchMovementMethod sInstance;
    private ITouchSpan mTouchSpan;

    /**
     * Creates the shared instance on first call and returns it afterwards.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new AHLinkTouchMovementMethod();
        }
        return sInstance;
    }

    public ITouchSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates by removing padding and adding the
        // scroll offset.
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A touch beyond the drawn extent of the line gets an invalid offset instead of snapping
        // to the character at the line edge.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            // 当前点击位置x在Layout的范围之外
            off = -1;
        }
        ITouchSpan[] spans = spannable.getSpans(off, off, ITouchSpan.class);
        ITouchSpan availableSpan = null;
        // When spans overlap, only the first one returned is used.
        if (spans.length > 0) {
            availableSpan = spans[0];
        }

        return availableSpan;
    }

    public boolean onSpanTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchSpan = getPressedSpan(widget, buffer, event);
            if (mTouchSpan != null) {
                mTouchSpan.setPressed(true);
                // Selecting the span's range marks it as the active region while pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(mTouchSpan), buffer.getSpanEnd(mTouchSpan));
            }
            if (widget instanceof ISpanTouchListener) {
                ((ISpanTouchListener) widget).setSpanHit(mTouchSpan != null);
            }
            ret = mTouchSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 移动过程中判断是否继续处于当前Span中
            ITouchSpan currSpan = getPressedSpan(widget, buffer, event);
            // Once the finger leaves the span, the press is dropped for the rest of the gesture;
            // re-entering does not press it again because mTouchSpan stays null.
            if (mTouchSpan != null && currSpan != mTouchSpan) {
                // 已经不处于Span区域，则取消Pressed状态
                mTouchSpan.setPressed(false);
                mTouchSpan = null;
                Selection.removeSelection(buffer);
            }
            if (widget instanceof ISpanTouchListener) {
                ((ISpanTouchListener) widget).setSpanHit(mTouchSpan != null);
            }
            ret = mTouchSpan != null;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起的位置处于一个Span上
            ret = mTouchSpan != null;
            if (mTouchSpan != null) {
                mTouchSpan.setPressed(false);
                mTouchSpan.onClick(widget);
            }
            mTouchSpan = null;
            Selection.removeSelection(buffer);
            if (widget instanceof ISpanTouchListener) {
                ((ISpanTouchListener) widget).setSpanHit(ret);
            }
        } else {
            // Cancel and other actions un-press the span, clear the selection and report no hit.
            if (mTouchSpan != null) {
                mTouchSpan.setPressed(false);
            }
            if (widget instanceof ISpanTouchListener) {
                ((ISpanTouchListener) widget).setSpanHit(false);
            }
            Selection.removeSelection(buffer);
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch scrolling only runs when no span consumed the event.
        return onSpanTouchEvent(widget, buffer, event) ||
                Touch.onTouchEvent(widget, buffer, event);
    }
}
