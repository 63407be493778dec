/*
 * Shows a single row of partner-platform adverts beneath a title. The section starts hidden, and
 * onRefresh and onChangeCity both call requestData, which asks the buy-car model for the adverts.
 * On success, updateView clears the row and adds one AdvertView, built with an
 * AdvertPlatformHolder, for each item that has addata. The section is visible only when at least
 * one view was added. A null or empty list, a failed request or an unsuccessful response hides it.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 合作平台商view
 */
public class CooperationPlatformView extends BaseHeaderView {

    /**
     * Set before initView runs, because inflating the layout and building the advert views both
     * need it.
     */
    private Context mContext;

    public CooperationPlatformView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private LinearLayout mContentView;

    @Override
    public void initView() {
        super.initView();

        // Inflated without a parent, so the section root gets LinearLayout's default parameters
        // when it is added.
        View mChildViews = LayoutInflater.from(mContext).inflate(R.layout.home_merge_cooperation_platform, null);

        UCBlockTitleView plugin_cp_title = (UCBlockTitleView) mChildViews.findViewById(R.id.plugin_cp_title);
        plugin_cp_title.setTitle("合作平台");
        plugin_cp_title.showAD();

        mContentView = (LinearLayout) mChildViews.findViewById(R.id.plugin_cp_content);


        addView(mChildViews);

        // Hidden until a response produces at least one advert view.
        setVisibility(GONE);

    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        requestData();
    }


    private void requestData() {
        if (mContext == null) {
            return;
        }

        HomeUtils.getBuyCarModel().requestCooperationPlatform(mContext, new PluginBaseModel.OnModelRequestCallback<AdvertResultBean>() {

            @Override
            public void onSuccess(ResponseBean<AdvertResultBean> responseBean) {
                // Anything other than a successful response hides the section; the list itself is
                // checked in updateView.
                if(null != responseBean && ResponseBean.isSuccess(responseBean)){
                    List<AdvertItemBean> mList = responseBean.result.list;
                    updateView(mList);
                }else{
                    setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(AHError error) {
                setVisibility(View.GONE);
            }
        });
    }


    private void updateView(List<AdvertItemBean> list) {

        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        } else {
            // When the row is missing, control falls through to the final setVisibility(GONE),
            // which is the only way to reach it.
            if (mContentView != null) {
                if (mContentView != null && mContentView.getChildCount() > 0) {
                    // Each existing AdvertView gets setAutoUnbind(true) before removeAllViews
                    // detaches them all, so a refresh replaces the row's contents instead of
                    // adding to them.
                    for (int i = 0; i < mContentView.getChildCount(); i++) {
                        View view = mContentView.getChildAt(i);
                        if (view instanceof AdvertView) {
                            ((AdvertView) view).setAutoUnbind(true);
                        }
                    }
                }
                mContentView.removeAllViews();

                int len = list.size();

                for (int i = 0; i < len; i++) {

                    AdvertItemBean tData = list.get(i);
                    // Null items and items without addata are skipped, so three items of which one
                    // lacks addata yield two child views.
                    if(null != tData && null != tData.addata) {
                        View mChildView = getView(tData);
                        if(null != mChildView) {
                            mContentView.addView(mChildView);
                        }

                    }
                }

                //没有数据不展示View
                if(mContentView.getChildCount() > 0) {
                    // Visibility follows the rebuilt row: one added view is enough to show the
                    // section.
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
                return;
            }
        }

        setVisibility(View.GONE);
    }


    /**
     * Returns null only when there is no context; otherwise each call builds a fresh AdvertView
     * bound to data.
     */
    public View getView(AdvertItemBean data) {

        if (mContext == null) {
            return null;
        }
        AdvertView advertView = new AdvertView(mContext);
        advertView.setViewHolder(new AdvertPlatformHolder(mContext));
        advertView.setVisibleStatisticsTag("Ad-合作平台");
        advertView.bindData(data);

        return advertView;
    }


    /**
     * Maps the advert's parts onto the platform item layout; GIF content goes through the same
     * image path as still images.
     */
    private class AdvertPlatformHolder extends AdvertItemLayoutBaseHolder {

        public AdvertPlatformHolder(Context context) {
            super(context);
        }

        @Override
        protected Integer getLayoutID() {
            return R.layout.home_merge_item_cp_view;
        }

        @Override
        protected View getGifView(AdvertCommonPartBean advertCommonPartBean) {
            return getImgView(advertCommonPartBean);
        }

        @Override
        protected View getImgView(AdvertCommonPartBean advertCommonPartBean) {
            SimpleDraweeView imgView = (SimpleDraweeView) findView(R.id.item_cp_icon);
            if (advertCommonPartBean != null && !TextUtils.isEmpty(advertCommonPartBean.src)) {
                UCImageUtils.initCarImageCorners(imgView, advertCommonPartBean.src);
            }
            return imgView;
        }

        @Override
        protected View getTitleView(AdvertCommonPartBean advertCommonPartBean) {
            TextView titleView = (TextView) findView(R.id.item_cp_title);
            if (advertCommonPartBean != null && !TextUtils.isEmpty(advertCommonPartBean.src)) {
                titleView.setText(advertCommonPartBean.src);
            }
            return titleView;

        }

        @Override
        protected View getSubTitleView(AdvertCommonPartBean advertCommonPartBean) {
            TextView titleView = (TextView) findView(R.id.item_cp_subtitle);
            if (advertCommonPartBean != null && !TextUtils.isEmpty(advertCommonPartBean.src)) {
                titleView.setText(advertCommonPartBean.src);
            }
            return titleView;

        }

        /**
         * Left empty; the click handling is attached in onViewHasData.
         */
        @Override
        protected void addListener(View view, AdvertCommonPartBean advertCommonPartBean, boolean b) {
        }

        @Override
        protected void onViewHasData(final AdvertItemBean advertItemBean) {
            super.onViewHasData(advertItemBean);

            LinearLayout item_cp_layout = (LinearLayout) findView(R.id.item_cp_layout);
            item_cp_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks with an empty landing target are ignored; otherwise the browser opens
                    // and the report links are sent.
                    if (!TextUtils.isEmpty(advertItemBean.land)) {
                        RouterUtil.openBrowser(mContext, advertItemBean.land);
                        AdvertReporter.sendReportOnce(advertItemBean.links);
                    }
                }
            });
        }
    }
}
