package com.calbedor.advertsdk.common.visibility;

/**
 * Told when an ad view becomes visible to the user or stops being visible.
 */
public interface IVisibilityListener {

    void onVisible(boolean visible);
}
