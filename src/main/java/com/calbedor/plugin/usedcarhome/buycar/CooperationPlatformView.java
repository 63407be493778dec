/*
 * Shows a titled block of partner advertisements in the buy-car home header, fetched from the
 * buy-car model and rebuilt on every refresh or city change. The constructor inflates the block
 * and hides it. requestData then asks for the ad list, and updateView replaces the old rows with
 * one AdvertView per usable item, each drawn by the inner AdvertPlatformHolder. The block stays
 * GONE on request failure, on an empty response, or when no row survives filtering. It becomes
 * VISIBLE only when at least one row was added.
 */
package com.calbedor.plugin.usedcarhome.buycar;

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
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.view.UCBlockTitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CooperationPlatformView extends BaseHeaderView {

    private Context mContext;
    private LinearLayout mContentView;

    public CooperationPlatformView(Context context) {
        super(context);
        // mContext must be set before initView runs, because initView, getView and requestData all
        // build views or requests from it.
        mContext = context;
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Inflating with a null root means the layout root's own layout params are not applied, so
        // the view is added with this container's defaults.
        View view  = LayoutInflater.from(mContext).inflate(R.layout.cooperation_platform, null);
        UCBlockTitleView title = (UCBlockTitleView) view.findViewById(R.id.plugin_cp_title);
        title.setTitle("合作平台");
        title.showAD();
        mContentView = (LinearLayout)view.findViewById(R.id.plugin_cp_content);
        addView(view);
        // Hidden until a request returns at least one displayable ad, so an empty block takes no
        // space in the header.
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

    /**
     * Both onRefresh and onChangeCity land here, so each call issues a fresh request, and
     * whichever callback arrives last decides the block's content and visibility.
     */
    private void requestData() {
        if (mContext != null) {
            HomeUtils.getBuyCarModel().requestCooperationPlatform(mContext, new PluginBaseModel.OnModelRequestCallback<AdvertResultBean>() {
                @Override
                public void onSuccess(ResponseBean<AdvertResultBean> responseBean) {
                    if (responseBean != null && !responseBean.isEmptyResult()) {
                        List<AdvertItemBean> data = responseBean.result.list;
                        updateView(data);
                    }else {
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onFailure(AHError error) {
                    setVisibility(GONE);
                }
            });
        }
    }

    private void updateView(List<AdvertItemBean> list) {
        // A null or empty list, or a missing content container, hides the whole block; any
        // previous rows stay in the container but are not shown.
        if (list == null || list.size() == 0 || mContentView == null) {
            setVisibility(GONE);
            return;
        }
        // Every current AdvertView child is flagged with setAutoUnbind(true) while still attached,
        // before removeAllViews detaches them all.
        if (mContentView != null && mContentView.getChildCount() > 0) {
            for (int i = 0; i < mContentView.getChildCount(); i++) {
                View childAt = mContentView.getChildAt(i);
                if (childAt instanceof AdvertView) {
                    ((AdvertView) childAt).setAutoUnbind(true);
                }
            }
        }
        mContentView.removeAllViews();
        int size = list.size();
        // Items that are null or have no addata are skipped; for example, three items where one
        // lacks addata yield two rows.
        for (int i = 0; i < size; i++) {
            AdvertItemBean advertItemBean = list.get(i);
            if (advertItemBean != null && advertItemBean.addata != null) {
                View view = getView(advertItemBean);
                if (view != null) {
                    mContentView.addView(view);
                }
            }
        }
        // Visibility follows the rows actually added, not the input size, so if every item was
        // skipped the block is hidden.
        if (mContentView.getChildCount() > 0 ) {
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
    }

    /**
     * Wraps one ad item in a new AdvertView that uses the platform holder and a visible-statistics
     * tag, then binds it; returns null only when no context is available.
     */
    public View getView(AdvertItemBean item){
        if (mContext == null)
            return null;
        AdvertView advertView = new AdvertView(mContext);
        advertView.setViewHolder(new AdvertPlatformHolder(mContext));
        advertView.setVisibleStatisticsTag("Ad-合作平台");
        advertView.bindData(item);
        return advertView;
    }

    /**
     * Row layout for one partner ad; addListener is left empty, and click handling is attached in
     * onViewHasData instead.
     */
    private class AdvertPlatformHolder extends AdvertItemLayoutBaseHolder {

        public AdvertPlatformHolder(Context context) {
            super(context);
        }

        @Override
        protected void addListener(View view, AdvertCommonPartBean pvMaterial, boolean containsClick) {

        }

        @Override
        protected Integer getLayoutID() {
            return R.layout.item_cp_view;
        }

        @Override
        protected View getImgView(AdvertCommonPartBean pvMaterial){
            SimpleDraweeView imgView = (SimpleDraweeView) findView(R.id.item_cp_icon);
            // With no material or an empty src, the view is returned as inflated, without loading
            // an image.
            if(null == pvMaterial || TextUtils.isEmpty(pvMaterial.src))
                return imgView;
            UCImageUtils.initCarImageCorners(imgView,pvMaterial.src);
            return imgView;
        }

        @Override
        protected View getTitleView(AdvertCommonPartBean pvMaterial){
            TextView title = (TextView) findView(R.id.item_cp_title);
            // The title text is taken from the material's src field; an empty src leaves the
            // layout's text unchanged.
            if(null == pvMaterial || TextUtils.isEmpty(pvMaterial.src))
                return title;
            title.setText(pvMaterial.src);
            return title;
        }

        @Override
        protected View getSubTitleView(AdvertCommonPartBean pvMaterial){
            TextView subtitle = (TextView) findView(R.id.item_cp_subtitle);
            if(null == pvMaterial || TextUtils.isEmpty(pvMaterial.src))
                return subtitle;
            subtitle.setText(pvMaterial.src);
            return subtitle;
        }


        @Override
        protected void onViewHasData(final AdvertItemBean advertItemBean) {
            super.onViewHasData(advertItemBean);
            LinearLayout linearLayout = (LinearLayout) findView(R.id.item_cp_layout);
            // Tapping the row opens the item's land URL in a browser and sends the click report
            // links once; with an empty land the tap does nothing.
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(advertItemBean.land)){
                        RouterUtil.openBrowser(mContext, advertItemBean.land);
                        AdvertReporter.sendReportOnce(advertItemBean.links);
                    }
                }
            });
        }
    }
}
