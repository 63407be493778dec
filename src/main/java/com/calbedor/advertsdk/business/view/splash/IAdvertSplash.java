package com.calbedor.advertsdk.business.view.splash;

/** The screen that hosts the splash ad: told when the ad shows, is clicked and ends; asked whether the app is ready (then the ad may be skipped). */
public interface IAdvertSplash {
    void onAdvertShowStart();

    boolean isAppReady();

    void onAdvertClick();

    void onAdvertFinish();
}
