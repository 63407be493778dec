/*
 * Extends the car entry with CPC ad fields (position, landing, tracking URL lists, ad flag,
 * publish time) and converts itself into the ad SDK's item bean.
 */
package com.calbedor.usedcar.uccarlist.bean;

import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.ahkit.utils.JsonUtil;

import java.util.List;

/**
 * cpc车源信息
 */

public class CpcCarInfoBean extends CarInfoBean {

    public int posindex;//广告位置
    public int position;
    public String areaid;
    public int jumptype;

    public String land;
    public String pvid;
    public List<String> pvurls;
    public List<String> rdrqurls;
    public List<String> rdpvurls;
    public List<String> links;
    public List<String> videopvurls;

    public String ishavead;
    public String pubtime;

    public int viewstyle =-1;

    /**
     * Converts by writing this bean to JSON and reading it back as AdvertItemBean, so only fields
     * whose names match carry over. addata is then rebuilt from this bean and may be null.
     */
    public AdvertItemBean toAdvertItem(){
        AdvertItemBean advertItemBean = JsonUtil.fromJson(JsonUtil.toJson(this), AdvertItemBean.class);
        if (advertItemBean != null) {
            advertItemBean.addata = buildAdvertUi();
        }
        return advertItemBean;
    }

    private AdvertUIBean buildAdvertUi() {
        AdvertUIBean advertUIBean = new AdvertUIBean();
        // Only the exact string "0" means no ad here; null or any other value still builds the UI
        // bean.
        if ("0".equals(ishavead)) {
            return null;
        }
        if (!TextUtils.isEmpty(carname)) {
            AdvertCommonPartBean titleBean = new AdvertCommonPartBean();
            titleBean.src = carname;
            advertUIBean.title = titleBean;
        }
        if (!TextUtils.isEmpty(image330x220)) {
            AdvertCommonPartBean imgBean = new AdvertCommonPartBean();
            imgBean.src = image330x220;
            advertUIBean.img = imgBean;
        }
        // The info part is always attached, even when pubtime is null.
        AdvertAddInfoBean advertAddInfoBean = new AdvertAddInfoBean();
        advertAddInfoBean.pubtime = pubtime;
        advertUIBean.info = advertAddInfoBean;
        return advertUIBean;
    }

    public boolean isHaveAd() {
        // True only for exactly "1"; null, empty, "0" and "null" all give false.
        return (!TextUtils.isEmpty(ishavead) && !"null".equals(ishavead) && "1".equals(ishavead));
    }
}
