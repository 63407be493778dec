/*
 * Runs a paging banner of dealer markets on top of the base banner class. Each item is expected to
 * be a HotMarketBean and is rendered by a HomeMarketHolder. The page size comes from the screen
 * width and a fixed height ratio, and the constructor recentres and raises the indicator row.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.bean.HotMarketBean;
import com.calbedor.plugin.merge.buycar.viewholder.HomeMarketHolder;
import com.calbedor.usedcar.R;

/**
 * 经销商bannerVIew
 */
public class MarketBannerView extends BaseBanner {
    public AHCircleAnimFlowIndicator mIndicator;
    private Context mContext;

    public MarketBannerView(Context context) {
        super(context);
        this.mContext = context;

        // Assumes the indicator container's parent is a LinearLayout placed in a RelativeLayout,
        // since other parent types fail the casts; the row is centred and lifted by the dp_36
        // bottom margin.
        if (ll_indicator_container != null && ll_indicator_container.getParent() != null){
            ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) ll_indicator_container.getParent()).getLayoutParams();
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_36);
        }
    }

    @Override
    public View onCreateItemView(Object item, int pos) {
        // The cast fails for any item that is not a HotMarketBean.
        HotMarketBean s = (HotMarketBean)item;

        return new HomeMarketHolder(mContext,s,pos);
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new AHCircleAnimFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        mIndicator.setColorMode(AHCircleAnimFlowIndicator.ColorMode.BLACK);
        return mIndicator;
    }

    @Override
    public void setCurrentIndicator(int position) {
    }

    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int width = ScreenUtils.getScreenWidth(getContext());
        // Falls back to the display metrics when the screen width helper reports no positive
        // width.
        if(width <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
        }
        float pageScale = getPageScale();
        // Ratios outside 0 to 1 fall back to 1, a square page. The 0.4 from getPageScale is kept,
        // so a 1080 px wide screen gives a 432 px tall banner.
        if (pageScale < 0 || pageScale > 1) {
            pageScale = 1;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * pageScale));
        return params;
    }

    @Override
    public long getInterval() {
        return 4000;
    }

    @Override
    public float getPageScale() {
        return 0.4f;
    }

}
