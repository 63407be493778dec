/*
 * Shows a carousel of live items inside a list row. bind replaces the pager area with a newly
 * built UltraViewPager and LiveCarPagerAdapter over the item's list, then sets the title and
 * follow count. When there is more than one entry it also turns on looping, auto scroll and a page
 * indicator. The title's more button and the more layout both log a click event and open the bound
 * item's moreurl in a web page, reading the bean kept from the latest bind.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.ItemLivecarViewBinding;
import com.calbedor.usedcar.funcmodule.carlistview.bean.LiveItemCarBean;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.tmall.ultraviewpager.UltraViewPager;

/**
 * 直播中ViewHolder
 */
public class LiveHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ItemLivecarViewBinding binding;

    private LiveCarPagerAdapter pagerAdapter;
    /**
     * Set by bind and read by the click handlers and the page listener; while it is null, the more
     * clicks do nothing.
     */
    private LiveItemCarBean carBean;


    public LiveHolder(Context context, ItemLivecarViewBinding binding) {
        super(binding == null ? null : binding.getRoot());
        this.binding = binding;
        this.context = context;

        binding.indicator.setColorMode(AHCircleAnimFlowIndicator.ColorMode.BLACK);

        // 标题更多按钮
        binding.titleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackLiveDiscountViewClick(LiveHolder.this.context, getClass().getSimpleName());
                openMoreUrl();
            }
        });

        // 更多点击事件
        binding.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackLiveDiscountOnlookersClick(LiveHolder.this.context, getClass().getSimpleName());
                openMoreUrl();
            }
        });

    }

    private void openMoreUrl() {
        // Nothing opens until a bind has supplied an item with a non-empty moreurl.
        if (carBean != null && !TextUtils.isEmpty(carBean.moreurl)) {
            WebBaseFragment.launchWebActivity(context, carBean.moreurl);
        }
    }

    public void bind(LiveItemCarBean item) {

        if (binding == null)
            return;

        // A null or empty list hides the whole row rather than showing an empty carousel.
        if (item == null || item.list == null || item.list.size() == 0) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }

        binding.getRoot().setVisibility(View.VISIBLE);

        // A new pager and adapter are built on each bind, so the old pager is removed first and
        // none of its position or scroll setup carries over.
        binding.viewPagerLayout.removeAllViews();

        UltraViewPager ultraViewPager = new UltraViewPager(context);
        ultraViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化adapter
        pagerAdapter = new LiveCarPagerAdapter(context);
        carBean = item;

        pagerAdapter.setData(carBean.list);

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.getViewPager().setPageMargin(0);
        ultraViewPager.setAdapter(pagerAdapter);

        // Looping, auto scroll and the indicator are set up only for two or more entries; a single
        // entry gets a still page and a hidden indicator.
        if (item.list.size() > 1) {
            //无限循环
            ultraViewPager.setInfiniteLoop(true);
            //自动轮播
            ultraViewPager.setAutoScroll(0);
            binding.indicator.setVisibility(View.VISIBLE);
            binding.indicator.setCount(item.list.size());
        } else {
            binding.indicator.setVisibility(View.GONE);
        }


        ultraViewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (carBean == null || carBean.list == null || carBean.list.size() == 0) {
                    return;
                }
                // Page positions are reduced modulo the list size to pick the indicator dot; for
                // example, position 7 with 3 entries selects dot 1.
                int positionReal = position % carBean.list.size();
                binding.indicator.setCurrentIndex(positionReal);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.viewPagerLayout.addView(ultraViewPager);

        binding.title.setText(item.title);
        binding.moreCount.setText(item.followcount);
    }


    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        ItemLivecarViewBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(context),
                        R.layout.item_livecar_view,
                        parent,
                        false
                );

        return new LiveHolder(context, binding);
    }

    public static void bind(@NonNull LiveHolder holder, @NonNull LiveItemCarBean item) {
        if (holder == null || holder.binding == null)
            return;

        // Delegates to the instance bind, which hides the row for a null or empty item.
        holder.bind(item);
    }

}
