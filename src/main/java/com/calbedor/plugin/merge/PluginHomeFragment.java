/*
 * Builds a home screen with a header (city and search top view plus a banner) inside a scrollable
 * layout, wrapped in a pull-to-refresh frame, and a tab bar and view pager of child fragments
 * below it. onCreateView wires the views, then onViewCreated sets up analytics and network
 * statistics, loads the fade animations, fills the header and posts delayed handler messages: the
 * tabs are built after 300 ms and the popup advert is requested after 500 ms. City changes,
 * refreshes and login changes arrive here and are passed to the header views and to each child
 * fragment that implements PluginBaseInterface. The fragments and titles lists, curFragment and
 * the pending popup advert are shared by these paths.
 */
package com.calbedor.plugin.merge;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.ahanalytics.AnalyticsAgent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.calbedor.ahkit.util.CollectionUtils;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ahnetwork.aop.NetWorkStatistics;
import com.calbedor.ahnetwork.aop.NetWorkStatisticsListener;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableLayout;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationCallBack;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshClassicFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshHandler;
import com.calbedor.plugin.merge.adapter.PluginHomeTabAdapter;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.buycar.ActivityDialogFragment;
import com.calbedor.plugin.merge.buycar.BaseHeaderView;
import com.calbedor.plugin.merge.buycar.HomeBannerView;
import com.calbedor.plugin.merge.buycar.UCTopView;
import com.calbedor.plugin.merge.model.AdvertModel;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.recommend.RecommendFragment;
import com.calbedor.plugin.merge.subsidy.MillionSubsidyFragment;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.utils.UserUtils;
import com.calbedor.plugin.merge.wonderfulvideo.WonderfuVideoFragment;
import com.calbedor.usedcar.util.CookieUtils2;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclibrary.support.PushSettings;
import com.calbedor.uikit.nav.AHViewPager;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;
import com.calbedor.usedcar.util.DailyCountUtils;
import com.calbedor.ahonlineconfig.OnlineConfigValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件 首页fragment
 *
 */
