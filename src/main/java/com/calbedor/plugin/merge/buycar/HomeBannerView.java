/*
 * Shows a paged advert banner at the head of the home list, hidden until an ad request returns
 * usable items. onRefresh, also run after a city change, fetches the ads, keeps only items with ad
 * data in mRealData, and hands that list to the PluginBannerView, choosing static or
 * auto-scrolling mode by its size. As pages settle, setPrimaryItem reports a page view for the
 * advert shown, and onPageScrolled keeps the indicator in step. currentPosition links the two
 * paths: a successful refresh resets it so the next primary item can report again.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.CollectionUtils;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.model.AdvertModel;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends BaseHeaderView implements ViewPager.OnPageChangeListener, BaseBanner.OnBannerPrimaryItemListener {
    private PluginBannerView mBannerView;


    /**
     * Items from the last successful response that carry ad data; the banner pages over this list
     * and setPrimaryItem maps pager positions onto it.
     */
    private List<AdvertItemBean> mRealData = new ArrayList<>();
    /**
     * Last pager position a page view was handled for; -1 means none yet, so any first position
     * passes the check.
     */
    private int currentPosition = -1;

    public HomeBannerView(Context context) {
        super(context);
        init();
        // In a debug build running outside the used-car app, the advert SDK is given this context
        // here.
        if(AHClientConfig.getInstance().isDebug() && !HomeUtils.isUsedCarApp){
            AdvertSDKConfig.initContext(context);
        }
    }

    private void init() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner spans the width and wraps its
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        mBannerView = new PluginBannerView(getContext());

        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        params.topMargin = 0;
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_17);
        params.leftMargin = padding;
        params.rightMargin = padding;

        addView(mBannerView, params);
        mBannerView.setOnBannerPrimaryItemListener(this);
        mBannerView.addOnPageChangeListener(this);
        // Stays hidden until onRefresh finds at least one item with ad data.
        setVisibility(View.GONE);
    }

    /**
     * The pager can call this again for the same page, so the position guard keeps it to one
     * page-view report per page change.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentPosition != position) {//页面切换的时候，调用广告的pv，否则由于recycle会导致position一直不变
            if (object instanceof AdvertView && !CollectionUtils.isEmpty(mRealData)) {//广告的上报pv
                AdvertView aView = ((AdvertView) object);
                // Pager positions can run past the list, so they wrap: position 5 with 3 items
                // reports item 5 % 3 = 2.
                aView.setPVData(mRealData.get(position % mRealData.size()), position);
            }
            currentPosition = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator is updated on every scroll callback with the position given there; the
        // null check covers a banner built without an indicator.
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
        super.onChangeCity(entity);
        // The banner data is requested again after the base class has handled the new city.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        AdvertModel.requestHomeBannerAd(getContext(), new BaseRequest.ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<AdvertResultBean> responseBean) {
                // An unsuccessful response, a null result or an empty list hides the whole header.
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null && !CollectionUtils.isEmpty(responseBean.result.list)) {
                    if (mRealData != null) mRealData.clear();
                    // The new ad views are reported even where the pager keeps its old position.
                    currentPosition = -1;
                    List<AdvertItemBean> list = responseBean.result.list;
                    for (int index = 0; index < list.size(); index++) {
                        AdvertItemBean itemBean = list.get(index);
                        // Items without ad data are dropped; if every item is dropped, the size
                        // check below hides the header as well.
                        if (itemBean != null && itemBean.addata != null) {
                            mRealData.add(itemBean);
                        }
                    }
                    if (mRealData.size() > 0) {
                        setVisibility(View.VISIBLE);
                        UCStatisticsUtil.usc_2sc_sy_ad_show(getContext());
                        // A single ad is shown without switching and with no indicator; two or
                        // more switch and scroll on their own.
                        if (mRealData.size() == 1) {
                            mBannerView.setSourceWithSwitch(mRealData, false);
                            mBannerView.mIndicator.setVisibility(GONE);
                        } else {
                            mBannerView.setSourceWithSwitch(mRealData, true);
                            mBannerView.startScroll();
                        }
                        if (mBannerView.mIndicator != null) {
                            // The indicator is sized to the filtered list and reset to the first
                            // dot.
                            mBannerView.mIndicator.setCount(mRealData.size());
                            mBannerView.mIndicator.setCurrentIndex(0);
                        }
                    } else {
                        setVisibility(View.GONE);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                // A network failure hides the header; items already in mRealData stay until the
                // next successful response.
                setVisibility(View.GONE);
            }
        });
    }
}
