/*
 * Shows an advert as one image sized to the width and height given at construction, with a
 * clickable root layout. getImgView sizes the image and, when the bean has a source address, sets
 * a placeholder drawable and then loads that address. After the base class binds data, a click
 * opens the landing address in a browser and sends the advert's report links once, then calls any
 * listener set through setOnClickListener.
 */
package com.calbedor.plugin.merge.wonderfulvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;

/**
 * Desc:视频广告 - 水平布局中第一元素广告Holder
 */
public class VideoLeftFirstAdvertHolder extends AdvertItemLayoutBaseHolder {

    private int mWidth;
    private int mHeight;
    /**
     * Read at click time, so it may be set before or after data is bound; null skips the extra
     * callback.
     */
    private View.OnClickListener mOnClickListener;

    public VideoLeftFirstAdvertHolder(Context context,int width,int height) {
        super(context);
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.mOnClickListener = listener;
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.home_merge_item_video_left_first_advert;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean bean) {
        AHImageView view = (AHImageView) findView(R.id.ah_video_advert);
        // Overwrites the size from the layout file each time the image is requested.
        view.getLayoutParams().height = mHeight;
        view.getLayoutParams().width = mWidth;

        if(bean != null && !TextUtils.isEmpty(bean.src)){
            // Placeholder is set before the URL load starts; with no source neither is set and the
            // layout's own image stays.
            view.setImageResource(R.drawable.home_merge_default_video_bg);
            view.setImageUrl(bean.src);
        }
        return view;
    }

    /**
     * Left empty so no listener is attached here; clicks are wired in onViewHasData instead.
     */
    @Override
    protected void addListener(View itmeView, AdvertCommonPartBean bean, boolean isStar) {

    }

    @Override
    protected void onViewHasData(final AdvertItemBean advertItemBean) {
        super.onViewHasData(advertItemBean);

        LinearLayout llRoot = (LinearLayout) findView(R.id.item_cp_layout);
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a landing address neither the browser nor the report runs, but the
                // external listener still fires.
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
