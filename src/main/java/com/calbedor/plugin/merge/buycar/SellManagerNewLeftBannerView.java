/*
 * An auto-scrolling banner that shows one car series per page, each page built from an inflated
 * layout with an image, a title and a coloured subtitle. The text shown depends on the flag set
 * through setHasCar, which is read each time a page is created, so it must be set before pages are
 * built. A rectangle indicator is created invisible but still tracks the current page through
 * setCurrentIndicator.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.commonlib.view.AHRectFlowIndicator;
import com.calbedor.plugin.merge.bean.SellManagerNewCommonBean;
import com.calbedor.usedcar.R;

public class SellManagerNewLeftBannerView extends BaseBanner {
    public AHRectFlowIndicator mIndicator;
    private Context mContext;
    private boolean mIsHasCar;

    @Override
    public long getInterval() {
        // Auto-scroll period in milliseconds.
        return 3000;
    }

    public SellManagerNewLeftBannerView(Context context) {
        super(context);
        mContext = context;
    }

    public SellManagerNewLeftBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SellManagerNewLeftBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Exposes the base class's position mapping so callers can turn a pager position into an index
     * in the data list.
     */
    public int getRealIndex(int position) {
        return getRealPosition(position);
    }

    @Override
    public View onCreateIndicator() {
        mIndicator = new AHRectFlowIndicator(getContext());
        mIndicator.setCurrentIndex(0);
        mIndicator.setRectSeparationDP(3);
        mIndicator.setNormalColor(Color.parseColor("#33989CAB"));
        mIndicator.setActiveColor(Color.parseColor("#989CAB"));
        // Hidden, yet still created and updated, so setCurrentIndicator keeps working without
        // showing dots.
        mIndicator.setVisibility(View.INVISIBLE);
        return mIndicator;
    }

    @Override
    public View onCreateItemView(Object info, int realPosition) {
        SellManagerNewCommonBean.SeriesBean bannerItem;
        // Null or any other bean type yields an empty View instead of throwing, so a wrong item
        // shows as a blank page.
        if (info == null || !(info instanceof SellManagerNewCommonBean.SeriesBean)) {
            return new View(mContext);
        } else {
            bannerItem = (SellManagerNewCommonBean.SeriesBean) info;
        }

        // With a null parent, the layout params on the item layout's root are not applied; the
        // banner's own params take over.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_sell_manager_new_left_banner_item, null);
        ImageLoader.load(mContext, bannerItem.img, (ImageView) view.findViewById(R.id.iv_car));
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
        // The price branch is used only when setHasCar(true) was called before this page was made;
        // pages built earlier keep their old text.
        if (mIsHasCar) {
            tvTitle.setText(bannerItem.seriesname);
            // The span starts at 3, just past the three-character prefix, and runs to the end, so
            // for price 12.5 the text "仅需要12.5万" colours "12.5万".
            SpannableString spannableStringKtime = new SpannableString("仅需要" + bannerItem.price + "万");
            spannableStringKtime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorOriange)),
                    3,
                    spannableStringKtime.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(spannableStringKtime);
        } else {
            tvTitle.setText("置换新车");
            SpannableString spannableStringKtime = new SpannableString("最高领万元补贴");
            // Colours only the two characters at indices 3 and 4 of the fixed seven-character
            // text.
            spannableStringKtime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.aColorOriange)),
                    3,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(spannableStringKtime);
        }

        // banner没有滑片
        RelativeLayout.LayoutParams params = null;
        // Assumes the indicator container's parent is a LinearLayout whose layout params are
        // RelativeLayout params; any other types make the casts throw. It runs for every page but
        // only sets the same gravity and margin again.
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
        // Guards against calls made before onCreateIndicator has built the indicator.
        if (mIndicator != null) {
            mIndicator.setCurrentIndex(realPosition);
        }
    }

    public void setHasCar(boolean isHasCar){
        mIsHasCar = isHasCar;
    }

}
