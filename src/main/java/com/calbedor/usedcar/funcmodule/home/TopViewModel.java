/*
 * Supplies the home quick-navigation items from a bundled JSON config file rather than from the
 * network. The file is parsed with Gson into a list of HomeFunc groups, each pairing region ids
 * with a list of HomeQuickBean items. getHomeQuickData picks the group for the selected city,
 * falling back to the first group. Each item's URL gets the selected city added whenever it is
 * read.
 */
package com.calbedor.usedcar.funcmodule.home;

import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.Statistics;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TopViewModel extends BaseModel {

    /**
     * Entry 0 is the default group; the later entries are used only when one of their ids equals
     * the selected region id.
     */
    private List<HomeFunc> result;


    public class HomeFunc {
        private List<String> homefuncids;
        private List<HomeQuickBean> homefuncvalue;

        public List<String> getHomefuncid() {
            return homefuncids;
        }

        public List<HomeQuickBean> getHomefuncvalue() {
            return homefuncvalue;
        }
    }

    public class HomeQuickBean {
        private String imgurl;
        private String name;
        private String url;
        private Statistics statistics;
        /**
         * TopView acts only on items whose type is 0; it ignores clicks on any other type.
         */
        private int type = 0; //type==0代表是快速导航条目

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            // The stored URL is not changed. City info is added each time this getter is called,
            // from the city selected at that moment.
            SelectCityBean selectCity = SharedPreferencesData.getSelectedCity();
            if (selectCity == null) {
                return url;
            } else {
                return selectCity.addCityInfoToSchemeUrl(url);
            }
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 请求数据
     */
    public static List<HomeQuickBean> getHomeQuickData() {
        TopViewModel entity = null;
        String cityId = "";
        // The region id falls back from CI to PI to HI whenever
        // StringFormat.isCityOrBrandNeedValue rejects the current value. Without a selected city
        // it stays empty.
        if(SharedPreferencesData.getSelectedCity() != null){
            cityId += SharedPreferencesData.getSelectedCity().getCI();

            if (! StringFormat.isCityOrBrandNeedValue(cityId)){
                cityId = "" + SharedPreferencesData.getSelectedCity().getPI();
            }
            if (! StringFormat.isCityOrBrandNeedValue(cityId)){
                cityId = "" + SharedPreferencesData.getSelectedCity().getHI();
            }
        }

        String json = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("homequickfunc.cnf");
        Type type = new TypeToken<TopViewModel>() {}.getType();
        entity = (TopViewModel) JsonParser.fromJson(json, type);
        HomeFunc lastStep = null;
        HomeFunc vaildStep = null;
        if(entity != null && entity.result != null){
            // Index 0 is taken as the default without checking its ids. Entries from index 1 on
            // are searched for the region id.
            for (int i = 0; i < entity.result.size(); i++) {
                if (i == 0) {
                    lastStep = entity.result.get(i);
                } else if(entity.result.get(i) != null && entity.result.get(i).getHomefuncid() != null && entity.result.get(i).getHomefuncid().size() > 0){
                    for(String str : entity.result.get(i).getHomefuncid()) {
                        if (str.equals(cityId)) {
                            vaildStep = entity.result.get(i);
                            // This break only ends the id scan of one entry; the outer loop
                            // continues. If several entries match, the last one wins.
                            break;
                        }
                    }
                }
            }
            // A matching group takes priority over the default. The method returns null when
            // parsing fails, when result is null or empty, or when entry 0 is null and nothing
            // matches.
            if (vaildStep != null) {
                return vaildStep.getHomefuncvalue();
            }

            if (lastStep != null) {
                return lastStep.getHomefuncvalue();
            }
        }
        return null;
    }
}
