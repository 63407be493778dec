/*
 * Backs a ViewPager of full-size car images, one ImageView per URL in mResources, loaded through
 * ImageLoader bound to the host Fragment. setPrimaryItem records the page in view and tells an
 * optional listener when it changes, and updateUrl then replaces that page's URL. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages, so a new
 * URL shows at once. Tapping a page starts FragmentRootActivity with the page position, the
 * big-image URL string and carBelong.
 */
package com.calbedor.usedcar.adapternew;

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

public class CarDetailImagePagerAdapter extends PagerAdapter {
    private final List<String> mResources;
    private final Context mContext;
    private String mBigImgUrls;
    private int carBelong;
    private Fragment mFragment;
    /**
     * Stays -1 until the pager first sets a primary item; updateUrl needs a valid index here, else
     * List.set throws.
     */
    private int mCurrentPosition=-1;
    private CarDetailImagePagerAdapter.OnItemChangeListener mOnItemChangeListener;

    public CarDetailImagePagerAdapter(Context context,Fragment fragment, List<String> resources, String bigImgUrls,int carBelong) {
        this.mResources = resources;
        this.mContext = context;
        this.mFragment=fragment;
        this.mBigImgUrls = bigImgUrls;
        this.carBelong=carBelong;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    public void updateUrl(String path) {
        this.mResources.set(mCurrentPosition, path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so this is a direct view
        // comparison.
        return view.equals(object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means no page state is kept across a restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }
    public int getCurrentPosition(){
        return mCurrentPosition;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        mOnItemChangeListener = onItemChangeListener;
    }

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly; the check fires the listener only on a real change, and
        // the initial -1 makes the first call fire.
        if (mCurrentPosition != position) {
            mCurrentPosition = position;
            if (mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(mCurrentPosition);
            }
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup collection, final  int position) {
        final ImageView iv = new ImageView(mContext);
        String url = mResources.get(position);
       // The bitmap is set only on success; on failure the page stays blank.
       ImageLoader.display(mFragment, url, iv, new ImageLoader.ImageLoadingListener<Bitmap>() {
           @Override
           public void onLoadingComplete(Bitmap resource) {
               iv.setImageBitmap(resource);
           }

           @Override
           public void onLoadingFailed() {

           }
       });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                // mContext is cast to Activity below, so the adapter must be built with an
                // Activity context or a tap throws ClassCastException.
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
                intent.putExtra("position", position);
                intent.putExtra("imageList", mBigImgUrls);
                intent.putExtra("carBelong", carBelong);
                ((Activity) mContext).startActivity(intent);
                //设置 Activity 转场动画
                ((Activity) mContext).overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
            }
        });
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The view is inserted at index 0 of the container, and destroyItem removes that same
        // view.
        collection.addView(iv, 0);
        return iv;
    }
}
