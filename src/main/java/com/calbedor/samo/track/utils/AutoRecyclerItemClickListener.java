/*
 * Reports RecyclerView item taps to a stat listener without taking the touch away. Each
 * intercepted event goes to a gesture detector, and the child under the finger is remembered, so a
 * single tap-up can report that child's adapter position.
 */
package com.calbedor.samo.track.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.samo.track.SamoAuto;

public class AutoRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private SamoAuto.OnViewListener mStatListener;
    GestureDetector mGestureDetector;
    private View childView;
    private RecyclerView touchView;

    public AutoRecyclerItemClickListener(Context context, SamoAuto.OnViewListener listener) {
        this.mStatListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
            }

            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null) {
                    if (null != mStatListener) {
                        // For a child that is being removed this can be RecyclerView.NO_POSITION
                        // (-1), and that value is sent unchanged.
                        int childAdapterPosition = touchView.getChildAdapterPosition(childView);
                        mStatListener.onEvent(touchView,
                                SamoAuto.getInstance().getSamoParam(childView, "c", String.valueOf(childAdapterPosition)));
                    }
                }
                return true;
            }


        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // These fields are set only after the detector has seen the event, so onSingleTapUp, which
        // fires on the up event, reads the child found on the earlier down event.
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        touchView = rv;
        // Returning false leaves every touch to the RecyclerView and its items, so scrolling and
        // item clicks work as before.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
