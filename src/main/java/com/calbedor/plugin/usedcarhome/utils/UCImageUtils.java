/*
 * Sizes images to the screen and loads them into Fresco drawee views with optional placeholders
 * and rounded corners. Each loader builds a controller whose low-resolution and main requests use
 * the same URI and that reuses the view's previous controller, then adjusts the view's hierarchy.
 * The corner variants also stretch the image with FIT_XY and take the radius from the dp_4
 * dimension. The car and top-corner variants choose the placeholder by HomeUtils.isUsedCarApp.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class UCImageUtils {

    /**
     * 等比例缩放宽度
     */
    public static int[] zoomImageByWidth(Context context, int width, int w, int h) {
        // A null context gives {0, 0}.
        if(context == null){
            return new int[2];
        }

        int[] size = new int[2];
        size[0] = w;
        size[1] = h;
        // 等比例缩放
        if (w != 0 && h != 0) {
            int realWidth = width;
            int realHeight = realWidth * h / w;
            size[0] = realWidth;
            size[1] = realHeight;
        }
        return size;
    }

    /**
     * 根据比例获取图片大小
     *
     * @param ratio 比例
     * @param defaultWidth 默认宽度dp
     * @param defaultHeight 默认高度dp
     */
    public static int[] getImageSize(Context context,int left, int right, float ratio, int defaultWidth, int defaultHeight){
        // Returns null for a null context, a zero ratio or a zero default height, so callers must
        // check the result.
        if (context == null || ratio == 0 || defaultHeight == 0){
            return null;
        }

        int[] imageSize = new int[2];
        // Available width is the screen width minus both margins, divided by ratio and truncated;
        // e.g. 1080 - 30 - 30 = 1020 over ratio 2 gives 510.
        imageSize[0] = (int) ((ScreenUtils.getScreenWidth(context) - left -right) / ratio);

        // Height keeps the default aspect; with defaults 160x120, 510 * 120 / 160 = 382 after
        // integer division.
        imageSize[1] = imageSize[0] * defaultHeight / defaultWidth;

        // If either side came out 0, both fall back to the defaults converted from dp to pixels.
        if(imageSize[0] == 0 || imageSize[1] == 0){
            imageSize[0] = ScreenUtils.dpToPxInt(context, defaultWidth);
            imageSize[1] = ScreenUtils.dpToPxInt(context, defaultHeight);
        }

        return imageSize;
    }

    public static void initImage(SimpleDraweeView simpleDraweeView, String url) {
        // resId 0 means no placeholder or failure image is set.
        initImage(simpleDraweeView, url, 0);
    }

    public static void initImage(SimpleDraweeView simpleDraweeView, String url, int resId) {
        if (simpleDraweeView == null || TextUtils.isEmpty(url)) {
            return;
        }
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setLowResImageRequest(ImageRequest.fromUri(url))
                .setImageRequest(ImageRequest.fromUri(url))
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);

        // Placeholder and failure images are set only for a positive resource id.
        if (simpleDraweeView.getHierarchy() != null && resId > 0) {
            simpleDraweeView.getHierarchy().setPlaceholderImage(resId);
            simpleDraweeView.getHierarchy().setFailureImage(resId);
        }
    }

    /**
     * 加载车辆的圆角图片,默认函数
     */
    public static void initCarImageCorners(SimpleDraweeView simpleDraweeView, String url) {
        initImageCorners(simpleDraweeView, url, HomeUtils.isUsedCarApp ? R.drawable.default_car_2 : R.drawable.default_car);
    }

    public static void initImageCorners(SimpleDraweeView simpleDraweeView, String url) {
        // -1 skips the placeholder but still applies rounding and FIT_XY.
        initImageCorners(simpleDraweeView, url, -1);
    }


    /**
     * 只圆角处理上部
     */
    public static void initImageTopCorners(SimpleDraweeView simpleDraweeView, String url) {
        // Unlike initImage, an empty url does not stop the load here.
        if (simpleDraweeView == null) {
            return;
        }
        int resId =  HomeUtils.isUsedCarApp ? R.drawable.default_car_2 : R.drawable.default_car;

        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setLowResImageRequest(ImageRequest.fromUri(url))
                .setImageRequest(ImageRequest.fromUri(url))
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);

        if (simpleDraweeView.getHierarchy() != null) {
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resId > 0) {
                simpleDraweeView.getHierarchy().setPlaceholderImage(resId);
                simpleDraweeView.getHierarchy().setFailureImage(resId);
            }
            // Rounding params already on the hierarchy are reused and changed, so their other
            // settings are kept.
            RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            float r = simpleDraweeView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
            // The radii are top-left, top-right, bottom-right, bottom-left, so only the top
            // corners are rounded.
            roundingParams.setCornersRadii(r, r, 0, 0);
            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * 加载图片的圆角图片
     */
    public static void initImageCorners(SimpleDraweeView simpleDraweeView, String url, int resId) {
        if (simpleDraweeView == null) {
            return;
        }
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setLowResImageRequest(ImageRequest.fromUri(url))
                .setImageRequest(ImageRequest.fromUri(url))
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);

        if (simpleDraweeView.getHierarchy() != null) {
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resId > 0) {
                simpleDraweeView.getHierarchy().setPlaceholderImage(resId);
                simpleDraweeView.getHierarchy().setFailureImage(resId);
            }
            RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // One radius is applied to all four corners.
            roundingParams.setCornersRadius(simpleDraweeView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));
            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
        }
    }
}
