/*
 * Loads the main tab bar configuration from a bundled asset file and caches the parsed list of tab
 * entries in a static field. getBean calls parseJson only while that cache is null. parseJson
 * reads "tabbar/tabbarimage.cnf" through the assets manager, parses it into MainTabbarBean, and
 * keeps its tabbar list only when the list is non-empty. Every failure leaves the cache null, so a
 * later getBean call tries the load again.
 */
package com.calbedor.usedcar.uccontent.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahassets.AssetsManager;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;

import java.util.List;
import java.util.TreeMap;

public class MainTabbarBean implements IKeepBean {

    public List<TabbarBean> tabbar;


    public static class TabbarBean implements IKeepBean {
        public String path;

        public ParamsBean params;
        public String title;
        public String imagenormal;
        public String imageselect;
        public String titlenormalcolor16;
        public String titleselectcolor16;

        public StatisticsBean statistics;


        public static class ParamsBean implements IKeepBean {
            public String source;
            public String referrer;

        }

        public static class StatisticsBean implements IKeepBean {
            public List<UsedcarBean> company;
            public List<UsedcarBean> usedcar;


            public static class UsedcarBean implements IKeepBean {

                public String type;
                public String id;
                /**
                 * TreeMap keeps these parameters sorted by key.
                 */
                public TreeMap<String, String> params;

            }
        }
    }


    /**
     * Shared by every caller. Null means the list is not loaded yet or the last load failed.
     */
    private static List<TabbarBean> instance;

    /**
     * Returns null when there is no application context, the file is missing or empty, parsing
     * throws, or the parsed list is empty.
     */
    public static List<TabbarBean> getBean() {
        if (instance == null) {
            parseJson();
        }
        if (instance != null) {
            return instance;
        } else {

            return null;
        }
    }

    private static void parseJson() {
        Context context = UsedCarApplication.getContext();
        if(context==null){
            return;
        }
        try {
            AssetsManager assetsManager = AssetsConfig.getAssetsManager(context);
            if (assetsManager != null && assetsManager.exists("tabbar/tabbarimage.cnf")) {
                String json = assetsManager.readString("tabbar/tabbarimage.cnf");
                if (!TextUtils.isEmpty(json)) {
                    MainTabbarBean mainTabbarBean = JsonUtil.fromJson(json, MainTabbarBean.class);
                    // An empty tabbar list is treated like a missing config and leaves instance
                    // null.
                    if (mainTabbarBean != null && mainTabbarBean.tabbar != null && mainTabbarBean.tabbar.size() > 0) {
                        instance = mainTabbarBean.tabbar;

                    }
                }
            }
        } catch (Exception e) {
            instance = null;
        }
    }
}
