package com.calbedor.usedcar.widget.circleViewPager;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;

/**
 * Public interface for the page indicator.
 * <p>
 * This is mostly a superset of OnPageChangerListener, with the addition of {@link #setViewPager(ViewPager)} and
 * {@link #setCurrentItem(int)}.
 * <p>
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the views are drawn on screen (e.g.,
	 * default start page).
	 * </p>
	 * 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

	/**
	 * <p>
	 * Set whether this {@link android.graphics.Paint.Style} is stroke or fill.
	 * </p>
	 * <p>
	 * This property determines how the {@link android.graphics.Canvas#drawCircle circle} is drawn.
	 * </p>
	 * <p>
	 * The possible modes are listed in {@link android.graphics.Paint.Style Paint.Style}
	 * </p>
	 * 
	 * @param style
	 */
	void setStrokeStyle(Paint.Style style);

	/**
	 * <p>
	 * Set the width of the {@link #setStrokeStyle(android.graphics.Paint.Style) stroke style}.
	 * </p>
	 * <p>
	 * If changing the stroke style, you should call this first.
	 * </p>
	 * 
	 * @param width
	 */
	void setStrokeWidth(float width);

	/**
	 * <p>
	 * Set the radius of the indicators circles.
	 * </p>
	 * 
	 * @param radius
	 */
	void setStokeRadius(float radius);
	

}
