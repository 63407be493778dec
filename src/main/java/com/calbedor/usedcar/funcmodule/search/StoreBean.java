/*
 * Payload of the store-search reply, pairing the keyword kw with the matching shops; it is filled
 * in when SearchModule parses the response as ResponseBean<StoreBean>.
 */
package com.calbedor.usedcar.funcmodule.search;

import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;

import java.io.Serializable;
import java.util.List;

public class StoreBean implements Serializable {

    private String kw;
    private List<ShopRecommendBean> list;

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public List<ShopRecommendBean> getList() {
        return list;
    }

    public void setList(List<ShopRecommendBean> list) {
        this.list = list;
    }
}
