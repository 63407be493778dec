/*
 * Shows a horizontal strip of shop cards under a title and stays hidden until a request returns at
 * least one shop. onRefresh, also run on a city change, loads the list into mDatas and rebuilds
 * the strip through getView. A single result is padded with a placeholder card, and two cards get
 * a flag for their image size. Each card shows its name, stock count, distance and brand labels,
 * logs an exposure when built and, if it has a jump URL, opens it on click and logs the 1-based
 * position. Tapping the title hint opens a tip popup that closes when its content is tapped.
 */
package com.calbedor.plugin.usedcarhome.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.usedcarhome.bean.HotShopBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.buycar.BaseHeaderView;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.FlowLayout;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;

public class HotShopView extends BaseHeaderView {
	/**
	 * dealerid value that marks the padding card, which shows the default content in place of shop
	 * details.
	 */
	private final static int PLACEHOLDER = -1;
	private UCBlockTitleView mBlockTitleView;
	private HorizontalScrollView mHoricontalScrollView;
	/**
	 * Filled by onRefresh and read by getView; it is cleared and refilled on each successful
	 * response.
	 */
	private ArrayList<HotShopBean> mDatas = new ArrayList<>();

	public HotShopView(Context context) {
		super(context);
		init();

	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.hot_shop_view, null);
		mBlockTitleView = (UCBlockTitleView)view.findViewById(R.id.btv);
		mBlockTitleView.setTitle("星选商家");
		mBlockTitleView.setPaddingTopAndBottom(getResources().getDimensionPixelOffset(R.dimen.dp_15), 0);
		mBlockTitleView.setOnTitleHintClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		mHoricontalScrollView = (HorizontalScrollView)view.findViewById(R.id.shop_horizontalview);
		mHoricontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Hidden at start so an empty block takes no space before data arrives or after a failed
		// request.
		setVisibility(GONE);
		addView(view);
	}

	@Override
	public void onRefresh() {
		HomeUtils.getBuyCarModel().requestHotShopData(getContext(), new PluginBaseModel.OnModelRequestCallback< BaseListBean<HotShopBean> >() {
			@Override
			public void onSuccess(ResponseBean<BaseListBean<HotShopBean>> responseBean) {
				if (responseBean != null && !responseBean.isEmptyResult() && responseBean.result.list != null &&
						responseBean.result.list.size() >= 1 && mHoricontalScrollView != null) {
					mDatas.clear();
					mDatas.addAll(responseBean.result.list);
					// The guard above needs at least one shop, so this always shows the view.
					setVisibility(mDatas.size() > 0 ? VISIBLE : GONE);
					// One shop is padded to two cards; the padded list then also passes the
					// two-card check below.
					if (mDatas.size() == 1) {
						HotShopBean placeHolder = new HotShopBean();
						placeHolder.dealerid = PLACEHOLDER;
						mDatas.add(placeHolder);
					}

					if (mDatas.size() == 2) {
						for (HotShopBean hotShopBean : mDatas) {
							hotShopBean.isChangeImgSize = true;
						}
					}
					// Old cards are removed before new ones are added, so repeated refreshes never
					// pile up content.
					mHoricontalScrollView.removeAllViews();
					mHoricontalScrollView.addView(getView());
				} else {
					setVisibility(GONE);
				}
			}

			@Override
			public void onFailure(AHError error) {
				setVisibility(GONE);
			}
		});
	}

	@Override
	public void onChangeCity(CityEntity entity) {
		onRefresh();
	}

	private View getView() {
		LinearLayout mLinearLayout = null;
		if (mDatas != null && mDatas.size() != 0) {
			mLinearLayout = new LinearLayout(getContext());
			mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The 5dp value sets both the label gap and the flow layout's side padding.
			float space5 = ScreenUtils.dpToPx(getContext(), 5);
			for (int i = 0; i < mDatas.size(); i++) {
				final HotShopBean hotShopBean = mDatas.get(i);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hotshop, null);
				SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.item_shop_img);
				LinearLayout defaultContent = (LinearLayout)view.findViewById(R.id.shop_content_default);
				LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_content);
				TextView shopName = (TextView)view.findViewById(R.id.tv_name);
				TextView nums = (TextView)view.findViewById(R.id.tv_other);
				FlowLayout flowLayout = (FlowLayout)view.findViewById(R.id.flowlayout);
				flowLayout.setMaxLine(1);
				flowLayout.setAvgSpace(false);
				flowLayout.setCenter(true);
				flowLayout.setItemSpace(space5, 0);
				flowLayout.setPadding((int)space5, 0, (int)space5, 0);
				UCImageUtils.initImageTopCorners(imageView, hotShopBean.images);
				shopName.setText(hotShopBean.dealername);
				// For onsellnum "12" and distance "3km" this reads "12在售 3km".
				nums.setText(String.format("%s在售", hotShopBean.onsellnum) + " " + hotShopBean.distance);
				String brandName = hotShopBean.brands;
				if (!TextUtils.isEmpty(brandName)) {
					// "主营" is always the first label; brands "A,B" give the labels "主营", "A", "B".
					ArrayList<String> labels = new ArrayList<>();
					labels.add("主营");
					if (brandName.contains(",")) {
						labels.addAll(Arrays.asList(brandName.split(",")));
					} else {
						labels.add(hotShopBean.brands);
					}
					addLabelView(labels, flowLayout);
				}
				// Copied into a final variable so the click listener can report the card's 1-based
				// position.
				final int finalI = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!TextUtils.isEmpty(hotShopBean.jumpurl)) {
							RouterUtil.openSchemeActivity(getContext(), hotShopBean.jumpurl);
							UCStatisticsUtil.onEvent_HotShopClick(getContext(), hotShopBean.dealerid, finalI + 1);
						}
					}
				});

				// The placeholder card swaps the shop content for the default content.
				if (hotShopBean.dealerid == PLACEHOLDER) {
					linearLayout.setVisibility(GONE);
					defaultContent.setVisibility(VISIBLE);
				} else {
					linearLayout.setVisibility(VISIBLE);
					defaultContent.setVisibility(GONE);
				}
                //曝光
				UCStatisticsUtil.onEvent_HotShopShow(getContext(), hotShopBean.dealerid);
				mLinearLayout.addView(view);
			}
			// Each card after the first gets a -28dp left margin so the cards overlap; the cast
			// expects the card layout's root to be a RelativeLayout.
			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				RelativeLayout relativeLayout = (RelativeLayout)mLinearLayout.getChildAt(i);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)relativeLayout.getLayoutParams();
				if (i != 0) {
					params.setMargins(-ScreenUtils.dpToPxInt(getContext(), 28), 0, 0, 0);
				}
			}
		}
		return mLinearLayout;
	}

	private void addLabelView(ArrayList<String> list, FlowLayout flowLayout) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				View item = LayoutInflater.from(getContext()).inflate(R.layout.item_shop_label, null);
				TextView labelName = (TextView)item.findViewById(R.id.tv_label);
				labelName.setText(list.get(i));
				flowLayout.addView(item);
				// The first label, "主营", loses its background and padding so it reads as a plain
				// prefix before the brand tags.
				if (i == 0) {
					labelName.setBackground(null);
					labelName.setPadding(0, 0, 0, 0);
				}
			}
		}
	}

	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.shop_popupwindow, null);
		// The last argument makes the popup focusable, so with the background set below, a touch
		// outside dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the popup's normal handling.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable((getResources().getDrawable(R.drawable.bg_shop_tip)));
		// Opens below the title hint, shifted 18dp to the left and 5 pixels down.
		popupWindow.showAsDropDown(view, -ScreenUtils.dpToPxInt(getContext(), 18), 5);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}
}
