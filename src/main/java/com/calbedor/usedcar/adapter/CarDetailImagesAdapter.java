/*
 * Pages thumbnails three to a page for a ViewPager. The constructor rewrites the caller's
 * thumbnail list in place, dropping empty URLs and passing the rest through
 * CommonUtil.httpPathFormatReverse, then derives the page count. Each page is a
 * CarDetailImagesFragment given both lists, the car and its page position.
 */
package com.calbedor.usedcar.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.calbedor.usedcar.activity.buycar.CarDetailImagesFragment;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.widget.circleViewPager.IconPagerAdapter;

import java.util.List;

public class CarDetailImagesAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private final List<String> mThumbImageList;
    private final List<String> mImageList;
    private final Context mContext;
    private int mCount;
    private final CarInfo mCarInfo;
    private final int mCarMode;

    public CarDetailImagesAdapter(FragmentManager fm, Context context, List<String> thumbImageList, List<String> imageList, CarInfo carInfo, int carMode) {
        super(fm);
        mContext = context;
        mThumbImageList = thumbImageList;
        mImageList = imageList;
        mCarInfo = carInfo;
        mCarMode = carMode;

        // A null or empty list leaves mCount at 0, so the pager shows no pages.
        if(mThumbImageList == null || mThumbImageList.isEmpty()) {
            return;
        }
        // Copied out first because the same list is cleared and refilled below.
        String[] urls = mThumbImageList.toArray(new String[mThumbImageList.size()]);
        mThumbImageList.clear();
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            if(TextUtils.isEmpty(url)) {
                continue;
            }
            url = CommonUtil.httpPathFormatReverse(url);
            mThumbImageList.add(url);
        }
        // 每页展示3张缩略图
        if (mThumbImageList.size() % 3 == 0) {
            // Rounds up: 6 thumbnails give 2 pages, 7 give 7/3 + 1 = 3.
            mCount = mThumbImageList.size() / 3;
        } else {
            mCount = (mThumbImageList.size() / 3 + 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return CarDetailImagesFragment.newInstance(mContext, mThumbImageList, mImageList, mCarInfo, mCarMode, position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have an empty title and, from getIconResId, icon id 0.
        return "";
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    /**
     * 设置图片展示个数
     * 值大于0，切小于11
     *
     * @param count
     */
    public void setCount(int count) {
        // Values outside the range are ignored with no refresh; an accepted value replaces the
        // count derived from the thumbnails.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
