/*
 * Shows the home-page banner carousel of ads inside a margined PluginBannerView and reloads it on
 * refresh or city change. onRefresh keeps only items with addata in mRealData and hides the view
 * on failure or when nothing remains. Otherwise it configures the banner: a single item shows
 * without switching or indicator, while several items enable switching, show the indicator and
 * start auto-scrolling. As pages become primary, setPrimaryItem attaches page-view data to each
 * page, while onPageScrolled keeps the indicator in step.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahkit.util.CollectionUtils;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.model.AdvertModel;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends BaseHeaderView implements ViewPager.OnPageChangeListener, BaseBanner.OnBannerPrimaryItemListener {

    private List<AdvertItemBean> mRealData = new ArrayList<AdvertItemBean>();
    private PluginBannerView mBannerView;
    /**
     * Last position given page-view data; -1 means none yet, and it is reset to -1 on each
     * successful reload so the first page is reported again.
     */
    private int currentPosition = -1;

    public HomeBannerView(Context context) {
        super(context);
        init();
        // Debug builds outside the used-car app initialise the advert SDK with this context.
        if (AHClientConfig.getInstance().isDebug() && !HomeUtils.isUsedCarApp) {
            AdvertSDKConfig.initContext(context);
        }
    }

    private void init(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        layoutParams.topMargin =  0;
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_17);
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = leftMargin;
        mBannerView = new PluginBannerView(getContext());
        addView(mBannerView, layoutParams);
        mBannerView.setOnBannerPrimaryItemListener(this);
        mBannerView.addOnPageChangeListener(this);
        // Hidden until a successful load supplies at least one item.
        setVisibility(View.GONE);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A repeated report for the same position is ignored, so PV data is set once per position
        // change or reload.
        if(currentPosition == position)
            return;
        currentPosition = position;
        if (object instanceof AdvertView) {
            // Returns early on empty data because the modulo below needs a non-zero size;
            // otherwise the position is mapped onto the real list, so with 3 items position 4 uses
            // item 1, and the raw position is passed along too.
            if (CollectionUtils.isEmpty(mRealData)) {
                return;
            }
            ((AdvertView) object).setPVData(mRealData.get(position % mRealData.size()), position);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        if (mBannerView.mIndicator != null) {
            // This callback fires repeatedly during a swipe, so the indicator index is updated
            // continuously, not only when a page settles.
            mBannerView.mIndicator.setCurrentIndex(arg0);
        }

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A city change triggers a full reload of the banner ads.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        AdvertModel.requestHomeBannerAd(getContext(), new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<AdvertResultBean> bean) {
                // A null body, an unsuccessful flag, a missing result or an empty list each hide
                // the banner, leaving the previous items in mRealData.
                if (bean == null || !bean.isSuccess() || bean.result == null || CollectionUtils.isEmpty(bean.result.list)) {
                    setVisibility(View.GONE);
                } else {
                    if (mRealData != null) {
                        mRealData.clear();
                        currentPosition = -1;
                    }
                    List<AdvertItemBean> list = bean.result.list;
                    // Null items and items without addata are dropped, so mRealData may be shorter
                    // than the response list.
                    for (int i = 0; i < list.size(); i++) {
                        AdvertItemBean advertItemBean = list.get(i);
                        if (advertItemBean != null && advertItemBean.addata != null) {
                            mRealData.add(advertItemBean);
                        }
                    }

                    if (mRealData.size()>0) {
                        setVisibility(View.VISIBLE);
                        // The show statistic is sent once per successful load that has at least
                        // one item, not once per page.
                        UCStatisticsUtil.usc_2sc_sy_ad_show(getContext());
                        // A single item is set with switching off and no indicator, and no
                        // auto-scroll is started.
                        if (mRealData.size() == 1) {
                            mBannerView.setSourceWithSwitch(mRealData, false);
                            if (mBannerView.mIndicator != null) {
                                mBannerView.mIndicator.setVisibility(GONE);
                            }
                        }else {
                            mBannerView.setSourceWithSwitch(mRealData, true);
                            if (mBannerView.mIndicator != null) {
                                mBannerView.mIndicator.setVisibility(VISIBLE);
                            }
                            mBannerView.startScroll();
                        }
                        if (mBannerView.mIndicator != null) {
                            // The indicator count uses the filtered size and restarts at index 0
                            // after each load.
                            mBannerView.mIndicator.setCount(mRealData.size());
                            mBannerView.mIndicator.setCurrentIndex(0);
                        }

                    }else {
                        setVisibility(View.GONE);
                    }
                }
            }


            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                // A failed request hides the banner without clearing mRealData.
                setVisibility(View.GONE);
            }

        });
    }
}
