package com.calbedor.advertsdk.business.view.common;

/**
 * Told when a creative ad is clicked, with the click type (AdvertCreativeLayoutHolder.CLICK_TYPE_*).
 */
public interface OnAdvertClickCallback {

    void onAdvertClick(int clickType);
}
