package com.calbedor.advertsdk.common.gif;

/**
 * Play settings of an ad gif, set on its view under the tag R.id.advert_gif_param.
 */
public class AdvertGifParams {

    /** How often the gif plays; 0 loops forever. */
    public int loopCount = 1;

    public AdvertGifParams(int loopCount) {
        this.loopCount = loopCount;
    }
}
