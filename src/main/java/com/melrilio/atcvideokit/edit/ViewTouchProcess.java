package com.melrilio.atcvideokit.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal drags on a handle view into position changes: each move reports the x distance
 * since the previous event (positive to the right), and lifting the finger reports completion.
 */
public class ViewTouchProcess implements View.OnTouchListener {

    public interface OnPositionChangedListener {
        void onPostionChanged(float distance);

        void onChangeComplete();
    }

    private float mLastX;
    private OnPositionChangedListener mListener;

    public ViewTouchProcess(View view) {
        view.setOnTouchListener(this);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawX() - mLastX;
                mLastX = event.getRawX();
                if (mListener != null && distance != 0) {
                    mListener.onPostionChanged(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onChangeComplete();
                }
                return true;
            default:
                return false;
        }
    }
}
