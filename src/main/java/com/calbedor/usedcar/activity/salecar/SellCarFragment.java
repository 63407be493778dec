/*
 * Shows the sell-car landing screen: a swipeable carousel of five bundled images with a row of
 * five dots marking the current one, plus two entry buttons. Touches on the flipper go to a
 * GestureDetector, whose onFling callback moves the flipper and keeps mCurrent and the dots in
 * step. The business button opens a web page in an external viewer. The person button opens
 * SellCarJJHCFragment for two configured cities and the personal publish flow for any other city.
 */
package com.calbedor.usedcar.activity.salecar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.UmengConstants;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.umeng.analytics.MobclickAgent;

public class SellCarFragment extends BaseFragment implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	/** 定时器 */
	private static final int TIMER = 1;
	/** 手势identify */
	private GestureDetector detector;
	/**
	 * 手势左右滑动
	 * */
	private static final int FLING_MIN_DISTANCE = 100;
	/**
	 * Swipe thresholds for onFling: horizontal travel in pixels and horizontal speed in pixels per
	 * second, both of which must be exceeded.
	 */
	private static final int FLING_MIN_VELOCITY = 200;
	/** view流 */
	private ViewFlipper mPager;
	/** 轮播图片 */
	private final int[] mRes = { R.drawable.image1, R.drawable.image2,
			R.drawable.image3, R.drawable.image4, R.drawable.image5 };
	/**
	 * Index into mRes of the image the flipper shows, kept in 0..mRes.length-1 so setPoint can
	 * highlight the matching dot.
	 */
	private int mCurrent = 0;
	/** 根视图 */
	private View mView;
	/** 业务咨询、个人发布 */
	private TextView mBusinessTextView,mPersonTextView;
	/** 轮播高亮小圆点 */
	private ImageView mIvPoint1, mIvPoint2, mIvPoint3, mIvPoint4, mIvPoint5;

	private boolean isFill = true;
	private CarInfo mCarInfo;

	/** 上下文 */
	private Activity mContext;
	/**
	 * Static handle to the live fragment, set in onActivityCreated and cleared in onDestroy so it
	 * does not outlive the fragment.
	 */
	public static SellCarFragment instance;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sellcar_fragment, null);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		instance = this;
		mContext = getActivity();
		mView = getView();
		// Order matters: initData needs mPager and the dot views found by initView, and
		// setOnClickListener needs the two text views.
		initView();
		initData();
		setOnClickListener();
		// 添加统计
		AnalyticAgent.pvSaleCar(mContext, getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	private void initView() {
		/* 业务咨询 */
		mBusinessTextView = (TextView) mView.findViewById(R.id.sellcar_business);
		/* 个人发布 */
		mPersonTextView = (TextView) mView.findViewById(R.id.sellcar_person);
		/* 当前图片 */
		mPager = (ViewFlipper) mView.findViewById(R.id.flipper);
		mIvPoint1 = (ImageView) mView.findViewById(R.id.image1);
		mIvPoint2 = (ImageView) mView.findViewById(R.id.image2);
		mIvPoint3 = (ImageView) mView.findViewById(R.id.image3);
		mIvPoint4 = (ImageView) mView.findViewById(R.id.image4);
		mIvPoint5 = (ImageView) mView.findViewById(R.id.image5);

		// 返回按钮
		bindTitleViewLeftIcon(mView);
		// Car info passed in by the launching activity; it may be absent, and it is forwarded
		// unchanged to the personal publish flow.
		mCarInfo = (CarInfo) getActivity().getIntent().getSerializableExtra(
				"carinfo");
		if (mCarInfo == null) {
			// Without car info the back icon is hidden but still takes up its space.
			mIBtnLeft.setVisibility(View.INVISIBLE);
		}
		mBtnRight.setVisibility(View.INVISIBLE);
		// 标题
		mBtnTitle.setText(R.string.title_sellcar);

	}
	

	private void initData() {
		// Images must be added before the index is reset, so that flipper child 0 and dot 0 both
		// refer to mRes[0].
		initImageView();
		detector = new GestureDetector(mContext, this);
		mPager.setOnTouchListener(this);
		mCurrent = 0;
		setPoint(mCurrent);
	}


	private void setOnClickListener() {
		mBusinessTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,
						UmengConstants.c_4_0_salecar_businessse);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://appdownload.example/usedcar/chezhiying.html");
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});
		mPersonTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticAgent.cSellCar(mContext, SellCarFragment.this.getClass().getSimpleName());
				Intent intent = new Intent(getActivity(),
						FragmentRootActivity.class);
				SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
				// The city comes from the stored geo info; a null bean or any other city code
				// falls through to the personal publish flow.
				if(bean != null && (bean.getCI() == UsedCarConstants.SELECT_CITY_ZHENGZHOU || bean.getCI() == UsedCarConstants.SELECT_CITY_BEIJING)) {
					
					intent.putExtra("fragment",
							FragmentRootActivity.LoadFragment.SALE_CAR_JJHC);
					startActivity(intent);
					mContext.overridePendingTransition(R.anim.activity_vertical_enter,
							R.anim.activity_nomove);
					
				}else {
					//	个人发布
					if (PersonCenterUtil.getLoginType(mContext) == 2) {

						PersonCenterUtil.enterSelcar(mContext, mCarInfo);
					} else {
						PersonCenterUtil.enterSelcar(mContext, mCarInfo);

					}
				}
			}
		});
	}
	
	private void initImageView() {
		// A single LayoutParams object is shared by every image view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Location for the center
		params.gravity = Gravity.CENTER;

		// add imageview and set params into flipper
		int size = mRes.length;
		// Children are added in mRes order, so child index i shows mRes[i], which is the mapping
		// mCurrent and setPoint rely on.
		for (int i = 0; i < size; i++) {
			ImageView tmp = new ImageView(mContext);
			tmp.setLayoutParams(params);
			ImageLoader.display(this, mRes[i], tmp);
			tmp.setScaleType(ImageView.ScaleType.CENTER);
			mPager.addView(tmp);
		}
	}

	private void setPoint(final int current) {
		// Selects the dot for the given index and clears the other four; an index outside 0..4
		// leaves every dot unchanged.
		switch (current) {
		case 0:
			setPointBtn(mIvPoint1, mIvPoint2, mIvPoint3, mIvPoint4, mIvPoint5);
			break;
		case 1:
			setPointBtn(mIvPoint2, mIvPoint1, mIvPoint3, mIvPoint4, mIvPoint5);
			break;
		case 2:
			setPointBtn(mIvPoint3, mIvPoint2, mIvPoint1, mIvPoint4, mIvPoint5);
			break;
		case 3:
			setPointBtn(mIvPoint4, mIvPoint2, mIvPoint3, mIvPoint1, mIvPoint5);
			break;
		case 4:
			setPointBtn(mIvPoint5, mIvPoint2, mIvPoint3, mIvPoint4, mIvPoint1);
			break;
		default:
			break;
		}
	}

	private void setPointBtn(final ImageView img, final ImageView... imgs) {
		img.setSelected(true);
		for (ImageView imgT : imgs) {
			imgT.setSelected(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Only touches on the flipper are passed to the detector, and the detector's result is
		// returned as the touch result.
		if (v.getId() == R.id.flipper) {
			return this.detector.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	public void showNextView() {
		// Animations are set again on every call because showPreviousView replaces them with the
		// opposite direction.
		mPager.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_left_in));
		mPager.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_left_out));
		mPager.showNext();
	}

	public void showPreviousView() {
		mPager.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_right_in));
		mPager.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_right_out));
		mPager.showPrevious();
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		boolean result = false;
		// Worked example: a swipe from x=500 to x=350 at -300 px/s travels 150 > 100 and has speed
		// 300 > 200, so it shows the next image; if mCurrent is 4 it wraps to 0, matching the
		// flipper wrapping from its last child to its first.
		if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			result = true;
			showNextView();
			if (mCurrent == mRes.length - 1) {
				mCurrent = 0;
			} else {
				mCurrent++;
			}
			setPoint(mCurrent);
		} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling right
			result = true;
			showPreviousView();
			// Moving back from image 0 wraps to the last index (4), mirroring the flipper's own
			// wrap in showPrevious.
			if (mCurrent == 0) {
				mCurrent = mRes.length - 1;
			} else {
				mCurrent--;
			}
			setPoint(mCurrent);
		}
		// Swipes that are too short or too slow return false and change neither the image nor the
		// dots.
		return result;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}
}
