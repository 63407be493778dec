/*
 * Pager adapter for a zoomable photo gallery. Each string is either a "first" or "last" marker,
 * shown as an inflated end page, or an image URL that Glide loads into a TouchImageView with a
 * spinner over it. instantiateItem wraps every page in a FrameLayout and returns it as the page
 * key. setPrimaryItem looks inside that FrameLayout to hand the visible TouchImageView to the
 * GalleryViewPager and attach the click listener.
 */
package com.calbedor.usedcar.uccardetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class CarImageAdapter extends BasePagerAdapter {

    /**
     * Attached to the image view of whichever page becomes primary, not to pages as they are
     * created.
     */
    private View.OnClickListener clickListener;

    public CarImageAdapter(Context context, List<String> bmps) {
        super(context, bmps);
    }


    /**
     * Only image pages qualify, because end pages hold a LinearLayout as first child; for them
     * mCurrentView keeps the previous image. The container is cast to GalleryViewPager, so this
     * adapter must only be attached to one.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (object instanceof FrameLayout) {
            View child = ((FrameLayout) object).getChildAt(0);
            if (child instanceof TouchImageView) {
                GalleryViewPager viewPager = (GalleryViewPager) container;
                viewPager.mCurrentView = (TouchImageView) child;
                // Tags the pager with the current entry's string, so the URL or marker on screen
                // can be read from the pager.
                container.setTag(mResources.get(position));
                if (clickListener != null) {
                    viewPager.mCurrentView.setOnClickListener(clickListener);
                }
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout vg = new FrameLayout(mContext);
        // Markers are compared exactly, so a URL never matches them; both markers share the
        // wrapping steps below.
        if ("first".equals(mResources.get(position)) || "last".equals(mResources.get(position))) {
            LinearLayout layout = null;
            if ("first".equals(mResources.get(position))) {
                layout =
                        (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cardetail_images_first, null);
            } else {
                layout =
                        (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cardetail_images_last, null);
            }
            layout.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            vg.addView(layout);
            vg.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page goes in at child index 0 of the pager, and the FrameLayout is returned as
            // the page key that setPrimaryItem later receives.
            container.addView(vg, 0);
        } else {
            final TouchImageView imageView = new TouchImageView(mContext);
            ProgressBar progressBar = new ProgressBar(mContext);
            // The URL is trimmed of surrounding whitespace first; the raw SimpleTarget gets the
            // resource as Object and forwards it cast to Drawable.
            Glide.with(mContext)
                    .load(mResources.get(position).trim())
                    .into(
                            new SimpleTarget() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Object resource, @Nullable Transition transition) {
                                    showImage((Drawable) resource, transition);
                                }

                                public void showImage(
                                        @NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                                    // The spinner hides on any result, but only a BitmapDrawable
                                    // with a non-null bitmap is displayed.
                                    progressBar.setVisibility(View.GONE);
                                    if (resource instanceof BitmapDrawable) {
                                        Bitmap bmp = ((BitmapDrawable) resource).getBitmap();
                                        if (bmp != null) {
                                            imageView.setImageBitmap(bmp);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    progressBar.setVisibility(View.GONE);
                                    // The toast depends on connectivity at failure time: one
                                    // message when a network is available, the connection message
                                    // when not.
                                    String noticeStr =
                                            NetworkUtil2.isNetworkAvailable(mContext)
                                                    ? mContext.getString(R.string.image_down_error)
                                                    : mContext.getString(R.string.image_down_error_conn);

                                    ToastUtil.showIconToast(mContext, noticeStr, R.drawable.icon_dialog_fail);
                                }
                            });
            imageView.setZoomToOriginalSize(true);
            imageView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            vg.addView(imageView);
            // Added after the image view, so the spinner draws on top of it, centred.
            FrameLayout.LayoutParams frp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); // 设置布局属性
            frp.gravity = Gravity.CENTER; // 在父容器中的位置
            progressBar.setLayoutParams(frp);
            vg.addView(progressBar);
            vg.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(vg, 0);
        }
        return vg;
    }
}
