/*
 * Abstract FrameLayout base for top bars. All three view constructors run one shared init step,
 * and both IAppTopBar background setters ignore their drawable. dispatchConfigData and getTabIndex
 * are left to subclasses.
 */
package com.calbedor.mainlib.business.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsAppTopBarLayout extends FrameLayout implements IAppTopBar
{
	public AbsAppTopBarLayout(Context context)
	{
		super(context);
		init(context);
	}

	public AbsAppTopBarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public AbsAppTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
	}


	/**
	 * Hook for subclasses to override; the defaults are true here, then no view and no ids below.
	 */
	protected boolean useDynamicAlphaBackgroundView()
	{
		return true;
	}


	public View getDynamicAlphaBackgroundView()
	{
		return null;
	}


	protected int[] getProtectedViewIds()
	{
		return null;
	}

	@Override
	public void setStatusBarBackgroundDrawable(Drawable drawable)
	{

	}

	@Override
	public void setTopBarBackgroundDrawable(Drawable drawable)
	{

	}
}
