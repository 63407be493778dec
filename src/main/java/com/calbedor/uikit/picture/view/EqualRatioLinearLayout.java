/*
 * Sizes a LinearLayout so its height equals its width times a height-to-width weight ratio, taken
 * from XML attributes or from setRatio.
 */
package com.calbedor.uikit.picture.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calbedor.uikit.R;

/**
 * 按照linearHeightWeight和linearWidthWeight设置的比例关系，
 * 由宽度确定该控件的高度。
 */
public class EqualRatioLinearLayout extends LinearLayout {
	private float ratio;
	
	public EqualRatioLinearLayout(Context context) {
		this(context, null);
	}
	
	public EqualRatioLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EqualRatioLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EqualRatioLinearLayout);
		Integer linearHeightWeight = a.getInteger(R.styleable.EqualRatioLinearLayout_linearHeightWeight, 1);
		Integer linearWidthWeight = a.getInteger(R.styleable.EqualRatioLinearLayout_linearWidthWeight, 1);
		// Both weights default to 1, a square; weights 9 and 16 give 0.5625.
		ratio = new Float(linearHeightWeight.floatValue() / linearWidthWeight.floatValue());
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the offered width for EXACTLY or AT_MOST and 0 for UNSPECIFIED; the
		// offered height is replaced below.
		setMeasuredDimension(
				getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec)
				);
		int childWidthSize = getMeasuredWidth();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// Width 720 at ratio 0.5625 gives 405; the cast drops any fraction.
		int childHeightSize = (int) (childWidthSize * this.ratio);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setRatio(int linearHeightWeight, int linearWidthWeight){
		// Casting first keeps the fraction integer division would lose; requestLayout re-runs
		// onMeasure with it.
		this.ratio = (float) linearHeightWeight / linearWidthWeight;
		this.requestLayout();
		this.invalidate();
	}
}
