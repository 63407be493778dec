/*
 * Binds one hover advert item for the home page from the item_home_right_hover_advert layout.
 * getImgView, which getGifView also delegates to, loads the part's image into iv_icon.
 * onViewHasData then wires clicks on item_cp_layout. Image load results and clicks go to an
 * optional OnHomeRightHoverAdvertListener. The listener must be set before binding to receive the
 * load callbacks, and every callback is skipped while it is null.
 */
package com.calbedor.plugin.usedcarhome.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeRightHoverAdvertHolder extends AdvertItemLayoutBaseHolder {

    /**
     * Nullable. The load and click callbacks read this field when they fire, so replacing it later
     * changes who receives later events.
     */
    private OnHomeRightHoverAdvertListener mOnHomeRightHoverAdvertListener;

    public void setOnHomeRightHoverAdvertListener(OnHomeRightHoverAdvertListener onHomeRightHoverAdvertListener) {
        this.mOnHomeRightHoverAdvertListener = onHomeRightHoverAdvertListener;
    }

    public HomeRightHoverAdvertHolder(Context context) {
        super(context);
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.item_home_right_hover_advert;
    }

    @Override
    protected View getGifView(AdvertCommonPartBean advertCommonPartBean) {
        // GIF parts use the same static-image path, so they raise the same load callbacks.
        return getImgView(advertCommonPartBean);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertCommonPart) {
        SimpleDraweeView imgHuabao = (SimpleDraweeView) findView(R.id.iv_icon);
        // With no part or an empty src, nothing is loaded and no callback fires, but the view is
        // still returned.
        if (advertCommonPart != null && !TextUtils.isEmpty(advertCommonPart.src)) {
            UCImageUtils.initImage(imgHuabao, advertCommonPart.src);
            // A failed load is reported once it fails. Success is still reported as soon as the
            // load is requested: the image loads only while shown, and the caller shows the ad on
            // success. Both only for a non-empty src.
            DraweeController controller = imgHuabao.getController();
            // The failure listener is attached only when the controller set by initImage is an
            // AbstractDraweeController; with any other controller, failures are not reported.
            if (controller instanceof AbstractDraweeController) {
                ((AbstractDraweeController) controller).addControllerListener(new BaseControllerListener<Object>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mOnHomeRightHoverAdvertListener != null) {
                            mOnHomeRightHoverAdvertListener.onImageLoadFail();
                        }
                    }
                });
            }
            if (mOnHomeRightHoverAdvertListener != null) {
                mOnHomeRightHoverAdvertListener.onImageLoadSuccess();
            }
        }
        return imgHuabao;
    }

    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);
        LinearLayout cpLayout = (LinearLayout) findView(R.id.item_cp_layout);
        cpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the click report for this item's links before notifying the listener. The
                // final advertItemBean ties the report to the bean from this bind.
                AdvertReporter.sendReportOnce(advertItemBean.links);
                if (mOnHomeRightHoverAdvertListener != null) {
                    mOnHomeRightHoverAdvertListener.onClick(v);
                }

            }
        });
    }

    @Override
    protected void addListener(View view, AdvertCommonPartBean partBean, boolean isClick) {

    }

    /**
     * Callbacks raised by this holder. onClick receives the clicked item_cp_layout view.
     */
    public interface OnHomeRightHoverAdvertListener {

        void onClick(View view);

        void onImageLoadSuccess();

        void onImageLoadFail();
    }

}
