/*
 * Pager adapter that turns a list of market zones into swipeable cards. instantiateItem inflates a
 * fresh page each time, and setItemData fills it with edge padding, the title, a one-line tag row,
 * one row per car and the on-sale count with the number tinted. Tapping a card or a car row jumps
 * to its address and logs a click. getItemPosition always returns POSITION_NONE, so pages are
 * rebuilt whenever the data changes. getPageWidth returns less than the full width when there is
 * more than one page, so neighbouring pages show at the sides.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.bean.MarketZoneResultBean;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.view.FlowLayout;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.util.AnalyticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.calbedor.ahkit.utils.CollectionUtils;

public class MarketZoneAdapter extends PagerAdapter {

    /**
     * Used for inflation, resources and jumps, and held for the adapter's lifetime.
     */
    private Context mContext;

    /**
     * Held by reference and may be null, in which case getCount returns 0 and getItem returns
     * null.
     */
    private List<MarketZoneResultBean.MarketZoneItemBean> mMarketZoneItemBeans;

    public MarketZoneAdapter(Context context, List<MarketZoneResultBean.MarketZoneItemBean> marketZoneItemBeans){
        mContext = context;
        mMarketZoneItemBeans = marketZoneItemBeans;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(mMarketZoneItemBeans) ? 0 : mMarketZoneItemBeans.size();
    }

    /**
     * Has no bounds check on a non-empty list, so callers must pass a position below getCount().
     */
    public MarketZoneResultBean.MarketZoneItemBean getItem(int position) {
        return CollectionUtils.isEmpty(mMarketZoneItemBeans) ? null : mMarketZoneItemBeans.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so matching is by identity.
        return view == o;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes ViewPager drop and re-create every page on a data change instead of keeping old
        // views.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Edge pages are 12dp wider. Example, screen 1080 at density 1: (12 + 831.6) / 1080 ≈ 0.781 at both
        // ends and 0.77 in the middle. A single page takes the full width.
        if(getCount() > 1){
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            //中间是0.77   两头是两边是12
            double dp12 = ScreenUtils.dpToPx(mContext, 12) + 0.77* screenWidth;
            return (position == 0 || position == getCount() - 1) ? (float) (dp12 / screenWidth) : 0.77f;
        }else{
            return 1f;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, so the root layout's own layout_ attributes are not applied;
        // the container supplies its defaults in addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_view_market_zone_item, null);
        if(view != null){
            container.removeView(view);
            container.addView(view);
            // A null item leaves the page as inflated, with no data and no click handling.
            setItemData(view, getItem(position), position);
        }
        return view;
    }

    /**
     * 设置ItemData
     * @param view
     * @param bean
     */
    private void setItemData(View view, MarketZoneResultBean.MarketZoneItemBean bean, int position) {
        if(bean == null || view == null){
            return;
        }

        // The padding pairs with the extra 12dp in getPageWidth. With three pages, page 0 gets
        // 12dp at the start, page 2 gets 12dp at the end, and page 1 gets none. A single page
        // matches this first branch and gets 12dp on both sides.
        if (position == 0) {
            int paddingStart=ScreenUtils.dpToPxInt(mContext,12);
            int paddingEnd=(getCount() > 1) ? 0: ScreenUtils.dpToPxInt(mContext,12);
            view.setPadding(paddingStart,0,paddingEnd,0);
        } else if (position == getCount() - 1) {
            int paddingStart=0;
            int paddingEnd=ScreenUtils.dpToPxInt(mContext,12);
            view.setPadding(paddingStart,0,paddingEnd,0);
        } else {
            int paddingStart=0;
            int paddingEnd=0;
            view.setPadding(paddingStart,0,paddingEnd,0);
        }

        TextView tv_name = view.findViewById(R.id.tv_market_title);
        LinearLayout ll_tags = view.findViewById(R.id.ll_market_tags);
        LinearLayout ll_cars = view.findViewById(R.id.ll_cars);
        TextView tv_all_info = view.findViewById(R.id.tv_market_more);

        tv_name.setText(bean.marketname);

        setCarLabels(view.getContext(), ll_tags, bean);

        createCarViews(ll_cars, bean);

        // For onsellnum 35 the text is "共35辆在售车源", and the span covers index 1 up to 1 + 2 = 3,
        // which tints just "35". The end index grows with the number of digits.
        String all_text = "共" + bean.onsellnum + "辆在售车源";
        SpannableString spannableString = new SpannableString(all_text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, com.calbedor.R.color.aColorBlue2)), 1, String.valueOf(bean.onsellnum).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_all_info.setText(spannableString);

        // Tapping the card opens the market's jump address first, then logs the click with the
        // market name and id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeJumper.Companion.jump(mContext, bean.jumpurl);
                AnalyticsUtil.onMarketZoneClick(mContext, bean.marketname, bean.marketid);
            }
        });
    }

    /**
     * Clears the old tags before the null-bean check, so a null bean leaves an empty tag row
     * rather than stale tags.
     */
    private void setCarLabels(Context context, ViewGroup ll_tags, MarketZoneResultBean.MarketZoneItemBean bean) {
        if (ll_tags == null || context == null) {
            return;
        }
        ll_tags.removeAllViews();
        if (bean == null) {
            return;
        }
        String[] tags = bean.tags;
        if (CollectionUtils.isNotEmpty(tags)) {
            //创建FlowLayout
            FlowLayout flowLayout = new FlowLayout(context);
            float itemMinMargin = ScreenUtils.dpToPx(context, 4);
            // Tags sit on a single line with at least 4dp between them, packed from the start
            // rather than spread evenly.
            flowLayout.setMaxLine(1);
            flowLayout.setAvgSpace(false);
            flowLayout.setItemSpace(itemMinMargin, 0);

            //创建Item
            for (String tag : tags) {
                TextView itemView = new TextView(mContext);
                itemView.setText(tag);
                itemView.setTextColor(context.getResources().getColor(com.calbedor.R.color.aColorBlue2));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                itemView.setBackgroundResource(R.drawable.public_rectangle_blue_4);
                int padding_2 = ScreenUtils.dpToPxInt(mContext, 4);
                int padding_1 = ScreenUtils.dpToPxInt(mContext, 2);
                itemView.setPadding(padding_2, padding_1, padding_2, padding_1);
                flowLayout.addView(itemView);
            }
            ll_tags.addView(flowLayout);
        }
    }

    /**
     * With no cars the method returns before clearing, leaving the container as the layout
     * inflated it.
     */
    private void createCarViews(ViewGroup ll_cars, MarketZoneResultBean.MarketZoneItemBean bean) {

        if(ll_cars ==null || bean == null || CollectionUtils.isEmpty(bean.cars)){
            return;
        }
        ll_cars.removeAllViews();
        List<MarketZoneResultBean.MarketZoneCarItemBean> carItemBeans = bean.cars;
        for(MarketZoneResultBean.MarketZoneCarItemBean carItemBean:carItemBeans){
            // Null entries are skipped, so the number of rows can be less than cars.size().
            if(carItemBean == null){
                continue;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_view_market_zone_car_item, null);

            SimpleDraweeView sdv_car = view.findViewById(com.calbedor.R.id.iv_car);
            TextView tv_car = view.findViewById(R.id.tv_car_name);
            TextView tv_car_info = view.findViewById(R.id.tv_car_info);
            TextView tv_car_price = view.findViewById(R.id.tv_car_price);

            UCImageUtils.initImageCorners(sdv_car, carItemBean.imgurl, R.drawable.display_placeholder);

            tv_car.setText(carItemBean.carname);

            // For mileage "3.5" and regyear "2018" this builds "3.5万公里/2018". With both empty it
            // builds "/未上牌", because the separator is always added.
            StringBuilder tv_car_info_text = new StringBuilder();
            if(CollectionUtils.isNotEmpty(carItemBean.mileage)){
                tv_car_info_text.append(carItemBean.mileage);
                tv_car_info_text.append("万公里");
            }
            tv_car_info_text.append("/");
            if(CollectionUtils.isNotEmpty(carItemBean.regyear)){
                tv_car_info_text.append(carItemBean.regyear);
            } else {
                tv_car_info_text.append("未上牌");
            }
            tv_car_info.setText(tv_car_info_text.toString());

            tv_car_price.setText(carItemBean.price+"万");

            // The row jumps to the car's own address and logs the car id together with its
            // market's name and id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeJumper.Companion.jump(mContext, carItemBean.jumpurl);
                    AnalyticsUtil.onMarketZoneCarClick(mContext, carItemBean.infoid, bean.marketname, bean.marketid);
                }
            });
            ll_cars.addView(view);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
