// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import android.os.SystemClock;

/** Tells whether a scroll moved since the last one, and its velocity in pixels per ms. */
public class OnScrollDispatchHelper {
    private static final int MIN_EVENT_SEPARATION_MS = 10;
    private int mPrevX = Integer.MIN_VALUE;
    private int mPrevY = Integer.MIN_VALUE;
    private float mXFlingVelocity = 0;
    private float mYFlingVelocity = 0;
    private long mLastScrollEventTimeMs = -(MIN_EVENT_SEPARATION_MS + 1);

    public boolean onScrollChanged(int x, int y) {
        long eventTime = SystemClock.uptimeMillis();
        boolean shouldDispatch = eventTime - mLastScrollEventTimeMs > MIN_EVENT_SEPARATION_MS || mPrevX != x || mPrevY != y;
        if (eventTime - mLastScrollEventTimeMs != 0) {
            mXFlingVelocity = (float) (x - mPrevX) / (eventTime - mLastScrollEventTimeMs);
            mYFlingVelocity = (float) (y - mPrevY) / (eventTime - mLastScrollEventTimeMs);
        }
        mLastScrollEventTimeMs = eventTime;
        mPrevX = x;
        mPrevY = y;
        return shouldDispatch;
    }

    public float getXFlingVelocity() {
        return mXFlingVelocity;
    }

    public float getYFlingVelocity() {
        return mYFlingVelocity;
    }
}
