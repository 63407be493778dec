/*
 * Contract exposing two child views of a state view: an ImageView for the thumbnail and a view for
 * the play button.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import android.view.View;
import android.widget.ImageView;

public interface IVideoInitialView {

    /**
     * 缩略图
     */
    ImageView getThumbImageView();

    /**
     * 播放按钮
     */
    View getPlayButtonView();
}
