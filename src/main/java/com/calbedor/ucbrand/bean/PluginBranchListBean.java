/*
 * Groups brands for a picker: a separate hot-brand list, then sections that each pair a letter
 * string with their own brand list.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.List;

public class PluginBranchListBean implements Serializable {

    //hotbrand
    public List<BrandBean> hotbrand;

    public List<BrandSectionBan> brands;

    public static class BrandSectionBan implements Serializable {

        public String letter;
        public List<BrandBean> brand;

        public BrandSectionBan(String letter, List<BrandBean> brand) {
            this.letter = letter;
            this.brand = brand;
        }
    }

}
