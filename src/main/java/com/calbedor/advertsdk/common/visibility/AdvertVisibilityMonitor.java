package com.calbedor.advertsdk.common.visibility;

/**
 * Applies a visibility rule to an ad's rectangles.
 */
public class AdvertVisibilityMonitor {

    private final IAdvertVisibilityAlgorithm algorithm;

    public AdvertVisibilityMonitor(IAdvertVisibilityAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public boolean isAdvertVisibility(AdvertVisibilityAlgorithmData data) {
        return data != null && algorithm.isVisible(data);
    }
}
