/*
 * Fills a pop-up advert layout from an advert item: the image goes into a rounded Fresco drawee,
 * and taps on the item container report the advert and pass the click to an optional listener. The
 * empty addListener turns off the base class's shared click handling, so onViewHasData wires the
 * click itself. GIF and still images take the same path through getImgView, and the listener
 * learns through onImageLoadSuccess when the final image has been set.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commontools.android.ScreenUtils;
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

import javax.annotation.Nullable;

public class HomePopUpAdvertHolder extends AdvertItemLayoutBaseHolder {
    /**
     * Optional; when null, taps still report the advert but go nowhere else, and image loads
     * notify no one.
     */
    private OnHomePopUpAdvertListener mOnHomePopUpAdvertListener;

    public HomePopUpAdvertHolder(Context context) {
        super(context);
    }

    public void setOnHomePopUpAdvertListener(OnHomePopUpAdvertListener onHomePopUpAdvertListener) {
        this.mOnHomePopUpAdvertListener = onHomePopUpAdvertListener;
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.home_merge_item_home_pop_up_advert;
    }

    @Override
    protected void addListener(View pluginView, AdvertCommonPartBean commonPartBean, boolean isAdvert) {
        //不走通用处理
    }

    /**
     * Runs the base handling first, then sets the container's click listener, replacing any set on
     * an earlier bind.
     */
    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);
        final LinearLayout itemCpLayout = (LinearLayout) findView(R.id.item_cp_layout);
        itemCpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links are reported only for items with a landing value; the listener is called
                // either way.
                if (!TextUtils.isEmpty(advertItemBean.land)) {
                    AdvertReporter.sendReportOnce(advertItemBean.links);
                }
                if (mOnHomePopUpAdvertListener != null) {
                    mOnHomePopUpAdvertListener.onClick(v);
                }
            }
        });
    }

    /**
     * Animated and still images share one loader; autoplay on the controller plays the animations.
     */
    @Override
    protected View getGifView(AdvertCommonPartBean commonPartBean) {
        return getImgView(commonPartBean);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean commonPartBean) {
        final SimpleDraweeView draweeView = (SimpleDraweeView) findView(R.id.activity_dialog_img);
        // With no source URL the drawee is returned as it is, and no request is made.
        if (commonPartBean != null && !TextUtils.isEmpty(commonPartBean.src)) {

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setAutoPlayAnimations(true);
            // The same URI serves as both the low-resolution and the final request.
            controller.setLowResImageRequest(ImageRequest.fromUri(commonPartBean.src));
            controller.setImageRequest(ImageRequest.fromUri(commonPartBean.src));
            controller.setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String s, Object o) {

                }

                // Only the final image triggers the listener; intermediate images and failures do
                // nothing, so a failed load never reaches it.
                @Override
                public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (mOnHomePopUpAdvertListener != null) {
                        mOnHomePopUpAdvertListener.onImageLoadSuccess();
                    }
                }

                @Override
                public void onIntermediateImageSet(String s, @Nullable ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {

                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }

                @Override
                public void onRelease(String s) {

                }
            });
            // Passing the current controller lets the builder reuse it rather than start from
            // scratch.
            controller.setOldController(draweeView.getController());
            DraweeController controllerBuilder = controller.build();
            draweeView.setController(controllerBuilder);
            if (draweeView.getHierarchy() != null) {
                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                RoundingParams r = draweeView.getHierarchy().getRoundingParams();
                // A hierarchy without rounding params gets new ones, so the 6dp corner radius
                // applies either way, on an image stretched with FIT_XY.
                if (r == null) {
                    r = new RoundingParams();
                }
                r.setCornersRadius(
                        ScreenUtils.dpToPxInt(getContext(), 6f));
                draweeView.getHierarchy().setRoundingParams(r);
            }
        }
        return draweeView;
    }


    /**
     * Callbacks to the owner of the pop-up: the final image is set, or the advert container is
     * tapped.
     */
    public interface OnHomePopUpAdvertListener {
        void onImageLoadSuccess();

        void onClick(View v);
    }

}
