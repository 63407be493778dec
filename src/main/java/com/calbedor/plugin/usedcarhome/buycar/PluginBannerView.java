/*
 * An auto-rotating advert carousel for the home page, built on BaseBanner. BaseBanner asks it for
 * the interval, the page scale, the banner size, the indicator and one view per item. Each
 * AdvertItemBean page is wrapped in an AdvertView with a HomeBannerAdvertHolder, and a tap on a
 * page logs its 1-based position. The banner is the screen width less 40dp wide and 0.32 of that
 * width tall. setCurrentIndicator is left empty.
 */
package com.calbedor.plugin.usedcarhome.buycar;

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
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.buycar.viewholder.HomeBannerAdvertHolder;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;

/**
 * Description:二手车首页Banner广告
 */
public class PluginBannerView extends BaseBanner {

    public AHCircleAnimFlowIndicator mIndicator;

    private Context mContext;

    public PluginBannerView(Context context) {
        super(context);
        this.mContext = context;
        // ll_indicator_container comes from BaseBanner. Its parent is right-aligned and given 5dp
        // right and 8dp bottom margins. The casts require that parent to be a LinearLayout holding
        // RelativeLayout params.
        if (ll_indicator_container != null && ll_indicator_container.getParent() != null) {
            ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) (((LinearLayout) ll_indicator_container.getParent()).getLayoutParams());
            lp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
            lp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);

        }

    }

    @Override
    public long getInterval() {
        return 4000;
    }

    @Override
    public View onCreateItemView(Object o, final int position) {

        // An AdvertView is returned even when o is not an AdvertItemBean; it is then left with no
        // holder and no data.
        AdvertView advertView = new AdvertView(mContext);
        if (o != null && o instanceof AdvertItemBean) {
            final AdvertItemBean itemBean = (AdvertItemBean) o;
            HomeBannerAdvertHolder viewHolder = new HomeBannerAdvertHolder(mContext);
            advertView.setViewHolder(viewHolder);
            advertView.setVisibleStatisticsTag("Ad-二手车首页Banner广告");

            // With no pager, no adapter, or an item count other than 1, a fresh bean is bound that
            // carries only land, links and addata. Only a banner with exactly one page binds the
            // original bean.
            if ( vp == null || vp.getAdapter() == null || vp.getAdapter().getCount() != 1) {
                AdvertItemBean advertItemBean = new AdvertItemBean();
                advertItemBean.land = itemBean.land;
                advertItemBean.links = itemBean.links;
                advertItemBean.addata = itemBean.addata;
                advertView.bindData(advertItemBean);
            } else {
                advertView.bindData(itemBean);
            }

            // position is 0-based, so the first page logs 1.
            viewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //二手车-首页-广告点击
                    UCStatisticsUtil.usc_2sc_sy_ad_click(view.getContext(), position + 1);
                }
            });
        }

        return advertView;
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new AHCircleAnimFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        return mIndicator;
    }

    @Override
    public void setCurrentIndicator(int position) {

    }

    @Override
    public float getPageScale() {
        return 0.32f;
    }

    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        // For example, 1080px minus 40dp at density 3 (120px) gives 960. A width of zero or less
        // falls back to the display width.
        int width = ScreenUtils.getScreenWidth(getContext()) - context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        if(width <= 0){//宽度无效时回退为屏幕宽度
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        float pageScale = getPageScale();
        // A scale outside 0 to 1 becomes 1, which makes a square banner. The 0.32 here turns 960
        // into 307.2, truncated to 307px tall.
        if (pageScale < 0f || pageScale > 1f) {
            pageScale = 1f;
        }
        int height = (int) (width * pageScale);
        return new RelativeLayout.LayoutParams(width, height);
    }
}
