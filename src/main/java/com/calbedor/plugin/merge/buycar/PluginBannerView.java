/*
 * Builds the used-car home page's advertising carousel on top of BaseBanner, which calls back into
 * this class for the indicator view, each page view, the page size and the interval. The
 * constructor pins the indicator row to the bottom-right corner. Each page wraps an AdvertItemBean
 * in an AdvertView driven by a HomeBannerAdvertHolder, and clicks report the one-based page
 * position. The page width is the screen width minus a side inset, and the height is that width
 * times 0.32.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.buycar.viewholder.HomeBannerAdvertHolder;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.usedcar.R;

/**
 * 自定义 广告 banner View
 * */
public class PluginBannerView extends BaseBanner {

    /**
     * Created and reset to index 0 by onCreateIndicator; setCurrentIndicator in this class never
     * updates it.
     */
    public AHCircleAnimFlowIndicator mIndicator; // 自定义indicator，自定义indicator需要，重写相关方法刷新indicator位置

    /**
     * Kept from the constructor and used to build every AdvertView and HomeBannerAdvertHolder.
     */
    private Context mContext;

    public PluginBannerView(Context context) {
        super(context);

        mContext = context;

        // The parent is cast to LinearLayout and its params to RelativeLayout.LayoutParams, so
        // this only runs once the container exists and is attached, adding dp_5 right and dp_8
        // bottom margins.
        if (ll_indicator_container != null && ll_indicator_container.getParent() != null) { // 设置indicator到最右边
            ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams ll_indicator_container_layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) ll_indicator_container.getParent()).getLayoutParams();
            ll_indicator_container_layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
            ll_indicator_container_layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        }
    }

    /**
     * The empty body means a page change from the base banner moves no indicator from here.
     */
    @Override
    public void setCurrentIndicator(int position) {
        // 自定义indicator，自定义indicator需要，重写相关方法刷新indicator位置
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new AHCircleAnimFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        return mIndicator;
    }

    /**
     * Data that is null or not an AdvertItemBean still yields an empty AdvertView with no holder,
     * tag or click listener.
     */
    @Override
    public View onCreateItemView(Object data, final int position) {
        AdvertView advertView = new AdvertView(mContext);
        if (data != null) {
            if (data instanceof AdvertItemBean) {
                AdvertItemBean advert_itemBean = ((AdvertItemBean) data);
                HomeBannerAdvertHolder holder = new HomeBannerAdvertHolder(mContext);
                advertView.setViewHolder(holder);
                advertView.setVisibleStatisticsTag("Ad-二手车首页Banner广告");
                // With exactly one page the bean is bound as is; otherwise a new bean carrying
                // only land, links and addata is bound, so each page view gets its own bean
                // object.
                if (vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() == 1) {
                    advertView.bindData(advert_itemBean);
                } else {
                    // 复制广告数据后绑定
                    AdvertItemBean advertItemBean_new = new AdvertItemBean();
                    advertItemBean_new.land = advert_itemBean.land;
                    advertItemBean_new.links = advert_itemBean.links;
                    advertItemBean_new.addata = advert_itemBean.addata;
                    advertView.bindData(advertItemBean_new);
                }

                // 点击统计
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is zero-based, so the first page reports 1.
                        UCStatisticsUtil.usc_2sc_sy_ad_click(v.getContext(), position+1);
                    }
                });
            }
        }

        return advertView;
    }

    @Override
    public long getInterval() {
        return 4000;
    }

    @Override
    public float getPageScale() {
        return 0.32f;
    }


    /**
     * For example, on a 1080 px wide screen where dp_40 resolves to 120 px, the width is 960 and
     * the height is (int)(960 × 0.32) = 307.
     */
    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        // 宽度
        // 屏幕宽度减去 dp_40
        int item_width = ScreenUtils.getScreenWidth(getContext())- context.getResources().getDimensionPixelOffset(R.dimen.dp_40);

        // If the inset consumes the whole screen width, the full display width is used instead.
        if (item_width <= 0) {
            item_width = context.getResources().getDisplayMetrics().widthPixels;
        }

        // 高度
        float convertPageScale = getPageScale();
        // A scale outside 0..1 falls back to 1, which gives square pages.
        if (convertPageScale < 0 || convertPageScale > 1) {
            convertPageScale = 1;
        }
        int item_height = (int) (((float) item_width) * convertPageScale);

        return new RelativeLayout.LayoutParams(item_width, item_height);
    }
}
