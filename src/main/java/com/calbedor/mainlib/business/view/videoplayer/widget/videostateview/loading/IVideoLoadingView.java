package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import android.view.View;

import androidx.annotation.NonNull;

/** A view the player shows while the video loads (or after loading failed). */
public interface IVideoLoadingView {
    @NonNull
    View getLoadingView();
}
