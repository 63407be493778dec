/*
 * Item that is either an ad or a group-buy entry, with display fields, a link and tracking url
 * lists; isAd tells the two apart.
 */
package com.calbedor.plugin.merge.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UCAdItemBean implements Serializable {

    /**
     * ad参数
     */
    public int id;
    public String title;  //标题
    public String url;//链接地址
    public int number;
    public String areaid;
    public List<String> links;
    public List<String> rdpvurls;
    public List<String> rdrqurls;
    public List<String> pvurls;
    public String pvid;
    public int viewstyle;// 1：banner， 2：开团

    /**
     * 广告bean的区分
     */
    public String type; //1:广告[]
    /**
     * 开团 参数
     */

    public int jumptype;  //1:app内跳转，2：wx跳转
    public String subtitle;   //副标题
    public String imageurl;  //图片地址
    public String land;


    /**
     * 是否是广告
     */
    public boolean isAd() {
        // Only the exact string "1" counts as an ad; null, empty or any other type returns false.
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if ("1".equals(type)) {
            return true;
        }
        return false;
    }
}
