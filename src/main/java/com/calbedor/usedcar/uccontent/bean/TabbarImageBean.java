/*
 * Lazily parses the bottom tab bar config file into one shared static instance, which holds text
 * colours plus per-tab normal and selected image URLs and titles.
 */
package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.ahkit.json.JsonUtil;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.ConfigFileHelper;

import java.util.List;

/**
 * 底部tab图片 
 */
public class TabbarImageBean implements IKeepBean {
    private static TabbarImageBean instance;
    public String titlenormalcolor16; // 默认字体颜色
    public String titleselectcolor16; // 选中字体颜色
    public List<String> imagenormal; // 默认图片url
    public List<String> imageselect; // 选中图片url
    public List<String> title; // 标题

    /**
     * Returns null when the config file is absent or parsing yields nothing, and each such call
     * tries the read again.
     */
    public static TabbarImageBean getBean(){
        if(instance==null){
            parseJson();
        }
        return instance!=null?instance:null;
    }

    private static void parseJson() {
        if (ConfigFileHelper.getInstance(UsedCarApplication.getContext()).hasFile("tabbar/tabbarimage.cnf")) {
            String json = ConfigFileHelper.getInstance(UsedCarApplication.getContext()).readFile("tabbar/tabbarimage.cnf");
            // The instance is assigned only here, so a missing file leaves it null.
            instance = JsonUtil.fromJson(json, TabbarImageBean.class);
        }
    }

}
