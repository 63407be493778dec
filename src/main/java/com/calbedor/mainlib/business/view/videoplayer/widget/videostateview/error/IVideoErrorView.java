/*
 * Contract requiring an implementer to supply one non-null replay view.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import android.view.View;

import androidx.annotation.NonNull;

public interface IVideoErrorView {

    @NonNull
    View getReplayView();
}
