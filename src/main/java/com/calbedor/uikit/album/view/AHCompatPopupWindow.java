package com.calbedor.uikit.album.view;

import android.view.View;

/** The uikit name of {@link com.calbedor.rnkitnative.view.AHCompatPopupWindow}. */
public class AHCompatPopupWindow extends com.calbedor.rnkitnative.view.AHCompatPopupWindow {

    public AHCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AHCompatPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
