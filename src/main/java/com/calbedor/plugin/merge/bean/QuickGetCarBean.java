/*
 * Groups quick-entry items for picking a car into four lists: hot brands, range, a third line and
 * a fourth line. All four lists use the same item shape of subheading, logo, title and link.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.List;

public class QuickGetCarBean implements Serializable{

    /**
     * hotbrand : [{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""}]
     * range : [{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""}]
     * thirdline : [{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""}]
     * fourthline : [{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""},{"subheading":"","logourl":"","title":"","url":""}]
     */

    public List<ItemBean> hotbrand;
    /**
     * Each list stays null unless filled; the example above shows four hot brands, three range
     * items, five third-line items and eight fourth-line items.
     */
    public List<ItemBean> range;
    public List<ItemBean> thirdline;
    public List<ItemBean> fourthline;

    /**
     * Static nested, so items can be created without an enclosing QuickGetCarBean, and serializing
     * an item does not pull in a parent.
     */
    public static class ItemBean implements Serializable{
        /**
         * subheading :
         * logourl :
         * title :
         * url :
         */

        public String subheading;
        public String logourl;
        public String title;
        public String url;
    }
}
