/*
 * ScrollView that intercepts a touch gesture only while that gesture is mainly vertical.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SetScrollView extends ScrollView {

	View.OnTouchListener mGestureListener;

	private GestureDetector mGestureDetector;

	private boolean canScroll = true;

	public SetScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	/**
	 * Latches canScroll to false as soon as one scroll step is more horizontal than vertical (for
	 * example distanceX 10 and distanceY 4). It stays false until ACTION_UP resets it.
	 */
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}

	// Return false if we're scrolling in the x direction
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Because of the short-circuit, the detector sees an event only when the parent class
		// wants to intercept it.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}
}
