/*
 * Pages a list of image URLs into a zoomable gallery. Each page is a FrameLayout holding a
 * TouchImageView loaded from its URL and a centred progress bar. When a page becomes primary, its
 * image view is handed to the GalleryViewPager as mCurrentView and given the click listener.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ahkit.util.NetworkUtil2;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

/**
 * @Descriptoin 卖车发布图片管理预览
 */
public class SellCarImageManageAdapter extends BasePagerAdapter {
    /**
     * Applied in setPrimaryItem, so a listener set later reaches only pages that become primary
     * afterwards.
     */
    private View.OnClickListener imageClickListener;

    public SellCarImageManageAdapter(Context context, List<String> urlList) {
        super(context, urlList);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The container is cast to GalleryViewPager, so this adapter needs that pager. The pager
        // is also tagged with the primary page's URL from mResources.
        if (object instanceof FrameLayout) {
            View childView = ((FrameLayout) object).getChildAt(0);
            if (childView instanceof TouchImageView) {
                ((GalleryViewPager) container).mCurrentView = (TouchImageView) childView;
                container.setTag(mResources.get(position));
                if (imageClickListener != null) {
                    ((GalleryViewPager) container).mCurrentView.setOnClickListener(imageClickListener);
                }
            }
        }
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout loadingContainerFL = new FrameLayout(mContext);
        final TouchImageView imageView = new TouchImageView(mContext);
        final ProgressBar progressBar = new ProgressBar(mContext);

        // The URL is trimmed before loading, and R.drawable.black shows until it resolves. Both
        // outcomes hide the progress bar, and a failure shows a toast whose text depends on
        // whether a network is connected.
        ImageLoader.loadImage(
            mContext,
            mResources.get(position).trim(),
            R.drawable.black,
            imageView,
            new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadSuccess(Bitmap result) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageBitmap(result);
                }

                @Override
                public void onLoadFailed2() {
                    progressBar.setVisibility(View.GONE);
                    String hint = NetworkUtil2.isConnected(mContext) ? mContext.getString(R.string.image_down_error) : mContext.getString(R.string.image_down_error_conn);
                    ToastUtil.showToast(mContext, hint, R.drawable.icon_dialog_fail);
                }
            });

        imageView.setZoomToOriginalSize(true);

        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingContainerFL.addView(imageView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        loadingContainerFL.addView(progressBar);

        loadingContainerFL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inserted at index 0 and returned as the page object, which setPrimaryItem expects to be
        // this FrameLayout.
        container.addView(loadingContainerFL, 0);

        return loadingContainerFL;
    }
}
