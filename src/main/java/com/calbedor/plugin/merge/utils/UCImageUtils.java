/*
 * Helpers for sizing and loading remote images into Fresco SimpleDraweeViews. Two pure functions
 * compute target pixel sizes from an aspect ratio. Each init method builds a pipeline controller
 * that reuses the view's previous controller and attaches it. It then adjusts the view's hierarchy
 * with placeholder and failure drawables, a scale type and corner rounding. initImageHeight
 * instead hands the work to a listener that resizes the view once the final image's dimensions are
 * known. The corner variants differ only in which corners get the dp_4 radius and in their default
 * drawable.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.usedcar.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class UCImageUtils {

    /**
     * 根据originWidth originHeight的比例，以width为基准，计算出width x height
     *
     * @param width        要改变的宽度
     * @param originWidth  原宽度
     * @param originHeight 原高度
     */
    public static int[] zoomImageByWidth(Context context,int width, int originWidth, int originHeight) {
        // Stays {0, 0} when context is null; the context is only checked, never used.
        int[] sizes = new int[2];
        if (context != null) {
            sizes[0] = originWidth;
            sizes[1] = originHeight;
            // With a zero original dimension the original size is returned unchanged, which also
            // avoids dividing by zero. Example: width 300 with a 600x400 original gives 300 x
            // (300*400/600) = 300x200, and the integer division truncates.
            if (originWidth != 0 && originHeight != 0) {
                sizes[0] = width;
                sizes[1] = (width * originHeight) / originWidth;
            }
        }
        return sizes;
    }

    /**
     * @param padding         左右的边距
     * @param scalex          距离屏幕的边距比率
     */
    public static int[] getImageSize(Context context, int pagewidth, int padding, float scalex, int oldimgWidthDIP, int oldimgHeightDIP) {
        // Returns null instead of an array when a divisor would be zero or there is no context to
        // measure the screen with.
        if (context == null || scalex == 0 || oldimgWidthDIP == 0 || oldimgHeightDIP == 0) {
            return null;
        }
        int widthPx = ScreenUtils.getScreenWidth(context);
        int[] targetSize = new int[2];
        // The available width is the screen width minus pagewidth and padding, divided by scalex,
        // and the height keeps the old aspect ratio. Example: screen 1080, pagewidth 0, padding 60
        // and scalex 2 give 510, and a 100x50 original then gives 50*510/100 = 255.
        targetSize[0] = (int) ((widthPx - pagewidth- padding) / scalex);
        targetSize[1] = oldimgHeightDIP * targetSize[0] / oldimgWidthDIP;
        // If truncation leaves either axis at zero, the old dimensions are treated as dp and
        // converted to pixels instead.
        if (targetSize[0] == 0 || targetSize[1] == 0) { // 图片没有尺寸的情况下
            targetSize[0] = ScreenUtils.dpToPxInt(context, oldimgWidthDIP);
            targetSize[1] = ScreenUtils.dpToPxInt(context, oldimgHeightDIP);
        }
        return targetSize;
    }

    public static void initImageHeight(final SimpleDraweeView sdImage, String imageUrl, final int defaultHeight) {
        // Passing the current controller lets Fresco reuse it rather than allocating a new one for
        // this view.
        PipelineDraweeControllerBuilder cb = Fresco.newDraweeControllerBuilder();
        cb.setOldController(sdImage.getController());
        // Only onFinalImageSet acts; failures and intermediate images leave the view's layout as
        // it was.
        ControllerListener<ImageInfo> controllerListener = new ControllerListener<ImageInfo>() {

            @Override
            public void onFailure(String imageId, Throwable throwable) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Runs once the decoded image's real width and height are known, so the view is
                // resized to match the loaded image.
                adjustSdv(defaultHeight,sdImage,imageInfo.getWidth(),imageInfo.getHeight());
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }

            @Override
            public void onSubmit(String id, Object callerContext) {

            }
        };
        // A null URL becomes a null Uri rather than being passed to Uri.parse.
        cb.setControllerListener(controllerListener).setUri(imageUrl == null ? null : Uri.parse(imageUrl));
        sdImage.setController(cb.build());
    }

    // Keeps the given height and scales the width to the image's aspect ratio
    private static void adjustSdv(int defaultHeight, SimpleDraweeView sdImage, int imageWidth, int imageHeight) {
        ViewGroup.LayoutParams lp =  sdImage.getLayoutParams();
        // FIT_END fits the whole image inside the view and aligns it to the bottom-right.
        sdImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_END);
        int height =  defaultHeight;
        // Example: defaultHeight 100 and a 400x200 image give a width of 400*100/200 = 200.
        int width = imageWidth * height / imageHeight;
        lp.width = width;
        lp.height = height;
        // Setting the modified params again makes the view request a layout pass with the new
        // size.
        sdImage.setLayoutParams(lp);
    }

    public static void initImage(SimpleDraweeView imageView, String imageUrl) {
        // Resource 0 means no placeholder or failure drawable is set.
        initImage(imageView, imageUrl, 0);
    }

    public static void initImage(SimpleDraweeView imageView, String imageUrl, int resource) {
        // Does nothing for a missing view or an empty URL, so the view keeps its current
        // controller.
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeControllerBuilder builder = controllerBuilder.setAutoPlayAnimations(true);
        // The same URL serves as both the low-res request and the main request.
        PipelineDraweeControllerBuilder builder1 = builder.setLowResImageRequest(ImageRequest.fromUri(imageUrl));
        DraweeController draweeController = builder1.setImageRequest(ImageRequest.fromUri(imageUrl)).setOldController(imageView.getController()).build();
        imageView.setController(draweeController);
        // Placeholder and failure images are set only for a positive resource id, after the
        // controller is attached.
        if (imageView.getHierarchy() != null && resource > 0) {
            imageView.getHierarchy().setPlaceholderImage(resource);
            imageView.getHierarchy().setFailureImage(resource);
        }
    }

    public static void initCarImageCorners(SimpleDraweeView imageView, String imageUrl) {
        // Default car drawable; the HomeUtils.isUsedCarApp flag selects the alternate one.
        int resource = R.drawable.home_merge_default_car;
        if (HomeUtils.isUsedCarApp) {
            resource = R.drawable.home_merge_default_car_2;
        }
        initImageCorners(imageView, imageUrl, resource);
    }

    public static void initImageCorners(SimpleDraweeView imageView, String imageUrl) {
        // -1 skips the placeholder and failure drawables, because the resource check needs a
        // positive id.
        initImageCorners(imageView, imageUrl, -1);
    }

    public static void initImageTopCorners(SimpleDraweeView imageView, String imageUrl) {
        // Unlike initImage, an empty URL is not rejected here; only a null view returns early.
        if (imageView == null) {
            return;
        }
        int resource = R.drawable.home_merge_default_car;
        if (HomeUtils.isUsedCarApp) {
            resource = R.drawable.home_merge_default_car_2;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeControllerBuilder builder = controllerBuilder.setAutoPlayAnimations(true);
        PipelineDraweeControllerBuilder builder1 = builder.setLowResImageRequest(ImageRequest.fromUri(imageUrl));
        DraweeController draweeController = builder1.setImageRequest(ImageRequest.fromUri(imageUrl)).setOldController(imageView.getController()).build();
        imageView.setController(draweeController);
        if (imageView.getHierarchy() != null) {
            // FIT_XY stretches the image to fill the view exactly, ignoring its aspect ratio.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resource > 0) {
                imageView.getHierarchy().setPlaceholderImage(resource);
                imageView.getHierarchy().setFailureImage(resource);
            }
            // Existing rounding params are reused when present, so their other settings, such as a
            // border, are kept and only the radii change.
            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // The dp_4 dimension converted to whole pixels.
            final float radii = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
            // Fresco takes the radii in the order top-left, top-right, bottom-right, bottom-left,
            // so only the two top corners are rounded.
            roundingParams.setCornersRadii(radii, radii, 0, 0);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public static void initImageCornersLeft(SimpleDraweeView imageView, String imageUrl, int resource) {
        if (imageView == null) {
            return;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeControllerBuilder builder = controllerBuilder.setAutoPlayAnimations(true);
        PipelineDraweeControllerBuilder builder1 = builder.setLowResImageRequest(ImageRequest.fromUri(imageUrl));
        DraweeController draweeController = builder1.setImageRequest(ImageRequest.fromUri(imageUrl)).setOldController(imageView.getController()).build();
        imageView.setController(draweeController);
        if (imageView.getHierarchy() != null) {
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resource > 0) {
                imageView.getHierarchy().setPlaceholderImage(resource);
                imageView.getHierarchy().setFailureImage(resource);
            }
            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            final float radii = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
            // Rounds top-left and bottom-left, the left edge.
            roundingParams.setCornersRadii(radii, 0, 0, radii);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public static void initImageCornersRight(SimpleDraweeView imageView, String imageUrl, int resource) {
        if (imageView == null) {
            return;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeControllerBuilder builder = controllerBuilder.setAutoPlayAnimations(true);
        PipelineDraweeControllerBuilder builder1 = builder.setLowResImageRequest(ImageRequest.fromUri(imageUrl));
        DraweeController draweeController = builder1.setImageRequest(ImageRequest.fromUri(imageUrl)).setOldController(imageView.getController()).build();
        imageView.setController(draweeController);
        if (imageView.getHierarchy() != null) {
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resource > 0) {
                imageView.getHierarchy().setPlaceholderImage(resource);
                imageView.getHierarchy().setFailureImage(resource);
            }
            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            final float radii = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
            // Rounds top-right and bottom-right, the right edge.
            roundingParams.setCornersRadii(0, radii, radii, 0);
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public static void initImageCorners(SimpleDraweeView imageView, String imageUrl, int resource) {
        if (imageView == null) {
            return;
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        PipelineDraweeControllerBuilder builder = controllerBuilder.setAutoPlayAnimations(true);
        PipelineDraweeControllerBuilder builder1 = builder.setLowResImageRequest(ImageRequest.fromUri(imageUrl));
        DraweeController draweeController = builder1.setImageRequest(ImageRequest.fromUri(imageUrl)).setOldController(imageView.getController()).build();
        imageView.setController(draweeController);
        if (imageView.getHierarchy() != null) {
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            if (resource > 0) {
                imageView.getHierarchy().setPlaceholderImage(resource);
                imageView.getHierarchy().setFailureImage(resource);
            }
            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // All four corners get the same dp_4 radius.
            roundingParams.setCornersRadius(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));
            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }


}
