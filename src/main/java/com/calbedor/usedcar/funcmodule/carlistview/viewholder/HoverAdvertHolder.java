/*
 * Shows one hover advert image in the car list and tells an optional listener when the image is
 * loaded and when the advert is tapped. It overrides hooks of the advert base holder: GIF adverts
 * go through the same static-image path, and the click handler is attached to the whole item
 * layout when advert data arrives. A tap sends the advert's report links once, but only if the
 * advert has a landing value, and then notifies the listener either way.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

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
import com.facebook.drawee.view.SimpleDraweeView;

public class HoverAdvertHolder extends AdvertItemLayoutBaseHolder {
    private OnHoverAdvertListener listener;
    public HoverAdvertHolder(Context context) {
        super(context);
    }

    /**
     * The listener may stay null; both callbacks check for null before use.
     */
    public void setListener(OnHoverAdvertListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing; clicks are handled by the layout listener set in onViewHasData.
     */
    @Override
    protected void addListener(View view, AdvertCommonPartBean dataBean, boolean isGif) {

    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.item_buy_car_list_right_hover_advert;
    }

    @Override
    protected View getGifView(AdvertCommonPartBean dataBean) {
        return getImgView(dataBean);
    }

    @Override
    protected View getImgView(AdvertCommonPartBean dataBean) {
        SimpleDraweeView imageView = (SimpleDraweeView) findView(R.id.iv_give_money_icon);
        // onAdvertShown fires only when there is a bean with a non-empty src, but the image view
        // is returned even when nothing was loaded into it.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.src)) {
            UCImageUtils.initImage(imageView, dataBean.src);
            if (listener != null) {
                listener.onAdvertShown();
            }
        }
        return imageView;
    }

    @Override
    protected void onViewHasData(final AdvertItemBean advert) {
        super.onViewHasData(advert);
        LinearLayout mLayout = (LinearLayout) findView(R.id.item_cp_layout);
        // A new listener replaces the previous one on each bind, so the click always acts on the
        // latest advert.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(advert.land)) {
                    AdvertReporter.sendReportOnce(advert.links);
                }
                if (listener != null) {
                    listener.onAdvertClicked(v);
                }
            }
        });
    }

    public interface OnHoverAdvertListener {
        void onAdvertShown();
        void onAdvertClicked(View v);
    }
}
