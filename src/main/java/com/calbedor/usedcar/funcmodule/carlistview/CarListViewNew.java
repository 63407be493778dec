/*
 * Shows a pull-to-refresh list of cars with a hidden ad banner header, an optional floating
 * subscribe button and a paging indicator. For some sources it also puts a quick car finder above
 * the list inside a sliding-up panel. The constructor needs a Builder. It first builds the
 * quick-find panel, which swaps in the panel's own list and loading views, then sets up the
 * header, adapter, listeners and Builder flags on whichever list is current. Clicks, pull
 * gestures, panel state changes and vertical drags are all passed to CarLitsViewInterface.
 * updateList supplies the data and attaches the adapter the first time it runs.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.utils.ScreenUtil;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.buycar.OnItemQuickGetCarListener;
import com.calbedor.usedcar.funcmodule.buycar.QuickGetCarView;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.LoadingStateLayout;
import com.calbedor.usedcar.widget.NoDataBackgroundView;
import com.calbedor.usedcar.widget.slidinguppanel.SlidingUpPanelLayout;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The list listens for its own scroll events, to drive the paging text, and its own touch events,
 * to report drag direction. The pull and background-click refresh callbacks are implemented here
 * and passed on to the callback interface.
 */
public class CarListViewNew extends BasePullToRefreshView implements
		AbsListView.OnScrollListener, View.OnTouchListener,
		BasePullToRefreshView.OnDownPullListener,
		BasePullToRefreshView.OnUpPullListener,
		BasePullToRefreshView.OnClickBackgroundListener {

	private BuyCarListAdapterNew mAdapter;

	private ImageView adsIv;

	private ImageButton mSubscribeIb;
	
	/**
	 * Shared with the adapter and changed by quick-find clicks, which rewrite mSource, so the two
	 * always see the same current source.
	 */
	private Builder mBuilder;
	
	private CarLitsViewInterface mCarLitsViewInterface;
	
	private SlidingUpPanelLayout mSlidingUpPanelLayout;

	private QuickGetCarView mQuickGetCarView;

	private RelativeLayout mHeaderView;
	
	private String mTitleName;
	
	/**
	 * Smallest vertical move, in pixels, that onTouch treats as a drag. It stays zero until the
	 * end of the constructor.
	 */
	private int mTouchSlop;
	
	/**
	 * Y position of the last ACTION_DOWN on the list, used as the start point for each later
	 * ACTION_MOVE.
	 */
	private int downY;

	/**
	 * 空视图
	 */
	private NoDataBackgroundView mNoDataBackgroundView;

	private boolean firstLoad = true;

	public CarListViewNew(Context context, Builder builder,
			CarLitsViewInterface carLitsViewInterface,String item) {
		super(context);
		// initQuickGetCarView, initView and initBuilder all read mBuilder without a null check, so
		// a null Builder is rejected before any of them run.
		if (builder == null) {
			throw new IllegalArgumentException(
					"Builder用于初始化CarListView配置信息，一定要在初始化CarListView前构建；");
		}
		mTitleName = item;
		mBuilder = builder;
		mCarLitsViewInterface = carLitsViewInterface;
		// Must run before initView: it may replace mListView and mLoadingLayout, and the header,
		// adapter and listeners must then attach to the panel's list, not to the one they replace.
		initQuickGetCarView();//初始化快速查车

		initView();
		setListeners();
		initBuilder();
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 初始化快速查车控制
	 */
	private void initQuickGetCarView(){
		// Runs only when quick-find is enabled and the source is one of the thirteen listed.
		// Otherwise the inherited list and loading views stay in place and mNoDataBackgroundView
		// stays null.
		if(mBuilder != null && mBuilder.isEnabledQuickGetCar &&
				(mBuilder.mSource == CarListViewFragment.SourceEnum.MAIN || 
				mBuilder.mSource == CarListViewFragment.SourceEnum.SCREEN ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_NAVIGATION ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_AGE ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_BRAND ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_PRICE ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_SUBJECT ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_JJHC ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_JRZ ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_CAR_SERIES ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.NEW_CARS_MORE ||
				mBuilder.mSource == CarListViewFragment.SourceEnum.HOME_LOAN || 
				mBuilder.mSource == CarListViewFragment.SourceEnum.SEARCH)){
			mSlidingUpPanelLayout = (SlidingUpPanelLayout)LayoutInflater.from(mContext).
					inflate(R.layout.layout_slidingup_panel, null);
			FrameLayout content = (FrameLayout)mSlidingUpPanelLayout.findViewById(R.id.container_layout);
			// From here on mListView and mLoadingLayout point to the views inside the panel, not
			// to the inherited ones.
			mListView = (SectionListView)mSlidingUpPanelLayout.findViewById(R.id.list);
			mLoadingLayout = (LoadingStateLayout)mSlidingUpPanelLayout.findViewById(R.id.loading_layout);

			// Only SCREEN, MAIN and SEARCH get the empty view. For other sources it stays null, so
			// setNoDataBackgroundViewVisibility and setNoDataLayoutSrouce do nothing.
			if(mBuilder.mSource == CarListViewFragment.SourceEnum.SCREEN ||
					mBuilder.mSource == CarListViewFragment.SourceEnum.MAIN ||
					mBuilder.mSource == CarListViewFragment.SourceEnum.SEARCH){
				mNoDataBackgroundView = (NoDataBackgroundView)mSlidingUpPanelLayout
						.findViewById(R.id.no_data_layout);
				mNoDataBackgroundView
						.setOnItemClickListener(new NoDataBackgroundView.OnItemClickListener() {
							@Override
							public void onItemClick(BaseSearchBean hotKeyworkBean) {
								if (mCarLitsViewInterface != null) {
									mCarLitsViewInterface.onNoDataItemClickListener(hotKeyworkBean);
								}
							}
						});
				mNoDataBackgroundView
						.setOnSubscribeClickListener(new NoDataBackgroundView.OnSubscribeClickListener() {
							@Override
							public void onClick(View view) {
								if (mCarLitsViewInterface != null) {
									mCarLitsViewInterface.onSubscribeClick();
								}
							}
						});
			}
			
			mQuickGetCarView = new QuickGetCarView(mContext);
			// Clears the pull frame and re-parents the layout: the quick-find view goes into the
			// panel's container, and the panel is added as child 0. Views added later, such as the
			// subscribe button, therefore draw above it.
			removeView(mPtrFrame);
			removeView(mSlidingUpPanelLayout);
			mPtrFrame.removeAllViews();
			content.addView(mQuickGetCarView.getRootView());
			addView(mSlidingUpPanelLayout,0);
			
			// UNSPECIFIED specs let the quick-find view report its natural height before any
			// layout pass, so the panel height can be worked out now.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mQuickGetCarView.getRootView().measure(w, h);
			int quickGetCarViewHeight = mQuickGetCarView.getRootView().getMeasuredHeight();
			
			// Pages other than SCREEN and MAIN subtract two title bars' height.
			int topHeight = 0;
			if(!isBuyCarListPage()){
				topHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.title_height);
				topHeight = topHeight*2; //标题栏
			}
			
			int bottomBarHeight = 0;
			if(mContext instanceof MainTabActivity){
				bottomBarHeight = ((MainTabActivity)mContext).getBottomMenuHeight();
				// Integer math, multiply first: a 100 px bottom menu becomes 100*3/4 = 75, then
				// 71.
				bottomBarHeight = bottomBarHeight * 3/4;
				bottomBarHeight-=4;
			}
			
			int flymeSmartBarHeight = 0;
			if(MobileUtil.isFlyme()){
				flymeSmartBarHeight = MobileUtil.getSmartBarHeight(mContext);
			}
			
			// Panel height is the screen height minus the quick-find view, titles, status bar,
			// bottom bar and Flyme smart bar. For example, 1920 - 400 - 0 - 60 - 71 - 0 gives 1389
			// px.
			mSlidingUpPanelLayout.setPanelHeight(MobileUtil.getScreenHeightIntPx()-
					quickGetCarViewHeight-topHeight-ScreenUtil.getStatusBarHeight(mContext) 
					-bottomBarHeight-flymeSmartBarHeight);
			mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
			mQuickGetCarView.setOnItemQuickGetCarListener(new OnItemQuickGetCarListener() {
                @Override
                public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String key) {
					// "priceregion" switches the source to CAR_LIST_PRICE, "brandid" to
					// CAR_LIST_BRAND, and any other key to CAR_LIST_AGE, logging the matching
					// event. Because mBuilder is shared, the adapter sees the new source too.
					if(key.equals("priceregion")){
						mBuilder.mSource = CarListViewFragment.SourceEnum.CAR_LIST_PRICE;
						AnalyticAgent.cBuyCarQuickPrice(mContext,getClass()
								.getSimpleName(),info);
					}else if(key.equals("brandid")){
						mBuilder.mSource = CarListViewFragment.SourceEnum.CAR_LIST_BRAND;
						AnalyticAgent.cBuyCarQuickBrand(mContext,getClass()
								.getSimpleName(),info);
					}else{
						mBuilder.mSource = CarListViewFragment.SourceEnum.CAR_LIST_AGE;
						AnalyticAgent.cBuyCarQuickAge(mContext,getClass()
								.getSimpleName(),info);
					}
					// Puts the panel back to the anchored state after each pick, before the
					// callback runs.
					mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                	if(mCarLitsViewInterface != null){
                		mCarLitsViewInterface.onItemClickListener(info, key);
                	}
                }
            });
			mSlidingUpPanelLayout
					.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
						@Override
						public void onPanelSlide(View panel, float slideOffset) {
						}

						@Override
						public void onPanelStateChanged(View panel,
								SlidingUpPanelLayout.PanelState previousState,
								SlidingUpPanelLayout.PanelState newState) {
							// COLLAPSED is the state treated as the quick-find view being open. It
							// logs a page view and reports true, and every other state reports
							// false.
							if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
								AnalyticAgent.pvBuyCarQuick(mContext, getClass()
										.getSimpleName(), mBuilder.mSource, mTitleName);
							}
							if(mCarLitsViewInterface != null){
								mCarLitsViewInterface.onQuickCarViewOpen(newState==
										SlidingUpPanelLayout.PanelState.COLLAPSED);
							}
						}
					});
		}
	}
	
	private boolean isBuyCarListPage(){
		return mBuilder.mSource == CarListViewFragment.SourceEnum.SCREEN
				|| mBuilder.mSource == CarListViewFragment.SourceEnum.MAIN
				;
	}
	
	/**
	 * All three views exist only when the panel was built for SCREEN, MAIN or SEARCH. Showing the
	 * empty view makes it the panel's scrollable view and hides the loading layout; hiding it
	 * hands scrolling back to the list.
	 */
	public void setNoDataBackgroundViewVisibility(boolean isShow) {
		if (mNoDataBackgroundView != null && mLoadingLayout != null && mSlidingUpPanelLayout != null) {
			if (isShow) {
				mNoDataBackgroundView.setVisibility(View.VISIBLE);
				mSlidingUpPanelLayout.setScrollableView(mNoDataBackgroundView);
				mLoadingLayout.setVisibility(View.GONE);
				mNoDataBackgroundView.show();
			} else {
				mNoDataBackgroundView.setVisibility(View.GONE);
				mSlidingUpPanelLayout.setScrollableView(mListView);
			}
		}
	}
	
	public void setNoDataLayoutSrouce(NoDataBackgroundView.Source source) {
		if(mNoDataBackgroundView != null){
			mNoDataBackgroundView.setSource(source);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The header holds the ad banner and stays GONE until showAds runs.
		mListView.addHeaderView(createHeaderView());
		// The adapter receives the same Builder object that quick-find clicks later change.
		mAdapter = new BuyCarListAdapterNew(mContext,mBuilder);
		mAdapter.ItemBottomLayoutListener(new BuyCarListAdapterNew.OnClickItemBottomLayoutListener(){
			@Override
			public void onmItemBottomLayout(CarInfoBean carInfo,
					CarListViewFragment.SourceEnum fromMainBuyCar2) {
				if(mCarLitsViewInterface != null){
					mCarLitsViewInterface.onClickItemBottomLayout(carInfo,fromMainBuyCar2);
				}
			}
		});

		setOnUpPullListener(this);
		setOnDownPullListener(this);
		setOnClickBackgroundListener(this);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		mListView.setOnItemClickListener(new SectionListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position,
					long id) {
				// Section and position are passed through unchanged, with no null check on the
				// callback.
				mCarLitsViewInterface.onItemClick(adapterView, view, section, position, id);
			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {
			}
		});
		mListView.setOnScrollListener(this);
		mListView.setOnTouchListener(this);
		// An error state hides the list, and hiding the loading state shows it again.
		setLoadingSateChangedLister(new LoadingSateChangedLister() {
			@Override
			public void showError() {
				mListView.setVisibility(View.GONE);
			}

			@Override
			public void hide() {
				mListView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Reads the Builder flags once. Changing the Builder after construction does not toggle pull,
	 * background click or long click.
	 */
	private void initBuilder() {
		if (mBuilder != null) {
			isShowUpButton = mBuilder.isShowUpButton;
			if (mBuilder.isEnabledDownPull)
				setEnabledDownPull(true);
			else
				setEnabledDownPull(false);
			if (mBuilder.isEnabledUpPull)
				setEnabledUpPull(true);
			else
				setEnabledUpPull(false);
			if (mBuilder.isEnabledClickBackground)
				setEnabledClickBackground(true);
			else
				setEnabledClickBackground(false);
			if (mBuilder.isItemLongClick) {
				mListView
						.setOnItemLongClickListener(new SectionListView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position,
									long id) {
								return mCarLitsViewInterface.onItemLongClick(adapterView,
										view, section, position, id);
							}
						});
			}
		}
	}

	@Override
	public void onDownPullRefreshing() {
		if (mCarLitsViewInterface != null)
			mCarLitsViewInterface.onDownPullRefreshing();
	}

	@Override
	public void onUpPullRefreshing() {
		if (mCarLitsViewInterface != null)
			mCarLitsViewInterface.onUpPullRefreshing();
	}

	@Override
	public void onClickBackgroundRefreshing() {
		if (mCarLitsViewInterface != null)
			mCarLitsViewInterface.onClickBackgroundRefreshing();
	}

	public void showTopToast(String message) {
		showToast(message);
	}
	
	/**
	 * The header becomes visible even when adsBean is null. The image is loaded from
	 * adsBean.getTitle(), and a click passes the same type and bean back.
	 */
	public void showAds(final int type, final ZoneEntity adsBean) {
		if(mHeaderView != null){
			mHeaderView.setVisibility(View.VISIBLE);
			if(adsIv != null){
				if(adsBean != null){
					ImageLoader.display(mContext,adsBean.getTitle(), adsIv);
					adsIv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mCarLitsViewInterface != null){
								mCarLitsViewInterface.onShowAdsClick(type,adsBean);
							}
						}
					});
				}
			}
		}
	}
	
	public void hiddenAds() {
		if(mHeaderView != null){
			mHeaderView.setVisibility(View.GONE);
		}
	}
	
	public boolean isAdsShowing(){
        return mHeaderView != null && mHeaderView.getVisibility() == VISIBLE;
	}

	private void setShowUpButton(boolean show) {
		isShowUpButton = show;
	}


	/**
	 * 刷新数据
	 */
	public void updateList(LinkedHashMap<String, List<CarInfoBean>> carInfoListMap){
		updateList(carInfoListMap, false);
	}

	/**
	 * 是否分组
	 * @param carInfoListMap
	 * @param isShowTimeGroup
     */
	public void updateList(LinkedHashMap<String, List<CarInfoBean>> carInfoListMap, boolean isShowTimeGroup) {
		// The adapter is attached lazily on the first update; every call after that only replaces
		// its data.
		if (mAdapter != null) {
			if (mListView.getAdapter() == null) {
				setAdapter(mAdapter);
			}
			mAdapter.setList(carInfoListMap, isShowTimeGroup);
		}
	}

	/**
	 * 回到顶部
	 */
	public void backToTop() {
		// Checks the count of mAdapter, while backTop checks the adapter the list currently holds.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			mListView.setSelection(0);
		}
	}

	/**
	 * 标记首次加载已开始
	 */
	public void starLoadingAnimation() {
		// Only clears the flag, so only the first call has any effect.
		if (firstLoad) {
			firstLoad = false;
		}
	}

	/**
	 * 创建一个headerView
	 * 
	 * @return
	 */
	private View createHeaderView() {
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.car_list_header, null);
		mHeaderView = (RelativeLayout)headerView.findViewById(R.id.car_list_header_layout);
		mHeaderView.setVisibility(GONE);
		adsIv = (ImageView)headerView.findViewById(R.id.car_list_header_show);
		ImageView cancelIv = (ImageView) headerView.findViewById(R.id.car_list_header_cancel);
		int width = CommonUtil.getScreenWidth(mContext);
		// Banner ratio is 16:3 with integer division first: a 1080 px width gives 1080/16 = 67,
		// times 3 = 201 px.
		int height = width / 16 * 3;
		adsIv.getLayoutParams().height = height;
		adsIv.getLayoutParams().width = width;
		cancelIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCarLitsViewInterface != null){
					mCarLitsViewInterface.onCancelAdsClick();
				}
			}
		});
		return headerView;
	}
	
	public BuyCarListAdapterNew getAdapter(){
		return mAdapter;
	}
	
	/**
	 * A null adapter is ignored. The new adapter is not attached here; updateList attaches it only
	 * if the list has no adapter yet.
	 */
	public void setMyAdapter(BuyCarListAdapterNew adapter){
		if(adapter == null){
			return;
		}
		mAdapter = adapter;
		mAdapter.ItemBottomLayoutListener(new BuyCarListAdapterNew.OnClickItemBottomLayoutListener(){
			@Override
			public void onmItemBottomLayout(CarInfoBean carInfo,
					CarListViewFragment.SourceEnum fromMainBuyCar2) {
				if(mCarLitsViewInterface != null){
					mCarLitsViewInterface.onClickItemBottomLayout(carInfo,fromMainBuyCar2);
				}
			}
		});
		setOnUpPullListener(this);
		setOnDownPullListener(this);
		setOnClickBackgroundListener(this);
	}

	public void showSubscribeButton() {
		// The button is built and added on first use, so repeated calls reuse one instance.
		if (mSubscribeIb == null) {
			addView(crateSubscribeButton(mContext));
		}
		if (mSubscribeIb != null)
			mSubscribeIb.setVisibility(VISIBLE);
	}

	public void hiddenSubscribeButton() {
		if (mSubscribeIb != null)
			mSubscribeIb.setVisibility(GONE);
	}

	public void showUpButton() {
		showUpButton(true);
	}

	public void hiddenUpButton(){
		showUpButton(false);
	}
	
	@Override
	public void setShowPaging(boolean is) {
		super.setShowPaging(is);
	}

	/**
	 * Floats at the bottom right with 8 dp margins and starts GONE until showSubscribeButton makes
	 * it visible.
	 */
	private ImageButton crateSubscribeButton(Context context) {
		int pLR = CommonUtil.dip2px(mContext, 8);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.bottomMargin = pLR;
		params.rightMargin = pLR;
		mSubscribeIb = new ImageButton(context);
		mSubscribeIb.setLayoutParams(params);
		mSubscribeIb.setBackgroundResource(R.drawable.floating_subscribe);
		mSubscribeIb.setVisibility(GONE);
		mSubscribeIb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCarLitsViewInterface != null) {
					mCarLitsViewInterface.onSubscribeClick();
				}
			}
		});
		return mSubscribeIb;
	}

	public void backTop() {
		if (mListView != null && mListView.getAdapter() != null
				&& mListView.getAdapter().getCount() > 0) {
			mListView.setSelection(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (pagingTv != null) {
			// Paging text shows only while the list is moving, paging is on and there is more than
			// one page; it hides when scrolling stops.
			if (scrollState == SCROLL_STATE_IDLE) {
				pagingTv.setVisibility(GONE);
			} else {
				if (isPaging() && mPageCount > 1) {
					pagingTv.setVisibility(VISIBLE);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Page number comes from the last visible row: with mPageSize 20, first 15 and 8 visible,
		// (15+8)/20 + 1 = 2. mPageSize must be nonzero.
		int index = (firstVisibleItem + visibleItemCount) / mPageSize + 1;
		setPaging(index, mPageCount);
	}

	@Override
	public void showNoData(CarListViewFragment.SourceEnum source) {
		// Both showNoData variants also hide the ad banner.
		super.showNoData(source);
		hiddenAds();
	}

	@Override
	public void showNoData(LoadingStateLayout.PageSource pageSource) {
		super.showNoData(pageSource);
		hiddenAds();
	}

	public int getAroundCityCount() {
		if (mAdapter != null) {
			return mAdapter.getAroundCityCount();
		}
		return 0;
	}

	public void clearAroundCities() {
		if (mAdapter != null) {
			mAdapter.clearAroundCities();
		}
	}

	public void resetAroundCities() {
		if (mAdapter != null) {
			mAdapter.resetAroundCities();
		}
	}

	/**
	 * True only when an adapter exists and it reports at least one nearby city.
	 */
	public boolean isAroundCity() {
		return mAdapter != null && mAdapter.getAroundCityCount() > 0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the list still handles every touch. The callback fires on each MOVE
		// past the slop, not once per gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			int moveY = tempY - downY;
			// Down needs more than the slop, but firing needs at least the slop. With a slop of
			// 16, a move of +16 fires with isDown false, +20 fires with true, and -20 fires with
			// false.
			boolean isDown = moveY > mTouchSlop ? true : false;
			moveY = Math.abs(moveY);
			if (moveY >= mTouchSlop) {// 纵向滑动
				if (mCarLitsViewInterface != null) {
					mCarLitsViewInterface.onListViewScroll(isDown);
				}
			}
			break;
		}
		return false;
	}
	
	/**
	 * Read by the constructor only. mSource must be set before construction because the quick-find
	 * check compares it; left null, no quick-find panel is built.
	 */
	public static class Builder {

		/* 下拉刷新是否可用 默认可用 */
		public boolean isEnabledDownPull = true;
		/* 上拉加载是否可用 默认可用 */
		public boolean isEnabledUpPull = true;
		/* 点击背景刷新是否可用 默认可用 */
		public boolean isEnabledClickBackground = true;
		/* 是否显示回到顶部按钮 默认显示 */
		public boolean isShowUpButton = true;
		
		public boolean isWhetherShowAds = false;
		/** item是否可以长按 */
		public boolean isItemLongClick = true;
		/** 是否显示快速选车控件 */
		public boolean isEnabledQuickGetCar = true;
		
		public com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment.SourceEnum mSource;
	}
	
    /**
     * Receives every user action from this view. Most calls are guarded against a null
     * implementation, but item click and long click call it directly.
     */
    public interface CarLitsViewInterface{
		void onDownPullRefreshing();
		void onUpPullRefreshing();
		void onClickBackgroundRefreshing();
		void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info,String key);//快速查车点击事件
		void onNoDataItemClickListener(BaseSearchBean hotKeywordBean);//空视图中点击事件
		void onSubscribeClick();//订阅点击事件
		void onCancelAdsClick();//广告关闭点击事件
		void onShowAdsClick(int type, ZoneEntity adsBean);//广告点击事件
		void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);
		boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id);
		void onClickItemBottomLayout(CarInfoBean info,CarListViewFragment.SourceEnum fromMainBuyCar2);
		void onQuickCarViewOpen(boolean bl);//快速查车打开
		/**
		 * Called on each move past the touch slop; true means the finger moved down.
		 */
		void onListViewScroll(boolean isDown);
	}

}
