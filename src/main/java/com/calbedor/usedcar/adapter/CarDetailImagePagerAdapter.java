/*
 * Shows each image URL as a full-size, center-cropped page of a ViewPager. instantiateItem builds
 * a fresh ImageView per page and loads it through ImageLoader tied to the fragment. Tapping a page
 * opens FragmentRootActivity's image screen at that position with the big image URLs.
 * setPrimaryItem tracks the current page and tells the listener, and updateUrl swaps that page's
 * URL, relying on getItemPosition to rebuild the pages.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import java.util.List;

/**
 * 加载车辆详情图片的数据适配器
 */
public class CarDetailImagePagerAdapter extends PagerAdapter {


    private final Context mContext;
    /**
     * The caller's list; updateUrl writes into it directly.
     */
    private final List<String> mResources;
    /**
     * Stays -1 until the pager first sets a primary item, so calling updateUrl before that makes
     * List.set fail with index -1.
     */
    private int mCurrentPosition = -1;
    private String mBigImgUrls;
    private Fragment mFragment;
    private OnItemChangeListener mOnItemChangeListener;
    private int carBelong;


    public CarDetailImagePagerAdapter(Context context, Fragment fragment, List<String> mResources, String mBigImgUrls, int carBelong) {
        this.mResources = mResources;
        this.mContext = context;
        this.mFragment = fragment;
        this.mBigImgUrls = mBigImgUrls;
        this.carBelong = carBelong;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    public void updateUrl(String path) {
        mResources.set(mCurrentPosition, path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, as returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it gets.
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
        // which is how a URL changed by updateUrl reaches the screen.
        return POSITION_NONE;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.mOnItemChangeListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager calls this repeatedly for the same page; the listener fires only when the
        // position actually changes.
        if (mCurrentPosition != position) {
            mCurrentPosition = position;
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(mCurrentPosition);
            }
        }
    }


    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {

        final ImageView iv = new ImageView(mContext);
        String url = mResources.get(position);
        ImageLoader.display(mFragment, url, iv, new ImageLoader.ImageLoadingListener<Bitmap>() {
            // On failure the ImageView simply stays empty.
            @Override
            public void onLoadingFailed() {

            }

            @Override
            public void onLoadingComplete(Bitmap resource) {
                iv.setImageBitmap(resource);
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The context must be an Activity for the casts below; the whole big-image string
                // is passed as is, along with this page's position and carBelong.
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
                intent.putExtra("position", position);
                intent.putExtra("imageList", mBigImgUrls);
                intent.putExtra("carBelong", carBelong);
                ((Activity) mContext).startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
            }
        });
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted at child index 0 of the container.
        collection.addView(iv, 0);
        return iv;
    }


    /**
     * 当Item变动时执行
     */
    public interface OnItemChangeListener {
        public void onItemChange(int currentPosition);
    }


}
