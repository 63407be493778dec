/*
 * Horizontal tab bar built from string resource ids. Each id becomes an equal-width TextView with
 * a selector text color and a bottom underline sized to its text, recorded in a map keyed by that
 * id. setTextViewLine marks one tab selected with a full underline and the others unselected. Tabs
 * are created at once by the titles constructor, or later through addTextView.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.HashMap;


public class TextViewTabLinearLayout extends LinearLayout {

	/**
	 * Keyed by title resource id. With duplicate ids, only the last TextView stays in the map,
	 * though every one is added to the layout.
	 */
	private HashMap<Integer, TextView> mTextViewHashMap;

	private int[] mTitiles;

	private Context mContext;

	public TextViewTabLinearLayout(Context context) {
		super(context);
		init();
		mTextViewHashMap = new HashMap<Integer, TextView>();
		mContext = context;
	}

	public TextViewTabLinearLayout(Context context, int[] titiles) {
		super(context);
		init();
		mTextViewHashMap = new HashMap<Integer, TextView>();
		mTitiles = titiles;
		mContext = context;
		// createTv reads mContext, so it runs after the assignment.
		createTv();
	}

	/**
	 * Appends tabs after any existing ones; earlier tabs are not removed.
	 */
	public void addTextView(int[] titles) {
		mTitiles = titles;
		createTv();
	}

	public TextViewTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		mTextViewHashMap = new HashMap<Integer, TextView>();
		mContext = context;
	}

	public TextViewTabLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
		mTextViewHashMap = new HashMap<Integer, TextView>();
		mContext = context;
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		setLayoutParams(params);

		setBackgroundResource(R.drawable.correlation_line_bottom);
	}

	private void createTv() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// One params object is shared by every tab, and weight 1 splits the row equally among
		// them.
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		
		for (int i = 0; i < mTitiles.length; i++) {
			TextView mTitle = new TextView(mContext);
			mTitle.setGravity(Gravity.CENTER);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTitle.setText(mTitiles[i]);
			XmlResourceParser xrp = getResources().getXml(
					R.color.tab_tv_selector);
			// If the selector cannot be parsed, the stack trace is printed and the default text
			// color stays; the parser is closed either way.
			try {
				ColorStateList csl = ColorStateList.createFromXml(
						getResources(), xrp);
				mTitle.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				xrp.close();
			}

			mTitle.setClickable(true);
			mTitle.setPadding(0, 5, 0, 0);
			mTitle.setCompoundDrawablePadding(5);
			mTitle.setLayoutParams(params);
			Drawable img_off = getResources().getDrawable(
					R.drawable.correlation_line_bottom_h);
			// The underline is as wide as the text in pixels at the size set above, not as wide as
			// the whole tab.
			img_off.setBounds(
					0,
					0,
					(int) mTitle.getPaint().measureText(
							mTitle.getText().toString()),
					img_off.getMinimumHeight());
			mTitle.setCompoundDrawables(null, null, null, img_off);

			mTextViewHashMap.put(mTitiles[i], mTitle);
			addView(mTitle);
		}
	}

	public HashMap<Integer, TextView> getTextViews() {
		return mTextViewHashMap;
	}

	public void setTextViewLine(TextView tv, TextView... textViews) {
		tv.setCompoundDrawables(null, null, null, null);
		Drawable img_off = mContext.getResources().getDrawable(
				R.drawable.correlation_line_bottom_h);
		img_off.setBounds(0, 0, (int) tv.getPaint().measureText(
				tv.getText().toString()), img_off.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, img_off);
		tv.setSelected(true);

		for (TextView textview : textViews) {
			textview.setSelected(false);
			Drawable img_off1 = mContext.getResources().getDrawable(
					R.drawable.correlation_line_bottom_h);
			// Unselected tabs keep an underline of zero width but the same height, so every tab
			// keeps the same bottom drawable space.
			img_off1.setBounds(0, 0, 0, img_off.getMinimumHeight());
			textview.setCompoundDrawables(null, null, null, img_off1);
		}

	}

}
