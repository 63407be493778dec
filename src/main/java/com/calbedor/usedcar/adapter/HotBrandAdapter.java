package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.bean.MBrands;

import java.util.List;

/**
 * The hot brands at the top of the brand list, as pages of two rows of five (logo and name). A tap
 * on a brand tells the listener its index in the list.
 */
public class HotBrandAdapter extends PagerAdapter {

    public static final int PAGE_SIZE = 10;
    private static final int ROW_SIZE = 5;

    /** Told of a tapped brand, and asked to load the hot brands again. */
    public interface HotBrandClickListener {
        void hotBrandClick(int index);

        void netWorkRetry();
    }

    private final Activity mContext;
    private final List<MBrands> mBrands;
    private HotBrandClickListener mClickListener;

    public HotBrandAdapter(Activity context, List<MBrands> brands) {
        mContext = context;
        mBrands = brands;
    }

    public void setClickListner(HotBrandClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        return (mBrands.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(mContext);
        page.setOrientation(LinearLayout.VERTICAL);
        int end = Math.min(mBrands.size(), (position + 1) * PAGE_SIZE);
        LinearLayout row = null;
        for (int i = position * PAGE_SIZE; i < end; i++) {
            if ((i - position * PAGE_SIZE) % ROW_SIZE == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(brandView(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    private View brandView(final int index) {
        MBrands brand = mBrands.get(index);
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
        ImageView logo = new ImageView(mContext);
        cell.addView(logo, new LinearLayout.LayoutParams(size, size));
        if (brand.getBrandLogo() != null) {
            Glide.with(mContext).load(brand.getBrandLogo()).into(logo);
        }
        TextView name = new TextView(mContext);
        name.setText(brand.getBrandName());
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.hotBrandClick(index);
                }
            }
        });
        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
