/*
 * Builds a two-state loading panel in code and keeps references to its parts so callers can switch
 * and restyle them. create returns a RelativeLayout root with two full-size layers. The first is a
 * result layer (picture, two tip lines and two action buttons) that starts invisible. The second
 * is a loading layer (loading image, text and a dot) that starts shown. Every public field stays
 * null until create runs, so adjustColorMode, and any caller reaching into the fields, must come
 * after it; adjustColorMode then recolours the five text views in place.
 */
package com.calbedor.uikit.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

class LoadingHolder {

	/**
	 * Every field below is assigned only inside create, and each call to create replaces all of
	 * them with the new tree's views, so the holder always points at the most recently built tree.
	 */
	public LinearLayout mLoadResultLayout;
	public RelativeLayout mLoadingLayout;
	public AHPictureView mIconIv;
	public LinearLayout mImageContainer;
	public TextView mLoadResultTipTv;
	public TextView mLoadAssistTipTv;
	/**
	 * This is a plain ImageView holding a drawable; the actual ProgressBar, with an indeterminate
	 * drawable, is mNightLoadingProgressBar.
	 */
	public ImageView mLoadingProgressBar;
	public TextView mLoadingTipTv;
	public ImageView mLoadingDot;
	public TextView mFailFuncBtn;
	public TextView mNoDataFuncBtn;
	public ProgressBar mNightLoadingProgressBar;

	/**
	 * 获取颜色
	 */
	private int getResourceColor(Context context, int num) {
		// The fallback 0 is, as an ARGB value, fully transparent; adjustColorMode returns early on
		// a null context, so within this class the fallback is never reached.
		int color = 0;
		if(context != null){
			color = context.getResources().getColor(num);
		}
		return color;
	}

	/**
	 * 调整颜色模式UI
	 */
	public void adjustColorMode(Context context,boolean isNightMode){
		if(context == null){
			return;
		}
		// Night mode sets all five text views to the single colour ahpic_color09. Day mode uses
		// exactly the colours create assigns, so calling this with false restores the freshly
		// built look. Button backgrounds are not touched here, so both buttons keep their day
		// background in either mode.
		mLoadResultTipTv.setTextColor(getResourceColor(context, isNightMode?R.color.ahpic_color09: R.color.ahpic_color21));
		mLoadAssistTipTv.setTextColor(getResourceColor(context, isNightMode?R.color.ahpic_color09:R.color.ahpic_color24));
		mFailFuncBtn.setTextColor(getResourceColor(context,isNightMode?R.color.ahpic_color09:R.color.ahpic_card_view_tag_color));
		mNoDataFuncBtn.setTextColor(getResourceColor(context,isNightMode?R.color.ahpic_color09:R.color.ahpic_card_view_tag_color));
		mLoadingTipTv.setTextColor(getResourceColor(context, isNightMode?R.color.ahpic_color09:R.color.ahpic_color_cb4));
	}

	/**
	 * 获取view
	 * @param context
	 * @return view
	 */
	public View create(Context context){
		RelativeLayout rootView = new RelativeLayout(context);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(layoutParams1);

		mLoadResultLayout = new LinearLayout(context);
		mLoadResultLayout.setId(R.id.linear_noloading_layout);
		// Both layers use MATCH_PARENT inside the same RelativeLayout, so they overlap fully;
		// mLoadingLayout is added later and is drawn above this one.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadResultLayout.setLayoutParams(layoutParams);
		mLoadResultLayout.setGravity(Gravity.CENTER);
		// INVISIBLE rather than GONE keeps the layer measured and laid out while hidden, so only
		// the loading layer is seen after create.
		mLoadResultLayout.setVisibility(View.INVISIBLE);
		// With centre gravity, the 20dp bottom padding centres the content in an area 20dp
		// shorter, lifting it about 10dp above the true middle.
		mLoadResultLayout.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(context, 20));
		mLoadResultLayout.setOrientation(LinearLayout.VERTICAL);
		rootView.addView(mLoadResultLayout);

		// A FrameLayout stacks mIconIv and mImageContainer at the same top-left origin, so
		// anything placed in the container is drawn over the icon.
		FrameLayout imageParentView = new FrameLayout(context);
		imageParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		mLoadResultLayout.addView(imageParentView);
		
