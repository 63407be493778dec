/*
 * Lays out a single pop-up advertisement whose image is loaded through a Fresco controller and
 * whose content area passes taps to an optional listener. getImgView starts the image load and
 * calls onImageLoadSuccess once the final image is set; the listener is read when that callback
 * fires, not when the load starts. onViewHasData wires the tap: it reports the click links when
 * the item has a land URL, then always passes the tap on.
 */
package com.calbedor.plugin.usedcarhome.buycar;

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
import com.calbedor.plugin.usedcarhome.R;
import com.facebook.drawee.backends.pipeline.Fresco;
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
     * Optional; every use is null-checked, so without it image loads and taps still proceed but
     * nobody is notified.
     */
    private OnHomePopUpAdvertListener mOnHomePopUpAdvertListener;


    public HomePopUpAdvertHolder(Context context) {
        super(context);
    }

    public void setOnHomePopUpAdvertListener(OnHomePopUpAdvertListener onHomePopUpAdvertListener) {
        this.mOnHomePopUpAdvertListener = onHomePopUpAdvertListener;
    }

    /**
     * Left empty; tap handling lives in onViewHasData.
     */
    @Override
    protected void addListener(View view, AdvertCommonPartBean pvMaterial, boolean containsClick) {

    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.item_home_pop_up_advert;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean pvMaterial) {
        final SimpleDraweeView imgView = (SimpleDraweeView) findView(R.id.activity_dialog_img);
        // No material or an empty src returns the view without starting a load.
        if (null == pvMaterial || TextUtils.isEmpty(pvMaterial.src))
            return imgView;

        // The same URI serves as both the low-res and the full request, animated images play
        // automatically, and the old controller is passed in so Fresco can reuse it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations( true )
                .setLowResImageRequest(ImageRequest.fromUri(pvMaterial.src))
                .setImageRequest(ImageRequest.fromUri(pvMaterial.src))
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // Only the final image fires the callback; failure and intermediate-image
                        // callbacks are empty, so a failed load never reports success.
                        if (mOnHomePopUpAdvertListener != null) {
                            mOnHomePopUpAdvertListener.onImageLoadSuccess();
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }
                })
                .setOldController(imgView.getController())
                .build();
        imgView.setController(controller);
        // FIT_XY stretches the image to the view's bounds; any existing rounding params are kept,
        // and only their corner radius is set to 6 dp.
        if (imgView.getHierarchy() != null) {
            imgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            RoundingParams roundingParams = imgView.getHierarchy().getRoundingParams();
            if (roundingParams == null){
                roundingParams = new RoundingParams();
            }
            roundingParams.setCornersRadius(ScreenUtils.dpToPxInt(getContext(), 6));
            imgView.getHierarchy().setRoundingParams(roundingParams);
        }
        return imgView;
    }

    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);
        LinearLayout linearLayout = (LinearLayout) findView(R.id.item_cp_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click links are reported only when land is non-empty, but the listener is
                // told of every tap.
                if(!TextUtils.isEmpty(advertItemBean.land)){
                    AdvertReporter.sendReportOnce(advertItemBean.links);
                }
                if (mOnHomePopUpAdvertListener != null) {
                    mOnHomePopUpAdvertListener.onClick(v);
                }
            }
        });
    }

    /**
     * Callbacks for a tap on the content area and for the image's final load.
     */
    public interface OnHomePopUpAdvertListener {
        void onClick(View view);
        void onImageLoadSuccess();
    }
}
