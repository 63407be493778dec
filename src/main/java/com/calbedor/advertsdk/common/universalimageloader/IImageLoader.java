/*
 * Contract for loading an image from a URI into an ImageView while reporting to a listener, and
 * for cancelling a view's display task; it also shares width and height tag keys.
 */
package com.calbedor.advertsdk.common.universalimageloader;

import android.widget.ImageView;

import com.calbedor.R;

/**
 * 图片加载器接口
 */

public interface IImageLoader {

    int TAG_IMG_WIDTH  = R.dimen.abc_action_bar_progress_bar_size;                             // 图片宽度Tag值
    int TAG_IMG_HEIGHT = R.dimen.abc_action_bar_stacked_max_height;                            // 图片高度Tag值

    /**
     * 显示图片
     */
    void displayImage(String uri, ImageView imageView, IImageLoadingListener imageLoadingListener);

    void cancelDisplayTask(ImageView imageView);
}
