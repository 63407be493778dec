/*
 * Hosts the app's four bottom-tab screens and a right-hand drawer, and routes incoming view links
 * and internal switch requests to the right screen. onCreate builds the four root fragments on a
 * fresh start or looks them up after a restore. initData then attaches the bottom menu, whose
 * clicks call setCurrentFragment, which maps the item onto mFragments, shows that fragment,
 * records page analytics and refreshes the badge. The launch intent goes through handleIntent only
 * on a fresh start, while later intents reach it through onNewIntent. A static weak reference set
 * in onCreate and cleared in onDestroy lets static helpers such as switchBuyCar reach the live
 * instance.
 */
package com.calbedor.usedcar.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.buycar.BuyCarFragment;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.home.HomeFragment;
import com.calbedor.usedcar.funcmodule.menu.MenuView;
import com.calbedor.usedcar.funcmodule.my.MyFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.ActivityUtil;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.tinker.PatchManager;
import com.calbedor.usedcar.funcmodule.tool.ToolFragment;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends BaseActivity {

    /**
     * Indexes into mFragments, in the same order the fragments are passed to
     * loadMultipleRootFragment, which is also given FIRST as the one to show initially.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    /**
     * Static and public, so it is shared by all instances; setCurrentFragment resets it to false
     * on every call, including for the sale item.
     */
    public static boolean isFirstFragment = false;

    /**
     * True when onCreate received a saved state, so the launch intent was already handled.
     */
    private boolean mIsRestored = false;

    /**
     * On a fresh start this begins as the home fragment; after a restore it stays null until
     * initData selects HOME and assigns it from mFragments.
     */
    private SupportFragment currentFragment;//当前fragment

    //菜单
    private ViewGroup mLlMenu;
    //标识，用于是否启动buycarFragment
    private static final String IS_BUY_CAR = "IsBuyCarFragment";
    //设置 指定回到顶部的标识
    private static final String IS_BUY_CAR_BACKTOP = "IsBuyCarFragment_BackTop";
    //菜单 actionview
    private MenuView mMenuView;
    /**
     * Holds the four root tabs at FIRST to FOURTH; after a restore the slots are filled by
     * findFragment, while the mMenu fields below stay null.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    /**
     * Time of the last recorded back press in quitApp, in milliseconds; starting at 0 makes the
     * first press always show the toast.
     */
    private long exitTime = 0;//退出时间

    /**
     * Assigned only on a fresh start and null after a restore, so code below checks them for null
     * before use.
     */
    public HomeFragment mMenuHomeFragement;
    public BuyCarFragment mMenuBuyFragement;
    public ToolFragment mMenuToolsFragement;
    public MyFragment mMenuMyFragment;

    //城市选择
    private SelectCityFragment mCityFragment;
    private DrawerLayout mDrawerLayout;
    public DrawerLayoutManager mDrawerManager;
    private FrameLayout mLayoutRight;


    /**
     * Set from outside through setIsRefreshData; onResume only resets it to false.
     */
    public boolean isRefreshData = false;

    public void setIsRefreshData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    /**
     * The current tab-bar slide, kept so a new slide can cancel it before starting from the bar's
     * current offset.
     */
    private ObjectAnimator mTabAnimator;

    /**
     * Static weak reference to the live instance, so static methods can reach it without keeping
     * it from being collected; each onCreate replaces it and onDestroy clears it.
     */
    private static WeakReference<MainTabActivity> mReferenceActvitiy = null;

    /**
     * Returns the reference only while it still points to an instance, so callers get null before
     * onCreate, after onDestroy and after collection.
     */
    public static WeakReference<MainTabActivity> getInstance() {
        if (mReferenceActvitiy != null && mReferenceActvitiy.get() != null) {
            return mReferenceActvitiy;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintab);
        mReferenceActvitiy = new WeakReference<MainTabActivity>(this);
        // Both UsedCarConstants initialisers below read from this preferences file, so it has to
        // be opened before them; the application class writes its push flags to the same file.
        mPreferences = mContext.getSharedPreferences("usedcar_pre", MODE_PRIVATE);
        UsedCarConstants.initGLANCEDSET(mPreferences);
        UsedCarConstants.initSearchHistorySet(mPreferences);
        initView();

        // Fresh start: the four tabs are created and added in one call, with the FIRST one shown.
        if (savedInstanceState == null) {
            currentFragment = mMenuHomeFragement = HomeFragment.newInstance();
            mMenuBuyFragement = BuyCarFragment.newInstance();
            mMenuToolsFragement = ToolFragment.newInstance();
            mMenuMyFragment = MyFragment.newInstance();

            mFragments[FIRST] = mMenuHomeFragement;
            mFragments[SECOND] = mMenuBuyFragement;
            mFragments[THIRD] = mMenuToolsFragement;
            mFragments[FOURTH] = mMenuMyFragment;
            //初始化homefragment
            loadMultipleRootFragment(R.id.main_ll_container, FIRST,
                    mFragments[FIRST], mFragments[SECOND], mFragments[THIRD], mFragments[FOURTH]
            );
        } else {
            // 这里我们需要拿到mFragments的引用,也可以通过getSupportFragmentManager.getFragments自行进行判断查找(效率更高些),用下面的方法查找更方便些
            mFragments[FIRST] = findFragment(HomeFragment.class);
            // After a restore the fragment manager has already re-added the tabs, so they are
            // looked up by class instead of being created again.
            mFragments[SECOND] = findFragment(BuyCarFragment.class);
            mFragments[THIRD] = findFragment(ToolFragment.class);
            mFragments[FOURTH] = findFragment(MyFragment.class);
        }

        // The callback only logs each fragment as it becomes visible.
        registerFragmentLifecycleCallbacks(
                new FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentSupportVisible(SupportFragment fragment) {
                        Log.i("MainActivity", "onFragmentSupportVisible--->" + fragment.getClass().getSimpleName() + "[" + fragment.hashCode() + "]");

                    }
                });
        // Set before initData, which reads it to skip the launch intent after a restore, so the
        // same link is not handled a second time.
        mIsRestored = savedInstanceState != null;
        initData();

    }

    /**
     * Finds the drawer and the tab bar container; the right drawer is locked closed so swiping
     * cannot open it, and openSelectCityFragment drives it through mDrawerManager instead.
     */
    private void initView() {
        mLayoutRight = (FrameLayout) findViewById(R.id.maintab_layout_right);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_main);
        // 禁止手势
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout, mLayoutRight, Gravity.RIGHT);
        mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);
        mLlMenu = (ViewGroup) findViewById(R.id.main_ll_tabbar);

    }

    /**
     * Runs at the end of onCreate, after initView has set mLlMenu, which addView needs. HOME is
     * selected first and only then is the launch intent handled, so a link or extra that switches
     * tabs overrides the default.
     */
    @Override
    protected void initData() {
        //初始化菜单
        mMenuView = new MenuView(this, new MenuView.MenuViewInterface() {
            @Override
            public void onMenuClick(MenuView.MenuItem item) {
                setCurrentFragment(item);
            }
        });
        mLlMenu.addView(mMenuView.getRootView());
        //默认显示首页
        setCurrentFragment(MenuView.MenuItem.HOME);
        //解析链接地址
        if (!mIsRestored) {
            handleIntent(getIntent());
        }
    }

    /**
     * Returns 0 before the tab bar is found or laid out; showHideTabBar uses this height as the
     * hidden offset.
     */
    public int getBottomMenuHeight() {
        int menuHeight = 0;
        if (mLlMenu != null) {
            menuHeight = mLlMenu.getHeight();
        }
        return menuHeight;
    }

    /**
     * Each resume asks the feedback SDK for the unread reply count; the callback keeps only a weak
     * reference, so a pending request does not hold this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 商户侧获取当前使用该SDK App的未读反馈数
        FeedbackAPI.getFeedbackUnreadCount(new MyIunreadCountCallback(this));
        PatchManager.init(mContext);
        if (isRefreshData) {
            isRefreshData = false;
        }

    }

    /**
     * Unread feedback replies, written on the main thread by MyIunreadCountCallback just before
     * feedbackRemind runs; package-private so the nested callback can set it.
     */
    int feedbackReceiveDevreplyCount;

    /**
     * Negative counts are clamped to 0 before they are added, so one cannot cancel the other:
     * messages -2 and feedback 1 would sum to -1 and hide the badge, but after clamping give 0 + 1
     * = 1 and show it. The sale-car flag alone also shows the badge, and the My fragment gets each
     * count separately.
     */
    public void refreshMyTips() {
        if (mMenuView != null) {
            if (UsedCarApplication.mUnReadMessageCount < 0) {
                UsedCarApplication.mUnReadMessageCount = 0;
            }
            if (feedbackReceiveDevreplyCount < 0) {
                feedbackReceiveDevreplyCount = 0;
            }
            if (UsedCarApplication.mUnReadMessageCount + feedbackReceiveDevreplyCount > 0 || UsedCarApplication.mUnReadMySaleCar) {
                mMenuView.showMyTip(true);
            } else {
                mMenuView.showMyTip(false);
            }
            if (mMenuMyFragment != null) {
                mMenuMyFragment.showFeedBackTip(feedbackReceiveDevreplyCount);
                mMenuMyFragment.showMessageCenterTip(UsedCarApplication.mUnReadMessageCount);
            }
        }
    }

    /**
     * Static nested class holding the activity weakly, so the feedback SDK keeping the callback
     * does not keep the activity.
     */
    private static class MyIunreadCountCallback implements IUnreadCountCallback {
        private WeakReference<MainTabActivity> mainTabActivityWeakReference;

        public MyIunreadCountCallback(MainTabActivity mainTabActivity) {
            mainTabActivityWeakReference = new WeakReference<MainTabActivity>(mainTabActivity);
        }

        /**
         * Runs off the main thread, so both the count update and feedbackRemind, which touches
         * views and shows a dialog, are posted to the activity's main looper.
         */
        @Override
        public void onSuccess(final int count) {
            // 在该回调中，开发者可以更新UI，更新未读反馈标识。
            // 注意：该回调执行在异步线程中。
            if(mainTabActivityWeakReference.get()!= null) {
                // UI更新在主线程中执行，即更新未读反馈提醒标签
                Handler mainHandler1 = new Handler(mainTabActivityWeakReference.get().getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 在该方法中，开发者可以更新他们APP的红点信息
                        mainTabActivityWeakReference.get().feedbackReceiveDevreplyCount = count;
                        mainTabActivityWeakReference.get().feedbackRemind();
                    }
                };
                mainHandler1.post(myRunnable);
            }
        }

        /**
         * Failures are ignored, leaving the previous count and badge unchanged.
         */
        @Override
        public void onError(int i, String s) {
            // 该回调将会在读取未读反馈数失败时调用，可用于进一步打印错误信息
            // 注意：该回调执行在异步线程中。
        }
    }


    /**
     * The given flag is applied first, then refreshMyTips recomputes the badge from the counts, so
     * the final state follows the counts rather than isShowTips.
     */
    public void showMyTips(boolean isShowTips) {
        if (mMenuView != null) {
            mMenuView.showMyTip(isShowTips);
            refreshMyTips();
        }
    }

    /**
     * 切换到车型
     *
     * @param selMap 筛选条件
     */
    public static void switchBuyCar(Map<String, String> selMap) {
        // Does nothing, and drops selMap, unless both the buy-car fragment and this activity are
        // still alive; otherwise it switches to the buy-car tab and hands selMap to that
        // fragment's filterData.
        if (BuyCarFragment.mReferenceFragment != null && BuyCarFragment.mReferenceFragment.get() != null) {
            if (getInstance() != null && getInstance().get() != null) {
                getInstance().get()
                        .setCurrentFragment(MenuView.MenuItem.BUYCAR);
                BuyCarFragment.mReferenceFragment.get()
                        .filterData(selMap);
            }
        }
    }

    /**
     * 切换到车型
     */
    public static void switchBuyCar(Context mContext) {
        // Same as the two-argument form without scrolling the list back to the top.
        switchBuyCar(mContext, false);
    }

    /**
     * 切换到车型列表
     *
     * @param mIsBackTop 是否回到顶部
     */
    public static void switchBuyCar(Context mContext, boolean mIsBackTop) {
        // Goes through an intent instead of the weak reference, so it works from any context;
        // handleIntent reads the two extras, either from onNewIntent or at creation, depending on
        // how the activity is delivered the intent.
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, MainTabActivity.class);
        mIntent.putExtra(IS_BUY_CAR, true);
        mIntent.putExtra(IS_BUY_CAR_BACKTOP, mIsBackTop);
        mContext.startActivity(mIntent);
    }

    /**
     * 切换底部菜单对应的fragment，卖车菜单弹出卖车对话框
     */
    private void setCurrentFragment(MenuView.MenuItem item) {
        isFirstFragment = false;
        if (item != null) {
            // The home view's floating view is removed on any menu action, including the sale
            // item.
            if (mMenuHomeFragement != null && mMenuHomeFragement.homeView != null)
                mMenuHomeFragement.homeView.removeFloatView();
            // The sale item opens the sell-car dialog instead of a tab, so currentFragment, the
            // menu selection and page tracking stay as they were.
            if (MenuView.MenuItem.SALE == item) {
                int page = 1;
                AnalyticAgent.cSaleCar(mContext, getClass()
                        .getSimpleName(), page);
                MySaleCarUtil.startSellCarDialog(SellCarFragment.Source.SALECAR, mContext);
            } else {
                // Page tracking for the tab being left ends before currentFragment is replaced,
                // and onPageStart for the new tab comes last, so each tab's start and end pair up.
                if (currentFragment != null) {
                    MobclickAgent.onPageEnd(currentFragment.getClass().getSimpleName());
                }
                // The switch has no default, so an item other than these four keeps the current
                // fragment.
                switch (item) {
                    case HOME:
                        currentFragment = mFragments[FIRST];
                        break;
                    case BUYCAR:
                        currentFragment = mFragments[SECOND];
                        break;
                    case TOOLS:
                        currentFragment = mFragments[THIRD];
                        break;
                    case MY:
                        currentFragment = mFragments[FOURTH];
                        break;
                }
                showHideFragment(currentFragment);
                AnalyticAgent.eventBottomBar(mContext, getClass()
                        .getSimpleName(), item);
                if (mMenuView != null) {
                    mMenuView.setMenu(item);
                    // The badge is recomputed on every switch so it reflects the latest counts.
                    refreshMyTips();
                }
                // Every tab switch slides the tab bar back into view, in case a screen hid it
                // through setTabMenuVisibility(false).
                setTabMenuVisibility(true);
                MobclickAgent.onPageStart(currentFragment.getClass().getSimpleName());
            }


        }
    }

    /**
     * When the buy-car tab is shown but its CarListViewFragment child does not exist yet,
     * onLazyInitView is called again with no saved state to build it.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (currentFragment instanceof BuyCarFragment) {
            if (currentFragment.findChildFragment(CarListViewFragment.class) == null) {
                currentFragment.onLazyInitView(null);
            }
        }
    }

    /**
     * An open search in the city picker takes any key first and only closes the search. Otherwise
     * back runs quitApp only when closedMutableMenu returns false, and other keys fall through to
     * the default handling. Back always returns true, so the system never finishes the activity on
     * its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写单击回退键退出的方法
        boolean isKeyDown = true;
        if (mCityFragment != null && mCityFragment.isVisible() && mCityFragment.isSearchViewShowing()) {
            mCityFragment.hideSearchView();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mDrawerManager.closedMutableMenu() == false) {
                    quitApp();
                }
            } else {
                isKeyDown = super.onKeyDown(keyCode, event);
            }
        }
        return isKeyDown;
    }

    /**
     * 退出app
     */
    private void quitApp() {
        // Two presses within 2000 ms quit; a press more than 2000 ms after the last recorded one
        // only shows the toast and records its time. For example, presses at 10000 and 11500 quit,
        // while presses at 10000 and 12500 show the toast twice.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.MainTab_sigout), Toast.LENGTH_SHORT).show();

            exitTime = System.currentTimeMillis();
        } else {
            // Finishes the tracked activities, drops the glanced set, broadcasts ExitApp to any
            // receiver registered for it, then finishes and ends the process through PatchManager.
            ActivityUtil.clearAll();
            UsedCarConstants.GLANCEDSET = null;
            if (mContext != null) {
                Intent intent = new Intent();
                intent.setAction("ExitApp");
                mContext.sendBroadcast(intent);
                mContext.finish();
                PatchManager.killSelf(mContext);
            }
        }
    }


    /**
     * Builds a new city picker on each call, keeps it in mCityFragment so onKeyDown can close its
     * search, places it in the right drawer, then calls changeMutableMenuVisible. Back only closes
     * the drawer; finish closes it, saves the city and passes it to the listener if one was given.
     */
    public void openSelectCityFragment(final OnCitySelectChangedListener listener) {
        mCityFragment = null;
        //显示选着城市
        mCityFragment = new SelectCityFragment();
        mCityFragment.setSoure(SelectCityFragment.Source.MAIN);
        mCityFragment.setShowUnlimited(true);
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {
            @Override
            public void onBack() {
                mDrawerManager.closedMutableMenu();
            }

            @Override
            public void finish(SelectCityBean selectCityBean) {
                // The drawer is closed before the city is saved and the listener is told.
                onBack();
                SharedPreferencesData.saveSelectedCity(selectCityBean);
                if (listener != null) {
                    listener.onFinish(selectCityBean);
                }
            }
        });
        if (mContext != null) {
            if (mDrawerManager != null) {
                mDrawerManager.setLayoutRightContent(mCityFragment, R.id.maintab_layout_right);
                mDrawerManager.changeMutableMenuVisible();
            }
        }
    }

    /**
     * Receives the city chosen in the picker opened by openSelectCityFragment, after it has been
     * saved.
     */
    public interface OnCitySelectChangedListener {
        void onFinish(SelectCityBean selectCityBean);
    }

    /**
     * Refreshes the badge first; then, with at least one unread reply and the activity not
     * finishing, shows a dialog whose buttons record analytics and either open the feedback screen
     * or dismiss. The dialog can appear again on each resume that still reports unread replies.
     */
    protected void feedbackRemind() {
        refreshMyTips();
        if (feedbackReceiveDevreplyCount > 0 && !mContext.isFinishing()) {
            new AlertDialog.Builder(mContext).setMessage("您的反馈有新的回复")
                    // 如果用户选择查看红点数，则调用该函数，开发者可以在该函数中跳转到反馈列表等页面
                    .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticAgent.onEventTooltipEnter(mContext, this.getClass()
                                    .getSimpleName());
                            FeedbackAPI.openFeedbackActivity();
                        }
                    })
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticAgent.onEventTooltipIgnore(mContext, this.getClass()
                                    .getSimpleName());

                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    //路径发生改变，尝试跳转到相应页面
    @Override
    protected void onNewIntent(Intent intent) {
        // Routes intents that arrive while the activity exists through the same rules as the
        // launch intent.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only ACTION_VIEW intents with a non-empty "param" query value are routed. "param" is
     * URL-decoded as UTF-8 and parsed as JSON; a decode or parse failure leaves jo null. The two
     * evaluate paths need jo. The car-detail path reads "carid" directly and ignores the link
     * when it is missing or not numeric.
     */
    private void handleIntent(Intent intent) {
        // The early returns in this branch also skip the buy-car extras check at the end; intents
        // from switchBuyCar carry no action and go straight to that check.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null)
                return;
            String path = uri.getPath();
            Intent intentAct = null;
            JSONObject jo = null;
            if (TextUtils.isEmpty(uri.getQueryParameter("param")))
                return;
            try {
                jo = new JSONObject(URLDecoder.decode(uri
                        .getQueryParameter("param"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or unmatched path leaves intentAct null, so nothing is started.
            if (!TextUtils.isEmpty(path)) {
                if (path
                        .equals("/evaluateReleaseCar")) {// 评估页面
                    if (null == jo)
                        return;
                    // The parsed link is turned into a car bean and back into JSON for the
                    // sell-car screen; if serialization throws, mJson stays null and the screen is
                    // still started.
                    CarInfoBean cib = CarInfoBean.toEntity(jo);
                    String mJson = null;
                    try {
                        Gson gson = new Gson();
                        mJson = gson.toJson(cib);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.SALECAR_ASSESSMENT, mContext, mJson);
                } else if (path.equals("/evaluatesimilarcars")) {// 同价车页面

                    if (null == jo)
                        return;
                    // optLong turns a missing or non-numeric field into 0: for {"seriesid":12} the
                    // map gets cid "0" and seriesid "12".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("cid", "" + jo.optLong("cityid"));
                    map.put("seriesid", "" + jo.optLong("seriesid"));
                    intentAct = new Intent(this, FragmentRootActivity.class);
                    intentAct.putExtra("SOURCE", ConcernCarListDetailFragment.Source.ASSESS);
                    intentAct.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME);
                    intentAct.putExtra("searchMap", (Serializable) map);
                    intentAct.putExtra("place",
                            jo.optString("cityname"));
                    intentAct.putExtra("seriesname", jo.optString("seriesname"));
                } else if (path.equals("/cardetail")) { //车辆详情页跳转分发逻辑
                    // The car id comes from the link's own carid query value, not from param; for
                    // carid=123 the screen gets 123.
                    intentAct = new Intent(mContext, FragmentRootActivity.class);
                    CarInfoBean cib = new CarInfoBean();
                    try {
                        cib.setCarId(Long.parseLong(uri.getQueryParameter("carid")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The id is passed on its own and also inside the bean.
                    intentAct.putExtra("carid", cib.getCarId());
                    intentAct.putExtra("CarInfoBean", cib);
                    intentAct.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                }
            }
            if (intentAct != null)
                startActivity(intentAct);
        }
        // 如果是启动buycarFragment
        if (intent.getBooleanExtra(IS_BUY_CAR, false)) {
            setCurrentFragment(MenuView.MenuItem.BUYCAR);
            // 设置回到顶部
            if (intent.getBooleanExtra(IS_BUY_CAR_BACKTOP, false)) {
                // Null after a restore, in which case the scroll to top is skipped.
                if (mMenuBuyFragement != null) {
                    mMenuBuyFragement.backTop();
                }
            }
        }
    }

    /**
     * tab显示和隐藏
     */
    public void setTabMenuVisibility(boolean isShow) {
        // Ignored until initView has found the tab bar.
        if (mLlMenu != null) {
            showHideTabBar(isShow);
        }
    }

    /**
     * 底部tabbar标签显示和隐藏
     */
    private void showHideTabBar(boolean isDown) {
        // A running slide is cancelled and the new one starts from the bar's current translationY,
        // so reversing midway does not jump. true slides to 0 (shown) and false slides down by the
        // bar's height: a 120 px bar hidden while at 60 animates from 60 to 120.
        if (mTabAnimator != null && mTabAnimator.isRunning()) {
            mTabAnimator.cancel();
        }
        if (isDown) {
            mTabAnimator = ObjectAnimator.ofFloat(mLlMenu, "translationY", new float[]{mLlMenu.getTranslationY(), 0f});
        } else {
            mTabAnimator = ObjectAnimator.ofFloat(mLlMenu, "translationY", new float[]{mLlMenu.getTranslationY(), getBottomMenuHeight()});
        }
        mTabAnimator.start();
    }


    /**
     * Clears the static reference so getInstance returns null once this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReferenceActvitiy != null) {
            mReferenceActvitiy.clear();
            mReferenceActvitiy = null;
        }
    }

}
