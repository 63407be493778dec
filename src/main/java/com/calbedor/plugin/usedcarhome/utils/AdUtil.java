/*
 * Converts used-car ad items into the advert SDK's bean types. toAdvertResultBen maps a list item
 * by item through toAdvertItemBean. That method copies the tracking and landing fields and builds
 * the display part with toAdvertUIBean. The output list keeps the input's order and size.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.plugin.merge.bean.UCAdItemBean;

import java.util.ArrayList;
import java.util.List;

public final class AdUtil {

    /**
     * 转换 AdvertResultBean
     *
     * @param list 二网广告数据
     */
    public static AdvertResultBean toAdvertResultBen(List<UCAdItemBean> list) {
        AdvertResultBean resultBean = new AdvertResultBean();
        List<AdvertItemBean> itemBeanList = new ArrayList<>();
        // Each input entry, even a null one, yields exactly one output entry, so positions match
        // the source list.
        for (UCAdItemBean ucAdItemBean : list) {
            AdvertItemBean itemBean = toAdvertItemBean(ucAdItemBean);
            itemBeanList.add(itemBean);
        }
        resultBean.list = itemBeanList;
        return resultBean;
    }

    /**
     * 将二网广告数据转换为 AdvertItemBean
     */
    public static AdvertItemBean toAdvertItemBean(UCAdItemBean bean) {
        AdvertItemBean item = new AdvertItemBean();
        // A null source item still yields an empty AdvertItemBean rather than null, and its addata
        // stays unset.
        if (bean != null) {
            item.pvid = bean.pvid;
            item.viewstyle = bean.viewstyle;
            // The area id is stored in its String.valueOf form, whatever its type on the source
            // bean.
            item.areaid = String.valueOf(bean.areaid);
            item.land = bean.land;
            item.jumptype = bean.jumptype;
            item.rdpvurls = bean.rdpvurls;//到达曝光监测地址
            item.rdrqurls = bean.rdrqurls;//到达请求监测地址
            item.pvurls = bean.pvurls;//曝光监测地址
            item.links = bean.links;//点击监测地址

            //实例化addata
            item.addata = toAdvertUIBean(bean);
        }
        return item;
    }

    /**
     * 二网广告转YM广告
     */
    private static AdvertUIBean toAdvertUIBean(UCAdItemBean bean) {
        AdvertUIBean ad = new AdvertUIBean();

        // Title, subtitle and image are each set only when their source text is non-empty, so
        // missing parts stay null on the UI bean.
        if (!TextUtils.isEmpty(bean.title)) {
            AdvertCommonPartBean common = new AdvertCommonPartBean();
            common.src = bean.title;
            ad.title = common;
        }

        if (!TextUtils.isEmpty(bean.subtitle)) {
            AdvertCommonPartBean common = new AdvertCommonPartBean();
            common.src = bean.subtitle;
            ad.subtitle = common;
        }

        if (!TextUtils.isEmpty(bean.imageurl)) {
            AdvertCommonPartBean common = new AdvertCommonPartBean();
            common.src = bean.imageurl;
            // Only the image part carries bean.url, as its land value.
            common.land = bean.url;
            ad.img = common;
        }

        // info is always a fresh, empty AdvertAddInfoBean, never null, even when no other part is
        // set.
        ad.info = new AdvertAddInfoBean();

        return ad;
    }
}
