package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;

/**
 * The video area the host app gives a creative ad (the SDK has no player of its own): the view to
 * place in the ad's opened content, the video to load, and play/pause as the content opens and closes.
 */
public abstract class AbsVideoViewHolder {

    public abstract View getVideoView(Context context);

    public abstract void setVideo(AdvertCommonPartBean video);

    public abstract void play();

    public abstract void pause();
}
