package com.calbedor.ahkit.utils;

/** The image loader under its utils name; the work is in {@link com.calbedor.ahkit.util.ImageLoader}. */
public class ImageLoader extends com.calbedor.ahkit.util.ImageLoader {
}
