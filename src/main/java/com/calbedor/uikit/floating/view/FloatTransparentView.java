/*
 * A plain View that draws nothing of its own and reports touches to an optional FloatTouchListener
 * without consuming them.
 */
package com.calbedor.uikit.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class FloatTransparentView extends View {

    private FloatTouchListener onTouchListener;

    public FloatTransparentView(Context context) {
        super(context);
    }

    public FloatTransparentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatTransparentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Calls the listener if one is set, then returns false so the event is not consumed. Under
     * Android touch dispatch, a view that declines ACTION_DOWN gets no further events of that
     * gesture, so the callback normally fires once per gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchListener != null) {
            onTouchListener.onTouch();
        }
        return false;
    }

    public void setTouchListener(FloatTouchListener listener) {
        this.onTouchListener = listener;
    }

    public interface FloatTouchListener {
        void onTouch();
    }
}
