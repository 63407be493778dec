/*
 * JSON for the 只看维保可查车源 toggle: key fixrecord, open value 1, close value 0.
 */
package com.calbedor.ucfilter.json;

public class FixRecordConfig {

    public static final String fixRecordJson = "{" +
            "\"title\":\"只看维保可查车源\"," +
            "\"key\":\"fixrecord\"," +
            "\"open\":\"1\"," +
            "\"close\":\"0\"" +
            "}";
}
