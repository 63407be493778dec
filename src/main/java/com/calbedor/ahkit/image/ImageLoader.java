package com.calbedor.ahkit.image;

/** The image loader under its image name; the work is in {@link com.calbedor.ahkit.util.ImageLoader}. */
public class ImageLoader extends com.calbedor.ahkit.util.ImageLoader {
}