public class PluginHomeFragment extends UCBaseFragment implements ViewPager.OnPageChangeListener, 
			Pull2RefreshHandler {

	/**
	 * Child fragments in tab order, parallel to titles. It stays null until generateFragments runs
	 * from the delayed handler message, so every fan-out method checks for null first.
	 */
	private List<BaseFragment> fragments;
	protected FrameLayout mRootView;
	private boolean mReceiverTag = false;
	/**
	 * Created once in init and registered globally with NetWorkStatistics; onDestroy clears that
	 * global registration.
	 */
	private NetWorkStatisticsListener mNetWorkStatisticsListener = null;
	/**
	 * Read from the launching intent's URI query; stays null when absent, and the page-view URL
	 * then uses a default value.
	 */
	private String pvareaid = null;
	private static final String tag = PluginHomeFragment.class.getSimpleName();
	/** 顶部视图（城市、搜索） */
	protected UCTopView mUCTopView;
	/** 标题下面那块广告 */
	protected HomeBannerView mBannerView;
	/**
	 * The page whose scroll container drives mScrollableLayout; set in generateFragments for the
	 * first page shown and in onPageSelected afterwards.
	 */
	private BaseFragment curFragment;
	/**
	 * Pending popup advert. It is set when the request succeeds and cleared once the dialog is
	 * shown, so an advert that could not be shown yet is tried again in onResume.
	 */
	private AdvertItemBean mPopupAdvertBean;

	/**
	 * One-pixel, transparent, hidden placeholder added first to the header.
	 */
	protected LinearLayout mStatusBarLayout;
    private Pull2RefreshClassicFrameLayout mRefreshableListView;
    private ScrollableLayout mScrollableLayout;
    private View mLayoutPersonalizedPush;
    private LinearLayout mRightView;
    private LinearLayout mHeaderLayout;
    private AHViewPagerTabBar mSlidingTabBar;
    private AHViewPager mViewPager;
    /**
     * Fade used to show and hide mRightView; the listeners set in initAnim change its visibility.
     */
    private AlphaAnimation alphaAnimIn;
    private AlphaAnimation alphaAnimOut;
    private PluginHomeTabAdapter mViewPagerAdapter;
    /**
     * Tab titles parallel to fragments; the city tab sits at index 1, or index 2 when the subsidy
     * tab is present.
     */
    private List<String> titles;

    private AHExtendedSlidingTabBar mTabBar;
    protected RecommendFragment mCarFragment;
    /**
     * Set to true only in generateFragments when the subsidy tab is added; it decides which title
     * index onChangeCity rewrites.
     */
    private boolean isAddTabSubsidy;
    /**
     * Set by onChangeCity when the tab bar is stuck and scrolled; the next header layout change
     * scrolls back to the top and clears it.
     */
    private boolean isTabTop;

	private static final int WHAT_SEARCHBARVISIBLE = 1;
	private static final int WHAT_ACTIVITY_REMINDER = 3;
	private static final int WHAT_TAB_FRAGMENT = 4;
	/**
	 * Runs the delayed work posted by showOrHideSearchBar and onViewCreated on the thread that
	 * created the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_SEARCHBARVISIBLE :{
					handleSearchBarVisible(msg);
					break;
				}
				case WHAT_ACTIVITY_REMINDER : {
					initActivityDialogData();
					break;
				}
				case WHAT_TAB_FRAGMENT : {
					generateFragments();
					break;
				}
			}
		}
	};
    /**
     * True between onPause and the next onResume, so the city sync in onResume runs only when
     * coming back, not on the first resume.
     */
    private boolean isOnPause;
	
	/**
	 * Called from onViewCreated. It turns on network AOP statistics, initializes shared holders
	 * and online config with the host Application when not running inside the used-car app, and
	 * points analytics at this fragment's context.
	 */
	private void init()	{
		

	       //开启AOP功能  
        NetWorkStatistics.setOpenNetworkAop(true);

		// In embedded mode the host app's Application must back AppHolder before the online config
		// and recommended-series models are initialized.
		if (!HomeUtils.isUsedCarApp) {
			
			//一些初始化，外部使用用他的Application
			AppHolder.init(getActivity().getApplication());
			HomeUtils.getBuyCarModel().initOnlineConfig(getActivity(), null);

			HomeUtils.getBuyCarModel().initRecommendseries(getActivity());

	        if (AHClientConfig.getInstance().isDebug()) {
	    		AdvertSDKConfig.initContext(getActivity());
			}
		}

        //统计
		AnalyticsAgent.setChannel(AHDeviceUtils.getDeviceId(getContext()));
        // The session id is set only when a user is present; otherwise the earlier value is kept.
        User user = UserHelper.getUser();
    	if(user != null)
    		AnalyticsAgent.setSessionId(String.valueOf(user.getUserId()));

    	// Lazily created so that repeated init calls register the same listener instance.
    	if(mNetWorkStatisticsListener == null)
    		mNetWorkStatisticsListener = new NetWorkStatisticsListener() {
    			//重写网络统计接口
    			//主要参数是请求的url
    			@Override
    			public void setNetWorkStatisticsListener(String url) {
    				//调用统计接口，传递请求的url
    				AnalyticsAgent.logNetworkMonitor(PluginHomeFragment.this.getContext(), url);
    			}
    		};
      	//注册监听接口
    	NetWorkStatistics.setNetWorkStatisticsListener(mNetWorkStatisticsListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(getContext()); // 统计
		// Begin/end events and search-text refresh are driven here only in embedded mode; in the
		// used-car app setUserVisibleHint drives them.
		if (!HomeUtils.isUsedCarApp) {
			UCStatisticsUtil.eventBeginBuyCar(getContext());
			if (mUCTopView != null) {
				mUCTopView.refreshSearchText();
			}
            // After a pause, if the chosen city differs from the city shown, a normal-type entity
            // is built from LocationHelper and applied. Example: shown "A", chosen "B" gives top
            // view "B" and the cookie uarea set to B's id.
            if (isOnPause) {
                if (LocationHelper.getInstance().getChoseCityName() != null && getCurrentShowCityName() != null
                        && !LocationHelper.getInstance().getChoseCityName().equals(getCurrentShowCityName())) {
                    CityEntity cEntity = new CityEntity();
                    cEntity.setType("normal");
                    cEntity.setId(LocationHelper.getInstance().getChoseCityId());
                    cEntity.setName(LocationHelper.getInstance().getChoseCityName());
                    cEntity.setProvinceId(LocationHelper.getInstance().getChoseProvinceId());
                    cEntity.setProvinceName(LocationHelper.getInstance().getChoseProvinceName());
                    setCurrentShowCityName(cEntity);
                    onChangeCity(cEntity);
                }
            }

		}
        isOnPause = false;
        // Shows a popup advert that arrived while the fragment could not show it.
        setShowPopupDialog();
	}
	
	@Override
	public void onPause() {
		super.onPause();
        isOnPause = true;
		AnalyticsAgent.onPause2(getContext()); // 统计
		if (!HomeUtils.isUsedCarApp) {
			UCStatisticsUtil.eventEndBuyCar(getContext());
		}
	}

	/**
	 * EventBus city events are delivered on the main thread; registration happens in onCreateView
	 * and removal in onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
	public void onEvent(CityEntity bean) {
		onChangeCity(bean);
	}
	/**
	 * Starts a fade only when the current visibility differs from the request, so repeated
	 * identical requests don't restart the animation; the animation listeners make the actual
	 * visibility change.
	 */
	private void handleSearchBarVisible(Message msg) {
		if (msg != null && msg.obj instanceof Boolean) {
			boolean visible = (boolean) msg.obj;
			if (visible) {
				if(mRightView.getVisibility()==View.GONE){
					mRightView.startAnimation(alphaAnimIn);
				}
			} else{
				if(mRightView.getVisibility()==View.VISIBLE){
					mRightView.startAnimation(alphaAnimOut);
				}
			}
		}
	}
	
	/**
	 * Debounces search-icon requests. Removing the pending message means only the last request
	 * within 210 ms is handled; for example, scroll events true, false, true inside that window
	 * apply only the final true.
	 */
	private void showOrHideSearchBar(boolean visible) {
		Message msg = Message.obtain();
		msg.what = WHAT_SEARCHBARVISIBLE;
		msg.obj = visible;
		mHandler.removeMessages(WHAT_SEARCHBARVISIBLE);
		mHandler.sendMessageDelayed(msg, 210);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getActivity() != null && getActivity().getWindow() != null) {
			getActivity().getWindow().setBackgroundDrawableResource(R.color.home_merge_aColorWhite);
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Becomes 1 only when the launch URI carries hidenavigation=0; in every other case the
		// navigation bar is hidden.
		int nameShowTitle =0;
		if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
			Uri uri = getActivity().getIntent().getData();
			if (uri != null) {
				pvareaid = uri.getQueryParameter("pvareaid");
				String hideNav = uri.getQueryParameter("hidenavigation");
				if("0".equals(hideNav)){
					nameShowTitle = 1;
				}
			}

		}
		View view = inflater.inflate(R.layout.home_merge_fragment_home, null);
		AHCommonNavigationBar navigationBar = view.findViewById(R.id.nav_title);
		if(nameShowTitle!=0){
			navigationBar.setVisibility(View.VISIBLE);
			navigationBar.setTitleText("二手车");
			navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.home_merge_btn_back_black));
			navigationBar.setLeftOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}else{
			navigationBar.setVisibility(View.GONE);
		}

		mRootView = view.findViewById(R.id.root_home);

		mRefreshableListView = (Pull2RefreshClassicFrameLayout) view.findViewById(R.id.club_main_club_view_container);
		mScrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
		// Makes the refresh header's first child transparent so the page background shows through
		// while pulling.
		mRefreshableListView.getHeader().getChildAt(0).setBackgroundResource(com.calbedor.R.color.home_merge_transparent);
		mRefreshableListView.disableWhenHorizontalMove(true);
		mRefreshableListView.setResistance(1.7f);
		mRefreshableListView.setRatioOfHeaderHeightToRefresh(1.2f);
		mRefreshableListView.setPullToRefresh(false);
		mRefreshableListView.setKeepHeaderWhenRefresh(true);
		// This fragment answers checkCanDoRefresh and onRefreshBegin for the pull-to-refresh
		// frame.
		mRefreshableListView.setPtrHandler(this);
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            // Height of the tab bar row in pixels, 44 dp converted for this screen.
            private int tabHeight = ScreenUtils.dpToPxInt(getContext(), 44F);
            @Override
            public void onScroll( int currentY, int maxY) {
                // Shows the search icon once the scroll is within one tab height of the maximum.
                // Example: maxY 600 and tabHeight 132 px give visible for currentY of 468 or more.
                showOrHideSearchBar(currentY + tabHeight >= maxY);
            }

        });

        //透明状态栏占位布局
        mStatusBarLayout = new LinearLayout(getContext());
        // -1 is MATCH_PARENT width with a one-pixel height.
        mStatusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        mStatusBarLayout.setBackgroundResource(com.calbedor.R.color.home_merge_transparent);
		mStatusBarLayout.setVisibility(View.GONE);
        mHeaderLayout = view.findViewById(R.id.ll_header);
        // Header children are added in this order: placeholder, top view, banner.
        mHeaderLayout.addView(mStatusBarLayout);

		mHeaderLayout.addView(mUCTopView = new UCTopView(getContext(), this));
		mHeaderLayout.addView(mBannerView = new HomeBannerView(getContext()));
        // A city change can resize the header. If the tab bar was stuck at that moment (isTabTop),
        // the layout is scrolled back to the top once.
        mHeaderLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if(isTabTop) {
					mScrollableLayout.smoothScroll2Top(0);
					isTabTop = false;
				}
            }
        });

		mTabBar = view.findViewById(com.calbedor.R.id.ah_extended_sliding_tabBar);
		mTabBar.setRightMargin(0);
		mTabBar.setBackgroundResource(com.calbedor.R.color.home_merge_transparent);
        mViewPager = view.findViewById(com.calbedor.R.id.view_pager);
        // There are at most four tabs (video, optional subsidy, city, optional subscribe), so a
        // limit of four keeps every page alive.
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTabBar = new AHViewPagerTabBar(getContext());
        // The dimension is in pixels and is converted to dp because the tab bar takes its text
        // size in dp.
        mSlidingTabBar.setTextSize(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(com.calbedor.R.dimen.a_font_normal)));
        mSlidingTabBar.setTabTextColor(getContext().getResources().getColorStateList(com.calbedor.R.color.home_merge_aColorGray1));
        mSlidingTabBar.setTabTextColorFocus(getContext().getResources().getColor(com.calbedor.R.color.home_merge_aColorGray1));
		mSlidingTabBar.setTextSizeFocus(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(com.calbedor.R.dimen.home_merge_a_font_super_large_3)));
        mSlidingTabBar.setOnPageChangeListener(this);
		if(HomeUtils.isUsedCarApp){
			mSlidingTabBar.setIndicatorColorResource(com.calbedor.R.color.home_merge_aColorOriange);
		}
		mTabBar.setSlidingTabBar(mSlidingTabBar);

        // Search icon placed at the right of the tab bar; a new LinearLayout starts visible, so
        // the call to showOrHideSearchBar(false) below fades it out.
        mRightView = new LinearLayout(getContext());
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				UCTopView.startRNSearchPage(getContext());
                UCStatisticsUtil.onEventCarUserdSy_NavClick(v.getContext(), 5);
            }
        });
        ImageView searchIc = new ImageView(getContext());
        searchIc.setBackgroundResource(R.drawable.home_merge_ico_search);
        mRightView.addView(searchIc);
        int padding = ScreenUtils.dpToPxInt(getContext(), 15F);
        mRightView.setPadding(padding, 0, padding, 0);
		mTabBar.addRightView(mRightView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);


		// Handled 210 ms later; by then onViewCreated has loaded alphaAnimOut, which
		// handleSearchBarVisible needs.
		showOrHideSearchBar(false);

		initPersonalizedPushDialog(view);
		return view;
	}

	/**
	 * 初始化个性化推送弹窗
	 */
	private void initPersonalizedPushDialog(View root) {
		// Hidden by default; the daily check below may show it only while push is disabled.
		mLayoutPersonalizedPush = root.findViewById(R.id.home_personalized_push_view);
		mLayoutPersonalizedPush.setVisibility(View.GONE);
		setLayoutPersonalizedPushMarginBottom();
		TextView tvOpen = (TextView) root.findViewById(R.id.personalized_push_open_btn);
		LinearLayout tvClose = (LinearLayout) root.findViewById(R.id.personalized_close);
		tvOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushSettings.setPushEnabled(getActivity(), true);
				mLayoutPersonalizedPush.setVisibility(View.GONE);
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLayoutPersonalizedPush.setVisibility(View.GONE);
			}
		});
		//推送未开启时提示，每天最多一次
		if (!PushSettings.isPushEnabled(getActivity())) {
			// The key is passed as it stands to the daily counter; onNoOneDayCount shows the
			// prompt and onYesOneDayCount keeps it hidden.
			DailyCountUtils.checkOnceADay(getActivity(), "showPersonlizedPushDialog", new DailyCountUtils.OnDailyCountListener() {
				@Override
				public void onYesOneDayCount() {
					mLayoutPersonalizedPush.setVisibility(View.GONE);
				}

				@Override
				public void onNoOneDayCount() {
					mLayoutPersonalizedPush.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Sets a 50 dp bottom margin when the user is logged in, or when logged out and AppPreferences
	 * reports no home login today; otherwise the margin is left as it is. onLogined calls it again
	 * after a login change.
	 */
	private void setLayoutPersonalizedPushMarginBottom() {
		boolean isLoggedIn = UserSessionManager.isLoggedIn();
		if (mLayoutPersonalizedPush != null) {
			if (isLoggedIn) {
				ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) mLayoutPersonalizedPush.getLayoutParams();
				para.bottomMargin = DeviceUtil.dpToPx(getActivity(), 50);
			} else {
				//未登录
				if (!isLoggedIn && !AppPreferences.isHomeLoggedInToday()) {
					ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) mLayoutPersonalizedPush.getLayoutParams();
					para.bottomMargin = DeviceUtil.dpToPx(getActivity(), 50);
				}
			}
		}
	}

    @Override
    public void onPageSelected(int position) {
		// Position indexes fragments directly, which holds because the adapter is built from the
		// same list.
		curFragment = fragments.get(position);
        if (curFragment instanceof ScrollableHelper.ScrollableContainer) {
			mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer)curFragment);
        }
        mScrollableLayout.smoothScroll2Top(1500);
        // When the header has scrolled away, the search icon and tab shadow are forced visible
        // after 600 ms, as the scroll listener may not fire on a page switch.
        if (!mScrollableLayout.headViewIsVisible()) {
            mScrollableLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRightView.setVisibility(View.VISIBLE);
                    mTabBar.setShowMiddleLayoutShadow(true);
                }
            }, 600);
        }

        // Statistics use 1-based tab indexes.
        int index = position+1;
        UCStatisticsUtil.usc_2sc_sy_nav_click(getContext(), index);
    }

    @Override
    public boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header) {
        // Refuses refresh until the scrollable layout exists, and then only when it allows
        // pulling.
        return null != mScrollableLayout ? mScrollableLayout.canPtr() : false;
    }

    @Override
    public void onRefreshBegin(Pull2RefreshFrameLayout frame) {
        onRefresh();
    }

	@Override
	public void onRefresh() {
		if(mUCTopView != null){
			mUCTopView.onRefresh();
		}
		if(mBannerView != null){
			mBannerView.onRefresh();
		}
		if(fragments != null && fragments.size() > 0){
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onRefresh();
                }
            }
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// In the used-car app the visibility hint, not onResume/onPause, marks the begin and end
		// of the buy-car statistics session.
		if(HomeUtils.isUsedCarApp) {
			if(isVisibleToUser) {
				Log.d(tag, "eventBeginBuyCar.................");
				UCStatisticsUtil.eventBeginBuyCar(getContext());
			}else {
				Log.d(tag, "eventEndBuyCar.................");
				UCStatisticsUtil.eventEndBuyCar(getContext());
			}
		}

		if(mUCTopView != null){
			mUCTopView.setUserVisibleHint(isVisibleToUser);
			if(isVisibleToUser)
				mUCTopView.refreshSearchText();
		}
	}

	/**
	 * Applies the stored city only when its display name differs from the top view's text, then
	 * always passes on the visibility hint when the top view exists.
	 */
	public void setCityChangeOtherPage(boolean isVisibleToUser){
		if(mUCTopView != null) {
			String curCity = CityUtil.getDisplayName(getContext());
			String uCTopCity = mUCTopView.getCityText();
			if(!curCity.equals(uCTopCity)){
				CityEntity cEntity = CityUtil.getCityEntity(getContext());
				onChangeCity(cEntity);
			}
			mUCTopView.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onChangeCity(CityEntity bean) {
		if(bean == null) {
			return;
		}
        if (mScrollableLayout != null) {
            // Read before anything changes, so the header layout listener knows whether to scroll
            // back to the top.
            isTabTop = mScrollableLayout.isSticked() && mScrollableLayout.getmCurY() > 0;
        }
		/* 添加定位城市到cookie */
		if (!TextUtils.isEmpty(bean.getType())) {
			Map<String, String> mCookieMap = new HashMap<>();
			if ("normal".equals(bean.getType())) {
				mCookieMap.put("uarea", bean.getId());
			} else {
				mCookieMap.put("uarea", bean.getProvinceId());
			}

			CookieUtils2.setCookiesForDomains(CookieUtils2.COOKIE_DOMAINS, mCookieMap);
		}

		//切换城市时修改车市tab标题
        if (mViewPagerAdapter != null && titles != null && titles.size() > 1) {
            if (isShowTabSubsidy() && isAddTabSubsidy) {
                titles.set(2, getTab2Title());
            } else {
                titles.set(1, getTab2Title());
            }
            mViewPagerAdapter.setTitles(titles);
		    if (mSlidingTabBar != null && mSlidingTabBar.getAdapter() != null) {
		        mSlidingTabBar.getAdapter().notifyDataSetChanged();
            }
        }

        if(mUCTopView != null){
			mUCTopView.onChangeCity(bean);
		}
		if(mBannerView != null){
			mBannerView.onChangeCity(bean);
		}
        if(fragments != null && fragments.size() > 0){
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onChangeCity(bean);
                }
            }
        }
	}

	/**
	 * 登录后通知各子页面
	 */
	@Override
	public void onLogined(boolean logined) {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onLogined(logined);
                }
            }
        }
		// Login state changes the prompt's bottom margin rule, so it is recomputed.
		setLayoutPersonalizedPushMarginBottom();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: init sets up analytics, and initAnim must run before the search-bar
		// message posted in onCreateView fires 210 ms later.
		init();
		initAnim();
		initHeaderView();
		// The popup advert request is posted 200 ms after the tabs are built.
		mHandler.sendEmptyMessageDelayed(WHAT_ACTIVITY_REMINDER, 500L);
		mHandler.sendEmptyMessageDelayed(WHAT_TAB_FRAGMENT, 300L);

		// Embedded mode records a page view for a URL built from province and city ids, falling
		// back to a default pvareaid.
		if (!HomeUtils.isUsedCarApp) {
			String carcityid = CityUtil.getPId(getContext());
			String carareaid = CityUtil.getCId(getContext());
			String hreUrl = "https://m.carmarket.example/app/ys/" + carcityid + "/" + carareaid +
					"/index.html?sourcename=mainapp&safe=1" +
					 "&pvareaid=" + (TextUtils.isEmpty(pvareaid) ?"108721" : pvareaid);

			UCStatisticsUtil.pvUCRequest(getContext(), "1000000", hreUrl, null);
		}
		/**
		 * 在此处启动定位
		 */
		LocationHelper.getInstance().getSyncCity(new LocationCallBack() {
			@Override
			public void onCallback(String id, String name, String provinceId, String provinceName) {
				CityEntity cityEntity = new CityEntity();
				cityEntity.setType("normal");
				cityEntity.setId(id);
				cityEntity.setName(name);
				cityEntity.setProvinceId(provinceId);
				cityEntity.setProvinceName(provinceName);
				CityUtil.saveCityEntity(getContext(), cityEntity);
				setCurrentShowCityName(cityEntity);
				onChangeCity(cityEntity);

			}
		});
	}

	private void initHeaderView() {
		
		if(mUCTopView != null)
			mUCTopView.initData();
		
		if(mBannerView != null)
			mBannerView.onRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Clears the global statistics listener so the network layer no longer calls back into
		// this fragment.
		if (mNetWorkStatisticsListener != null) {
			NetWorkStatistics.setNetWorkStatisticsListener(null);
		}
	}

	private void initAnim(){
		// The casts require each animation resource to have an alpha element as its root.
		alphaAnimIn = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.home_merge_alpha_in);
		alphaAnimOut = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.home_merge_alpha_out);
		alphaAnimOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade-out hides the icon and tab shadow only when it ends, so the icon stays
				// visible while it fades.
				mRightView.setVisibility(View.GONE);
				mTabBar.setShowMiddleLayoutShadow(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		alphaAnimIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The fade-in shows the icon at the start so the animation is visible.
				mRightView.setVisibility(View.VISIBLE);
				mTabBar.setShowMiddleLayoutShadow(true);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
	/**
	 * Returns the city name followed by "车市", or "买车" when no city name is stored; "北京" becomes
	 * "北京车市".
	 */
	private String getTab2Title() {
		String title;
		String cityName = CityUtil.getCityName(getActivity());
		if (!TextUtils.isEmpty(cityName)) {
			title = cityName + "车市";
		} else {
			title = "买车";
		}
		return title;
	}

	/**
	 * The subsidy tab exists only when online config supplies a non-empty title for it.
	 */
	private boolean isShowTabSubsidy() {
		String tabSubTitle = OnlineConfigValues.getHomeSubTabTitle(getActivity());
		if (!TextUtils.isEmpty(tabSubTitle))
			return true;
		return false;
	}
	/**
	 * Builds the tabs in the order video, optional subsidy, city, optional subscribe, and opens
	 * index 1, which is the subsidy tab when present and the city tab otherwise. Returns early if
	 * the fragment is detached.
	 */
	private void generateFragments() {
		if (getActivity() == null) {
			return;
		}
		titles = new ArrayList<>();
		titles.add("小视频");
		if (isShowTabSubsidy()) {
			isAddTabSubsidy = true;
			titles.add(OnlineConfigValues.getHomeSubTabTitle(getActivity()));
		}
		titles.add(getTab2Title());

		fragments = new ArrayList<BaseFragment>();
		fragments.add(mWonderfuVideoFragment = new WonderfuVideoFragment());
		// The config is read again here; both checks must hold to keep fragments in line with
		// titles.
		if (isShowTabSubsidy() && isAddTabSubsidy ) {
			fragments.add(curFragment = new MillionSubsidyFragment());
			fragments.add(mCarFragment = new RecommendFragment());
		} else {
			fragments.add(mCarFragment = new RecommendFragment());
			curFragment = mCarFragment;
		}

        // A subscribe fragment supplied through HomeUtils is appended as the last tab.
        if(HomeUtils.subscribeFragment != null){
            titles.add("订阅");
            fragments.add(HomeUtils.subscribeFragment);
        }

		mWonderfuVideoFragment.setOnWonderfuVideoListener(onWonderfuVideoListener());
		// An existing adapter is reused and given the new lists instead of being replaced.
		mViewPagerAdapter = (PluginHomeTabAdapter) mViewPager.getAdapter();
		if(mViewPagerAdapter == null){
			mViewPagerAdapter = new PluginHomeTabAdapter(getChildFragmentManager(),
					titles, fragments);
			mViewPager.setAdapter(mViewPagerAdapter);
		}else{
			mViewPagerAdapter.setListFragments(titles, fragments);
			mSlidingTabBar.getAdapter().notifyDataSetChanged();
		}
		// setCurrentItem runs before the tab bar is attached, so the scroll container for this
		// first page is set directly below instead of through onPageSelected.
		mViewPager.setCurrentItem(1);
		mSlidingTabBar.setViewPager(mViewPager);
		mSlidingTabBar.scrollToTab(1, 0);
		if (curFragment instanceof ScrollableHelper.ScrollableContainer) {
			mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer)curFragment);
		}
		// With more than one tab, an online-config tip is shown on the first (video) tab.
		if(mSlidingTabBar != null && mSlidingTabBar.getAdapter().getCount() > 1){
			String videoText = OnlineConfigUtil.getTabVideoTips(getActivity());
			if(!TextUtils.isEmpty(videoText)){
				mSlidingTabBar.setTabTip(0, videoText);
				mSlidingTabBar.postInvalidate();
			}
		}

        // The pull-to-refresh indicator closes when the car tab reports its header refresh is
        // done, and only if it is still refreshing.
        mCarFragment.setOnHeaderRefreshListener(new BaseHeaderView.OnHeaderRefreshListener() {
            @Override
            public void onRefreshDone() {
                if(mRefreshableListView == null)
                    return;

                if (mRefreshableListView.isRefreshing()) {
                    mRefreshableListView.refreshComplete();
                }
            }
        });
        // Newly created children receive the current login state at once.
        onLoginSateChanged(UserUtils.isLogined());
	}

	/**
	 * 小视频页面的监听，子类可重写提供
	 */
	protected WonderfuVideoFragment.OnWonderfuVideoListener onWonderfuVideoListener() {
		return null;
	}

	protected WonderfuVideoFragment mWonderfuVideoFragment;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mUCTopView != null)
			mUCTopView.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Skips the request when the stored preference equals what
	 * ActivityDialogFragment.getCurrentTime() returns now. Otherwise it requests the home popup
	 * advert and keeps only the first item that has an image src.
	 */
	private void initActivityDialogData(){
		String fragmentName = UCPreferenceHelper.readString(getContext(), "uc_preference", "activityDialog");
		String curTime = ActivityDialogFragment.getCurrentTime();
		if(!TextUtils.isEmpty(fragmentName) && fragmentName.equals(curTime)){
			return;
		}
		AdvertModel.requestHomePopupAd(getContext(), new BaseRequest.ResponseCallback<AdvertResultBean>() {

			@Override
			public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> responseBean) {
				if (responseBean == null || !responseBean.isSuccess() || responseBean.result == null) {
					return;
				}
				if (!CollectionUtils.isEmpty(responseBean.result.list)) {
					AdvertItemBean advert = responseBean.result.list.get(0);
					if (advert != null && advert.addata != null
							&& advert.addata.img != null && !TextUtils.isEmpty(advert.addata.img.src)) {
						mPopupAdvertBean = advert;
						setShowPopupDialog();
					}
				}
			}

			@Override
			public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
			}
		});
	}

	/**
	 * Shows the pending advert as a dialog. In the used-car app it is skipped unless the top
	 * activity is MainTabActivity, and it is never shown after the fragment manager has saved
	 * state; in those cases the advert stays pending for the next onResume.
	 */
	private void setShowPopupDialog() {
		if (mPopupAdvertBean == null) {
			return;
		}
		boolean isShowDialog = true;
		if (HomeUtils.isUsedCarApp && getActivity() != null) {
			ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null && activityManager.getRunningTasks(1) != null && activityManager.getRunningTasks(1).get(0) != null) {
				ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
				ComponentName cn = runningTaskInfo.topActivity;
				if (cn != null && !cn.getClassName().contains("com.calbedor.usedcar.uccontent.MainTabActivity")) {
					// 不在首页时不显示活动弹框
					isShowDialog = false;
				}
			}
		}
		if (isShowDialog && getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
			ActivityDialogFragment fragment = new ActivityDialogFragment();
			fragment.setActivityData(mPopupAdvertBean);
			fragment.show(getFragmentManager(), ActivityDialogFragment.class.getSimpleName());
			// Cleared after showing so onResume does not show the same advert again.
			mPopupAdvertBean = null;
		}
	}


	/**
	 * Returns null before the top view is created.
	 */
	protected String getCurrentShowCityName() {
		if (mUCTopView != null) {
			return mUCTopView.getCityText();
		}
		return null;
	}

	protected void setCurrentShowCityName(CityEntity bean) {
		if (mUCTopView != null) {
			mUCTopView.updateCityText(bean);
		}
	}

	@Override
    public void onLoginSateChanged(boolean isLogin) {
        super.onLoginSateChanged(isLogin);
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onLoginSateChanged(isLogin);
                }
            }
        }
    }
}
