/*
 * Receives the brand list read by PluginBrandUtil.getBrandBean, or null when none is stored.
 */
package com.calbedor.ucbrand.utils;

import com.calbedor.ucbrand.bean.PluginBranchListBean;

public interface PluginBranchListBeanListener {

    public void onGetBrandListBean(PluginBranchListBean mBean);
}
