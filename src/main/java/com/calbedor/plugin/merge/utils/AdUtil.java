/*
 * Converts ad items from UCAdItemBean into the advert SDK's bean tree. toAdvertResultBen maps each
 * list entry through toAdvertItemBean, which copies the tracking and link fields and builds the
 * display part with toAdvertUIBean.
 */
package com.calbedor.plugin.merge.utils;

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
     * The result list keeps one entry per input item, in the same order, and includes an empty
     * AdvertItemBean for each null item.
     */
    public static AdvertResultBean toAdvertResultBen(List<UCAdItemBean> adItems) {
        AdvertResultBean resultBean = new AdvertResultBean();
        List<AdvertItemBean> tempList = new ArrayList();
        for (UCAdItemBean adItem : adItems) {
            tempList.add(toAdvertItemBean(adItem));
        }
        resultBean.list = tempList;
        return resultBean;
    }

    public static AdvertItemBean toAdvertItemBean(UCAdItemBean adItem) {
        AdvertItemBean itemBean = new AdvertItemBean();
        // A null item is not skipped; it yields a bean with no fields set.
        if (adItem != null) {
            itemBean.pvid = adItem.pvid;
            itemBean.viewstyle = adItem.viewstyle;
            // areaid is stored as text; for example, a value of 12 becomes "12".
            itemBean.areaid = String.valueOf(adItem.areaid);
            itemBean.land = adItem.land;
            itemBean.jumptype = adItem.jumptype;
            // The URL lists and links are assigned by reference, so both beans point at the same
            // objects.
            itemBean.rdpvurls = adItem.rdpvurls;
            itemBean.rdrqurls = adItem.rdrqurls;
            itemBean.pvurls = adItem.pvurls;
            itemBean.links = adItem.links;
            itemBean.addata = toAdvertUIBean(adItem);
        }
        return itemBean;
    }

    /**
     * Only called with a non-null item. The title, subtitle and image parts stay null when their
     * text is empty, and the image part also carries the click target in land.
     */
    private static AdvertUIBean toAdvertUIBean(UCAdItemBean adItem) {
        AdvertUIBean uiBean = new AdvertUIBean();
        if (!TextUtils.isEmpty(adItem.title)) {
            AdvertCommonPartBean tempBean = new AdvertCommonPartBean();
            tempBean.src = adItem.title;
            uiBean.title = tempBean;
        }

        if (!TextUtils.isEmpty(adItem.subtitle)) {
            AdvertCommonPartBean tempBean = new AdvertCommonPartBean();
            tempBean.src = adItem.subtitle;
            uiBean.subtitle = tempBean;
        }

        if (!TextUtils.isEmpty(adItem.imageurl)) {
            AdvertCommonPartBean tempBean = new AdvertCommonPartBean();
            tempBean.src = adItem.imageurl;
            tempBean.land = adItem.url;
            uiBean.img = tempBean;
        }

        // info is always set, as an empty AdvertAddInfoBean, even when every other part is null.
        AdvertAddInfoBean tempBean = new AdvertAddInfoBean();
        uiBean.info = tempBean;
        return uiBean;
    }

}
