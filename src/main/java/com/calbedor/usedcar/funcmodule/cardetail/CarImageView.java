/*
 * Shows a car's photos in a swipeable full-screen gallery with a title bar and a bottom bar, and
 * passes every user action to the CarImageCallback given by the host. The constructor inflates the
 * layout and wires the listeners. setData then loads the photo paths, with a marker entry added at
 * each end, and fills in the title, car name and salesperson text. The two bars are shown and
 * hidden together by toggleMenu, which reads and flips the shared isMenuShowing flag. The bars
 * start visible.
 */
package com.calbedor.usedcar.funcmodule.cardetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.BaseView;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * 车款图片详细信息界面
 * 
 */
public class CarImageView extends BaseView {

	/**
	 * 第一张图
	 */
	public static final String IMAGE_FIRST = "first";

	/**
	 * 最后一张图
	 */
	public static final String IMAGE_LAST = "last";

	private LinearLayout mLayoutTitle;

	private RelativeLayout mLayoutBack;

	private TextView mTitle;

	/**
	 * 保存按钮
	 */
	private RelativeLayout mLayoutSave;

	/**
	 * 对比按钮
	 */
	private RelativeLayout mLayoutContrast;

	private ImageView mImgContrast;

	private TextView mCarName;

	private LinearLayout mLayoutBottom;

	private Button mBottomLeft;

	private FrameLayout mLayoutRight;

	private TextView mBottomRight;

	private GalleryViewPager mViewPager;

	private boolean isMenuShowing = true;

	private CarImageAdapter mAdapter;

	private CarImageCallback mCallback;

