package com.calbedor.advertsdk.business.view.interfaces;

import android.view.View;

/**
 * Told when the user closes an ad with its close button.
 */
public interface OnAdvertCloseListener {

    void onClose(View view);
}
