package com.calbedor.usedcar.funcmodule.home.bean;

import java.io.Serializable;
import java.util.List;

/** The brands the home tab's quick-get-car block shows (HomeModel.requestBrandList). */
public class QuickCarBrandListBean implements Serializable {
    private List<QuickCarBrandBean> brandlist;

    public List<QuickCarBrandBean> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(List<QuickCarBrandBean> brandlist) {
        this.brandlist = brandlist;
    }

    /** One brand: its name, logo and the list page it opens. */
    public static class QuickCarBrandBean implements Serializable {
        private String brandname;
        private String brandlogo;
        private String url;

        public String getBrandname() {
            return brandname;
        }

        public String getBrandlogo() {
            return brandlogo;
        }

        public String getUrl() {
            return url;
        }
    }
}
