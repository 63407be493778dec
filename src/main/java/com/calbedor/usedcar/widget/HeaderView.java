/*
 * Pull-to-refresh header that plays a scene: a frame-animated hippo, scrolling backgrounds, a
 * rotating sun and drifting clouds. Afterwards it shows a refresh result line. The constructor
 * inflates layout_head into the inherited rootView, lets initView look up the views and load every
 * Animation once, then starts the scene. startAnim uses the hippo's AnimationDrawable as its
 * running flag and restarts everything only when that drawable is stopped. stopAnim clears
 * everything without any check. setRefreshFinishText fills the result line and, in its no-result
 * branch, writes the shared TopView.isRefresh field.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.home.TopView;
import com.calbedor.usedcar.widget.scrolltext.RiseNumberTextView;

/**
 * 下拉刷新头部view。
 */
public class HeaderView extends BaseView {
	private Context mContext;

	private LinearLayout regreshLayout;
	private TextView refreshTextAddress;
	private RiseNumberTextView refreshTextNum;
	private TextView defaultText;

	// 河马和背景的控件。
	private ImageView ivHippo;
	private ImageView ivBack1;
	private ImageView ivBack2;
	// 太阳和云彩的控件。
	private ImageView ivSun;
	private ImageView cloudLeft1;
	private ImageView cloudLeft2;
	private ImageView cloudRight1;
	private ImageView cloudRight2;

	private AnimationDrawable mAnimaionDrawable;

	private Animation backAnimation1;
	private Animation backAnimation2;
	private Animation sunAnimation;
	private Animation cloudLeftAnimation1;
	private Animation cloudLeftAnimation2;
	private Animation cloudRightAnimation1;
	private Animation cloudRightAnimation2;

	public HeaderView(Context context) {
		mContext = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_head, null);
		initView();
		// initView must run first, because it assigns mAnimaionDrawable and every Animation that
		// startAnim uses.
		startAnim();
	}

	public void startAnim() {
		// 判断动画是否开启。防止多次设置replacing
		if (!mAnimaionDrawable.isRunning()) {
			// Clearing first makes all view animations restart from their beginning together with
			// the hippo frames.
			stopAnim();

			ivBack1.startAnimation(backAnimation1);
			ivBack2.startAnimation(backAnimation2);
			ivSun.startAnimation(sunAnimation);
			cloudLeft1.startAnimation(cloudLeftAnimation1);
			cloudLeft2.startAnimation(cloudLeftAnimation2);
			cloudRight1.startAnimation(cloudRightAnimation1);
			cloudRight2.startAnimation(cloudRightAnimation2);
			mAnimaionDrawable.start();
		}
	}

	public void stopAnim() {
		ivBack1.clearAnimation();
		ivBack2.clearAnimation();
		ivSun.clearAnimation();
		cloudLeft1.clearAnimation();
		cloudLeft2.clearAnimation();
		cloudRight1.clearAnimation();
		cloudRight2.clearAnimation();
		mAnimaionDrawable.stop();
	}

	@Override
	public View getRootView() {
		return this.rootView;
	}

	@Override
	protected void initView() {
		ivHippo = (ImageView) findView(R.id.iv_hippo);
		ivBack1 = (ImageView) findView(R.id.iv_back1);
		ivBack2 = (ImageView) findView(R.id.iv_back2);

		regreshLayout = (LinearLayout) findView(R.id.layout_head_refresh_ll);

		refreshTextAddress = (TextView) findView(R.id.layout_head_refresh_text_address);
		refreshTextNum = (RiseNumberTextView) findView(R.id.layout_head_refresh_text_num);
		refreshTextNum.setDuration(1000);
		defaultText = (TextView) findView(R.id.layout_head_refresh_text_default);

		ivSun = (ImageView) findView(R.id.ivsun);
		cloudLeft1 = (ImageView) findView(R.id.ivcloudleft1);
		cloudLeft2 = (ImageView) findView(R.id.ivcloudleft2);
		cloudRight1 = (ImageView) findView(R.id.ivcloudright1);
		cloudRight2 = (ImageView) findView(R.id.ivcloudright2);
		// 设置动画的插值器
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// 加载动画
		sunAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pull_sun_rotate);
		sunAnimation.setInterpolator(linearInterpolator); // 设置动画的插值器。
		backAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.pull_head_bg_translate_1);
		backAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.pull_head_bg_translate_2);
		cloudLeftAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.pull_cloud_translate_1);
		cloudLeftAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.pull_cloud_translate_2);
		// The right clouds reuse the left clouds' resources, but loadAnimation builds a separate
		// instance for each view.
		cloudRightAnimation1 = AnimationUtils.loadAnimation(mContext, R.anim.pull_cloud_translate_1);
		cloudRightAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.pull_cloud_translate_2);

		// The hippo ImageView's drawable must be an AnimationDrawable, or this cast throws.
		mAnimaionDrawable = (AnimationDrawable) ivHippo.getDrawable();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 设置刷新完成的效果。
	 */
	public void setRefreshFinishText(boolean isShowRefreshLayout, String address, int num) {
		regreshLayout.setVisibility(View.VISIBLE);

		// true shows the address, starts the number view with num and shows 辆车. false clears the
		// address, hides the number and shows a fixed message.
		if (isShowRefreshLayout) {
			refreshTextAddress.setText(address);
			refreshTextNum.setVisibility(View.VISIBLE);
			refreshTextNum.withNumber(num);
			refreshTextNum.start();
			defaultText.setText("辆车");
		} else {
			refreshTextAddress.setText("");
			refreshTextNum.setVisibility(View.GONE);
			defaultText.setText("放手吧,少年");
			// Set only in this branch and not reset by the other, so TopView keeps the value 1
			// after a later refresh that has a result.
			TopView.isRefresh = 1;
		}
	}
}
