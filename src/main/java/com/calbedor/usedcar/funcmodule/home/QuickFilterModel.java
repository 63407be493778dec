/*
 * Picks the home quick-filter entries for the selected city from a bundled asset config.
 * getApplicationGeoBeans parses the config into this model, whose result list holds QuickFilter
 * groups keyed by homefilterid. It returns the group that matches the selected city, or else the
 * group with id default. Each QuickFilterBean holds display names, images, statistics and a link
 * that has city info added when it is read.
 */
package com.calbedor.usedcar.funcmodule.home;

import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.Statistics;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QuickFilterModel {

    /**
     * Filled only by the JSON parse; nothing in the class assigns it.
     */
    private List<QuickFilter> result;





    public static List<QuickFilterBean> getApplicationGeoBeans() {

        // With no selected city, cou stays empty, so only an entry whose homefilterid is the empty
        // string can count as the city match.
        String cou = "";
        if (SharedPreferencesData.getSelectedCity() != null) {
            cou = "" + SharedPreferencesData.getSelectedCity().getCI();
        }

        String strResult = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("homequickfilter.cnf");
        Type type = new TypeToken<QuickFilterModel>() {
        }.getType();
        // If the parse gives null or the result list is missing, the method returns null.
        QuickFilterModel bean = (QuickFilterModel) JsonParser.fromJson(strResult, type);
        QuickFilter DefaultBean = null;
        QuickFilter cityBean = null;
        List<QuickFilterBean> quickFilterBeanList = null;
        if (bean != null && bean.result != null) {
            for (int i = 0; i < bean.result.size(); i++) {
                // The default check comes first, so an entry with id default is never taken as the
                // city entry; when ids repeat, the last matching entry wins.
                if (bean.result.get(i) != null && bean.result.get(i).getHomefilterid() != null && bean.result.get(i).getHomefilterid().equals("default")) {
                    DefaultBean = bean.result.get(i);
                } else if (bean.result.get(i) != null && bean.result.get(i).getHomefilterid() != null && bean.result.get(i).getHomefilterid().equals(cou)) {
                    cityBean = bean.result.get(i);
                }
            }
            // The city group wins over the default: if getCI() gives 12 and entries default and 12
            // both exist, the list of entry 12 is returned; with neither, the result stays null.
            if (cityBean != null) {
                quickFilterBeanList = cityBean.getHomefiltervalue();
            } else if (DefaultBean!=null){
                quickFilterBeanList = DefaultBean.getHomefiltervalue();
            }
        }
        // Callers must handle null; the list returned is the parsed model's own list.
        return quickFilterBeanList;
    }






    public class QuickFilter {
        private String homefilterid;

        public String getHomefilterid() {
            return homefilterid;
        }

        public List<QuickFilterBean> getHomefiltervalue() {
            return homefiltervalue;
        }

        private List<QuickFilterBean> homefiltervalue;
    }


    public class QuickFilterBean {
        private String imgurl;
        private String name;
        private String secondimgurl;
        private String secondname;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSecondimgurl() {
            return secondimgurl;
        }

        public void setSecondimgurl(String secondimgurl) {
            this.secondimgurl = secondimgurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSecondname() {
            return secondname;
        }

        public void setSecondname(String secondname) {
            this.secondname = secondname;
        }

        /**
         * Computed on each call, so the link reflects the city selected when it is read; with no
         * selection the stored url is returned unchanged.
         */
        public String getUrl() {
            SelectCityBean bean = SharedPreferencesData.getSelectedCity();
            if (bean == null) {
                return url;
            }
            return bean.addCityInfoToSchemeUrl(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Statistics getStatistics() {
            return statistics;
        }

        public void setStatistics(Statistics statistics) {
            this.statistics = statistics;
        }


        /**
         * Raw link as set or parsed; read it through getUrl to get the city info added.
         */
        private String url;
        private Statistics statistics;
    }
}
