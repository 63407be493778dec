package com.calbedor.advertsdk.common.visibility;

/**
 * The common exposure rule: an ad is seen when at least half of its area lies inside the region
 * it scrolls in.
 */
public class AdvertCommonAlgorithm implements IAdvertVisibilityAlgorithm {

    public static final float MIN_VISIBLE_RATIO = 0.5f;

    private final AdvertVisibilityAlgorithmData.RectWrapper overlap = new AdvertVisibilityAlgorithmData.RectWrapper();

    @Override
    public boolean isVisible(AdvertVisibilityAlgorithmData data) {
        AdvertVisibilityAlgorithmData.RectWrapper ad = data.getInRect();
        if (ad == null || ad.isEmpty() || data.getOutRect() == null) {
            return false;
        }
        AdvertVisibilityAlgorithmData.RectWrapper.getIntersectRect(ad, data.getOutRect(), overlap);
        long adArea = (long) ad.width() * ad.height();
        long seen = (long) overlap.width() * overlap.height();
        return seen >= adArea * MIN_VISIBLE_RATIO;
    }
}
