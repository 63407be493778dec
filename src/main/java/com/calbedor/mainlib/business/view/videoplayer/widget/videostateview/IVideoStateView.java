/*
 * Defines the contract for a video state view, which must expose its root view.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview;

import android.view.View;

import androidx.annotation.NonNull;

public interface IVideoStateView {

    /**
     * 主界面
     */
    @NonNull
    View getView();
}
