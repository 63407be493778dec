package com.calbedor.advertsdk.common.visibility;

/**
 * Decides from the rectangles whether an ad counts as seen.
 */
public interface IAdvertVisibilityAlgorithm {

    boolean isVisible(AdvertVisibilityAlgorithmData data);
}
