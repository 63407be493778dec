/*
 * Runs a rounded carousel of sell-car manager cards on top of BaseBanner. Each page is a
 * SellManagerHolder built from a SellCarManagerTypeBean and its position. Building a page also
 * re-centres the indicator row and resizes the banner by the card's tab: 147 dp high for tabs 4
 * and 5, 115 dp otherwise, each with a matching bottom margin for the indicator. The rectangle
 * indicator starts hidden, and setCurrentIndicator moves it with the page.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.commonlib.view.AHRectFlowIndicator;
import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.buycar.viewholder.SellManagerHolder;
import com.calbedor.usedcar.R;

/**
 * banner
 */
public class SellManagerBannerView extends BaseBanner {
    /**
     * Created in onCreateIndicator; setCurrentIndicator checks it for null because it is empty
     * until the base banner asks for the indicator.
     */
    public AHRectFlowIndicator mIndicator;

    private Context mContext;

    /**
     * Rounds the corners with a 16 dp radius and gives the pager the sell-manager background
     * drawable.
     */
    public SellManagerBannerView(Context context) {
        super(context);

        mContext = context;
        // 修改背景
        setEnableRoundCorner(true, DensityUtil.dpToPx(context, 16));
        vp.setBackgroundResource(R.drawable.home_merge_bg_sell_manager);
    }

    @Override
    public void setCurrentIndicator(int position) {
        // 刷新 indicator 位置
        if (mIndicator != null) {
            mIndicator.setCurrentIndex(position);
        }
    }


    @Override
    public View onCreateIndicator() {
        // Set INVISIBLE rather than GONE, so the indicator is hidden but still takes up its layout
        // space.
        mIndicator = new AHRectFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        mIndicator.setRectSeparationDP(3);
        // The normal colour has the same RGB as the active one with 0x33 alpha, a faded version of
        // the active rectangle.
        mIndicator.setNormalColor(Color.parseColor("#33989CAB"));
        mIndicator.setActiveColor(Color.parseColor("#989CAB"));
        mIndicator.setVisibility(View.INVISIBLE);
        return mIndicator;
    }

    /**
     * data is cast to SellCarManagerTypeBean without a type check, so every item supplied to this
     * banner has to be one.
     */
    @Override
    public View onCreateItemView(Object data, final int position) {
        SellCarManagerTypeBean advert_itemBean = ((SellCarManagerTypeBean) data);
        SellManagerHolder holder = new SellManagerHolder(mContext, advert_itemBean, position);

        // 根据卡片类型调整banner高度
        RelativeLayout.LayoutParams ll_indicator_container_layoutParams;
        if (ll_indicator_container != null && ll_indicator_container.getParent() != null) { // 设置indicator所在容器居中
            ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.CENTER);
            ll_indicator_container_layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) ll_indicator_container.getParent()).getLayoutParams();
        } else {
            ll_indicator_container_layoutParams = null;
        }
        // Every page creation resizes the banner to full screen width and a height chosen by that
        // card's tab: 147 dp with a dp_42 indicator margin for tabs 4 and 5, 115 dp with dp_45
        // otherwise.
        if (advert_itemBean.tab == 4 || advert_itemBean.tab == 5) {
            setBannerWH(DeviceUtil.getScreenWidth(context), DensityUtil.dpToPx(context, 147));// banner高度调整
            if (ll_indicator_container_layoutParams != null) {
                ll_indicator_container_layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_42);
            }
        } else { // 其余卡片
            setBannerWH(DeviceUtil.getScreenWidth(context), DensityUtil.dpToPx(context, 115));// banner高度调整
            if (ll_indicator_container_layoutParams != null) {
                ll_indicator_container_layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_45);
            }
        }

        return holder;
    }

    @Override
    public long getInterval() {
        // A shorter value than the 4000 returned by PluginBannerView.
        return 3000;
    }


    // 获取真实位置
    public int getRealIndex(int position) {
        return getRealPosition(position);
    }
}
