package com.calbedor.ahkit.util;

/** The image loading helpers under the name ImageLoadUtil; the work is in {@link ImageLoader}. */
public class ImageLoadUtil extends ImageLoader {
}
