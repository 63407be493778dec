package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;

/**
 * Base of a creative ad's header (banner) holders: built with or without a close button, with the
 * "ad" label view and the close listener the header's close button tells.
 */
public abstract class BaseHeaderLayoutHolder extends AdvertItemLayoutBaseHolder {
    /** The "ad" label, shown when the item's iconflag is 1. */
    protected View adIcon;
    protected OnAdvertCloseListener onAdvertCloseListener;

    public BaseHeaderLayoutHolder(Context context) {
        super(context);
    }

    /** Builds the header view; showClose shows its close button. */
    public abstract void initView(boolean showClose);

    public void setOnAdvertCloseListener(OnAdvertCloseListener listener) {
        onAdvertCloseListener = listener;
    }

    /** The ad was closed or unbound: the header stops telling its close listener. Subclasses also stop their own work. */
    public void onClose() {
        onAdvertCloseListener = null;
    }
}
