/*
 * Hosts two pages in a view pager under a sliding tab bar: the sell car page and the free
 * valuation web page. onCreateView builds the status bar spacer, the tab bar and the pager. The
 * pages are created later, in onLazyInitView through setupTabs, so the methods that forward to
 * sellCarFragment or freeValuationFragment do nothing before then. onPageSelected keeps
 * currentFragment on the page shown, and activity results are passed on to that page.
 * activateSellCarTab refreshes the sell car page at once if it is showing; otherwise it leaves
 * pendingSellCarSelect set, and onPageSelected runs the refresh when that page is selected.
 */
package com.calbedor.usedcar.uccontent.maintabcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucpublishcar.SellCarStateListener;
import com.calbedor.uikit.nav.AHViewPager;
import com.calbedor.usedcar.ucview.tabbar.AHBaseSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab中心的Fragment，有高价卖车和免费估值两个子Tab
 */
public class MainTabCenterFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static MainTabCenterFragment newInstance() {
        return new MainTabCenterFragment();
    }

    private LinearLayout statusBarView;
    private AHViewPagerTabBar pageTabBar;
    private AHExtendedSlidingTabBar tabBar;
    private AHViewPager viewPager;
    private MainTabCenterAdapter pagerAdapter;

    private List<BaseFragment> pageFragments;
    private SellCarFragment sellCarFragment;
    private FreeValuationFragment freeValuationFragment;

    /**
     * Stays set while a refresh of the sell car page is waiting for that page to be selected.
     */
    private boolean pendingSellCarSelect = false;
    private BaseFragment currentFragment;
    /**
     * Holds the last tab index, updated by both tab clicks and page selection, so a click on the
     * tab already shown is not tracked.
     */
    private int lastTabPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_main_tab_center, null);
        statusBarView = (LinearLayout) mainView.findViewById(R.id.ah_status_bar_view_layout);
        adjustStatusBarHeight();
        tabBar = (AHExtendedSlidingTabBar) mainView.findViewById(R.id.ah_extended_sliding_tabBar);
        tabBar.setRightMargin(0);
        tabBar.setBackgroundResource(R.color.transparent);
        viewPager = (AHViewPager) mainView.findViewById(R.id.view_pager);
        // A limit of 2 covers both pages, so the pager keeps the page not shown alive instead of
        // destroying it.
        viewPager.setOffscreenPageLimit(2);
        pageTabBar = new AHViewPagerTabBar(getContext());
        // getDimension returns pixels, so the size is converted with pxToDpInt before it reaches
        // the tab bar; the focused size below is converted the same way.
        pageTabBar.setTextSize(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(R.dimen.home_merge_a_font_normal)));
        pageTabBar.setTabTextColor(getContext().getResources().getColorStateList(R.color.home_merge_aColorGray1));
        pageTabBar.setTabTextColorFocus(getContext().getResources().getColor(R.color.home_merge_aColorGray1));
        pageTabBar.setTextSizeFocus(ScreenUtils.pxToDpInt(getContext(), getResources().getDimension(R.dimen.home_merge_a_font_super_large_3)));
        pageTabBar.setShouldExpand(true);
        pageTabBar.setOnPageChangeListener(this);
        pageTabBar.setOnItemOutClickListener(
                new AHBaseSlidingTabBar.OnItemOutClickListener() {
                    @Override
                    public void onItemOutClick(int position, View tab, ViewGroup parent) {
                        // Positions here count from 0, but the statistics call receives them
                        // counting from 1, so the valuation tab is reported as 2. Only a change of
                        // tab is tracked.
                        if (lastTabPosition != position) {
                            BuyCarStatistics.trackCellCarTabClick(mContext, position + 1,
                                    MainTabCenterFragment.this.getClass().getSimpleName());
                            lastTabPosition = position;
                        }
                    }
                });
        pageTabBar.setIndicatorColorResource(R.color.aColorBlue);
        tabBar.setSlidingTabBar(pageTabBar);
        return mainView;
    }

    /**
     * 使View适应沉浸式状态栏
     */
    protected void adjustStatusBarHeight() {
        // 使content的顶部往下偏移一个状态栏的高度
        if (statusBarView == null) {
            return;
        }
        statusBarView.setVisibility(View.VISIBLE);
        // The cast requires the spacer's layout params to be LinearLayout params. Its height is
        // set to the status bar height so that the content starts below the status bar.
        LinearLayout.LayoutParams statusBarParam = (LinearLayout.LayoutParams) statusBarView
                .getLayoutParams();
        statusBarParam.height = SystemStatusBarUtil.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(statusBarParam);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setupTabs();
    }

    public void setupTabs() {
        // Without an activity no pages are created, and the page fields stay null.
        if (getActivity() == null) {
            return;
        }
        // Add tabs to the sliding tab bar
        List<String> titles = new ArrayList<>();
        titles.add("高价卖车");
        titles.add("免费估值");

        // The sell car page is set up for embedding with its title bar hidden. It is marked as
        // current because the pager opens on page 0.
        sellCarFragment = SellCarFragment.newInstance4(null, null,
                SellCarFragment.Source.SALECAR);
        sellCarFragment.setEmbeddedInTab(true);
        sellCarFragment.setTitleBarVisible(false);
        currentFragment = sellCarFragment;

        freeValuationFragment = FreeValuationFragment.newInstance();

        pageFragments = new ArrayList<>();
        pageFragments.add(sellCarFragment);
        pageFragments.add(freeValuationFragment);
        pagerAdapter = (MainTabCenterAdapter) viewPager.getAdapter();
        // A new adapter replaces whatever the pager held, and the tab bar is bound to the pager
        // only after that adapter is set.
        pagerAdapter = new MainTabCenterAdapter(getChildFragmentManager(), titles, pageFragments);
        // Set viewpager's adapter
        viewPager.setAdapter(pagerAdapter);
        pageTabBar.setViewPager(viewPager);

        // The sell car page gets one refresh call at setup, the same call that activateSellCarTab
        // makes later.
        sellCarFragment.refreshCityIfChanged();
    }

    /**
     * 设置底部Padding
     */
    public void applyBottomPadding(int bottomPadding) {
        if (sellCarFragment != null) {
            sellCarFragment.setBottomPadding(bottomPadding);
        }
        if (freeValuationFragment != null) {
            freeValuationFragment.setContentBottomPadding(bottomPadding);
        }
    }

    /**
     * 重置高价卖车Tab的状态
     */
    public void refreshSellCar() {
        if (sellCarFragment != null) {
            sellCarFragment.resetSaleCarState();
        }
    }

    /**
     * 设置卖车状态回调
     */
    public void setSellCarCallback(SellCarStateListener listener) {
        if (sellCarFragment != null) {
            sellCarFragment.setStateListener(listener);
        }
    }

    /**
     * 当前页为高价卖车时立即刷新，否则标记待选中时处理
     */
    public void activateSellCarTab() {
        pendingSellCarSelect = true;

        // If the sell car page is showing, the flag is cleared and the refresh runs now; otherwise
        // the flag stays set for onPageSelected.
        if (currentFragment != null && currentFragment instanceof SellCarFragment) {
            pendingSellCarSelect = false;
            sellCarFragment.refreshCityIfChanged();
        }
    }

    /** A result the host hands on goes to the page shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // region OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageFragments is indexed by pager position, so setupTabs must have filled it before any
        // selection arrives.
        currentFragment = pageFragments.get(position);
        lastTabPosition = position;

        if (pendingSellCarSelect) {
            if (currentFragment != null && currentFragment instanceof SellCarFragment) {
                pendingSellCarSelect = false;
                // The flag is cleared first. activateSellCarTab then sets it and clears it again,
                // because the current page is now the sell car page. The refresh therefore runs
                // once and nothing is left pending.
                activateSellCarTab();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // endregion OnPageChangeListener
}
