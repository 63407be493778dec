/*
 * Shows a section of dealer adverts laid out in two rows. It starts hidden, and both onRefresh and
 * onChangeCity call requestData, which asks the buy-car model for the adverts. On success,
 * updateView rebuilds both rows. Items without addata are dropped, the first two remaining items
 * go into mContentView1 and all later ones into mContentView2, and each item becomes an AdvertView
 * with an AdvertBrandAuthHolder. The section stays visible only when the first row ended up with a
 * child. Any failed or unsuccessful response hides it.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 4S店认证展示模块
 */
public class BrandAuthView extends BaseHeaderView {

    /**
     * Assigned before initView runs in the constructor, because both initView and getView inflate
     * views with it.
     */
    private Context mContext;

    public BrandAuthView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private LinearLayout mContentView1;
    private LinearLayout mContentView2;

    @Override
    public void initView() {
        super.initView();

        // Inflated without a parent, so the section root gets LinearLayout's default parameters
        // when it is added.
        View mChildViews = LayoutInflater.from(mContext).inflate(R.layout.home_merge_brand_auth, null);

        UCBlockTitleView plugin_ba_title = (UCBlockTitleView) mChildViews.findViewById(R.id.plugin_ba_title);
        plugin_ba_title.setTitle("4S店直卖");
        plugin_ba_title.showAD();

        mContentView1 = (LinearLayout) mChildViews.findViewById(R.id.plugin_ba_content1);
        mContentView2 = (LinearLayout) mChildViews.findViewById(R.id.plugin_ba_content2);

        addView(mChildViews);

        // Stays hidden until a response yields at least one usable advert.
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

        HomeUtils.getBuyCarModel().requestBrandAuth(mContext, new PluginBaseModel.OnModelRequestCallback<AdvertResultBean>() {

            @Override
            public void onSuccess(ResponseBean<AdvertResultBean> responseBean) {
                // A null or unsuccessful response hides the section; a null or empty list is
                // handled in updateView.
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
            // Clearing both rows first stops a refresh from piling new adverts on top of the old
            // ones; resetting also hides each row.
            resetContentView(mContentView1);
            resetContentView(mContentView2);

            // Filtering first means i counts only usable items. For example, input [A, X without
            // addata, B, C] becomes [A, B, C]. A at i=0 goes into row 1, B at i=1 goes into row 1
            // with a margin, and C at i=2 goes into row 2.
            List<AdvertItemBean> mList = new ArrayList<>();

            for(int i = 0; i < list.size(); i++) {

                AdvertItemBean item = list.get(i);
                if(null != item && null != item.addata) {
                    mList.add(item);
                }
            }

            for (int i = 0; i < mList.size(); i++) {

                AdvertItemBean tData = mList.get(i);

                View mChildView = getView(tData);
                if(null != mChildView) {
                    // Odd positions get an 11dp left margin, which separates them from the item
                    // before. This applies in row 2 too, where i=3 gets a margin and i=4 does not.
                    if(i%2 != 0) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = ScreenUtils.dpToPxInt(mContext, 11);
                        mChildView.setLayoutParams(lp);
                    }

                    // Only the first two items share row 1; every item from the third on goes into
                    // row 2, with no limit.
                    if(i < 2) {
                        mContentView1.addView(mChildView);

                        mContentView1.setVisibility(View.VISIBLE);
                    } else {
                        mContentView2.addView(mChildView);

                        mContentView2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //没有数据不展示View
        if(mContentView1.getChildCount() > 0) {
            // Row 1 fills first, so it has a child whenever any advert view was added at all.
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Calls setAutoUnbind(true) on each existing AdvertView, then removes all children and hides
     * the row. A null row is ignored.
     */
    private void resetContentView(LinearLayout viewLayout) {
        if (viewLayout == null) {
            return;
        }
        if (viewLayout != null && viewLayout.getChildCount() > 0) {
            for (int i = 0; i < viewLayout.getChildCount(); i++) {
                View view = viewLayout.getChildAt(i);
                if (view instanceof AdvertView) {
                    ((AdvertView) view).setAutoUnbind(true);
                }
            }
        }
        viewLayout.removeAllViews();
        viewLayout.setVisibility(GONE);
    }


    /**
     * Creates a new AdvertView and a new holder on each call, and returns null only when there is
     * no context.
     */
    public View getView(AdvertItemBean data) {

        if (mContext == null) {
            return null;
        }
        AdvertView advertView = new AdvertView(mContext);
        advertView.setViewHolder(new AdvertBrandAuthHolder(mContext));
        advertView.setVisibleStatisticsTag("Ad-4S店直卖");
        advertView.bindData(data);

        return advertView;
    }

    /**
     * Supplies the item layout for each brand advert; GIF content is routed through the same
     * still-image path.
     */
    private class AdvertBrandAuthHolder extends AdvertItemLayoutBaseHolder {

        public AdvertBrandAuthHolder(Context context) {
            super(context);
        }

        @Override
        protected Integer getLayoutID() {
            return R.layout.home_merge_item_brand_auth_view;
        }

        @Override
        protected View getGifView(AdvertCommonPartBean advertCommonPartBean) {
            return getImgView(advertCommonPartBean);
        }

        @Override
        protected View getImgView(AdvertCommonPartBean advertCommonPartBean) {
            SimpleDraweeView imgView = (SimpleDraweeView) findView(R.id.item_ba_icon);
            if (advertCommonPartBean != null && !TextUtils.isEmpty(advertCommonPartBean.src)) {
                UCImageUtils.initCarImageCorners(imgView, advertCommonPartBean.src);
            }

            // The size comes from UCImageUtils and is applied only when that call returns an
            // array; otherwise the icon keeps its layout size.
            int[] imageSize=UCImageUtils.getImageSize(mContext,ScreenUtils.dpToPxInt(mContext, 40),ScreenUtils.dpToPxInt(mContext, 11),2,162,81);
            if(imageSize!=null){
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(imageSize[0],imageSize[1]);
                imgView.setLayoutParams(lp);
            }
            return imgView;
        }

        /**
         * Left empty; the click handling is attached in onViewHasData instead.
         */
        @Override
        protected void addListener(View view, AdvertCommonPartBean advertCommonPartBean, boolean b) {
        }

        @Override
        protected void onViewHasData(final AdvertItemBean advertItemBean) {
            super.onViewHasData(advertItemBean);

            LinearLayout item_brand_auth_layout = (LinearLayout) findView(R.id.item_brand_auth_layout);
            item_brand_auth_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when the landing target is empty; otherwise the browser
                    // opens and the advert's report links are sent.
                    if (!TextUtils.isEmpty(advertItemBean.land)) {
                        RouterUtil.openBrowser(mContext, advertItemBean.land);
                        AdvertReporter.sendReportOnce(advertItemBean.links);
                    }
                }
            });
        }
    }
}
