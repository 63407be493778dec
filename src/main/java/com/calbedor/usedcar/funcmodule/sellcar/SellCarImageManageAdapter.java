/*
 * Shows a list of image URL strings as pages of a zoomable gallery. instantiateItem builds each
 * page as a FrameLayout that holds a TouchImageView and a centered ProgressBar, then starts
 * ImageLoader. When loading ends the spinner is hidden, and on failure a toast appears whose text
 * depends on network state. setPrimaryItem makes the visible page's image the pager's
 * mCurrentView, stores that page's URL as the pager's tag and attaches the listener set through
 * setOnClickListener.
 */
package com.calbedor.usedcar.funcmodule.sellcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class SellCarImageManageAdapter extends BasePagerAdapter {

    /**
     * Applied in setPrimaryItem, not in instantiateItem, so the listener is attached to a page's
     * image when that page becomes the current one.
     */
    private View.OnClickListener mClickListener;

    public SellCarImageManageAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only pages built by instantiateItem pass this check; the container is cast to
        // GalleryViewPager, so the adapter must be used with that pager.
        if (object instanceof FrameLayout) {
            View child = ((FrameLayout) object).getChildAt(0);
            if (child instanceof TouchImageView) {
                ((GalleryViewPager) container).mCurrentView = (TouchImageView) child;
                // The pager's tag follows the current page, for example after a swipe to position
                // 2 it holds resources.get(2).
                container.setTag(mResources.get(position));
                if (mClickListener != null) {
                    ((GalleryViewPager) container).mCurrentView.setOnClickListener(mClickListener);
                }
            }
        }

    }

    public void setOnClickListener(View.OnClickListener onClick) {
        mClickListener = onClick;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        final TouchImageView imageView = new TouchImageView(mContext);
        final ProgressBar progressBar = new ProgressBar(mContext);
        // Each URL is trimmed before loading. The spinner stays visible until one of the two
        // listener methods hides it.
        ImageLoader.display(mContext, mResources.get(position).trim(), R.drawable.black ,imageView, new ImageLoader.ImageLoadingListener<Bitmap>() {
            @Override
            public void onLoadingComplete(Bitmap resource) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(resource);
            }
            @Override
            public void onLoadingFailed() {
                progressBar.setVisibility(View.GONE);
                String text = null;
                // Shows a download-error message when the network is available, and a
                // connection-error message when it is not.
                if (ConnUtil.isNetworkAvailable(mContext)) {
                    text = mContext.getString(R.string.image_down_error);
                } else {
                    text = mContext.getString(R.string.image_down_error_conn);
                }
                CustomToast.showToast(mContext, text, R.drawable.icon_dialog_fail);
            }
        });
        imageView.setZoomToOriginalSize(true);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        frameLayout.addView(imageView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        frameLayout.addView(progressBar);

        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Inserted at index 0 and returned as the page key, which setPrimaryItem later checks to
        // be a FrameLayout.
        collection.addView(frameLayout, 0);
        return frameLayout;
    }
}
