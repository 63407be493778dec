package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

/**
 * A holder showing one ad: bindData hands the creative's parts (title, subtitle, image, gif,
 * video, extra info) to the subclass's part views, and wires each view's click. An ad without a
 * creative goes to onViewNoData. A click reports the ad's click URLs and opens its landing page.
 */
public abstract class AdvertItemLayoutBaseHolder extends AdvertLayoutBaseHolder {

    protected AdvertItemBean mAdvertItemBean;
    protected int mPosition;

    public AdvertItemLayoutBaseHolder(Context context) {
        super(context);
    }

    @Override
    public void bindData(AdvertItemBean item, int position) {
        mAdvertItemBean = item;
        mPosition = position;
        if (mRootView == null) {
            initView();
        }
        if (item == null || item.addata == null) {
            onViewNoData(item);
        } else {
            onViewHasData(item);
        }
    }

    /** Shows the parts of the creative. */
    protected void onViewHasData(AdvertItemBean item) {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        AdvertUIBean ui = item.addata;
        bindPart(getTitleView(ui.title), ui.title);
        bindPart(getSubTitleView(ui.subtitle), ui.subtitle);
        bindPart(getImgView(ui.img), ui.img);
        bindPart(getGifView(ui.gif), ui.gif);
        bindPart(getVideoView(ui.video), ui.video);
        setAddInfoView(ui.info);
    }

    private void bindPart(View view, AdvertCommonPartBean part) {
        if (view != null && part != null) {
            addListener(view, part, hasJumpUrl(part));
        }
    }

    private boolean hasJumpUrl(AdvertCommonPartBean part) {
        return !TextUtils.isEmpty(part.land)
                || (mAdvertItemBean != null && !TextUtils.isEmpty(mAdvertItemBean.land));
    }

    /** Hides the holder: nothing to show. */
    protected void onViewNoData(AdvertItemBean item) {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    // The part views a subclass shows; a part the holder has no view for yields null.
    protected View getTitleView(AdvertCommonPartBean part) {
        return null;
    }

    protected View getSubTitleView(AdvertCommonPartBean part) {
        return null;
    }

    protected View getImgView(AdvertCommonPartBean part) {
        return null;
    }

    protected View getGifView(AdvertCommonPartBean part) {
        return null;
    }

    protected View getVideoView(AdvertCommonPartBean part) {
        return null;
    }

    /** Applies the creative's extra info; the base holder keeps it on the root view's tag. */
    protected void setAddInfoView(AdvertAddInfoBean info) {
        if (mRootView != null) {
            mRootView.setTag(info);
        }
    }

    /** Makes a part view clickable: a click goes to onClickView. */
    protected void addListener(final View view, final AdvertCommonPartBean part, final boolean hasJumpUrl) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v, part, hasJumpUrl);
            }
        });
    }

    /** The landing page of a click: the part's own, else the ad's. */
    protected String getLand(AdvertCommonPartBean part, boolean hasJumpUrl) {
        if (!hasJumpUrl) {
            return null;
        }
        if (part != null && !TextUtils.isEmpty(part.land)) {
            return part.land;
        }
        return mAdvertItemBean == null ? null : mAdvertItemBean.land;
    }

    /**
     * Reports the click (the part's click URLs, else the ad's) and opens the landing page: through
     * the host's click listener when it set one, else as a VIEW intent.
     */
    protected void onClickView(View view, AdvertCommonPartBean part, boolean hasJumpUrl) {
        if (mAdvertItemBean == null) {
            return;
        }
        AdvertReporter.sendReportOnce(part != null && part.links != null ? part.links : mAdvertItemBean.links);
        String land = getLand(part, hasJumpUrl);
        if (TextUtils.isEmpty(land)) {
            return;
        }
        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
            AdvertSDKConfig.sAdvertViewClickListener.onClick(view, land);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(land));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            L.w("ad-sdk", e);
        }
    }
}
