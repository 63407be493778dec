/*
 * Builds the brand pages for a ViewPager once, in the constructor, and hands those same View
 * objects back from instantiateItem, so pages are never inflated again. Each page inflates one
 * layout with two rows of brand cells. bindRow fills a row's cells with logo and name from the
 * shared brands list and wires each logo to the registered click listener, which receives that
 * brand's index in the list.
 */
package com.calbedor.ucbrand.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;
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
    /**
     * Holds one inflated view per page, indexed by page position; instantiateItem and destroyItem
     * both look pages up here.
     */
    public List<View> pages;
    private final Activity activity;
    private final List<MBrands> brands;
    private OnBrandClickListener listener;
    private int pageCount;
    private int perPage = 0;

    public interface OnBrandClickListener {
        void onBrandClick(int index);
    }

    public HotBrandAdapter(Activity activity, List<MBrands> brands, int perPageBrandCount) {
        this.activity = activity;
        this.brands = brands;
        this.perPage = perPageBrandCount;

        pageCount = 1;
        pages = new ArrayList<View>();

        for (int i = 0; i < pageCount; i++) {
            View v = View.inflate(this.activity, R.layout.ucbrand_hotbrand_item, null);

            LinearLayout line_one = (LinearLayout) v.findViewById(R.id.ll_one_line_brands);
            LinearLayout line_two = (LinearLayout) v.findViewById(R.id.ll_two_line_brands);

            // Row one takes brands from offset 0 of the page; row two starts at offset 5 and is
            // shown only when a page holds more than five and the list has more than five entries.
            if (this.perPage > 4) {
                bindRow(line_one, i, 0);
            }
            if (this.perPage > 5 && brands.size() > 5) {
                line_two.setVisibility(View.VISIBLE);
                bindRow(line_two, i, 5);
            }
            pages.add(v);
        }
    }

    public void bindRow(LinearLayout row, int page, int offset) {
        // The brand index is perPage*page + offset + i, and the loop stops at five cells or at the
        // list end: with perPage 10, page 0, offset 5 and 7 brands, only cells 0 and 1 are bound,
        // to indexes 5 and 6.
        for (int i = 0; perPage * page + offset + i < brands.size() && i < 5; i++) {
            LinearLayout layout = (LinearLayout) row.getChildAt(i);
            ImageView iv = (ImageView) layout.getChildAt(0);
            TextView tv = (TextView) layout.getChildAt(1);
            final int position = perPage * page + (i + offset);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after construction still
                    // receives clicks.
                    if (listener != null) {
                        listener.onBrandClick(position);
                    }
                }
            });
            ImageLoader.loadImage(activity, brands.get(position).getBrandLogo(), iv);
            tv.setText(brands.get(position).getBrandName());
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            // A page view may still be attached from an earlier call; it is detached first because
            // a view can have only one parent.
            if (pages.get(position).getParent() != null) {
                ((ViewPager) container).removeView(pages.get(position));
            }
            ((ViewPager) container).addView(pages.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return container == object;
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

    public void setOnBrandClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }
}
