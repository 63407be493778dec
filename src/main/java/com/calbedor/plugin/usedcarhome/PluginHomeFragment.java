/*
 * Builds a home screen that stacks a top bar and a banner above a tabbed ViewPager, inside a
 * scrollable layout wrapped by a pull-to-refresh frame. onCreateView wires the views.
 * onViewCreated runs setup and posts delayed handler messages that later build the tab fragments
 * and request a popup ad, while an asynchronous city lookup feeds onChangeCity. City changes,
 * refreshes and login changes fan out from here to the top view, the banner and each tab fragment
 * implementing PluginBaseInterface. isOnPause gates both the city resync in onResume and whether
 * the popup may appear, and the lifecycle callbacks pair receiver registration with statistics
 * begin and end events.
 */
package com.calbedor.plugin.usedcarhome;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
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

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.calbedor.ahkit.util.CollectionUtils;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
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
import com.calbedor.plugin.usedcarhome.ahanalytics.CollectAgent;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.ahnetwork.NetworkStateReceiver;
import com.calbedor.plugin.usedcarhome.ahnetwork.aop.NetWorkStatistics;
import com.calbedor.plugin.usedcarhome.ahnetwork.aop.NetWorkStatisticsListener;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.buycar.ActivityDialogFragment;
import com.calbedor.plugin.usedcarhome.buycar.BaseHeaderView;
import com.calbedor.plugin.usedcarhome.buycar.HomeBannerView;
import com.calbedor.plugin.usedcarhome.buycar.UCTopView;
import com.calbedor.plugin.usedcarhome.model.AdvertModel;
import com.calbedor.plugin.usedcarhome.model.OnlineConfigUtil;
import com.calbedor.plugin.usedcarhome.recommend.RecommendFragment;
import com.calbedor.plugin.usedcarhome.sellcar.SellCarWebFragment;
import com.calbedor.plugin.usedcarhome.transfercar.TransferCarWebFragment;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;
import com.calbedor.usedcar.util.CookieUtils2;
import com.calbedor.plugin.usedcarhome.utils.UCPreferenceHelper;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.usedcarhome.wonderfulvideo.WonderfuVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//首页
public class PluginHomeFragment extends UCBaseFragment implements ViewPager.OnPageChangeListener,
        Pull2RefreshHandler {

    /**
     * Log tag, used only by setUserVisibleHint.
     */
    private static final String tag = PluginHomeFragment.class.getSimpleName();

    /**
     * Message codes dispatched by mHandler: search icon visibility, popup ad request and tab
     * construction.
     */
    private final static int WHAT_SEARCHBARVISIBLE = 0x1;
    private static final int WHAT_ACTIVITY_REMINDER = 0x3;
    private static final int WHAT_TAB_FRAGMENT = 0x4;

    protected FrameLayout mRootView;
    protected WonderfuVideoFragment mWonderfuVideoFragment;
    protected UCTopView mUCTopView;
    protected HomeBannerView mBannerView;
    private Pull2RefreshClassicFrameLayout mRefreshableListView;
    private ScrollableLayout mScrollableLayout;
    private LinearLayout mHeaderLayout;
    private LinearLayout mRightView;
    protected LinearLayout mStatusBarLayout;

    private AHViewPager mViewPager;
    private AHExtendedSlidingTabBar mTabBar;
    private AHViewPagerTabBar mSlidingTabBar;
    private PluginHomeTabAdapter mViewPagerAdapter;
    /**
     * Parallel to fragments: titles.get(i) labels fragments.get(i). Both stay null until the
     * delayed tab message runs generateFragments, so every loop over fragments checks for null
     * first.
     */
    private List<String> titles;
    private List<BaseFragment> fragments;

    /**
     * Page that is currently selected. generateFragments first sets it to the RecommendFragment at
     * index 1, and onPageSelected replaces it afterwards.
     */
    private BaseFragment curFragment;
    private AlphaAnimation alphaAnimIn;
    private AlphaAnimation alphaAnimOut;
    /**
     * True from onPause until the next onResume. It starts false, so the first onResume skips the
     * city resync and the popup can show straight away.
     */
    private boolean isOnPause;
    /**
     * Popup ad waiting to be shown. It is cleared once the dialog is shown, so each fetched ad
     * appears at most once; if it arrives while paused, it waits for onResume.
     */
    private AdvertItemBean mPopupAdvertBean;
    /**
     * Mirrors whether mNetworkStateReceiver is currently registered, so registration and
     * unregistration are never repeated; Android throws when unregistering a receiver that is not
     * registered.
     */
    private boolean mReceiverTag = false;//网络差错状态监听
    private NetworkStateReceiver mNetworkStateReceiver = null;
    /**
     * Set by onChangeCity when the tab bar is stuck and scrolled. The header's layout-change
     * listener consumes it to scroll back to the top once.
     */
    private boolean isTabTop;
    private NetWorkStatisticsListener mNetWorkStatisticsListener = null;//网络连接失败/超时监听
    /**
     * Read from the launching intent's data URI in onCreateView and sent with the page view
     * statistic in onViewCreated; a fixed default replaces it when it is empty.
     */
    private String pvareaid = null;

    /**
     * Called once per view from onViewCreated. The listener and receiver are created lazily, so a
     * recreated view reuses the same instances instead of registering new ones.
     */
    private void init() {
        NetWorkStatistics.setOpenNetworkAop(true);

        // False means this screen runs embedded in another host app, so it must set up networking,
        // online config and recommended series itself.
        if (!HomeUtils.isUsedCarApp) {
            AHNetWork.init(getActivity().getApplication());
            HomeUtils.getBuyCarModel().initOnlineConfig(getActivity(), null);
            HomeUtils.getBuyCarModel().initRecommendseries(getActivity());

            // The advert SDK receives a context here only in debug builds.
            if (AHClientConfig.getInstance().isDebug()) {
                AdvertSDKConfig.initContext(getActivity());
            }
        }
        // Statistics are tagged with the device id, plus the user id when someone is logged in.
        CollectAgent.setCompanyDeviceid(AHDeviceUtils.getDeviceId(getContext()));
        User user = UserHelper.getUser();
        if (user != null) {
            CollectAgent.setUserId(user.getUserId());// 登录用户的uid
        }

        // Created once and kept for the fragment's life; each reported URL goes to CollectAgent
        // with the fragment's context at the time of the report.
        if (mNetWorkStatisticsListener == null) {
            mNetWorkStatisticsListener = new NetWorkStatisticsListener() {
                @Override
                public void setNetWorkStatisticsListener(String url) {
                    CollectAgent.reportNetwrokError(getContext(), url);

                }
            };
        }
        if (mNetworkStateReceiver == null) {
            mNetworkStateReceiver = new NetworkStateReceiver();
        }

        //监听网络差错状态
        registerNetworkStateReceiver();

        NetWorkStatistics.setNetWorkStatisticsListener(mNetWorkStatisticsListener);
    }

    /**
     * Registers the network state receiver unless it is already registered; onPause unregisters
     * it and onResume registers it again.
     */
    private void registerNetworkStateReceiver() {
        if (mNetworkStateReceiver != null && !mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            // This action string is the platform's connectivity-change broadcast.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the Activity, so it must be unregistered on the same Activity, which
            // onPause does.
            getActivity().registerReceiver(mNetworkStateReceiver, filter);
            // Setting the flag here makes the call from onResume that follows onViewCreated a
            // no-op.
            mReceiverTag = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        CollectAgent.onResume(getContext());
        if (!HomeUtils.isUsedCarApp) {
            UCStatisticsUtil.eventBeginBuyCar(getContext());

            if (mUCTopView != null) {
                mUCTopView.refreshSearchText();
            }

            // Runs only after a real pause, and only when both the city chosen in LocationHelper
            // and the city shown in the top view are known and differ. For example, if "A" was
            // picked on another screen while "B" is displayed, a "normal" entity for A is built
            // and pushed through the top view and onChangeCity.
            if (isOnPause && LocationHelper.getInstance().getChoseCityName() != null && getCurrentShowCityName() != null && !LocationHelper.getInstance().getChoseCityName().equals(getCurrentShowCityName())) {
                CityEntity cityEntity = new CityEntity();
                cityEntity.setType("normal");
                cityEntity.setId(LocationHelper.getInstance().getChoseCityId());
                cityEntity.setName(LocationHelper.getInstance().getChoseCityName());
                cityEntity.setProvinceId(LocationHelper.getInstance().getChoseProvinceId());
                cityEntity.setProvinceName(LocationHelper.getInstance().getChoseProvinceName());

                setCurrentShowCityName(cityEntity);
                onChangeCity(cityEntity);
            }
        }


        // Re-registers what onPause removed. On the first resume the flag is already true from
        // init, so nothing happens.
        registerNetworkStateReceiver();

        // Cleared before setShowPopupDialog because that method refuses to show while paused; an
        // ad that arrived during the pause is shown here.
        isOnPause = false;
        setShowPopupDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set first so a popup response that lands after this point is held back instead of shown.
        isOnPause = true;
        CollectAgent.onPause(getContext());
        if (!HomeUtils.isUsedCarApp)
            UCStatisticsUtil.eventEndBuyCar(getContext());

        // Unregisters only when the flag says the receiver is registered, and clears the flag so
        // onResume can register it again.
        if (mNetworkStateReceiver != null) {
            if (mReceiverTag) {
                mReceiverTag = false;
                getActivity().unregisterReceiver(mNetworkStateReceiver);
            }
        }

    }

    /**
     * Delivered on the main thread. The subscription starts in onCreateView and ends in onDestroy,
     * so city events in that span all go through onChangeCity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityEntity cityEntity) {
        onChangeCity(cityEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the isRegistered guard used when registering in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Loads the fades for the search icon. Fade-out hides the icon and the tab bar shadow only
     * when it ends, and fade-in shows them as it starts, so the icon's visibility is the state
     * handleSearchBarVisible checks. This runs in onViewCreated, before the 210 ms message posted
     * by onCreateView is handled.
     */
    private void initAnim() {
        alphaAnimIn = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        alphaAnimOut = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);

        alphaAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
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

    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper. It
     * serialises the delayed work, and codes it does not know are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_SEARCHBARVISIBLE:
                    handleSearchBarVisible(msg);
                    break;
                case WHAT_ACTIVITY_REMINDER:
                    initActivityDialogData();
                    break;
                case WHAT_TAB_FRAGMENT:
                    generateFragments();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only when obj is a Boolean. It starts a fade only when the icon's visibility differs
     * from the target, so repeated scroll reports with the same answer do nothing.
     */
    private void handleSearchBarVisible(android.os.Message msg) {
        if (msg != null && msg.obj instanceof Boolean) {
            boolean needVisible = (Boolean) msg.obj;
            if (needVisible) {
                if (mRightView.getVisibility() == View.GONE) {
                    mRightView.startAnimation(alphaAnimIn);
                }
            } else {
                if (mRightView.getVisibility() == View.VISIBLE) {
                    mRightView.startAnimation(alphaAnimOut);
                }
            }
        }
    }

    /**
     * Debounces visibility changes: each call drops the pending message and posts a new one 210 ms
     * later. During continuous scrolling, only the last answer given in a 210 ms quiet gap is
     * applied.
     */
    private void showOrHideSearchBar(boolean needVisible) {
        android.os.Message msg = android.os.Message.obtain();
        msg.what = WHAT_SEARCHBARVISIBLE;
        msg.obj = needVisible;
        mHandler.removeMessages(WHAT_SEARCHBARVISIBLE);
        mHandler.sendMessageDelayed(msg, 210);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().setBackgroundDrawableResource(R.color.aColorWhite);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // True only when the launching URI carries hidenavigation=0. In that case a navigation bar
        // with a back button that finishes the Activity is shown; any other value or a missing
        // parameter hides the bar.
        boolean isToWebPage = false;
        if(getActivity().getIntent() != null && getActivity().getIntent().getData() != null){
            Uri uri = getActivity().getIntent().getData();
            if(uri != null) {
                pvareaid = uri.getQueryParameter("pvareaid");
                String hidenavigation = uri.getQueryParameter("hidenavigation");
                if("0".equals(hidenavigation)){
                    isToWebPage = true;
                }
            }
        }

        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_home, null);

        AHCommonNavigationBar ahCommonNavigationBar = (AHCommonNavigationBar) rootView.findViewById(R.id.nav_title);

        if(isToWebPage) {
            ahCommonNavigationBar.setVisibility(View.VISIBLE);
            ahCommonNavigationBar.setTitleText("二手车");
            ahCommonNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.btn_back_black));
            ahCommonNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else{
            ahCommonNavigationBar.setVisibility(View.GONE);
        }

        mRootView = rootView.findViewById(R.id.root_home);

        mRefreshableListView = rootView.findViewById(R.id.club_main_club_view_container);
        mScrollableLayout = rootView.findViewById(R.id.scrollableLayout);

        // The first child of the refresh header is made transparent so the content behind it shows
        // through.
        mRefreshableListView.getHeader().getChildAt(0).setBackgroundResource(R.color.transparent);

        mRefreshableListView.disableWhenHorizontalMove(true);
        mRefreshableListView.setResistance(1.7f);
        mRefreshableListView.setRatioOfHeaderHeightToRefresh(1.2f);
        mRefreshableListView.setPullToRefresh(false);
        mRefreshableListView.setKeepHeaderWhenRefresh(true);
        // This fragment is the refresh handler: checkCanDoRefresh decides whether a pull may
        // start, and onRefreshBegin runs it.
        mRefreshableListView.setPtrHandler(this);

        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            private int tabHeight;

            {
                // Tab bar height of 44 dp, converted to pixels once per listener.
                tabHeight = ScreenUtils.dpToPxInt(getContext(), 44);
            }

            @Override
            public void onScroll(int currentY, int maxY) {
                // The search icon shows once the scroll is within one tab height of the maximum.
                // For example, with maxY 600 px and tabHeight 132 px (44 dp at density 3), it
                // shows from currentY 468 onwards.
                showOrHideSearchBar(currentY + tabHeight >= maxY);
            }
        });

        // A one-pixel, transparent, hidden strip at the top of the header; it is protected, so
        // subclasses can reach it.
        mStatusBarLayout = new LinearLayout(getContext());
        mStatusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mStatusBarLayout.setBackgroundResource(R.color.transparent);
        mStatusBarLayout.setVisibility(View.GONE);

        mHeaderLayout = rootView.findViewById(R.id.ll_header);
        mHeaderLayout.addView(mStatusBarLayout);
        // Header order is the status strip, then the top view, then the banner. The top view
        // receives this fragment.
        mHeaderLayout.addView(mUCTopView = new UCTopView(getContext(), this));
        mHeaderLayout.addView(mBannerView = new HomeBannerView(getContext()));

        // After a city change made while the tab bar was stuck, the next header relayout scrolls
        // straight back to the top with duration 0. Clearing the flag limits this to once per
        // change.
        mHeaderLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isTabTop) {
                    mScrollableLayout.smoothScroll2Top(0);
                    isTabTop = false;
                }
            }
        });

        mTabBar = rootView.findViewById(R.id.ah_extended_sliding_tabBar);
        mTabBar.setRightMargin(0);
        mTabBar.setBackgroundResource(R.color.transparent);

        mViewPager = rootView.findViewById(R.id.view_pager);
        // With page 1 selected, a limit of 4 covers indexes 0 through 5, so all four or five tabs
        // stay created.
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTabBar = new AHViewPagerTabBar(getContext());
        // The dimension resources are in pixels and are converted to dp before being handed to the
        // tab bar.
        mSlidingTabBar.setTextSize(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(R.dimen.a_font_normal)));
        mSlidingTabBar.setTabTextColor(getContext().getResources().getColorStateList(R.color.aColorGray1));//default text color
        mSlidingTabBar.setTabTextColorFocus(getContext().getResources().getColor(R.color.aColorGray1));//select text color
        mSlidingTabBar.enableTextSizeZoom(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(R.dimen.a_font_super_large_3)));
        // Tab bar page changes are routed to this fragment's onPageSelected.
        mSlidingTabBar.setOnPageChangeListener(this);
        if (HomeUtils.isUsedCarApp)
            mSlidingTabBar.setIndicatorColorResource(R.color.aColorOriange);

        mTabBar.setSlidingTabBar(mSlidingTabBar);

        // Search shortcut placed in the tab bar's right extension; a click opens the search page
        // and records navigation click 5.
        mRightView = new LinearLayout(getContext());
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UCTopView.startRNSearchPage(getContext());
                UCStatisticsUtil.onEventCarUserdSy_NavClick(v.getContext(), 5);
            }
        });
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.ico_search);
        mRightView.addView(imageView);
        int padding = ScreenUtils.dpToPxInt(getContext(), 15);
        mRightView.setPadding(padding, 0, padding, 0);
        mTabBar.setRightExtensionView(mRightView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A new LinearLayout starts VISIBLE, so this hide request runs the fade-out and leaves the
        // icon GONE until scrolling reveals it.
        showOrHideSearchBar(false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init, then initAnim, then header data; initAnim must finish before the pending
        // visibility message is handled.
        init();
        initAnim();
        initHeaderView();

        // Tabs are built after 300 ms and the popup request follows at 500 ms. Until the tabs
        // exist, onChangeCity, onRefresh and onLogined reach only the header.
        mHandler.sendEmptyMessageDelayed(WHAT_ACTIVITY_REMINDER, 500);
        mHandler.sendEmptyMessageDelayed(WHAT_TAB_FRAGMENT, 300);
        if (!HomeUtils.isUsedCarApp) {
            //车市埋点
            String pId = CityUtil.getPId(getContext());
            String cId = CityUtil.getCId(getContext());
            // The page view statistic is built from the saved province and city ids plus pvareaid,
            // or a fixed default when pvareaid is empty.
            String pvpostsid = "https://m.melrilio.com/app/ys/" + pId + "/" + cId + "/index.html?sourcename=mainapp" + "&safe=1&pvareaid=" + (TextUtils.isEmpty(pvareaid) ? "108721" : pvareaid);
            UCStatisticsUtil.pvUCRequest(getContext(), "1000000", pvpostsid, null);
        }
        // The returned city is saved, shown in the top view and propagated. Type "normal" makes
        // onChangeCity set the cookie from the city id.
        LocationHelper.getInstance().getSyncCity(new LocationCallBack() {
            @Override
            public void onCallback(String cityId, String cityName, String provinceId, String provinceName) {
                CityEntity cityEntity = new CityEntity();
                cityEntity.setType("normal");
                cityEntity.setId(cityId);
                cityEntity.setName(cityName);
                cityEntity.setProvinceId(provinceId);
                cityEntity.setProvinceName(provinceName);
                CityUtil.saveCityEntity(getContext(), cityEntity);
                setCurrentShowCityName(cityEntity);
                onChangeCity(cityEntity);
            }
        });

    }

    /**
     * The banner loads through onRefresh, the same call a pull-to-refresh uses.
     */
    private void initHeaderView() {
        if (mUCTopView != null)
            mUCTopView.initData();

        if (mBannerView != null)
            mBannerView.onRefresh();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes fragments directly; the pages exist only after generateFragments, so
        // the list is filled by then.
        curFragment = fragments.get(position);
        // Only pages that are scrollable containers tell the scrollable layout which inner view to
        // follow; for other pages the previous container stays set.
        if (curFragment instanceof ScrollableHelper.ScrollableContainer)
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) curFragment);

        // Scrolls back to the top with argument 1500, a much slower scroll than the 0 used for the
        // reset after a city change.
        mScrollableLayout.smoothScroll2Top(1500);
        // When the header is off screen, the search icon and shadow are forced visible after 600
        // ms without the fade animation.
        if (!mScrollableLayout.headViewIsVisible()) {
            mScrollableLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRightView.setVisibility(View.VISIBLE);
                    mTabBar.setShowMiddleLayoutShadow(true);
                }
            }, 600);
        }
        // Statistics count tabs from 1, so position 0 is reported as 1.
        int index = position + 1;
        UCStatisticsUtil.usc_2sc_sy_nav_click(getContext(), index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Fetches the popup ad at most once per day: when the stored date string equals
     * ActivityDialogFragment.getCurrentTime(), it returns early. This method only reads that
     * stored date.
     */
    private void initActivityDialogData() {
        String lastShowDate = UCPreferenceHelper.readString(getContext(), "uc_preference", "activityDialog");
        String currentTime = ActivityDialogFragment.getCurrentTime();
        //判断每天是否展示首页的弹框
        if (!(TextUtils.isEmpty(lastShowDate)) && lastShowDate.equals(currentTime)) {
            return;
        }

        AdvertModel.requestHomePopupAd(getContext(), new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> response) {
                // Requires a non-null, successful response with a non-empty list. Only the first
                // item is used, and it must have an image source.
                if (response == null || !response.isSuccess() || response.result == null || CollectionUtils.isEmpty(response.result.list)) {
                    return;
                }
                AdvertItemBean itemBean = response.result.list.get(0);
                if (itemBean == null || itemBean.addata == null || itemBean.addata.img == null || TextUtils.isEmpty(itemBean.addata.img.src)) {
                    return;
                }
                // Kept first, then a show is attempted; if the fragment is paused or not on top,
                // the ad waits for a later attempt from onResume.
                mPopupAdvertBean = itemBean;
                setShowPopupDialog();
            }

            // On failure nothing is shown and nothing is retried.
            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {

            }
        });
    }

    private void setShowPopupDialog() {
        if (mPopupAdvertBean == null) {
            return;
        }
        boolean canShow = true;
        // Inside the used-car app, the popup shows only while the top activity of the foreground
        // task is the main tab activity; otherwise canShow is false and the ad stays pending.
        if (HomeUtils.isUsedCarApp && getActivity() != null) {
            //判断tab页是否在最上层
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningTasks(1) != null && am.getRunningTasks(1).get(0) != null) {
                ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
                if (componentName != null && !componentName.getClassName().contains("com.calbedor.usedcar.uccontent.MainTabActivity")) {
                    canShow = false;
                }
            }

        }
        // All three conditions must hold. Clearing the bean after show stops the same ad from
        // appearing again on the next resume.
        if (canShow && !isOnPause && getFragmentManager() != null) {
            ActivityDialogFragment dialogFragment = new ActivityDialogFragment();
            dialogFragment.setActivityData(mPopupAdvertBean);
            dialogFragment.show(getFragmentManager(), ActivityDialogFragment.class.getSimpleName());
            mPopupAdvertBean = null;
        }
    }

    @Override
    public boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header) {
        // Before the view exists this returns false, so no pull can start.
        return mScrollableLayout != null ? mScrollableLayout.canPtr() : false;
    }

    @Override
    public void onRefreshBegin(Pull2RefreshFrameLayout frame) {
        // A pull runs the same refresh as any other caller. The spinner stops when
        // RecommendFragment reports its header refresh done.
        this.onRefresh();
    }

    /**
     * Reloads the top view, the banner and each tab implementing PluginBaseInterface; before the
     * tabs are built, only the header reloads.
     */
    @Override
    public void onRefresh() {
        if (mUCTopView != null)
            mUCTopView.onRefresh();
        if (mBannerView != null)
            mBannerView.onRefresh();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onRefresh();
                }
            }
        }
    }

    /**
     * Inside the used-car app, the visibility hint drives the begin and end statistics; otherwise
     * onResume and onPause send them. The top view follows the hint and refreshes its search text
     * when shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (HomeUtils.isUsedCarApp) {
            if (isVisibleToUser) {
                Log.d(tag, "eventBeginBuyCar.................");
                UCStatisticsUtil.eventBeginBuyCar(getContext());
            } else {
                Log.d(tag, "eventEndBuyCar.................");
                UCStatisticsUtil.eventEndBuyCar(getContext());
            }
        }

        if (mUCTopView != null) {
            mUCTopView.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser)
                mUCTopView.refreshSearchText();
        }
    }

    /**
     * Compares the saved display name with the city text shown in the top view; when they differ,
     * the saved entity is reloaded and propagated before the visibility is forwarded.
     */
    public void setCityChangeOtherPage(boolean isVisibleToUser) {
        if (mUCTopView != null) {

            if (!CityUtil.getDisplayName(getContext()).equals(mUCTopView.getCityText())) {
                CityEntity cityEntity = CityUtil.getCityEntity(getContext());
                onChangeCity(cityEntity);
            }

            mUCTopView.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        if (cityEntity != null) {
            // Records whether the tab bar is stuck and scrolled below the top, for the header
            // layout listener to undo after the header relayouts.
            if (mScrollableLayout != null)
                isTabTop = mScrollableLayout.isSticked() && mScrollableLayout.getmCurY() > 0;

            // Cookie uarea: type "normal" uses the city id and any other non-empty type uses the
            // province id; an empty type sets no cookie. For example, a "normal" city with id
            // 110100 gives uarea=110100.
            if (!TextUtils.isEmpty(cityEntity.getType())) {
                Map<String, String> map = new HashMap<>();
                if ("normal".equals(cityEntity.getType())) {//地级市
                    map.put("uarea", cityEntity.getId());
                } else {//省级
                    map.put("uarea", cityEntity.getProvinceId());
                }
                CookieUtils2.setCookiesForDomains(CookieUtils2.COOKIE_DOMAINS, map);
            }

            if (mViewPagerAdapter != null) {
                // Only the second tab's title depends on the city, and it is recomputed from the
                // saved city name.
                if (titles != null && titles.size() > 1) {
                    titles.set(1, getTab2Title());
                    mViewPagerAdapter.setTitles(titles);
                    mSlidingTabBar.getAdapter().notifyDataSetChanged();
                }
            }

            if (mUCTopView != null)
                mUCTopView.onChangeCity(cityEntity);
            if (mBannerView != null)
                mBannerView.onChangeCity(cityEntity);

            // Each tab implementing PluginBaseInterface receives the same entity after the header
            // views.
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof PluginBaseInterface) {
                        ((PluginBaseInterface) fragment).onChangeCity(cityEntity);
                    }
                }
            }
        }
    }

    /**
     * Login state is forwarded only to tabs implementing PluginBaseInterface; the header views are
     * not notified.
     */
    @Override
    public void onLogined(boolean isLogined) {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof PluginBaseInterface) {
                    ((PluginBaseInterface) fragment).onLogined(isLogined);
                }
            }
        }
    }

    /**
     * Returns the saved city name followed by "车市", or "买车" when no city is saved. For example,
     * "杭州" gives "杭州车市".
     */
    private String getTab2Title() {
        String cityName = CityUtil.getCityName(getActivity());
        if (!TextUtils.isEmpty(cityName)) {
            cityName += "车市";
        } else {
            cityName = "买车";
        }
        return cityName;
    }

    /**
     * Builds the tabs in this order: video, city market, sell, transfer, plus subscribe when it
     * exists (four or five in all). It returns early with no Activity. On repeat calls it swaps
     * the lists into the existing adapter, selects tab 1 and wires the refresh-done callback.
     */
    public void generateFragments() {
        if (getActivity() == null)
            return;
        titles = new ArrayList<>();
        titles.add("小视频");
        titles.add(getTab2Title());
        titles.add("卖车");
        titles.add("换车");

        fragments = new ArrayList<>();
        fragments.add(mWonderfuVideoFragment = new WonderfuVideoFragment());
        fragments.add(curFragment = new RecommendFragment());
        // Shared fragments held by HomeUtils are reused when set; otherwise new ones are created.
        fragments.add(HomeUtils.sellFragment == null ? new SellCarWebFragment() : HomeUtils.sellFragment);
        fragments.add(HomeUtils.transferCarWebFragment == null ? new TransferCarWebFragment() : HomeUtils.transferCarWebFragment);
        if (HomeUtils.subscribeFragment != null) {
            titles.add("订阅");
            fragments.add(HomeUtils.subscribeFragment);
        }

        // The listener comes from the onWonderfuVideoListener hook, which is null unless a
        // subclass overrides it.
        mWonderfuVideoFragment.setOnWonderfuVideoListener(onWonderfuVideoListener());

        // Adapter reuse lets repeated calls replace titles and fragments without creating a second
        // adapter.
        mViewPagerAdapter = (PluginHomeTabAdapter) mViewPager.getAdapter();
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new PluginHomeTabAdapter(getChildFragmentManager(), titles, fragments);
            mViewPager.setAdapter(mViewPagerAdapter);
        } else {
            mViewPagerAdapter.setListFragments(titles, fragments);
            mSlidingTabBar.getAdapter().notifyDataSetChanged();
        }

        // Tab 1 is selected first, matching the RecommendFragment just stored in curFragment; the
        // tab bar is bound after the selection.
        mViewPager.setCurrentItem(1);
        mSlidingTabBar.setViewPager(mViewPager);
        mSlidingTabBar.scrollToChild(1, 0);

        if (curFragment instanceof ScrollableHelper.ScrollableContainer)
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) curFragment);

        // A badge on the first tab shows the online-config tip text when it is non-empty and there
        // is more than one tab.
        if (mSlidingTabBar != null && mSlidingTabBar.getAdapter().getCount() > 1) {
            String tabTips = OnlineConfigUtil.getTabVideoTips(getActivity());
            if (!TextUtils.isEmpty(tabTips)) {
                mSlidingTabBar.showBadge(0, tabTips);
                mSlidingTabBar.postInvalidate();
            }
        }

        //设置下拉刷新结束
        ((RecommendFragment) curFragment).setOnHeaderRefreshListener(new BaseHeaderView.OnHeaderRefreshListener() {
            @Override
            public void onRefreshDone() {
                // The cast above holds because curFragment was just set to the RecommendFragment.
                // When that fragment reports its header refresh done, the pull indicator ends only
                // if a refresh is in progress.
                if (mRefreshableListView != null && mRefreshableListView.isRefreshing()) {
                    mRefreshableListView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the top view, which may have started the activity that returns
        // here.
        if (mUCTopView != null)
            mUCTopView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook for subclasses; this default attaches no listener.
     */
    protected WonderfuVideoFragment.OnWonderfuVideoListener onWonderfuVideoListener() {
        return null;
    }

    /**
     * Returns null before the top view exists, which makes the city check in onResume skip.
     */
    protected String getCurrentShowCityName() {
        if (mUCTopView != null) {
            return mUCTopView.getCityText();
        }
        return null;
    }

    /**
     * Does nothing until the top view exists.
     */
    protected void setCurrentShowCityName(CityEntity cityEntity) {
        if (mUCTopView != null) {
            mUCTopView.updateCityText(cityEntity);
        }
    }

}
