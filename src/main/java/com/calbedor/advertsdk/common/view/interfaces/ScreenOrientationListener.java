package com.calbedor.advertsdk.common.view.interfaces;

/**
 * Told when the screen of an AdvertView turns between portrait and landscape.
 */
public interface ScreenOrientationListener {

    void onScreenOrientationChanged(boolean isPortrait);
}
