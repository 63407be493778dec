/*
 * Holds option groups in which each item names its own parameter key, unlike FilterJsonConfig,
 * whose objects have one top-level key. In warrantyJson, for example, 原厂质保 pairs haswarranty with
 * 1 and 延长质保 pairs extrepair with 1, while the leading empty-value item has no key.
 */
package com.calbedor.ucfilter.json;

public class FilterOptionJsonConfig {
    public static final String warrantyJson = "{\"title\":\"质保\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"haswarranty\",\"value\":\"1\",\"title\":\"原厂质保\"},{\"key\":\"extrepair\",\"value\":\"1\",\"title\":\"延长质保\"}]}";

    /**
     * Not final, unlike specialOptionsAltJson, which starts with identical text; fromtype is the
     * only item with a value other than 1 (56) and the only one with isNew.
     */
    public static String specialOptionsJson = "{\"title\":\"特色选项\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"fromtype\",\"value\":\"56\",\"title\":\"诚信车\",\"isNew\":\"true\"},{\"key\":\"isloan\",\"value\":\"1\",\"title\":\"支持分期\"},{\"key\":\"isactivity\",\"value\":\"1\",\"title\":\"限时特惠\"},{\"key\":\"isvideo\",\"value\":\"1\",\"title\":\"视频看车\"},{\"key\":\"iszerotransfer\",\"value\":\"1\",\"title\":\"0次过户\"}]}";


    public static final String specialOptionsAltJson = "{\"title\":\"特色选项\",\"items\":[{\"value\":\"\",\"title\":\"不限\"},{\"key\":\"fromtype\",\"value\":\"56\",\"title\":\"诚信车\",\"isNew\":\"true\"},{\"key\":\"isloan\",\"value\":\"1\",\"title\":\"支持分期\"},{\"key\":\"isactivity\",\"value\":\"1\",\"title\":\"限时特惠\"},{\"key\":\"isvideo\",\"value\":\"1\",\"title\":\"视频看车\"},{\"key\":\"iszerotransfer\",\"value\":\"1\",\"title\":\"0次过户\"}]}";
}
