package com.calbedor.rnkitnative.utils;

/**
 * Intent extras of the RN container. Senders (MODULES_NAME, EXTRA_MODULE...) and the container,
 * which reads the KEY_* names, use one key per value.
 */
public class RnConstants {
    /** The bundle (business) name to load. */
    public static final String KEY_MODULE_NAME = "rn_module_name";
    public static final String MODULES_NAME = KEY_MODULE_NAME;
    public static final String EXTRA_MODULE = KEY_MODULE_NAME;
    public static final String KEY_BUNDLE_NAME = KEY_MODULE_NAME;

    /** The JS component registered in the bundle. */
    public static final String KEY_COMPONENT_NAME = "rn_component_name";
    public static final String COMPONENT_NAME = KEY_COMPONENT_NAME;
    public static final String EXTRA_COMPONENT = KEY_COMPONENT_NAME;

    /** Launch parameters for the component, as key1=value1&key2=value2. */
    public static final String KEY_BUNDLE_PARAMS = "rn_bundle_params";
    public static final String EXTRA_PARAMS = KEY_BUNDLE_PARAMS;
    public static final String KEY_PARAMS = KEY_BUNDLE_PARAMS;
}
