/*
 * Shows a list of ArticleAD items as a horizontal banner that loops forever and scrolls on its
 * own, with a page indicator below it. create inflates the layout at full screen width and half
 * that height. The constructor adds a page listener that maps the pager position to an indicator
 * index. bindAds refills the articles list that this listener reads, builds the advert map and
 * then configures the pager.
 */
package com.calbedor.usedcar.ucarticle.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.StrategyHeaderBinding;
import com.calbedor.usedcar.ucarticle.ArticleADAdapter;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :文章BANNER广告
 */
public class ArticleAdViewHolder extends RecyclerView.ViewHolder {
    private StrategyHeaderBinding binding;
    private ArticleADAdapter adapter;
    private Context context;
    /**
     * Owned by this holder and shared with the page listener. Each bindAds clears it and refills
     * it from its own copy of the ads.
     */
    private List<ArticleAD> articles = new ArrayList<>();
    /**
     * Keys are one-based positions, with the ad at index i stored under i + 1. Ads with no
     * advertItemBean leave a gap in the keys.
     */
    private SparseArray<AdvertItemBean> adMap = new SparseArray<AdvertItemBean>();

    public ArticleAdViewHolder(final Context context, StrategyHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        adapter = new ArticleADAdapter(context);
        binding.ultraViewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The empty check avoids a modulo by zero. With infinite looping the pager can
                // report positions past the list size, so for 3 ads position 7 maps to indicator
                // 1.
                if (!(articles == null || articles.size() == 0)) {
                    int main = position % articles.size();
                    ArticleAdViewHolder.this.binding.squareFlowIndicator.setCurrentIndex(main);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void bindAds(List<ArticleAD> ads) {
        if (binding == null || binding.ultraViewPager == null || adapter == null) {
            return;
        }
        // Clearing first keeps repeated binds from piling up old ads and stale map entries.
        articles.clear();
        adMap.clear();
        if (ads != null) {
            articles.addAll(ads);
        }
        for (int i = 0; i < articles.size(); i++) {
            ArticleAD ad = articles.get(i);
            if (ad != null && ad.advertItemBean != null) {
                // For ads [a with bean, b without, c with], the keys are 1 and 3.
                adMap.put(i + 1, ad.advertItemBean);
            }
        }
        // Both collections go to the adapter before setAdapter, so the first pages it builds
        // already have the data.
        adapter.setAdvertItems(adMap);
        adapter.setAds(articles);
        binding.ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        binding.ultraViewPager.setInfiniteLoop(true);
        // Auto-scroll interval in milliseconds.
        binding.ultraViewPager.setAutoScroll(3000);
        binding.ultraViewPager.getViewPager().setPageMargin(0);
        binding.ultraViewPager.setAdapter(adapter);
        // Matches the indicator to the real ad count; 0 when ads is null or empty.
        binding.squareFlowIndicator.setCount(articles.size());
    }

    public static ArticleAdViewHolder create(Context context, ViewGroup parent) {
        StrategyHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.strategy_header, parent, false);
        // Height is half the width, so a 1080 px screen gives a 1080 × 540 banner.
        ViewGroup.LayoutParams carouselLayoutParam = new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(context) , DeviceUtil.getScreenWidth(context) / 2);
        binding.getRoot().setLayoutParams(carouselLayoutParam);
        return new ArticleAdViewHolder(context, binding);
    }

    public static void bindHolder(@NonNull ArticleAdViewHolder holder, List<ArticleAD> ads) {
        if (holder == null) {
            return;
        }
        holder.bindAds(ads);
    }
}
