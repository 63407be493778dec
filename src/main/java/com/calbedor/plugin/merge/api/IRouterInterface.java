package com.calbedor.plugin.merge.api;

import android.content.Context;

/**
 * Navigation hooks the plugin calls out to. An implementation is held in
 * HomeUtils.mIRouterInterface.
 */
public interface IRouterInterface {
    /**
     * @param url 链接
     */
    void openBrowser(Context context, String url);

    /**
     * @param specId      车型id
     * @param price       参考价
     * @param carInfoLink 车型介绍链接
     */
    void openCarDetail(Context context, long specId, int price, String carInfoLink);

    /**
     * @param params 相关参数
     */
    void openSearchPage(Context context, String params);

}
