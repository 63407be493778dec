/*
 * Picks the quick-get-car configuration for the selected city out of a JSON asset file.
 * getApplicationGeoBeans reads one of two config files chosen by SourceFrom and parses it into
 * this class. It returns the HomeQuickGetCar whose homegetcarid matches the selected city's CI,
 * falls back to the "default" entry, and otherwise returns null. Each HomeQuickGetCar holds brand,
 * price-range and registration-age item lists, and each item's URL gets the selected city's info
 * when it is read.
 */
package com.calbedor.usedcar.funcmodule.home;

import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.Statistics;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Description 首页配置model
 */
public class HomeQuickGetCarModel
{
    /**
     * Filled by JsonParser from the config's result array; entries are told apart by homegetcarid.
     */
    private List<HomeQuickGetCar> result;  //数据

    public enum SourceFrom
    {
        /**
         * HOME reads homequickgetcar.cnf; LIST reads carlistquickgetcar.cnf.
         */
        HOME, LIST
    }

    /**
     * 根据配置文件获取homecityquickFilter
     */
    public static HomeQuickGetCar getApplicationGeoBeans(SourceFrom sourceFrom)
    {
        // With no selected city the id stays empty, so only an entry whose homegetcarid is empty
        // can match as the city entry.
        String cityId = "";
        if(SharedPreferencesData.getSelectedCity() != null){
            cityId = ""+SharedPreferencesData.getSelectedCity().getCI();
        }
        String json;
        if (sourceFrom == SourceFrom.HOME)
        {
            json = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("homequickgetcar.cnf");
        }
        else
        {
            json = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("carlistquickgetcar.cnf");
        }
        Type type = new TypeToken<HomeQuickGetCarModel>() {
        }.getType();
        // The config is read and parsed again on every call; nothing is cached.
        HomeQuickGetCarModel homeQuickGetCarModel = JsonParser.fromJson(json, type);
        HomeQuickGetCar homeQuickGetCarDefault = null;
        HomeQuickGetCar homeQuickGetCarCity = null;
        HomeQuickGetCar homeQuickGetCar;
        if(homeQuickGetCarModel != null && homeQuickGetCarModel.result != null){
            for(int i = 0 ; i<homeQuickGetCarModel.result.size() ;i++){
                // The "default" test runs first, so an entry with id "default" is never taken as a
                // city match; if several entries share an id, the last one wins, and null entries
                // or entries without an id are skipped.
                if (homeQuickGetCarModel.result.get(i) != null && homeQuickGetCarModel.result.get(i).getHomegetcarid()!=null && homeQuickGetCarModel.result.get(i).getHomegetcarid().equals("default"))
                {
                    homeQuickGetCarDefault = homeQuickGetCarModel.result.get(i);
                }else if(homeQuickGetCarModel.result.get(i) != null && homeQuickGetCarModel.result.get(i).getHomegetcarid()!=null && homeQuickGetCarModel.result.get(i).getHomegetcarid().equals(cityId)){
                    homeQuickGetCarCity = homeQuickGetCarModel.result.get(i);
                }
            }
            // Example: with CI 12 and entries "default" and "12", the "12" entry is returned; with
            // only "default" present, that entry is returned; with neither, the result is null.
            if(homeQuickGetCarCity != null){
                homeQuickGetCar = homeQuickGetCarCity;
            }else if(homeQuickGetCarDefault != null){
                homeQuickGetCar = homeQuickGetCarDefault;
            }else{
                homeQuickGetCar = null;
            }
        }else{
            homeQuickGetCar = null;
        }

        return homeQuickGetCar;
    }

    /** homecityquickFilter类 */
    public class HomeQuickGetCar
    {
        /**
         * Either "default" or a city id written as the decimal string of CI.
         */
        private String homegetcarid;  //id
        private List<HomeQuickGetCarBean> brand;
        private List<HomeQuickGetCarBean> priceregion;
        private List<HomeQuickGetCarBean> registeageregion;

        public String getHomegetcarid()
        {
            return homegetcarid;
        }

        public List<HomeQuickGetCarBean> getBrand()
        {
            return brand;
        }

        public List<HomeQuickGetCarBean> getPriceregion()
        {
            return priceregion;
        }

        public List<HomeQuickGetCarBean> getRegisteageregion()
        {
            return registeageregion;
        }
    }

    public class HomeQuickGetCarBean implements Serializable
    {
        private String title;  //标题
        private String value;  //值
        private String url;  //跳转链接
        private String image;  //图片地址
        /**
         * Click statistics for the item; HomeQuickGetCarView sends them on click and rewrites
         * their brand value.
         */
        private Statistics statistics;

        public String getImage()
        {
            return image;
        }

        public void setImage(String image)
        {
            this.image = image;
        }

        public String getUrl()
        {
            SelectCityBean bean = SharedPreferencesData.getSelectedCity();
            // The stored url is never changed here; city info is added on each read through
            // addCityInfoToSchemeUrl, so values passed to setUrl are kept without it.
            return bean==null? url :bean.addCityInfoToSchemeUrl(url);
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public Statistics getStatistics()
        {
            return statistics;
        }

        public void setStatistics(Statistics statistics)
        {
            this.statistics = statistics;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }


}
