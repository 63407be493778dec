/*
 * An auto-scrolling banner that shows one welfare item per page as a single image loaded from the
 * item's URL. Each image is given the full width and the height last passed to setImgHeight, so
 * that height must be set before pages are built. The indicator is made invisible and only tracks
 * the current index.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.commonlib.view.AHRectFlowIndicator;
import com.calbedor.plugin.merge.bean.SellManagerNewCommonBean;
import com.calbedor.usedcar.R;

public class SellManagerNewRightBannerView extends BaseBanner {
    public AHRectFlowIndicator mIndicator;
    private Context mContext;
    /**
     * Pixel height for each page's image; it stays 0 until setImgHeight is called, which leaves
     * pages built before then with zero-height images.
     */
    private int mImgHeight = 0;

    @Override
    public long getInterval() {
        // Auto-scroll period in milliseconds.
        return 3000;
    }

    public SellManagerNewRightBannerView(Context context) {
        super(context);
        mContext = context;
    }

    public SellManagerNewRightBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellManagerNewRightBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public int getRealIndex(int position) {
        // Lets callers turn a pager position into an index in the data list by way of the base
        // class.
        return getRealPosition(position);
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new AHRectFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        mIndicator.setRectSeparationDP(3);
        mIndicator.setNormalColor(Color.parseColor("#33989CAB"));
        mIndicator.setActiveColor(Color.parseColor("#989CAB"));
        mIndicator.setVisibility(View.INVISIBLE);
        return mIndicator;
    }

    @Override
    public View onCreateItemView(Object info, int realPosition) {
        SellManagerNewCommonBean.WelfareBean bannerItem;
        // Any input that is not a WelfareBean, null included, gives an empty placeholder page.
        if (info == null || !(info instanceof SellManagerNewCommonBean.WelfareBean)) {
            return new View(mContext);
        } else {
            bannerItem = (SellManagerNewCommonBean.WelfareBean) info;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_sell_manager_new_right_banner_item, null);
        ImageView imageView = view.findViewById(R.id.iv_activity);
        // The height is read when each page is created, so a later setImgHeight call changes only
        // pages built after it.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mImgHeight));
        ImageLoader.load(mContext, bannerItem.img, imageView);

        // banner没有滑片
        RelativeLayout.LayoutParams params = null;
        // Casts the indicator container's parent to LinearLayout and its params to RelativeLayout
        // params; other types would throw. The same centring and 4 dp bottom margin are applied
        // again for each page.
        if (ll_indicator_container != null && ll_indicator_container.getParent() != null) {
            ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.CENTER);
            params = (RelativeLayout.LayoutParams) ((LinearLayout) ll_indicator_container.getParent()).getLayoutParams();
        }

        if (params != null) {
            params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        }
        return view;
    }

    /**
     * 设置当前指示器状态
     */
    @Override
    public void setCurrentIndicator(int realPosition) {
        // Skips the update if the indicator has not been created yet.
        if (mIndicator != null) {
            mIndicator.setCurrentIndex(realPosition);
        }
    }

    /**
     * Takes a height in pixels, which is used as-is in each page's image layout params.
     */
    public void setImgHeight(int imgHeight) {
        this.mImgHeight = imgHeight;
    }

}
