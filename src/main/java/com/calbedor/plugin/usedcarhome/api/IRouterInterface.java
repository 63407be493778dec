package com.calbedor.plugin.usedcarhome.api;

import android.app.Activity;

/**
 * Navigation hooks of the older home copy: those of the home plugin's router, plus opening the
 * short-video recorder from the video tab. An implementation is held in HomeUtils.mIRouterInterface;
 * without one the video tab opens the recorder by its own link.
 */
public interface IRouterInterface extends com.calbedor.plugin.merge.api.IRouterInterface {

    void openSmallVideoRecord(Activity activity);
}