		mIconIv = new AHPictureView(context);
		mIconIv.setId(R.id.iv_noloading_icon);
		// The icon is a fixed 160dp square whatever image it later shows.
		FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 160),ScreenUtils.dpToPxInt(context, 160));
		mIconIv.setLayoutParams(flLayoutParams);
		imageParentView.addView(mIconIv);
		
		mImageContainer = new LinearLayout(context);
		mImageContainer.setId(R.id.ah_error_layout_image_container);
		FrameLayout.LayoutParams flLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mImageContainer.setLayoutParams(flLayoutParams2);
		mImageContainer.setOrientation(LinearLayout.VERTICAL);
		imageParentView.addView(mImageContainer);
		
		mLoadResultTipTv = new TextView(context);
		mLoadResultTipTv.setId(R.id.tv_load_result_tip);
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llLayoutParams.topMargin = ScreenUtils.dpToPxInt(context, 24);
		mLoadResultTipTv.setLayoutParams(llLayoutParams);
		// A minimum width of 215dp less 10dp padding on each side leaves at least 195dp for text;
		// with CENTER_HORIZONTAL, short messages sit centred within that width.
		mLoadResultTipTv.setMinWidth(ScreenUtils.dpToPxInt(context, 215));
		mLoadResultTipTv.setPadding(ScreenUtils.dpToPxInt(context, 10), 0, ScreenUtils.dpToPxInt(context, 10), 0);
		mLoadResultTipTv.setIncludeFontPadding(false);
		mLoadResultTipTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mLoadResultTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mLoadResultTipTv.setTextColor(context.getResources().getColor(R.color.ahpic_color21));
		mLoadResultTipTv.setText(context.getResources().getString(R.string.ahpic_load_error_tip));
		// The main tip is kept to one line; the assist tip below allows two lines and ends with an
		// ellipsis.
		mLoadResultTipTv.setSingleLine(true);
		mLoadResultLayout.addView(mLoadResultTipTv);

		mLoadAssistTipTv = new TextView(context);
		mLoadAssistTipTv.setId(R.id.tv_load_result_assist_tip);
		LinearLayout.LayoutParams llLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llLayoutParams2.topMargin = ScreenUtils.dpToPxInt(context, 12);
		mLoadAssistTipTv.setLayoutParams(llLayoutParams2);
		mLoadAssistTipTv.setMinWidth(ScreenUtils.dpToPxInt(context, 215));
		mLoadAssistTipTv.setPadding(ScreenUtils.dpToPxInt(context, 10), 0, ScreenUtils.dpToPxInt(context, 10), 0);
		mLoadAssistTipTv.setIncludeFontPadding(false);
		mLoadAssistTipTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mLoadAssistTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		mLoadAssistTipTv.setTextColor(context.getResources().getColor(R.color.ahpic_color24));
		mLoadAssistTipTv.setText(context.getResources().getString(R.string.ahpic_load_error_assist_tip));
		mLoadAssistTipTv.setMaxLines(2);
		mLoadAssistTipTv.setEllipsize(TextUtils.TruncateAt.END);
		mLoadAssistTipTv.setVisibility(View.VISIBLE);
		mLoadResultLayout.addView(mLoadAssistTipTv);

		mFailFuncBtn = new TextView(context);
		mFailFuncBtn.setId(R.id.btn_fail_func);
		// Height is fixed at 40dp, while width follows the text plus 26dp of padding on each side.
		LinearLayout.LayoutParams llLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(context, 40));
		llLayoutParams3.topMargin = ScreenUtils.dpToPxInt(context, 24);
		mFailFuncBtn.setLayoutParams(llLayoutParams3);
		mFailFuncBtn.setPadding(ScreenUtils.dpToPxInt(context, 26), 0, ScreenUtils.dpToPxInt(context, 26), 0);
		mFailFuncBtn.setGravity(Gravity.CENTER);
		mFailFuncBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFailFuncBtn.setTextColor(context.getResources().getColor(R.color.ahpic_card_view_tag_color));
		mFailFuncBtn.setText(context.getResources().getString(R.string.ahpic_load_fail_action_content));
		mFailFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_day_btn_bg);
		// GONE takes no space, so until a caller shows a button the result layer holds only the
		// picture and the two tips.
		mFailFuncBtn.setVisibility(View.GONE);
		mLoadResultLayout.addView(mFailFuncBtn);

		// Unlike the fail button, this one gets no text here, so it shows empty unless a caller
		// sets its text.
		mNoDataFuncBtn = new TextView(context);
		mNoDataFuncBtn.setId(R.id.btn_nodata_func);
		LinearLayout.LayoutParams llLayoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(context, 40));
		llLayoutParams4.topMargin = ScreenUtils.dpToPxInt(context, 20);
		mNoDataFuncBtn.setLayoutParams(llLayoutParams4);
		mNoDataFuncBtn.setPadding(ScreenUtils.dpToPxInt(context, 26), 0, ScreenUtils.dpToPxInt(context, 26), 0);
		mNoDataFuncBtn.setGravity(Gravity.CENTER);
		mNoDataFuncBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mNoDataFuncBtn.setTextColor(context.getResources().getColor(R.color.ahpic_card_view_tag_color));
		mNoDataFuncBtn.setBackgroundResource(R.drawable.ahpic_error_layout_day_btn_bg);
		mNoDataFuncBtn.setVisibility(View.GONE);
		mLoadResultLayout.addView(mNoDataFuncBtn);
		
		mLoadingLayout = new RelativeLayout(context);
		mLoadingLayout.setId(R.id.linear_loading_layout);
		RelativeLayout.LayoutParams rlLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadingLayout.setLayoutParams(rlLayoutParams2);
		rootView.addView(mLoadingLayout);

		LinearLayout loadingTipLayout = new LinearLayout(context);
		// This id is required because mLoadingDot's RIGHT_OF and ALIGN_BOTTOM rules find this
		// sibling by id; without it the dot would lose its anchor.
		loadingTipLayout.setId(R.id.linear_loading_tip_layout);
		RelativeLayout.LayoutParams rlLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingTipLayout.setLayoutParams(rlLayoutParams3);
		loadingTipLayout.setOrientation(LinearLayout.VERTICAL);
		loadingTipLayout.setGravity(Gravity.CENTER);
		loadingTipLayout.setVisibility(View.VISIBLE);
		mLoadingLayout.addView(loadingTipLayout);

		mNightLoadingProgressBar = new ProgressBar(context);
		mNightLoadingProgressBar.setId(R.id.progressbar_loading_for_night);
		LinearLayout.LayoutParams llLayoutParams5 = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 30),ScreenUtils.dpToPxInt(context, 30));
		mNightLoadingProgressBar.setLayoutParams(llLayoutParams5);
		mNightLoadingProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.ahpic_progressbar_video_style));
		// The night ProgressBar starts hidden and the 70dp image starts shown, so a new tree
		// presents the day style until a caller swaps them.
		mNightLoadingProgressBar.setVisibility(View.GONE);
		loadingTipLayout.addView(mNightLoadingProgressBar);
		
		mLoadingProgressBar = new ImageView(context);
		mLoadingProgressBar.setId(R.id.progressbar_loading);
		LinearLayout.LayoutParams llLayoutParams6 = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 70),ScreenUtils.dpToPxInt(context, 70));
		mLoadingProgressBar.setLayoutParams(llLayoutParams6);
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		// This shows a single fixed drawable; nothing in this class animates it.
		mLoadingProgressBar.setImageResource(R.drawable.ahpic_animation_1);
		loadingTipLayout.addView(mLoadingProgressBar);
		
		mLoadingTipTv = new TextView(context);
		mLoadingTipTv.setId(R.id.tv_loading_tip);
		LinearLayout.LayoutParams llLayoutParams7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llLayoutParams7.topMargin = ScreenUtils.dpToPxInt(context, 10);
		mLoadingTipTv.setLayoutParams(llLayoutParams7);
		mLoadingTipTv.setIncludeFontPadding(false);
		mLoadingTipTv.setText(context.getResources().getString(R.string.ahpic_load_layout_tip));
		mLoadingTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLoadingTipTv.setTextColor(context.getResources().getColor(R.color.ahpic_color_cb4));
		loadingTipLayout.addView(mLoadingTipTv);

		mLoadingDot = new ImageView(context);
		mLoadingDot.setId(R.id.tm_loading_dot);
		RelativeLayout.LayoutParams rlLayoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlLayoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The dot is aligned to the bottom of the tip block and placed to its right, with 2dp of
		// left and bottom margin.
		rlLayoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linear_loading_tip_layout);
		rlLayoutParams4.addRule(RelativeLayout.RIGHT_OF, R.id.linear_loading_tip_layout);
		rlLayoutParams4.leftMargin = ScreenUtils.dpToPxInt(context,2);
		rlLayoutParams4.bottomMargin = ScreenUtils.dpToPxInt(context,2);
		mLoadingDot.setLayoutParams(rlLayoutParams4);
		mLoadingDot.setImageResource(R.drawable.ahpic_loading_dot_01);
		mLoadingLayout.addView(mLoadingDot);

		return rootView;
	}
}
