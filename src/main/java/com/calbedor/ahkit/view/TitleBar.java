/*
 * Builds a fixed-height title bar entirely in code, with a left group (a back key plus one
 * optional key), a centred single-line title, and a right group of up to three keys. The
 * constructor reads the height and key padding from dimensions, then initView creates every child
 * once. After that, the setters only change the text, icons, listeners or visibility of those
 * existing views. onMeasure pads the title on the side of the narrower group, so its text stays
 * centred on the whole bar rather than on the gap between the groups.
 */
package com.calbedor.ahkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.R;

/**
 * 自定义标题栏
 * 
 */
public class TitleBar extends RelativeLayout {
	private Context mContext;
	/**
	 * 左侧功能区
	 */
	private TextView mTvBack;// 返回按钮
	private TextView mTvLeft1;// 左扩展区功能1
	private LinearLayout mLlLeft;
	/**
	 * 中间标题区
	 */
	private TextView mTvTitle;
	/**
	 * 右侧功能区
	 */
	private TextView mTvRight1; // 右侧功能通用按钮
	private TextView mTvRight2;
	private TextView mTvRight3;
	/**
	 * Last icon resource passed to setRight1Icon; setRight1 leaves it unchanged, so getmRight1Icon
	 * can report an icon that is no longer shown.
	 */
	private int mRight1Icon;
	private int mRight2Icon;
	private LinearLayout mLlRight;

	/**
	 * Pixel padding on both sides of every key; it must be read before initView runs, because
	 * setFunctionKeysStyle copies it into each key as it is created.
	 */
	private int functionKeysPadding = 0;

	// 默认的字体大小值
	private int mTitleTextSize = 18;
	/**
	 * Both sizes are in dip and are read only while initView styles the children, so changing
	 * these fields afterwards does not restyle existing views.
	 */
	private int mFunctionKeysTextSize = 15;

	// 默认字体颜色
	private int mTitleTextColorResId = R.color.aColorGray1;
	private int mFunctionKeysTextColorResId = R.color.aColorBlue;

	/**
	 * Measured widths of the left and right groups, refreshed on every onMeasure pass and used
	 * only to compute the title padding.
	 */
	int llLeft_w = 0;
	int llright_w = 0;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		int height = mContext.getResources().getDimensionPixelOffset(
				R.dimen.title_height);

