/*
 * Header section that shows market zones in a horizontal pager and hides itself when there is
 * nothing to show. onRefresh runs when the view is built and on each city change, and requests the
 * market list. A successful, non-empty response installs a new MarketZoneAdapter and returns to
 * the first page; an empty, unsuccessful or failed response sets the root layout to GONE. Each
 * page selection logs a show event for that market.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.MarketZoneResultBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.AnalyticsUtil;

import java.util.List;

import com.calbedor.ahkit.utils.CollectionUtils;

public class MarketZoneView extends BaseHeaderView {


    /**
     * Receives every scroll state change from the listener below.
     */
    private MarketZoneViewPager viewPager;
    private MarketZoneAdapter mMarketZoneAdapter;
    private LinearLayout rootLayout;

    public MarketZoneView(Context context) {
        super(context);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_market_zone, this);
        rootLayout = findViewById(com.calbedor.R.id.ll_root);
        viewPager = findViewById(R.id.vp);
        // 12dp gap between pages, in addition to the edge padding the adapter applies.
        viewPager.setPageMargin(ScreenUtils.dpToPxInt(getContext(), 12));
        // Keeps up to five pages on each side of the current one alive instead of re-creating them
        // while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Logs a show event for each page the user lands on.
                usc_2sc_sy_sy_market_show(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                viewPager.setPageScrollStateChanged(i);
            }
        });
        onRefresh();
    }

    /**
     * Does nothing before the first adapter exists or when the position has no item.
     */
    private void usc_2sc_sy_sy_market_show(int position){
        if(mMarketZoneAdapter!=null){
            MarketZoneResultBean.MarketZoneItemBean bean = mMarketZoneAdapter.getItem(position);
            if(bean!=null){
                AnalyticsUtil.onMarketZoneShow(getContext(),bean.marketname,bean.marketid);
            }
        }
    }

    @Override
    public void onChangeCity(CityEntity entity) {
        onRefresh();
    }

    @Override
    public void onLoginSateChanged(boolean isLogin) {
        super.onLoginSateChanged(isLogin);
    }

    @Override
    public void onRefresh() {
        HomeUtils.getBuyCarModel().getMarketList(getContext(), new PluginBaseModel.OnModelRequestCallback<MarketZoneResultBean>() {
            @Override
            public void onSuccess(ResponseBean<MarketZoneResultBean> bean) {
                if (ResponseBean.isSuccess(bean)) {
                    List<MarketZoneResultBean.MarketZoneItemBean> list = bean.result.list;
                    if (CollectionUtils.isNotEmpty(list)) {
                        rootLayout.setVisibility(VISIBLE);
                        // Each successful response replaces the adapter with a new one, so the
                        // pager rebuilds all pages from the new list.
                        mMarketZoneAdapter = new MarketZoneAdapter(getContext(), list);
                        viewPager.setAdapter(mMarketZoneAdapter);
                        // If the pager is already on page 0, the show is logged here directly;
                        // otherwise moving to page 0 lets onPageSelected log it.
                        if (viewPager.getCurrentItem() == 0) {
                            usc_2sc_sy_sy_market_show(0);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    } else {
                        rootLayout.setVisibility(GONE);
                    }
                } else {
                    rootLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(AHError error) {
                // A failed request hides the section and keeps the old adapter in the pager.
                rootLayout.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
    }

}
