/*
 * A ReactRootView that reports its first child: the first onViewAdded calls the listener's
 * onRootViewReady, later additions stay silent, and resetViewAddedFlag re-arms it for the next
 * added child.
 */
package com.calbedor.usedcar.ucrn.instance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.ReactRootView;

/**
 * <p/>
 * 描述：替代ReactRootView
 * <p/>
 */
public class UCReactRootView extends ReactRootView {


    public interface RootViewStatusListener {
        void onRootViewReady();
    }

    private RootViewStatusListener statusListener;

    private boolean notifiedViewAdded = false;


    public UCReactRootView(Context context) {
        super(context);
    }

    public UCReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void resetViewAddedFlag() {
        notifiedViewAdded = false;
    }

    public RootViewStatusListener getAHRootViewStatusListener() {
        return statusListener;
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The flag is set even when no listener is registered, so a listener set after the first
        // child misses that notification until resetViewAddedFlag is called.
        if (!notifiedViewAdded) {
            notifiedViewAdded = true;
            if (statusListener != null) {
                statusListener.onRootViewReady();
            }
        }
    }

    public void setAHRootViewStatusListener(RootViewStatusListener listener) {
        this.statusListener = listener;
    }
}
