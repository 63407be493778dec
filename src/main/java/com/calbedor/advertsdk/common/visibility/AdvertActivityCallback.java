package com.calbedor.advertsdk.common.visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks for the visibility wrapper, which follows only creation, resume,
 * pause and destruction of its activity; start, stop and state saving do not change whether an
 * ad is seen, so they are taken here.
 */
public abstract class AdvertActivityCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // Visibility follows resume and pause; a started activity is not yet in front.
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pause has already hidden the ad.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Visibility keeps no state across recreation.
    }
}