		functionKeysPadding = mContext
				.getResources()
				.getDimensionPixelOffset(
						R.dimen.title_btn_padding_vertical);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		setBackgroundResource(R.drawable.titlebar_bg);
		// Must run after functionKeysPadding is read, since each key's padding is taken from it at
		// creation.
		initView();

	}

	private void initView() {
		// -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the group is as wide as its visible keys
		// and as tall as the bar.
		LayoutParams ll_l_params = new LayoutParams(-2, -1);
		// ~0 is -1, the value RelativeLayout treats as true for boolean rules, so the group is
		// pinned to the left edge and vertically centred.
		ll_l_params.addRule(CENTER_VERTICAL, ~0);
		ll_l_params.addRule(ALIGN_PARENT_LEFT, ~0);

		mLlLeft = new LinearLayout(mContext);
		// The title's RIGHT_OF rule refers to this id, so it must be set before layout.
		mLlLeft.setId(R.id.id_ll_left);
		mLlLeft.setLayoutParams(ll_l_params);

		mTvBack = new TextView(mContext);
		setFunctionKeysStyle(mTvBack);
		// The back key starts visible with the return arrow as a left drawable, while the other
		// keys start GONE until a setter shows them.
		mTvBack.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.navbar_return, 0, 0, 0);

		mTvLeft1 = new TextView(mContext);
		setFunctionKeysStyle(mTvLeft1);
		mTvLeft1.setVisibility(View.GONE);

		mLlLeft.addView(mTvBack);
		mLlLeft.addView(mTvLeft1);

		mTvTitle = new TextView(mContext);
		// Styled before mLlRight exists: its LEFT_OF rule stores only the id, which RelativeLayout
		// resolves at layout time, by which point both groups have their ids.
		setTitleStyle(mTvTitle);

		RelativeLayout.LayoutParams ll_right_params = new RelativeLayout.LayoutParams(
				-2, -1);
		ll_right_params.addRule(RelativeLayout.CENTER_VERTICAL, ~0);
		ll_right_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ~0);

		mLlRight = new LinearLayout(mContext);
		mLlRight.setId(R.id.id_ll_right);
		mLlRight.setLayoutParams(ll_right_params);

		mTvRight1 = new TextView(mContext);
		setFunctionKeysStyle(mTvRight1);
		mTvRight1.setVisibility(View.GONE);

		mTvRight2 = new TextView(mContext);
		setFunctionKeysStyle(mTvRight2);
		mTvRight2.setVisibility(View.GONE);

		mTvRight3 = new TextView(mContext);
		setFunctionKeysStyle(mTvRight3);
		mTvRight3.setVisibility(View.GONE);

		mLlRight.addView(mTvRight1);
		mLlRight.addView(mTvRight2);
		mLlRight.addView(mTvRight3);

		addView(mLlLeft);
		addView(mTvTitle);
		addView(mLlRight);
	}

	private void setTitleStyle(TextView textView) {
		LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -1);
		// CENTER_HORIZONTAL together with LEFT_OF and RIGHT_OF confines the title to the space
		// between the two groups; the padding set in onMeasure then corrects the centre when the
		// groups differ in width.
		layoutparams.addRule(CENTER_HORIZONTAL, -1);
		layoutparams.addRule(CENTER_VERTICAL, -1);
		layoutparams.addRule(LEFT_OF, R.id.id_ll_right);
		layoutparams.addRule(RIGHT_OF, R.id.id_ll_left);

		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(layoutparams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTitleTextSize);
		textView.setTextColor(mContext.getResources().getColor(
				mTitleTextColorResId));
		// Long titles are cut to one line ending in an ellipsis instead of wrapping.
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
	}

	private void setFunctionKeysStyle(TextView textView) {
		textView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(layoutparams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFunctionKeysTextSize);
		textView.setTextColor(mContext.getResources().getColor(
				mFunctionKeysTextColorResId));
		// Only horizontal padding is set; the height comes from MATCH_PARENT, and the gravity
		// centres the text vertically.
		textView.setPadding(functionKeysPadding, 0, functionKeysPadding, 0);
		textView.setBackgroundResource(R.drawable.titlebar_tv_click_selector);
	}

	/**
	 * 解决布局不能居中问题
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children must be measured first so the group widths read below are current.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mLlLeft != null && mLlRight != null && mTvTitle != null) {
			llLeft_w = mLlLeft.getMeasuredWidth();
			llright_w = mLlRight.getMeasuredWidth();

			// Example: with left at 40 px and right at 120 px, the title spans 40..W-120. A left
			// padding of 80 moves its content to 120..W-120, whose centre is W/2. The opposite
			// case pads on the right, and equal widths clear any earlier padding.
			if (llright_w > llLeft_w) {
				mTvTitle.setPadding(llright_w - llLeft_w, 0, 0, 0);
			} else if (llright_w < llLeft_w) {
				mTvTitle.setPadding(0, 0, llLeft_w - llright_w, 0);
			} else {
				mTvTitle.setPadding(0, 0, 0, 0);
			}
		}
	}

	// ----------------------设置可见性---------------------------------------------

	public void setBackVisibility(int visible) {
		if (mTvBack != null) {
			mTvBack.setVisibility(visible);
		}
	}

	public void setLeft1Visibility(int visible) {
		if (mTvLeft1 != null) {
			mTvLeft1.setVisibility(visible);
		}
	}

	public void setRight1Visibility(int visible) {
		if (mTvRight1 != null) {
			mTvRight1.setVisibility(visible);
		}
	}

	public void setRight2Visibility(int visible) {
		if (mTvRight2 != null) {
			mTvRight2.setVisibility(visible);
		}
	}

	public void setRight3Visibility(int visible) {
		if (mTvRight3 != null) {
			mTvRight3.setVisibility(visible);
		}
	}

	// ----------------------加载按钮和相应的监听---------------------------------------
	public void setBackText(CharSequence text) {
		if (mTvBack != null) {
			mTvBack.setText(text);
			// Text and icon are exclusive: setting text removes the default arrow, and
			// setBackResource clears the text.
			mTvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	public void setBackResource(int iconResId) {
		if (mTvBack != null) {
			mTvBack.setText("");
			mTvBack.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
	}

	public void setBackText(int resid) {
		if (mTvBack != null) {
			mTvBack.setText(resid);
			mTvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	public void setBackOnClickListener(View.OnClickListener listener) {
		if (mTvBack != null) {
			mTvBack.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题文本
	 * 
	 * @param text
	 */
	public void setTitleText(CharSequence text) {
		if (mTvTitle != null) {
			mTvTitle.setText(text);
		}
	}

	public void setTitleText(int resid) {
		if (mTvTitle != null) {
			mTvTitle.setText(resid);
		}
	}

	/**
	 * 左扩展区按钮
	 * 
	 * @param resid
	 * @param listener
	 */
	public void setLeft1Icon(int resid, View.OnClickListener listener) {
		// Shows the key and replaces any earlier text with a left-side icon; the listener replaces
		// any earlier one.
		if (mTvLeft1 != null) {
			mTvLeft1.setVisibility(View.VISIBLE);
			mTvLeft1.setText("");
			mTvLeft1.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
			mTvLeft1.setOnClickListener(listener);
		}
	}

	public void setLeft1(CharSequence text, View.OnClickListener listener) {
		if (mTvLeft1 != null) {
			mTvLeft1.setVisibility(View.VISIBLE);
			mTvLeft1.setText(text);
			mTvLeft1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvLeft1.setOnClickListener(listener);
		}
	}

	/**
	 * 右侧三个按钮
	 * 
	 * @param resid
	 * @param listener
	 */

	public void setRight1Icon(int resid, View.OnClickListener listener) {
		if (mTvRight1 != null) {
			mTvRight1.setVisibility(View.VISIBLE);
			mTvRight1.setText("");
			mRight1Icon = resid;
			// Right-side keys put their icon in the right compound drawable slot, unlike the left
			// keys.
			mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
			mTvRight1.setOnClickListener(listener);

		}
	}

	public void setRight1(CharSequence text,
			View.OnClickListener listener) {
		if (mTvRight1 != null) {
			mTvRight1.setVisibility(View.VISIBLE);
			mTvRight1.setText(text);
			mTvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvRight1.setOnClickListener(listener);

		}
	}

	public void setRight2Icon(int resId,
			View.OnClickListener right2OnClickListener) {
		if (mTvRight2 != null) {
			mTvRight2.setVisibility(View.VISIBLE);
			mTvRight2.setText("");
			mRight2Icon = resId;
			mTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
			mTvRight2.setOnClickListener(right2OnClickListener);

		}
	}

	public void setRight2(CharSequence right2Text,
			View.OnClickListener onClickListener) {
		if (mTvRight2 != null) {
			mTvRight2.setVisibility(View.VISIBLE);
			mTvRight2.setText(right2Text);
			mTvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvRight2.setOnClickListener(onClickListener);

		}
	}

	public void setRight3Icon(int resId, View.OnClickListener onClickListener) {
		if (mTvRight3 != null) {
			mTvRight3.setVisibility(View.VISIBLE);
			mTvRight3.setText("");
			// Unlike the first two right keys, this icon id is not stored.
			mTvRight3.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
			mTvRight3.setOnClickListener(onClickListener);

		}
	}

	// -----------------------------getter方法------------------------------------------
	public TextView getRight1() {
		// Getters return the live child views, so callers can change them directly, and those
		// changes last until a setter overwrites them.
		return mTvRight1;
	}

	public TextView getRight2() {
		return mTvRight2;
	}

	public TextView getTvTitle() {
		return mTvTitle;
	}

	public TextView getTvBack() {
		return mTvBack;
	}

	public TextView getLeft1() {
		return mTvLeft1;
	}

	public int getmRight1Icon() {
		return mRight1Icon;
	}

	public int getmRight2Icon() {
		return mRight2Icon;
	}

	private int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
		// + 0.5 = 11 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private int px2dip(float pxValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 11 px at density 1.5 gives 7.33 + 0.5, which truncates to 7.
		return (int) (pxValue / scale + 0.5f);
	}

}
