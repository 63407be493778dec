package com.calbedor.plugin.usedcarhome.utils;

/**
 * Helpers for showing a car's info in lists: the label chips under a car and number text.
 */
public class CarInfoUtil {

    /** One label chip: its text, background drawable and text colour. */
    public static class LabelEntity {
        public String label;
        public int resid;
        public int color;

        public LabelEntity(String label, int resid, int color) {
            this.label = label;
            this.resid = resid;
            this.color = color;
        }
    }

    /** Drops the zeros after the decimal point, and the point itself when nothing follows it. */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
