/*
 * Shows a titled block of hot-market cards in a swipeable banner on the home page. onRefresh, also
 * run on a city change, requests the list through the buy-car model and passes it, or null on
 * failure, to refreshView, which hides the block when there is nothing to show and otherwise loads
 * the banner. No page views are reported; the pager callbacks only keep the indicator in step.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.HotMarketBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;

import java.util.List;

public class HotMarketView extends BaseHeaderView implements ViewPager.OnPageChangeListener, BaseBanner.OnBannerPrimaryItemListener {
    private UCBlockTitleView mBlockTitleView;
    private LinearLayout mLl;
    private MarketBannerView mBannerView;

    public HotMarketView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        // The shared title-plus-content layout is inflated without a parent; the banner goes into
        // its inner LinearLayout and the whole layout becomes this view's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_title_content, null);
        mBlockTitleView = (UCBlockTitleView) view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("热门市场");
        mLl = (LinearLayout) view.findViewById(R.id.ll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        mBannerView = new MarketBannerView(getContext());
        mLl.addView(mBannerView, params);
        mBannerView.setOnBannerPrimaryItemListener(this);
        mBannerView.addOnPageChangeListener(this);
        addView(view);
    }

    /**
     * No per-page work is done when the pager settles on a page.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mBannerView.mIndicator != null) {
            mBannerView.mIndicator.setCurrentIndex(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onChangeCity(CityEntity entity) {
        // Reloads the markets; the entity itself is not read here.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().requestHotMarket(getContext(), new PluginBaseModel.OnModelRequestCallback<BaseListBean<HotMarketBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<HotMarketBean>> responseBean) {
                List<HotMarketBean> list = null;
                // Any unsuccessful response or missing list leaves list null, so the block hides.
                if (responseBean != null && ResponseBean.isSuccessResponse(responseBean) && responseBean.result.list != null) {
                    list = responseBean.result.list;
                }
                refreshView(list);
            }

            @Override
            public void onFailure(AHError error) {
                refreshView(null);
            }
        });
    }

    private void refreshView(List<HotMarketBean> list) {
        // A null or empty list hides the block; the market-show statistic is sent only when cards
        // are shown.
        if (list != null && list.size() > 0) {
            UCStatisticsUtil.usc_2sc_sy_market_show(getContext());
            setVisibility(View.VISIBLE);
            // One card is static with the indicator hidden; two or more switch and scroll
            // automatically.
            if (list.size() == 1) {
                mBannerView.setSourceWithSwitch(list, false);
                mBannerView.mIndicator.setVisibility(GONE);
            } else {
                mBannerView.setSourceWithSwitch(list, true);
                mBannerView.startScroll();
            }
            if (mBannerView.mIndicator != null) {
                // The indicator is sized to the list and reset to the first dot on each refresh.
                mBannerView.mIndicator.setCount(list.size());
                mBannerView.mIndicator.setCurrentIndex(0);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
