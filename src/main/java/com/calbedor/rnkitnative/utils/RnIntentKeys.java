package com.calbedor.rnkitnative.utils;

/**
 * Intent extras of the RN container, under the names the cached host reads; the values are those
 * of {@link RnConstants}.
 */
public class RnIntentKeys {
    public static final String KEY_MODULE = RnConstants.KEY_MODULE_NAME;
    public static final String KEY_COMPONENT = RnConstants.KEY_COMPONENT_NAME;
    public static final String KEY_PARAMS = RnConstants.KEY_BUNDLE_PARAMS;
}
