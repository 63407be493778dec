/*
 * A "4S店直卖" header block that fetches brand-auth adverts and lays them out in two rows. onRefresh
 * and onChangeCity both call requestData. Its callback either hides the block or hands the advert
 * list to updateView. updateView clears both rows, drops items without addata, and builds one
 * AdvertView per remaining item through getView. Each AdvertView uses AdvertBrandAuthHolder, which
 * sizes the image and opens the link on click. The block starts GONE and becomes visible only when
 * the first row holds a child.
 */
package com.calbedor.plugin.usedcarhome.buycar;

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
import com.calbedor.commontools.android.ScreenUtils;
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

import java.util.ArrayList;
import java.util.List;

public class BrandAuthView extends BaseHeaderView {

    private LinearLayout mContentView1;
    private LinearLayout mContentView2;
    /**
     * Kept because initView runs from the constructor and requestData, getView and the holder all
     * need a context.
     */
    private Context mContext;

    public BrandAuthView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        // Inflated with a null root, so the layout's own root parameters are dropped and addView
        // applies default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.brand_auth, null);
        final UCBlockTitleView titleView = view.findViewById(R.id.plugin_ba_title);
        titleView.setTitle("4S店直卖");
        titleView.showAD();
        mContentView1 = view.findViewById(R.id.plugin_ba_content1);
        mContentView2 = view.findViewById(R.id.plugin_ba_content2);
        addView(view);
        // Hidden until a request returns at least one usable advert.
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
        if (mContext != null) {
            HomeUtils.getBuyCarModel().requestBrandAuth(mContext, new PluginBaseModel.OnModelRequestCallback<AdvertResultBean>() {

                @Override
                public void onSuccess(ResponseBean<AdvertResultBean> bean) {
                    // A null or empty response hides the whole block. Otherwise result.list goes
                    // to updateView, which also handles a null list.
                    if (bean == null || bean.isEmptyResult()) {
                        BrandAuthView.this.setVisibility(View.GONE);
                    } else {
                        List<AdvertItemBean> list = bean.result.list;
                        updateView(list);
                    }

                }

                @Override
                public void onFailure(AHError error) {
                    // On failure the block is hidden, but children from an earlier successful load
                    // stay attached.
                    BrandAuthView.this.setVisibility(View.GONE);
                }
            });
        }
    }

    private void updateView(List<AdvertItemBean> list) {
        // A null or empty list hides the block without clearing the existing rows.
        if (list != null && list.size() != 0) {
            resetContentView(mContentView1);
            resetContentView(mContentView2);
            // Filtering first means the index i counts only usable items. Skipped entries
            // therefore do not shift the odd/even margins or the row split.
            List<AdvertItemBean> listData = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                AdvertItemBean advertItemBean = list.get(i);
                if (advertItemBean != null && advertItemBean.addata != null) {
                    listData.add(advertItemBean);
                }
            }
            for (int i = 0; i < listData.size(); i++) {
                AdvertItemBean advertItemBean = listData.get(i);
                View itemView = getView(advertItemBean);

                if (itemView != null) {
                    // Items at odd positions, such as i=1 and i=3, get an 11dp left margin so the
                    // two items in a row are spaced apart. The new WRAP_CONTENT params replace any
                    // the view had.
                    if (i % 2 != 0) {
                        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = ScreenUtils.dpToPxInt(mContext, 11);
                        itemView.setLayoutParams(lp);
                    }
                    // Positions 0 and 1 fill the first row, and every later item goes to the
                    // second row. With five usable items, the second row holds three.
                    if (i < 2) {
                        mContentView1.addView(itemView);
                        mContentView1.setVisibility(VISIBLE);
                    } else {

                        mContentView2.addView(itemView);
                        mContentView2.setVisibility(VISIBLE);
                    }
                }
            }
            // The whole block's visibility depends only on whether the first row received a child.
            if (mContentView1.getChildCount() > 0) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void resetContentView(LinearLayout linearLayout) {
        if (linearLayout != null) {
            // Each AdvertView child is flagged with setAutoUnbind(true) before removeAllViews
            // detaches it, so the flag is set at the moment of removal.
            if (linearLayout != null && linearLayout.getChildCount() > 0) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View temp = linearLayout.getChildAt(i);
                    if (temp instanceof AdvertView) {
                        ((AdvertView) temp).setAutoUnbind(true);
                    }
                }
            }

            linearLayout.removeAllViews();
            // Both rows are reset to GONE. updateView makes a row visible again only when it adds
            // a child to it.
            linearLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Returns null when mContext is null, and updateView skips null results.
     */
    public View getView(AdvertItemBean advertItemBean) {
        AdvertView advertView = null;
        if (mContext != null) {
            advertView = new AdvertView(mContext);
            advertView.setViewHolder(new AdvertBrandAuthHolder(mContext));
            advertView.setVisibleStatisticsTag("Ad-4S店直卖");
            advertView.bindData(advertItemBean);
        }
        return advertView;
    }

    private class AdvertBrandAuthHolder extends AdvertItemLayoutBaseHolder {

        public AdvertBrandAuthHolder(Context mContext) {
            super(mContext);
        }
        @Override
        protected Integer getLayoutID() {
            return R.layout.item_brand_auth_view;
        }
        @Override
        protected void addListener(View view, AdvertCommonPartBean advertCommonPartBean, boolean isFloatingWindow) {

        }

        @Override
        protected View getImgView(AdvertCommonPartBean advertCommonPartBean) {
            SimpleDraweeView plugin_ba_icon = (SimpleDraweeView) findView(R.id.item_ba_icon);
            if (advertCommonPartBean != null && !TextUtils.isEmpty(advertCommonPartBean.src)) {
                UCImageUtils.initCarImageCorners(plugin_ba_icon, advertCommonPartBean.src);
            }
            // The 11dp value matches the left margin updateView gives odd items. The computed size
            // is applied only when getImageSize returns non-null.
            int widht = ScreenUtils.dpToPxInt(mContext, 40);
            int mWidth = ScreenUtils.dpToPxInt(mContext, 11);
            int[] imageSize = UCImageUtils.getImageSize(mContext, widht, mWidth, 2.0f, 162, 81);
            if (null != imageSize) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize[0], imageSize[1]);
                plugin_ba_icon.setLayoutParams(layoutParams);
            }
            return plugin_ba_icon;
        }

        @Override
        protected void onViewHasData(final AdvertItemBean advertItemBean) {
            super.onViewHasData(advertItemBean);
            LinearLayout plugin_auth_layout = (LinearLayout) findView(R.id.item_brand_auth_layout);
            plugin_auth_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing when land is empty. Otherwise it opens the link in the
                    // browser and then sends the item's report links through sendReportOnce.
                    if (!TextUtils.isEmpty(advertItemBean.land)) {
                        RouterUtil.openBrowser(mContext, advertItemBean.land);
                        //发送上报
                        AdvertReporter.sendReportOnce(advertItemBean.links);
                    }
                }
            });
        }



    }


}
