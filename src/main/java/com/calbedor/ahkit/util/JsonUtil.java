package com.calbedor.ahkit.util;

/** The JSON helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.JsonUtil}. */
public class JsonUtil extends com.calbedor.ahkit.utils.JsonUtil {
}
