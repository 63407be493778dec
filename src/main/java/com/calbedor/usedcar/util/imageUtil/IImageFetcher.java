/*
 * Declares two ways to build an ImageFetcher from a context, resource directory, scale and
 * percentage, the second adding a target width and height.
 */
package com.calbedor.usedcar.util.imageUtil;

import android.content.Context;

public interface IImageFetcher {
    public ImageFetcher initImageFetcher(Context context, String resDir, float scale, int resDirPercent);

    public ImageFetcher initImageFetcher(Context context, String resDir, float scale, int resDirPercent, int newwidth, int newheight);

}