	/**
	 * initView must run before setListeners, because setListeners attaches click handlers to the
	 * views that initView looks up.
	 */
	public CarImageView(Context context, CarImageCallback carImageCallback) {
		mContext = context;
		mCallback = carImageCallback;
		initView();
		setListeners();
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void initView() {
		// Inflated with no parent, and kept in rootView, which getRootView returns to the base
		// class.
		rootView = LayoutInflater.from(mContext).inflate(
				R.layout.cardetail_images_old, null);
		mLayoutTitle = (LinearLayout) rootView
				.findViewById(R.id.layout_title);
		mLayoutBack = (RelativeLayout) rootView
				.findViewById(R.id.layout_back);
		mTitle = (TextView) rootView.findViewById(R.id.textview_title);
		mLayoutSave = (RelativeLayout) rootView
				.findViewById(R.id.layout_save);
		mLayoutContrast = (RelativeLayout) rootView
				.findViewById(R.id.layout_contrast);
		mImgContrast = (ImageView) rootView
				.findViewById(R.id.cardetail_img_contrast);
		mCarName = (TextView) rootView.findViewById(R.id.textview_car_name);
		mLayoutBottom = (LinearLayout) rootView
				.findViewById(R.id.layout_bottom);
		mBottomLeft = (Button) rootView.findViewById(R.id.button_left);
		mLayoutRight = (FrameLayout) rootView
				.findViewById(R.id.layout_right);
		mBottomRight = (TextView) rootView
				.findViewById(R.id.textview_right);

		mViewPager = (GalleryViewPager) rootView.findViewById(R.id.viewpager);
		// Dragging past the first or last page of the gallery closes the screen through the
		// callback.
		mViewPager.setOnDragFirstLastListener(new GalleryViewPager.OnDragFirstLastListener() {
			@Override
			public void finish() {
				mCallback.finish();
			}
		});

	}

	private void setListeners() {
		mLayoutBack.setOnClickListener(this);
		mLayoutSave.setOnClickListener(this);
		mLayoutContrast.setOnClickListener(this);
		mViewPager.setOnClickListener(this);
		mBottomLeft.setOnClickListener(this);
		mLayoutRight.setOnClickListener(this);

		// Taps on the root layout go straight to toggleMenu instead of through onClick.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
	}

	/**
	 * 显示或隐藏菜单选项
	 */
	private void toggleMenu() {
		// The animation follows the current state: bars showing slide out, and bars hidden slide
		// in.
		int animTitle = isMenuShowing ? R.anim.slide_out_from_top
				: R.anim.slide_in_from_top;
		Animation animationTitle = AnimationUtils.loadAnimation(mContext,
				animTitle);
		mLayoutTitle.startAnimation(animationTitle);

		int animBottom = isMenuShowing ? R.anim.slide_out_from_bottom
				: R.anim.slide_in_from_bottom;
		Animation animationBottom = AnimationUtils.loadAnimation(mContext,
				animBottom);
		mLayoutBottom.startAnimation(animationBottom);

		// Both bars are made visible at once so that a slide-in can be seen. Hiding waits for
		// onAnimationEnd, and the flag also flips only there, so a second tap during the animation
		// picks the same direction again.
		mLayoutTitle.setVisibility(View.VISIBLE);
		mLayoutBottom.setVisibility(View.VISIBLE);
		animationTitle
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (isMenuShowing) {
							mLayoutTitle.setVisibility(View.GONE);
							mLayoutBottom.setVisibility(View.GONE);
						}
						isMenuShowing = !isMenuShowing;
					}
				});
	}

	public void setData(final CarInfoBean carInfo, final List<String> paths,
			int position) {
		// Marker entries go before and after the real paths, so photo i sits at pager page i+1.
		// For example, 5 paths and position 2 give 7 entries, and page 3 opens.
		List<String> newPaths = new ArrayList<String>();
		if (paths != null) {
			newPaths.add(IMAGE_FIRST);
		}
		newPaths.addAll(paths);
		newPaths.add(IMAGE_LAST);

		mAdapter = new CarImageAdapter(mContext, newPaths);
		// 前后留空壳
		mViewPager.setAdapter(mAdapter);
		// Keeps up to three pages on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(position + 1);
		// imageCount holds only the real photos, without the two markers.
		mViewPager.imageCount = paths.size();
		mAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				// The title shows currentPosition as the adapter reports it, over the real photo
				// count, e.g. "3/5".
				int size = paths.size();
				mTitle.setText(currentPosition + "/" + size);
			}
		});
		mAdapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});

		if (carInfo != null) {
			// By default the name is "series spec". If the series name is empty, the first
			// space-separated word of the full car name is used instead. Any exception there is
			// swallowed, so the earlier text stays.
			mCarName.setText(carInfo.getSeriesName() + " "
					+ carInfo.getSpecName());
			if (TextUtils.isEmpty(carInfo.getSeriesName())) {
				try {
					String[] nameParts = carInfo.getCarName().trim().split(" ");
					mCarName.setText(nameParts[0]);
				} catch (Exception e) {
				}
			}
			mBottomLeft.setText("我要砍价");

			// A hidden phone number or a missing salesperson name both fall back to the generic
			// "联系TA" label and remove the drawable from the right button.
			boolean phoneHided = false;
			if (carInfo.getSalesPerson() != null
					&& carInfo.getSalesPerson().getIshidephone() == 1) {
				phoneHided = true;
			}
			String salesman = null;
			if(carInfo.getSalesPerson() != null){
				salesman = carInfo.getSalesPerson().getSalesName();
			}
			if (phoneHided || TextUtils.isEmpty(salesman)) {
				salesman = "联系TA";
				mBottomRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// The suffix marks a merchant or a private seller, based on isMerchant.
			String bottomText = (carInfo.isMerchant()) ? salesman
					+ "  (商家)" : salesman + "  (个人)";
			mBottomRight.setText(bottomText);
		}
	}

	/**
	 * Resets the zoom only when a page view is currently shown.
	 */
	public void resetTouchImageView() {
		if (mViewPager != null && mViewPager.getCurrentView() != null)
			mViewPager.getCurrentView().resetScale();
	}

	/**
	 * Switches the contrast icon between its normal and gray images.
	 */
	public void setContrastImg(boolean isEnable) {
		if (isEnable) {
			mImgContrast.setImageResource(R.drawable.navigation_details_contrast);
		} else {
			mImgContrast.setImageResource(R.drawable.navigation_details_contrast_gray);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewpager:
		case R.id.layout_mask:
			this.toggleMenu();
			break;
		case R.id.layout_back:
			mCallback.finish();
			break;
		// A save needs both a decoded bitmap and a pager tag. The file name is the tag after its
		// last '/': "a/b/c.jpg" gives "c.jpg", and with no '/' lastIndexOf returns -1, so the
		// whole tag is used.
		case R.id.layout_save:
			if (mViewPager.getCurrentView() != null
					&& mViewPager.getCurrentView().getBitmap() != null) {
				if (mViewPager.getTag() != null) {
					Bitmap bitmap = mViewPager.getCurrentView().getBitmap();
					String path = mViewPager.getTag().toString();
					path = path.substring(mViewPager.getTag().toString()
							.lastIndexOf('/') + 1);
					mCallback.savePicture(bitmap, path);
				}
			}
			break;
		case R.id.layout_contrast:
			mCallback.onContrastClick();
			break;
		// The bottom buttons are reported by number: 1 for the left button, 2 for the right area.
		case R.id.button_left:
			mCallback.onBottomButtonClick(1);
			break;
		case R.id.layout_right:
			mCallback.onBottomButtonClick(2);
			break;
		}
	}

	/**
	 * Implemented by the host screen, which handles closing, saving, contrast and the bottom
	 * buttons.
	 */
	public interface CarImageCallback {

		/**
		 * 返回
		 */
		void finish();

		/**
		 * 保存图片
		 */
		void savePicture(Bitmap bitmap, String name);

		/**
		 * 对比按钮点击
		 */
		void onContrastClick();

		/**
		 * 底部按钮点击
		 */
		void onBottomButtonClick(int i);
	}
}
