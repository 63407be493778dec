/*
 * String constants shared by the IM module: two cache keys and a report URL format that takes two
 * values through its %s placeholders.
 */
package com.calbedor.usedcar.funcmodule.im;

public class ImConstants {
    public static final String carInfoCacheKey = "im_cache_carinfo_key";
    public static final String entertainmentKey = "im_eetainment_key";
    public static final String reportUrl = "https://m.usedcars.example/report/report.aspx?infoid=%s&did=%s&pvareaid=103601";

}
