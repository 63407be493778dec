/*
 * Builds the home screen's header: the city title, search entry, buy and sell buttons, a subscribe
 * button with a red dot, a banner, two wave animations, a pull-to-refresh arc and a horizontally
 * scrolling quick-navigation menu. The quick-menu items are loaded on a background thread by
 * TopViewModel.getHomeQuickData. The result is handed back through MHandler, which binds it in
 * setData and sets the click behaviour. Vertical scroll offsets given to onScroll drive the title
 * bar's alpha and bottom line through OnScrollListener. The horizontal menu offset given to
 * onScrollChange decides which menu screen is reported to AnalyticAgent.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.home.adapter.HorizontalScrollViewAdapter;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.ucview.ArcAnimationView;
import com.calbedor.usedcar.widget.HorizontalScrollAdapterView;
import com.calbedor.usedcar.widget.WaveHelper;
import com.calbedor.usedcar.widget.WaveView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopView extends LinearLayout implements View.OnClickListener, HorizontalScrollAdapterView.OnScrollChangeListener {

    // ---handler消息常量---

    private static final int MSG_DATA_LOADED = 101; //获取数据成功
    private static final int MSG_WAVE_END = 103; //水波动画停止


    private Context mContext;
    private FrameLayout mLayoutScBanner;
    private TextView mCity;
    private LinearLayout mSearch;
    private ArcAnimationView arcView;
    private RelativeLayout mTitleBarLayout; // 首页标题栏
    private View mTitleCityLine; // 首页标题栏分割线
    private HorizontalScrollAdapterView hvQuickMenu;
    private HorizontalScrollViewAdapter hvAdapter;
    /**
     * Horizontal scroll offset in pixels at which the quick menu counts as showing its second
     * screen; it is computed in initData.
     */
    private int mWidth;
    /**
     * Screen state for quick-menu reporting: 0 means no screen reported since the last reset, 1
     * means the first screen is showing and 2 means the second.
     */
    private int mCurScreenIndex = 0; //目前屏幕索引
    private OnDataChangeListener mOnDataChangeListener;
    private WaveView mBannerWaveView;

    private BannerView mBannerView;
    private List<TopViewModel.HomeQuickBean> mList = new ArrayList<TopViewModel.HomeQuickBean>();
    private Handler mHandler;
    private View mSubcribeView;
    private View mSubcribeTipView; // 订阅红点

    private int mHeaderBackColor = 0xffedeef1;
    private int mHeaderForeColor = 0xffedeef1;

    private LinearLayout mBuyLayout;
    private LinearLayout mSellLayout;
    /**
     * Static, so one value is shared by every instance. When it is 1, setRefreshing reloads the
     * quick menu and setData may reset the screen state; setData always sets it back to 0.
     */
    public static int isRefresh = 0;

    // 波浪
    private WaveHelper mBannerWaveHelper;
    private WaveHelper mTopWaveHelper;
    private WaveView mTopWaveView;

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    public TopView(Context context) {
        super(context);
        initView(context);
        initData();
    }

    private OnScrollListener mOnScrollListener;

    //滚动侦听器
    public interface OnScrollListener {
        void hide();

        void show(int alpha);

        void showBottomLine(boolean isShow);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    // 动画
    private AlphaAnimation animationVisible = new AlphaAnimation(0f, 1f); // 渐变器 从不可见渐变到可见（透明度）AlphaAnimation渐变动画
    private AlphaAnimation animationGone = new AlphaAnimation(1f, 0f); // 渐变器 从可见渐变不可见

    /**
     * Inflates the layout and binds the views. mHandler must be created before getQuickData
     * starts, because the loader thread posts to it. initData runs only after this method returns,
     * so hvAdapter and mWidth are set after the load has already begun.
     */
    private void initView(Context context) {
        mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(mContext).inflate(R.layout.home_layout_top, this);
        mLayoutScBanner = (FrameLayout) findViewById(R.id.home_layout_banner);
        mCity = ((TextView) findViewById(R.id.home_txt_top_city));
        mCity.setText(getSelectCityTitle());
        mTitleCityLine = findViewById(R.id.home_title_line);
        mSubcribeView = findViewById(R.id.home_new_fl_subscribe);
        mSubcribeTipView = findViewById(R.id.home_new_iv_subscribe);
        mSearch = ((LinearLayout) findViewById(R.id.home_txt_top_search));
        mTitleBarLayout = ((RelativeLayout) findViewById(R.id.home_layout_top_search));
        hvQuickMenu = (HorizontalScrollAdapterView) findViewById(R.id.hv_quick_menu);
        initLayoutScBanner();
        arcView = (ArcAnimationView) this.findViewById(R.id.layout_head_arc_view);

        mHeaderBackColor = ContextCompat.getColor(context, R.color.aBackground);
        mHeaderForeColor = ContextCompat.getColor(context, R.color.transparent);
        arcView.setAniBackColor(mHeaderBackColor);
        arcView.setAniForeColor(mHeaderForeColor);
        mBuyLayout = ((LinearLayout) findViewById(R.id.home_buy_car_layout_buy));
        mSellLayout = ((LinearLayout) findViewById(R.id.home_buy_car_layout_sell));

        initWaveView();
        // The handler is tied to the looper of the constructing thread. Its delayed load message
        // can therefore only be handled after both constructor steps have finished.
        mHandler = new MHandler(this);


        mSubcribeView.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mBuyLayout.setOnClickListener(this);
        mSellLayout.setOnClickListener(this);

        getQuickData();
        // Reports the first quick-menu screen once on creation; the context must be an Activity or
        // this cast throws.
        AnalyticAgent.pvApp2scQuickGuideScreens(mContext, ((Activity) mContext).getClass().getSimpleName(), "1");
    }

    public void setTxtCityName(String cityName) {
        if (mCity != null) {
            mCity.setText(cityName);
        }
    }

    private void initData() {
        // The screen width is split into ninths. Example: for a width of 1080 and dip2px(20)
        // returning 60, oneWith is 120 and mWidth is 3*120 - (120-60) = 300.
        float oneWith = CommonUtil.getScreenWidth(mContext) / 9f;
        mWidth = (int) (3 * oneWith - (oneWith - CommonUtil.dip2px(mContext, 20)));
        hvAdapter = new HorizontalScrollViewAdapter(mContext);
    }

    private void initWaveView() {

        //wave color
        mBannerWaveView = (WaveView) this.findViewById(R.id.banner_wave);
        mBannerWaveHelper = new WaveHelper(mBannerWaveView, 0xffffffff, false);

        mTopWaveView = (WaveView) this.findViewById(R.id.top_wave);
        mTopWaveHelper = new WaveHelper(mTopWaveView, 0xfff2f3f6, true);


    }

    public void startTopWave() {
        if (mTopWaveHelper != null) {
            mTopWaveHelper.start();
        }
    }

    public void stopTopWave() {
        if (mTopWaveHelper != null) {
            mTopWaveHelper.cancel(100);
        }
    }

    private void startBannerWave() {
        mBannerWaveHelper.start();
    }

    private void stopBannerWave() {
        mBannerWaveHelper.cancel(1000);
    }

    public void setAniLayoutParams(int val) {
        arcView.getLayoutParams().height = val;
        arcView.requestLayout();
    }

    public void setAniViewVisibility(boolean isShow) {
        arcView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the refresh state to the arc view. A quick-menu reload happens only when the shared
     * isRefresh flag has been set to 1.
     */
    public void setRefreshing(boolean b) {
        arcView.setRefreshing(b);
        if (isRefresh == 1) {
            getQuickData();
        }
    }

    private void initLayoutScBanner() {
        mBannerView = new BannerView(mContext);
        // Each touch-driven page change starts the banner wave and pushes its stop back. The
        // pending MSG_WAVE_END is removed and posted again 2000 ms later, so the wave stops two
        // seconds after the last touch.
        mBannerView.setOnPageChangeIsTouchedListener(new BannerView.OnViewPageChangeIsTouchedListener() {
            @Override
            public void onPageChangeIsTouched() {
                startBannerWave();
                mHandler.removeMessages(MSG_WAVE_END);
                mHandler.sendEmptyMessageDelayed(MSG_WAVE_END, 2000);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mLayoutScBanner.addView(mBannerView);
    }

    public void getQuickData() {
        // Reads the quick-menu data off the UI thread. The list is stored in mList and applied
        // later on the handler's thread by setData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mList = TopViewModel.getHomeQuickData();
                // Delivery is skipped only when the context is an Activity that is finishing. In
                // every other case, including a null context, MSG_DATA_LOADED is posted after 100
                // ms.
                if (mContext == null || !(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                    mHandler.sendEmptyMessageDelayed(MSG_DATA_LOADED, 100);
                } else {
                    mHandler.removeMessages(MSG_DATA_LOADED);
                }
            }
        }).start();
    }

    /**
     * Keeps only a weak reference to the view, so queued messages do not keep it reachable.
     * Messages that arrive after the view has been collected are dropped.
     */
    private static class MHandler extends Handler {
        private final WeakReference<TopView> weakReference;

        private MHandler(TopView logoView) {
            weakReference = new WeakReference<>(logoView);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    TopView topView = weakReference.get();
                    if (topView != null) {
                        topView.setData();
                    }
                    break;
                case MSG_WAVE_END:
                    topView = weakReference.get();
                    if (topView != null) {
                        topView.stopBannerWave();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //辅助特殊功能人机交互
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * @Description 获取选择城市title
     */
    public String getSelectCityTitle() {
        return SelectCityBean.getSelCityName();
    }

    public void setData() {
        // Resets the screen state to 0 and replays offset 0, which moves it to 1 and reports
        // screen "1". This happens on the first load, or on a refresh while the first screen is
        // showing. After the reset the menu is rebound and scrolled back to its start.
        if (mCurScreenIndex == 0 || (isRefresh == 1 && mCurScreenIndex == 1)) {
            mCurScreenIndex = 0;
            onScrollChange(0);
        }
        isRefresh = 0;
        if (hvAdapter != null) {
            hvAdapter.setData(mList);
        }
        hvQuickMenu.initDatas(hvAdapter);
        hvQuickMenu.scrollTo(0, 0);
        hvQuickMenu.setOnItemClickListener(new HorizontalScrollAdapterView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                TopViewModel.HomeQuickBean bean = hvAdapter.getItem(pos);
                // Only items of type 0 with a non-empty URL react to a click. getUrl adds the
                // selected city each time it is called, so the URL checked here is the one that is
                // opened.
                if (bean == null || bean.getType() != 0 || TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
                if (bean.getStatistics() != null) {
                    bean.getStatistics().requestStatistics(mContext);
                }
                AnalyticAgent.cHomeQuickNav(mContext, TopView.class.getSimpleName(), bean);

                // A scheme URL ending in "/salecar" opens the sell-car dialog instead of being
                // dispatched as an intent.
                if (bean.getUrl().startsWith("usedcar://scheme") && bean.getUrl().endsWith("/salecar")) {
                    MySaleCarUtil.startSellCarDialog(
                            SellCarFragment.Source.INDEX_QUICKNAVIGATION, mContext);
                } else {
                    // Every other URL is sent as an ACTION_VIEW intent and resolved by the system.
                    // The home-navigation source and the item's name go with it as extras.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
                    intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_NAVIGATION);
                    intent.putExtra("title", bean.getName());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onScrollChange(int x) {
        // A two-state switch that reports only on transitions. Example with mWidth 300: offset 350
        // while on screen 1 moves to 2 and reports "2". Offset 100 while on screen 2, or from the
        // reset state 0, moves to 1 and reports "1". Offsets that do not change the state report
        // nothing.
        if (x >= mWidth && mCurScreenIndex == 1) {
            mCurScreenIndex = 2;
            AnalyticAgent.pvApp2scQuickGuideScreens(mContext, ((Activity) mContext).getClass().getSimpleName(), "2");
        } else if ((mCurScreenIndex == 0 || mCurScreenIndex == 2) && x < mWidth) {
            mCurScreenIndex = 1;
            AnalyticAgent.pvApp2scQuickGuideScreens(mContext, ((Activity) mContext).getClass().getSimpleName(), "1");
        }
    }

    /**
     * @method name: openSelectCityFragment
     * @description: 打开地区选择
     */
    public void openSelectCityFragment() {
        AnalyticAgent.cHomeArea(mContext, this.getClass().getSimpleName());
        // City selection opens only when the hosting context is a MainTabActivity; in any other
        // context only the analytics event is sent.
        if (mContext instanceof MainTabActivity) {
            MainTabActivity activity = (MainTabActivity) mContext;
            activity.openSelectCityFragment(new MainTabActivity.OnCitySelectChangedListener() {
                @Override
                public void onFinish(SelectCityBean selectCityBean) {
                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onCityChange();
                    }
                    // Clears the screen state so the next setData reports the first menu screen
                    // again.
                    if (mHomeView != null) {
                        mCurScreenIndex = 0;
                    }
                }
            });
        }
    }

    /**
     * @method name: startSearchActivity
     * @description: 打开搜索页
     */
    public void startSearchActivity() {
        SearchFragment.startActivity(mContext, SearchFragment.Source.HOME);
    }

    public void onScroll(int y) {
        // 标题栏动画效果
        int alpha = getTitleBarAlpha(y);
        // Alpha never drops below 50, so the title bar stays partly visible as soon as it is
        // shown.
        if (alpha < 50) {
            alpha = 50;
        }
        // A bottom of 0 means the title bar has not been laid out yet. In that case, or within the
        // first 2 pixels of scroll, the bar is hidden and its divider is made fully opaque.
        if (y >= 2 && mTitleBarLayout.getBottom() != 0) {
            if (mOnScrollListener != null) {
                mOnScrollListener.show(alpha);
                mTitleCityLine.getBackground().setAlpha(alpha);
            }
        } else {
            if (mOnScrollListener != null) {
                mOnScrollListener.hide();
                mTitleCityLine.getBackground().setAlpha(255);
            }
        }

        // Example: with the banner bottom at 500 and the title bar bottom at 120, the bottom line
        // is shown from y = 380 onwards, once the banner has scrolled under the title bar.
        if (y >= mLayoutScBanner.getBottom() - mTitleBarLayout.getBottom() && mLayoutScBanner.getBottom() != 0) {
            if (mOnScrollListener != null) {
                mOnScrollListener.showBottomLine(true);
            }
        } else {
            if (mOnScrollListener != null) {
                mOnScrollListener.showBottomLine(false);
            }
        }
    }

    /**
     * getTitleBarAlpha:
     * 根据广告高度 划过的距离 求出 透明度
     */
    private int getTitleBarAlpha(int y) {
        int alpha = 0;
        if (mLayoutScBanner != null && mLayoutScBanner.getBottom() > 0) {
            // Alpha grows linearly over the banner's bottom coordinate. Example: with a banner
            // bottom of 500, y = 250 gives 127, and y = 1000 gives 510, which is clamped to 255.
            // It stays 0 until the banner has been laid out.
            float f = 255f / (float) mLayoutScBanner.getBottom();
            alpha = (int) (y * f);
            if (alpha > 255) {
                alpha = 255;
            }
        }
        return alpha;
    }

    /**
     * setRedTipVisibility:
     * 是否显示订阅红点
     */
    public void setRedTipVisibility(boolean isNewData){
        if(mSubcribeTipView != null){
            mSubcribeTipView.setVisibility(isNewData? View.VISIBLE : View.GONE);
        }
    }


    /**
     * setLayoutTitleVisibility:
     * 设置标题栏显隐
     *
     * @param isShow
     * @param isGradient 是否渐变，不渐变时直接显示
     */
    public void setLayoutTitleVisibility(boolean isShow, boolean isGradient) {

        if (mTitleBarLayout != null) {
            // Without a gradient the visibility is set at once. With a gradient an animation
            // starts only when the visibility actually changes, so repeated calls in the same
            // direction do nothing.
            if (!isGradient) {
                mTitleBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else {
                if (mTitleBarLayout.getVisibility() == View.VISIBLE && !isShow) {
                    layoutGoneAnimation(animationGone);
                } else if (mTitleBarLayout.getVisibility() == View.GONE && isShow) {
                    layoutVisibleAnimation(animationVisible);
                }
            }
        }
    }

    /**
     * layoutVisibleAnimation:
     * 布局显示动画，晚显示，早消失
     */
    private void layoutVisibleAnimation(Animation animation) {
        animation.setDuration(500);
        animation.setAnimationListener(visiblaAnimationListener);
        // Clears any running fade first, so a hide and a show started close together do not both
        // apply.
        mTitleBarLayout.clearAnimation();
        mTitleBarLayout.startAnimation(animation);
    }

    private void layoutGoneAnimation(Animation animation) {
        animation.setDuration(300);
        animation.setAnimationListener(goneAnimationListener);
        mTitleBarLayout.clearAnimation();
        mTitleBarLayout.startAnimation(animation);
    }

    private Animation.AnimationListener visiblaAnimationListener
            = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Making the bar visible when the fade-in starts lets the 500 ms animation be seen.
            if (mTitleBarLayout != null) {
                mTitleBarLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private Animation.AnimationListener goneAnimationListener
            = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The bar is set to GONE only after the 300 ms fade-out ends, so the fade stays
            // visible.
            if (mTitleBarLayout != null) {
                mTitleBarLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    };

    public void getBannerData(BannerView.OnBannerDataLoadedListener listener) {
        if (mBannerView != null) {
            mBannerView.getData(listener);
        }
    }

    public void endWaveAnimation() {
        if (mBannerWaveHelper != null) {
            mBannerWaveHelper.animationEnd();
        }
        if (mTopWaveHelper != null) {
            mTopWaveHelper.animationEnd();
        }
    }

    /**
     * onClick:
     * switch 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Routes the clicks from the five views registered in initView; any other id is ignored.
        switch (v.getId()) {
            case R.id.home_buy_car_layout_buy:
                openBuyCarView();
                break;
            case R.id.home_buy_car_layout_sell:
                openSellCarView();
                break;
            case R.id.home_txt_top_search:
                startSearchActivity();
                break;
            case R.id.home_txt_top_city:
                openSelectCityFragment();
                break;
            case R.id.home_new_fl_subscribe:
                if (mOnDataChangeListener != null) {
                    mOnDataChangeListener.onSubcribeClick();
                }
                break;
        }
    }

    /**
     * Description: 跳转买车页统计
     */

    private void openBuyCarView() {
        MainTabActivity.switchBuyCar(mContext);
        AnalyticAgent.cApp2scHomepageBuyCarbutton(mContext, HomeView.class.getSimpleName());
    }

    /**
     * Description: 跳转卖车页统计
     */

    private void openSellCarView() {
        AnalyticAgent.cApp2scHomepageSalebutton(mContext, HomeView.class.getSimpleName());
        AnalyticAgent.cSaleCar(mContext, this.getClass().getSimpleName(), 1);
        MySaleCarUtil.startSellCarDialog(SellCarFragment.Source.SALECAR, mContext);

    }

    ////////////////////////////////监听器 回调方法////////////////////////////////

    /**
     * Why the home data is reloaded: SWITCH when the city was switched, OTHER for any other reload.
     */
    public enum DataType {
        SWITCH, OTHER
    }

    public interface OnDataChangeListener {
        void onCityChange();

        void onSubcribeClick();
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }
    /*-----------------------------Home外壳-----------------------------*/

    private HomeView mHomeView;

    public void setHomeView(HomeView homeView) {
        mHomeView = homeView;
    }

}
