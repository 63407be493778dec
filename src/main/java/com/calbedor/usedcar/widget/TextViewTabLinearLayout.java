/*
 * Builds a horizontal row of equally weighted tab TextViews from an array of string resource ids.
 * createTv gives each tab a colour selector for its text and a bottom line drawable as wide as its
 * text. It records each tab in a map keyed by its string id, which getTextViews exposes.
 * setTextViewLine then marks one tab as selected with a full underline and deselects the others
 * with a zero-width line. Tabs come either from the array constructor or from addTextView, and
 * either way createTv runs after mTitiles is set.
 */
package com.calbedor.usedcar.widget;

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
	private Context mContext;
	private HashMap<Integer, TextView> mTextViewHashMap = new HashMap<Integer, TextView>();
	private int[] mTitiles;

	public TextViewTabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TextViewTabLinearLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TextViewTabLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 添加tab文本内容
	 * 
	 * @param tabs
	 *            TextView字符串集合的Id
	 */
	public TextViewTabLinearLayout(Context context, int[] tabs) {
		super(context);
		init();
		// mContext has to be assigned before createTv, because every TextView is built with it.
		// init does not read it, so calling init first is harmless.
		this.mTitiles = tabs;
		this.mContext = context;
		createTv();
	}

	/**
	 * Each call appends new tabs to those already added, because no existing views are removed. If
	 * a string id repeats, the map keeps only the last TextView for it, but every view stays in
	 * the layout.
	 */
	public void addTextView(int[] tabs) {
		this.mTitiles = tabs;
		createTv();
	}

	private void init() {
		// 水平布局
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		setLayoutParams(params);
		setBackgroundResource(R.drawable.correlation_line_bottom);
	}

	/**
	 * 创建TextView
	 */
	private void createTv() {
		// All tabs share one LayoutParams instance. Because each tab has weight 1, the row splits
		// its width equally among the tabs.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		for (int i = 0; i < mTitiles.length; i++) {
			TextView mTitle = new TextView(mContext);
			mTitle.setGravity(Gravity.CENTER);

			// 变换大小
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mTitle.setText(mTitiles[i]);

			// 设置字体颜色选择器xml
			XmlResourceParser xrp = getResources().getXml(R.color.tab_tv_selector);
			// The selector XML is parsed again for every tab, and the parser is closed in finally
			// whether or not parsing succeeds. If parsing fails, the error is only logged and the
			// tab keeps the default text colour.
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
			// The underline is as wide as the measured text and as tall as the drawable's minimum
			// height. For example, text measuring 60px gives a 60px-wide line under that tab only.
			img_off.setBounds(0, 0,
					(int) mTitle.getPaint().measureText(mTitle.getText().toString()),
					img_off.getMinimumHeight());
			mTitle.setCompoundDrawables(null, null, null, img_off);
			// The key is the string resource id, so callers look up a tab by the same id they
			// passed in.
			mTextViewHashMap.put(mTitiles[i], mTitle);

			addView(mTitle);
		}
	}

	public HashMap<Integer, TextView> getTextViews() {
		return mTextViewHashMap;
	}

	/**
	 * tv gets a fresh underline as wide as its text and the selected state, which the colour
	 * selector uses for its text colour. Each other tab is deselected and given a zero-width line
	 * of the same height, so the line disappears while the bottom compound drawable keeps taking
	 * up the same height.
	 */
	public void setTextViewLine(TextView tv, TextView... textViews) {
		tv.setCompoundDrawables(null, null, null, null);
		Drawable img_off = mContext.getResources().getDrawable(
				R.drawable.correlation_line_bottom_h);
		img_off.setBounds(0, 0,
				(int) tv.getPaint().measureText(tv.getText().toString()),
				img_off.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, img_off);
		tv.setSelected(true);
		for (TextView textview : textViews) {
			textview.setSelected(false);
			Drawable img_off1 = mContext.getResources().getDrawable(
					R.drawable.correlation_line_bottom_h);
			img_off1.setBounds(0, 0, 0, img_off.getMinimumHeight());
			textview.setCompoundDrawables(null, null, null, img_off1);
		}
	}

}
