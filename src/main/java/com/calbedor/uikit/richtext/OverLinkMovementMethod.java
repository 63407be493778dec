/*
 * Link touch handling that can block drag scrolling. While the static canScroll is false, each
 * ACTION_MOVE is consumed before LinkMovementMethod sees it, so the text does not scroll, while
 * other actions still reach the link spans.
 */
package com.calbedor.uikit.richtext;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * @类说明：可滑动的LinkMovementMethod
 *
 */

public class OverLinkMovementMethod extends LinkMovementMethod {

    private static OverLinkMovementMethod sInstance;
    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    /**
     * The flag is static, so it applies to every TextView using this class at once.
     */
    public static boolean canScroll = false;

    /**
     * The instance is created on the first call without locking and is then shared by all callers.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new OverLinkMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction() && !canScroll) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);

    }
}
