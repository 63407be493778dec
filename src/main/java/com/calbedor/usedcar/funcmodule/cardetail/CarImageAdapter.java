/*
 * Supplies the pages of a zoomable car photo gallery. Each resource string is either an image URL,
 * loaded asynchronously into a TouchImageView with a centred spinner, or the marker "first" or
 * "last", which inflates a fixed layout instead. Every page is wrapped in a FrameLayout that
 * instantiateItem returns. When the pager makes a page primary, setPrimaryItem inspects that
 * wrapper's first child to expose the current image to the GalleryViewPager and attach the shared
 * click listener.
 */
package com.calbedor.usedcar.funcmodule.cardetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class CarImageAdapter extends BasePagerAdapter {

    /**
     * Applied in setPrimaryItem rather than at page creation, so a listener set after pages exist
     * still reaches each page once it becomes primary.
     */
    private View.OnClickListener mClickListener;

    public CarImageAdapter(Context mContext, List<String> resources) {
        super(mContext, resources);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof FrameLayout) {
            // Child 0 is the TouchImageView for image pages and a LinearLayout for the marker
            // pages, so those skip this block; container must be a GalleryViewPager or the casts
            // throw.
            View view = ((FrameLayout) object).getChildAt(0);
            if (view instanceof TouchImageView) {
                ((GalleryViewPager) container).mCurrentView = (TouchImageView) view;
                // Tags the pager with the resource string of the page now shown.
                container.setTag(mResources.get(position));
                if (mClickListener != null)
                    ((GalleryViewPager) container).mCurrentView.setOnClickListener(mClickListener);
            }
        }

    }

    public void setOnClickListener(View.OnClickListener onClick) {
        mClickListener = onClick;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        FrameLayout layout = new FrameLayout(mContext);
        // The marker strings are compared exactly, so any other value, including one with spaces
        // around it, is treated as an image URL.
        if("first".equals(mResources.get(position)) || "last".equals(mResources.get(position))) {
            LinearLayout view;
            if("first".equals(mResources.get(position))) {
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.cardetail_images_first, null);

            }else {
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.cardetail_images_last, null);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            layout.addView(view);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            collection.addView(layout, 0);
        }else {
            final TouchImageView touchImageView = new TouchImageView(mContext);
            final ProgressBar progressBar = new ProgressBar(mContext);
            // The URL is trimmed before loading; both callbacks hide the spinner, so it disappears
            // whether the load succeeds or fails.
            ImageLoader.display(mContext, mResources.get(position).trim(), R.drawable.black, touchImageView, new ImageLoader.ImageLoadingListener<Bitmap>() {
                @Override
                public void onLoadingComplete(Bitmap resource) {
                    progressBar.setVisibility(View.GONE);
                    touchImageView.setImageBitmap(resource);

                }

                @Override
                public void onLoadingFailed() {
                    progressBar.setVisibility(View.GONE);
                    String error;
                    // The failure toast names the likely cause: a plain download error while the
                    // network is up, a connection error otherwise.
                    if (ConnUtil.isNetworkAvailable(mContext)) {
                        error = mContext.getString(R.string.image_down_error);
                    } else {
                        error = mContext.getString(R.string.image_down_error_conn);
                    }
                    CustomToast.showToast(mContext, error, R.drawable.icon_dialog_fail);
                }
            });
            touchImageView.setZoomToOriginalSize(true);
            touchImageView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(touchImageView);

            // Added after the image so the FrameLayout draws the spinner on top, centred by its
            // gravity.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            layout.addView(progressBar);

            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            collection.addView(layout, 0);
        }
        // This wrapper is the object the pager later passes back to setPrimaryItem.
        return layout;
    }
}
