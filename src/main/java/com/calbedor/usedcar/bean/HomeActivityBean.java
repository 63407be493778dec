/*
 * Reply whose result is a list of HomeBannerBean; getResult returns null until setResult runs.
 */
package com.calbedor.usedcar.bean;

import java.util.List;

public class HomeActivityBean extends BaseBean {

    private List<HomeBannerBean> result;

    public List<HomeBannerBean> getResult() {
        return result;
    }

    public void setResult(List<HomeBannerBean> result) {
        this.result = result;
    }


}
