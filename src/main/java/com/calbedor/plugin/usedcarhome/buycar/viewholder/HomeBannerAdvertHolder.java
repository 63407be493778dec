/*
 * Binds a banner advert into a layout holding one image, loading the advert picture with rounded
 * corners and handling taps on it. A tap opens the item's landing address in a browser, sends its
 * report links once, then passes the click to an optional outside listener.
 */
package com.calbedor.plugin.usedcarhome.buycar.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBannerAdvertHolder extends AdvertItemLayoutBaseHolder {

    /**
     * Outside listener that runs after the advert's own tap handling; it may be null.
     */
    private View.OnClickListener mOnClickListener;

    public HomeBannerAdvertHolder(Context context) {
        super(context);
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.plugin_banner_item;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Left empty; the image's click handling is attached in onViewHasData instead.
     */
    @Override
    protected void addListener(View view, AdvertCommonPartBean bean, boolean flag) {

    }

    @Override
    protected View getImgView(AdvertCommonPartBean bean) {
        SimpleDraweeView draweeView = (SimpleDraweeView) findView(R.id.img_show);
        // The image loads only when the bean has a non-empty source; otherwise the view is
        // returned unchanged.
        if (bean != null && !TextUtils.isEmpty(bean.src)) {
            UCImageUtils.initImageCorners(draweeView, bean.src);
        }
        return draweeView;
    }

    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);
        ((SimpleDraweeView) findView(R.id.img_show)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no landing address, nothing opens or reports, but the outside listener
                // below still runs.
                if (!TextUtils.isEmpty(advertItemBean.land)) {
                    RouterUtil.openBrowser(mContext, advertItemBean.land);
                    AdvertReporter.sendReportOnce(advertItemBean.links);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }


}
