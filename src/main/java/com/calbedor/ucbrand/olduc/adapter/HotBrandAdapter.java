/*
 * Shows popular brands as tiles in a ViewPager that always has exactly one page. The constructor
 * inflates that page once. It fills a first row of up to five tiles and, when the page size and
 * the list allow it, a second row of up to five more. Each tile gets a logo, a name and a click
 * handler that reports the brand's list index to the registered listener. The page view is cached
 * in mListViews: instantiateItem re-adds it and destroyItem removes it, so the page is reused
 * rather than rebuilt.
 */
package com.calbedor.ucbrand.olduc.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.MBrands;

import java.util.ArrayList;
import java.util.List;

public class HotBrandAdapter extends PagerAdapter {
    private final Activity mContext;
    private final List<MBrands> mBrands;
    /**
     * mCount is fixed at 1 by the constructor, so the pager has one page; mPageSize shifts brand
     * indexes by a whole page per page number.
     */
    private int mCount, mPageSize;
    public List<View> mListViews;
    private HotBrandClickListener clickListner;

    public HotBrandAdapter(Activity context, List<MBrands> brands, int pageSize) {
        this.mContext = context;
        this.mBrands = brands;
        this.mPageSize = pageSize;
        mCount = 1;
        mListViews = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            View view = View.inflate(mContext, R.layout.ucbrand_hotbrand_item, null);
            LinearLayout oneLineBrands = (LinearLayout) view.findViewById(R.id.ll_one_line_brands);// 每页的第一行(前5个)
            LinearLayout twoLineBrands = (LinearLayout) view.findViewById(R.id.ll_two_line_brands);// 每页的第二行(后5个)
            // The first row is bound only when the page size is at least 5; otherwise its tiles
            // keep their layout defaults.
            if (mPageSize > 4) {
                setViewValue(oneLineBrands, i, 0);
            }
            // The second row starts at brand offset 5, so on page 0 it shows brands 5 to 9 when
            // that many exist.
            if (mPageSize > 5 && brands.size() > 5) {// 有第二行
                twoLineBrands.setVisibility(View.VISIBLE);
                setViewValue(twoLineBrands, i, 5);
            }
            mListViews.add(view);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            // A View can have only one parent, so a still-attached cached view is detached before
            // addView.
            if (mListViews.get(position).getParent() != null) {
                ((ViewPager) container).removeView(mListViews.get(position));
            }
            ((ViewPager) container).addView(mListViews.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page key is the view itself, which isViewFromObject matches by identity.
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    public void setClickListner(HotBrandClickListener clickListner) {
        this.clickListner = clickListner;
    }

    public interface HotBrandClickListener {
        void hotBrandClick(int position);
    }

    public void setViewValue(LinearLayout linearLayout, int currentPage, int posNum) {
        // Stops at five tiles or at the end of the list. Example: page size 10, page 0, offset 5
        // and 7 brands, so i runs 0..1 and binds brands 5 and 6, leaving the other tiles
        // unchanged.
        for (int i = 0; currentPage * mPageSize + i + posNum < mBrands.size() && i < 5; i++) {
            // Each row child must be a LinearLayout holding an ImageView at index 0 and a TextView
            // at index 1, or these casts fail.
            LinearLayout linearItem = (LinearLayout) linearLayout.getChildAt(i);
            ImageView imageBrand = (ImageView) linearItem.getChildAt(0);
            TextView textBrand = (TextView) linearItem.getChildAt(1);
            final int position = currentPage * mPageSize + i + posNum;
            imageBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after construction;
                    // while it is null, clicks do nothing.
                    if (clickListner != null) {
                        clickListner.hotBrandClick(position);
                    }
                }
            });
            ImageLoader.display(mContext, mBrands.get(position).getBrandLogo(),
                    imageBrand);
            textBrand.setText((mBrands.get(position).getBrandName()));
        }
    }
}
