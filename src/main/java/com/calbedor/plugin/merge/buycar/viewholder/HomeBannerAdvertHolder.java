/*
 * Displays one banner advert inside the advert SDK's item holder. The base class asks for the
 * layout, then for the image view, which is also used for GIF adverts. When data arrives,
 * onViewHasData makes the image open the advert's landing page in a browser, report its tracking
 * links once, and then notify an optional listener supplied by the host.
 */
package com.calbedor.plugin.merge.buycar.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBannerAdvertHolder extends AdvertItemLayoutBaseHolder {

    private View.OnClickListener mOnClickListener;

    public HomeBannerAdvertHolder(Context context) {
        super(context);
    }

    /**
     * The listener is read at click time, so it can be set before or after data is bound; it runs
     * on every click, even when no landing page exists.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.home_merge_plugin_banner_item;
    }

    /**
     * GIF adverts reuse the same image view and loading path as static images.
     */
    @Override
    protected View getGifView(AdvertCommonPartBean commonPartBean) {
        return getImgView(commonPartBean);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean commonPartBean) {
        SimpleDraweeView imgView = (SimpleDraweeView) findView(R.id.img_show);
        // With a null bean or an empty src the view keeps whatever it already showed.
        if(commonPartBean != null && !TextUtils.isEmpty(commonPartBean.src)){
            UCImageUtils.initImageCorners(imgView,commonPartBean.src);
        }
        return imgView;
    }

    @Override
    protected void addListener(View willOnClickView, AdvertCommonPartBean partBean,boolean isGif) {

    }

    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);
        findView(R.id.img_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty landing URL neither the browser nor the report is triggered, but
                // the host listener below still runs.
                if(!TextUtils.isEmpty(advertItemBean.land)){
                    RouterUtil.openBrowser(mContext,advertItemBean.land);
                    AdvertReporter.sendReportOnce(advertItemBean.links);
                }
                if(mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
            }
        });
    }
}
