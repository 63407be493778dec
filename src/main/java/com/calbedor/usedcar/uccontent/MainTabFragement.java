/*
 * Hosts a bottom tab bar and six child pages keyed by path strings, keeping one page visible at a
 * time. Tab taps, the default selection and EventBus requests all go through switchTab, which
 * swaps the visible child, refreshes the sell-car page and records page analytics. A remote tab
 * config request can customise the services tab: on a complete response its icon is downloaded,
 * then the handler applies its title and icon, and on any other result the tab is reset and the
 * config cleared. The handler runs delayed UI work: showing the tab bar after the keyboard closes,
 * hiding the first-run popup, and re-checking the selected city. EventBus subscribers update the
 * user-center badge, show or hide the tab bar, and jump to the buy-car page with filters.
 */
package com.calbedor.usedcar.uccontent;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.PageSwitchHelper;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.usedcarhome.UCPluginHomeFragment;
import com.calbedor.ucbrand.brandcache.BrandRepository;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.databinding.FragmentMaintabBinding;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
import com.calbedor.usedcar.uccontent.bean.MainTabbarBean;
import com.calbedor.usedcar.uccontent.bean.TabConfigListbean;
import com.calbedor.usedcar.uccontent.bean.TabConfigbean;
import com.calbedor.usedcar.uccontent.maintabcenter.MainTabCarManagerFragment;
import com.calbedor.usedcar.uccontent.maintabcenter.MainTabCenterFragment;
import com.calbedor.usedcar.uclibrary.RequestHelper;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucpublishcar.SellCarStateListener;
import com.calbedor.usedcar.ucservicepage.ToolFragment;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainTabFragement extends BaseFragment {

    private static final Logger LOG = LoggerFactory.getLogger(MainTabFragement.class);
    /**
     * Message codes handled by the handler; each one triggers a single UI action on the handler's
     * thread.
     */
    private static final int MSG_SHOW_TAB_BAR = 1;
    private static final int MSG_HIDE_POP_TAB = 2;
    private static final int MSG_REFRESH_SERVICE_TAB = 3;
    private static final int MSG_CHECK_CITY = 5;
    /**
     * Path keys shared by fragmentMap and tabView, so one string identifies both a child page and
     * its tab button.
     */
    public static final String HOME_TAB_PATH = "/home";
    public static final String BUYCAR_TAB_PATH = "/buycar";
    public static final String SALECAR_TAB_PATH = "/salecar";
    public static final String SERVICES_TAB_PATH = "/services";
    public static final String USERCENTER_TAB_PATH = "/usercenter";
    public static final String CARSERVICE_TAB_PATH = "/carservice";
    /**
     * Preference key, read with a default of true, so the popup shows until hidePopTab stores
     * false.
     */
    private static final String KEY_SHOW_POP_TAB4 = "key_show_pop_tab4";

    private FragmentMaintabBinding binding;
    private ViewGroup tabBarContainer;
    /**
     * Set in onViewCreated and used by the layout listener to detect the soft keyboard.
     */
    private int screenHeight = 0;
    private int keyboardThreshold = 0;
    /**
     * 保存Fragment对象的map
     */
    private LinkedHashMap<String, com.calbedor.ahkit.BaseFragment> fragmentMap = new LinkedHashMap<>();
    /**
     * Child page currently shown; switchTab replaces it, and the layout listener and
     * setHomeUserVisible read it.
     */
    protected com.calbedor.ahkit.BaseFragment currentFragment;
    private UCPluginHomeFragment homeFragment;
    private BuyCarFragment buyCarFragment;
    private MainTabView tabView;
    /**
     * True after a tab tap, false for the initial selection and after a buy-car jump; switchTab
     * checks it before posting the home refresh event and before animating the tab bar.
     */
    protected boolean tabSelectedByUser;
    /**
     * Static, so it is shared by every instance; reset to false at the start of every switchTab
     * call.
     */
    public static boolean switchHandled;
    private SelectCityBean selectedCity;
    private ObjectAnimator tabAnimator;
    /**
     * Whether the sell-car page was already refreshed and wired on this visit; switchTab clears it
     * whenever another tab is chosen.
     */
    private boolean salecarInitialized;

    public static MainTabFragement newInstance() {
        MainTabFragement fragment = new MainTabFragement();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment manager adds the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_maintab, null, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabBarContainer = binding.llTabbar;
        // Tap handler: marks the switch as user-driven, reports the tab's statistics payload if it
        // has one, switches page, then restores the home page's visibility hint.
        tabView = new MainTabView(this.mContext, new MainTabView.OnTabChangeListener() {
            @Override
            public void onTabSelected(MainTabbarBean.TabbarBean tabbarBean) {
                LOG.debug("Selected:" + tabbarBean.title);

                // Set before switchTab so its user-only steps (home refresh event, tab bar
                // animation) run for taps.
                tabSelectedByUser = true;

                if (tabbarBean != null && tabbarBean.statistics != null) {
                    String statisticsJson = JsonUtil.toJson(tabbarBean.statistics);
                    LOG.debug("Selected[json]:" + statisticsJson);
                    BuyCarStatistics.reportRemoteEventsType1(mContext, MainTabFragement.class.getSimpleName(), statisticsJson);
                }

                switchTab(tabbarBean.path);

                setHomeUserVisible(true);
            }

            @Override
            public void onTabUnselected(MainTabbarBean.TabbarBean tabbarBean) {
                LOG.debug("Unselected:" + tabbarBean.title);
                setHomeUserVisible(false);
            }
        });
        tabBarContainer.addView(tabView);

        // Children must be in fragmentMap before the home tab is selected, because switchTab looks
        // pages up there.
        initFragments(savedInstanceState);

        // 默认选择“首页”
        tabSelectedByUser = false;
        tabView.setSelectTab(HOME_TAB_PATH);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // One third of the screen; for example a 2400 px screen gives 800 px, so a visible frame
        // shorter than 1600 px counts as the keyboard being open.
        keyboardThreshold = screenHeight / 3;
        // Only acts while the sell-car page is current; it hides the tab bar when the keyboard
        // opens and brings it back when it closes.
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                               @Override
                                                                               public void onGlobalLayout() {
                                                                                   if (currentFragment instanceof MainTabCenterFragment && tabBarContainer != null) {
                                                                                       Rect r = new Rect();
                                                                                       if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null)
                                                                                           getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                                                                                       // 计算软键盘的高度
                                                                                       int keyboardHeight = screenHeight - (r.bottom - r.top);
                                                                                       boolean isKeyboardShown = keyboardHeight > keyboardThreshold;
                                                                                       if (isKeyboardShown) {
                                                                                           // 键盘弹出时隐藏底部tabbar
                                                                                           if (tabBarContainer != null) {
                                                                                               tabBarContainer.setVisibility(View.GONE);
                                                                                           }
                                                                                           ((MainTabCenterFragment) currentFragment).applyBottomPadding(0);
                                                                                       } else {
                                                                                           // 延迟展示底部bar
                                                                                           ((MainTabCenterFragment) currentFragment).applyBottomPadding(getResources().getDimensionPixelOffset(R.dimen.main_tab_height));
                                                                                           // Padding is restored at once but the bar returns
                                                                                           // 200 ms later through MSG_SHOW_TAB_BAR.
                                                                                           handler.sendEmptyMessageDelayed(MSG_SHOW_TAB_BAR, 200);
                                                                                       }
                                                                                   }
                                                                               }
                                                                           }

        );

        // refresh TabConfig
        loadTabConfig();
    }

    /**
     * Requests the services tab config; this runs on view creation and again when the city check
     * sees a different city.
     */
    private void loadTabConfig() {
        UsedCarContentApi.loadTabConfig(mContext, new BaseRequest.ResponseCallback<TabConfigListbean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<TabConfigListbean> httpResponse) {
                // All of url, icon and title must be non-empty; anything less is handled like a
                // failure.
                if (httpResponse != null && httpResponse.isSuccess() && httpResponse.result != null && httpResponse.result.yx != null
                        && !TextUtils.isEmpty(httpResponse.result.yx.url) && !TextUtils.isEmpty(httpResponse.result.yx.icon) && !TextUtils.isEmpty(httpResponse.result.yx.title)) {
                    final TabConfigbean configbean = httpResponse.result.yx;
                    UsedCarContentApi.setTabConfig(configbean);
                    // The icon is cached in the pictures directory under the file name taken from
                    // its URL, so a later download reuses the same path.
                    File savedTabIcon = new File(FileUtils.getPicturesDir(mContext) + "/" + FileUtils.getFileName(configbean.icon));
                    downloadTabIcon(configbean.icon, savedTabIcon);
                } else {
                    // The config is cleared only while tabView exists; with no tab view, the
                    // stored config is left untouched.
                    if (tabView != null) {
                        tabView.refreshTab(SERVICES_TAB_PATH);
                        //not visibled & hide
                        UsedCarContentApi.setTabConfig(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (tabView != null) {
                    tabView.refreshTab(SERVICES_TAB_PATH);
                    UsedCarContentApi.setTabConfig(null);
                }
            }
        });
    }

    /**
     * A null target skips the download and the services tab refresh.
     */
    private void downloadTabIcon(String url, File fileTo) {
        if (fileTo == null) {
            return;
        }

        RequestHelper.fetchFile(mContext , url, fileTo.getAbsolutePath(), new BaseRequest.DownloadListener2() {
            @Override
            public void onSuccess2(HttpRequest request, String filePath) {
                // Stores the downloaded path on the shared config so refreshServicesTab and
                // onSupportVisible can show the icon.
                TabConfigbean configbean = UsedCarContentApi.getTabConfig();
                if (configbean != null) {
                    configbean.iconFilePath = filePath;
                    UsedCarContentApi.setTabConfig(configbean);
                }

                // Both success and failure post MSG_REFRESH_SERVICE_TAB, so the remote title is
                // applied even when the icon fails; the handler carries the update to the thread
                // it was created on.
                final Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_SERVICE_TAB;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(HttpRequest request, long done, long total) {
            }

            @Override
            public void onFailure2(HttpRequest request, HttpRequest.HttpError error) {
                final Message msg = handler.obtainMessage();
                msg.what = MSG_REFRESH_SERVICE_TAB;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The popup check runs here, after the binding exists; hot brands are fetched only when a
        // city is already selected.
        showPopTab();

        selectedCity = SelectedCityHelper.getSelectedCity(mContext);
        if (selectedCity != null) {
            BrandRepository.fetchHotBrands(mContext, selectedCity.getPI());
        }
    }

    private void showPopTab() {
        if (binding.popTab4Layout == null) {
            return;
        }
        // Stored in the "usedcar_pre" preferences; once false, the popup never shows again.
        boolean shouldShow = SharedPrefsUtil.getBoolean(mContext, "usedcar_pre", KEY_SHOW_POP_TAB4, true); // 默认显示
        if (!shouldShow) {
            return;
        }
        binding.popTab4Layout.setVisibility(View.VISIBLE);
        binding.popTab4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopTab();
            }
        });
        // Auto-hides after 15 s; hidePopTab also stores false, so even an unclicked popup shows
        // only once.
        handler.sendEmptyMessageDelayed(MSG_HIDE_POP_TAB, 15000);
    }

    private void hidePopTab() {
        if (binding.popTab4Layout == null) {
            return;
        }
        binding.popTab4Layout.setVisibility(View.GONE);
        SharedPrefsUtil.putBoolean(mContext, "usedcar_pre", KEY_SHOW_POP_TAB4, false);
    }

    /**
     * Applies the config's title and icon to the services tab and marks the config visible; with
     * no config nothing changes.
     */
    private void refreshServicesTab() {
        TabConfigbean configbean = UsedCarContentApi.getTabConfig();
        if (tabView != null && configbean != null) {
            tabView.setTabTitleAndImage(SERVICES_TAB_PATH, configbean.title, configbean.iconFilePath);
            configbean.isVisibled = true;
            UsedCarContentApi.setTabConfig(configbean);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the fragment; unknown codes return without action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
                case MSG_CHECK_CITY:
                    if (isVisible()) {
                        SelectCityBean selectCityBean = SelectedCityHelper.getSelectedCity(mContext);
                        // Reloads when no city was known, or when both cities exist and getCI
                        // differs. Example: previous null and current present gives a reload;
                        // previous present and current null leaves everything unchanged.
                        if (selectedCity == null || (selectedCity != null && selectCityBean != null && selectedCity.getCI() != selectCityBean.getCI())) {
                            selectedCity = selectCityBean;
                            loadTabConfig();
                        }
                    }
                    return;
                case MSG_REFRESH_SERVICE_TAB:
                    refreshServicesTab();
                    return;
                case MSG_HIDE_POP_TAB:
                    hidePopTab();
                    return;
                case MSG_SHOW_TAB_BAR:
                    if (tabBarContainer != null) {
                        tabBarContainer.setVisibility(View.VISIBLE);
                    }
            }
        }
    };

    private void initFragments(@Nullable Bundle savedInstanceState) {
        // New tab fragments are built only when no child fragments exist yet; when the view is
        // created again or the fragment is restored, the existing child fragments are looked up
        // instead of being created twice.
        if (findChildFragment(UCPluginHomeFragment.class) == null) {
            // LinkedHashMap keeps insertion order, so the array given to loadMultipleRootFragment
            // follows this order and index 0 is the home page.
            fragmentMap.clear();
            fragmentMap.put(HOME_TAB_PATH, homeFragment = UCPluginHomeFragment.newInstance());
            fragmentMap.put(BUYCAR_TAB_PATH, buyCarFragment = BuyCarFragment.newInstance());
            fragmentMap.put(SALECAR_TAB_PATH, MainTabCenterFragment.newInstance());
            fragmentMap.put(SERVICES_TAB_PATH, ToolFragment.newInstance5());
            fragmentMap.put(USERCENTER_TAB_PATH, MyFragment.newInstance());
            // 二手车管家
            fragmentMap.put(CARSERVICE_TAB_PATH, MainTabCarManagerFragment.newInstance());

            // Home is current from the start, matching the root index 0 passed below.
            currentFragment = findFragment(HOME_TAB_PATH);
            com.calbedor.ahkit.BaseFragment[] fragmentList = new com.calbedor.ahkit.BaseFragment[fragmentMap.values().size()];
            fragmentMap.values().toArray(fragmentList);
            loadMultipleRootFragment(R.id.fl_container, 0, fragmentList);
        } else {
            // Restore branch re-links the existing children without clearing the map or resetting
            // currentFragment.
            fragmentMap.put(HOME_TAB_PATH, homeFragment = findChildFragment(UCPluginHomeFragment.class));
            fragmentMap.put(BUYCAR_TAB_PATH, buyCarFragment = findChildFragment(BuyCarFragment.class));
            fragmentMap.put(SALECAR_TAB_PATH, findChildFragment(MainTabCenterFragment.class));
            fragmentMap.put(SERVICES_TAB_PATH, findChildFragment(ToolFragment.class));
            fragmentMap.put(USERCENTER_TAB_PATH, findChildFragment(MyFragment.class));
            fragmentMap.put(CARSERVICE_TAB_PATH, findChildFragment(MainTabCarManagerFragment.class));
        }
    }

    private com.calbedor.ahkit.BaseFragment findFragment(String path) {
        // Returns null for an empty path or a path not in the map, which makes switchTab do
        // nothing.
        if (fragmentMap == null || TextUtils.isEmpty(path) || fragmentMap.get(path) == null) {
            return null;
        }
        return fragmentMap.get(path);
    }

    /**
     * Order matters: page-specific refreshes run first, then currentFragment changes, the tab is
     * selected, the page is shown, and analytics end the old page and start the new one.
     */
    public void switchTab(String path) {
        switchHandled = false;
        com.calbedor.ahkit.BaseFragment fragment = findFragment(path);
        if (fragment == null) {
            return;
        }
        if (path.equals(USERCENTER_TAB_PATH)) {
            BuyCarStatistics.trackMyCenterPv(mContext, this.getClass().getSimpleName());
        }

        // 切换到首页-刷新首页个性化专题
        if (path.equals(HOME_TAB_PATH) && tabSelectedByUser && currentFragment != fragment) {
            EventBus.getDefault().post(new EventBean("首页个性化专题刷新机制增加"));
        }

        // 刷新猜你想要关键字
        if (path.equals(SALECAR_TAB_PATH) || path.equals(BUYCAR_TAB_PATH)) {
            GuessYourSearchManager.refreshGuessYourSearch(mContext);
        }
        // 第一次切换到卖车Fragment，需要刷新一次
        if (path.equals(SALECAR_TAB_PATH) && fragment instanceof MainTabCenterFragment) {
            if (!salecarInitialized) {
                // 刷新卖车页面内容
                salecarInitialized = true;
                MainTabCenterFragment saleTab = (MainTabCenterFragment) fragment;
                saleTab.refreshSellCar();
                // A successful sell-car state hides the whole tab view (INVISIBLE keeps its
                // space); any other state shows it again.
                saleTab.setSellCarCallback(new SellCarStateListener() {
                    @Override
                    public void onStateChanged(boolean success) {
                        // 若为成功状态，则隐藏tab选中条
                        tabView.setVisibility(success ? View.INVISIBLE : View.VISIBLE);
                    }
                });
                saleTab.activateSellCarTab();
            }
        } else {
            // 切换tab后重置成第一次
            salecarInitialized = false;
        }

        // Kept so its analytics page can be ended after the switch.
        com.calbedor.ahkit.BaseFragment previousFragment = currentFragment;
        currentFragment = fragment;
        // Tells the home page whether it is the one shown.
        if (homeFragment != null) {
            if (currentFragment instanceof UCPluginHomeFragment) {
                homeFragment.setCityChangeOtherPage(true);
            } else {
                homeFragment.setCityChangeOtherPage(false);
            }
        }

        // 卖车数据刷新
        if (!salecarInitialized && (findFragment(SALECAR_TAB_PATH) != null) && (findFragment(SALECAR_TAB_PATH) instanceof MainTabCenterFragment)) {
            MainTabCenterFragment saleTab = (MainTabCenterFragment) findFragment(SALECAR_TAB_PATH);
            saleTab.refreshSellCar();
        }

        // 刷新选中的Tab
        tabView.setSelectTab(path);

        // 显示Fragment
        if (currentFragment.isAdded()) {
            // Pages not yet added are not shown here.
            showHideFragment(currentFragment);
        }
        // 友盟页面跟踪
        if (previousFragment != null) {
            // On reselecting the same tab, the page end and page start are both reported for the
            // same class.
            MobclickAgent.onPageEnd(previousFragment.getClass().getSimpleName());
        }
        // Asks onEventMyTip to recompute the user-center badge after every switch.
        EventBus.getDefault().post(new EventBean("我的小红点"));
        if (tabSelectedByUser) {
            // 更新底部TabBar状态
            tabView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the tab bar slides back to its resting position, undoing an
                    // earlier hide by event.
                    animateTabBar(true);
                }
            }, 500);
        }

        MobclickAgent.onPageStart(currentFragment.getClass().getSimpleName());
        PageSwitchHelper.onPageSwitched(mContext);
        SystemStatusBarUtil.setStatusBarDarkMode(true, getActivity());
    }

    // 显示/隐藏底部TabBar
    private void animateTabBar(boolean show) {
        // Moves the bar with translationY rather than visibility, so it keeps its layout space.
        if (tabBarContainer == null) {
            return;
        }
        // A running animation is cancelled and the new one starts from the current offset, so
        // reversing mid-way has no jump.
        if (tabAnimator != null && tabAnimator.isRunning()) {
            // 取消上次的动画
            tabAnimator.cancel();
        }
        // 获取 TabBar 的高度
        int tabHeight = tabBarContainer.getHeight();
        // Hiding slides down by the bar's own height; for example 150 px gives a target of 150. A
        // bar not yet laid out has height 0 and does not move.
        if (show) {
            // 显示 TabBar，动画从底部移动到正常位置
            tabAnimator = ObjectAnimator.ofFloat(tabBarContainer, "translationY", tabBarContainer.getTranslationY(), 0);
        } else {
            // 隐藏 TabBar，动画从正常位置移动到底部
            tabAnimator = ObjectAnimator.ofFloat(tabBarContainer, "translationY", tabBarContainer.getTranslationY(), tabHeight);
        }
        tabAnimator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyTip(EventBean eventBean) {
        // Negative shared counters are clamped to 0 first. Example: counts 0, 2 and -1 become 0, 2
        // and 0, the sum 2 shows the badge, and the number passed is the article count 0; with a
        // zero sum the upgrade badge check decides.
        if (tabView != null && EventBean.matchesProcess(eventBean, "我的小红点")) {
            if (BrowseHistory.searchHistoryCount < 0)
                BrowseHistory.searchHistoryCount = 0;
            if (BrowseHistory.glancedCarCount < 0)
                BrowseHistory.glancedCarCount = 0;
            if (BrowseHistory.glancedArticleCount < 0)
                BrowseHistory.glancedArticleCount = 0;
            boolean shouldShow = BrowseHistory.searchHistoryCount + BrowseHistory.glancedCarCount + BrowseHistory.glancedArticleCount > 0;
            if (!shouldShow) {
                shouldShow = AppDialogUtils.shouldShowUpgradeBadge();
            }
            // icon badge nums
            tabView.setTabBadge(USERCENTER_TAB_PATH, shouldShow, BrowseHistory.glancedArticleCount);
            // Passes the recomputation on to the message center badge.
            EventBus.getDefault().post(new EventBean("我的-消息中心-小红点"));
        }
    }

    // APP升级小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppUpgradeTip(EventBean eventBean) {
        // Only a Boolean payload changes the user-center badge; the number passed is always 0.
        if (tabView != null && eventBean != null && EventBean.matchesProcess(eventBean, "APP升级-TAB栏-设置-检查更新-小红点")) {
            if (eventBean.getObj() != null && eventBean.getObj() instanceof Boolean) {
                boolean shouldShow = (Boolean) eventBean.getObj();
                tabView.setTabBadge(USERCENTER_TAB_PATH, shouldShow, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGoBuyCar(EventBean eventBean) {
        // Needs a Map payload and an existing buy-car page before switching.
        if (EventBean.matchesProcess(eventBean, "首页-切换到买车页面") && (eventBean.getObj() instanceof Map) && mContext != null && buyCarFragment != null) {
            // 切换到买车页面
            switchTab(BUYCAR_TAB_PATH);

            // Cleared after switchTab, so that call still used the previous flag value; later
            // switches are treated as not user-driven until the next tap.
            tabSelectedByUser = false;

            final Map actParam = (Map) eventBean.getObj();
            // An empty map switches the page without changing filters.
            if (actParam != null && actParam.size() > 0) {
                // 设置选中的那几个数据
                buyCarFragment.applyFilterMap(actParam);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowHideTabBar(EventBean eventBean) {
        // Ignored unless the payload is a Boolean.
        if (EventBean.matchesProcess(eventBean, "主页面-展示或者隐藏Tabbar") && (eventBean.getObj() instanceof Boolean)) {
            boolean showTab = (Boolean) eventBean.getObj();
            animateTabBar(showTab);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LOG.debug("显示了");
        setHomeUserVisible(true);
        if (tabView != null) {
            // 刷新Tab文案
            String title = UserSessionManager.isLoggedIn() ? "我的" : "未登录";
            tabView.setTabTitle(USERCENTER_TAB_PATH, title);
            // 刷新服务icon
            TabConfigbean configbean = UsedCarContentApi.getTabConfig();
            if (configbean != null) {
                tabView.setTabTitleAndImage(SERVICES_TAB_PATH, configbean.title, configbean.iconFilePath);
                configbean.isVisibled = true;
                UsedCarContentApi.setTabConfig(configbean);
            }
        }
        // 检查城市
        handler.sendEmptyMessageDelayed(MSG_CHECK_CITY, 800);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        LOG.debug("隐藏了");
        // Hides the home page's visibility hint while this container is hidden.
        setHomeUserVisible(false);
    }

    /**
     * Only the home page receives the hint; other current pages are left untouched.
     */
    private void setHomeUserVisible(boolean visible) {
        if (currentFragment != null && currentFragment instanceof UCPluginHomeFragment) {
            LOG.debug("UCPluginHomeFragment:" + (visible ? "显示了" : "隐藏了"));
            currentFragment.setUserVisibleHint(visible);
        }
    }
}
