package com.calbedor.ahkit.json;

/** The JSON helpers under their json name; the work is in {@link com.calbedor.ahkit.utils.JsonUtil}. */
public class JsonUtil extends com.calbedor.ahkit.utils.JsonUtil {
}
