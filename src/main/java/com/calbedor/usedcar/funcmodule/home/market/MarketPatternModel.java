/*
 * Supplies the market screen's data: a quick-function list parsed from the bundled
 * marketquickfunc.cnf config, and a three-car list fetched through CarListViewModel. The config
 * JSON is parsed into a fresh MarketPatternModel, and its result field receives the entries. Those
 * entries are then filtered and rewritten for the selected city in SharedPreferencesData. The car
 * list reaches callers through OnMarketCarListListener only after a successful response.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.Statistics;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 类信息叙述： 市场详情数据Model 针对市场默认
 */
public class MarketPatternModel extends BaseModel {
    /**
     * Filled only by JSON parsing of the config; getMarketQuickFunBean reads it from the parsed
     * instance, not from this one.
     */
    private List<MarketQuickFuncBean> result; //辅助功能数据
    /**
     * Together with PAGE_INDEX, the request asks for the first page of three cars.
     */
    private static final int PAGE_SIZE = 3;
    private static final int PAGE_INDEX = 1;

    /**
     * 获取辅助功能数据
     *
     * @return
     */
    public List<MarketQuickFuncBean> getMarketQuickFunBean() {
        List<MarketQuickFuncBean> data = null;
        String carpid = "";
        String carcid = "";
        // Without a selected city both ids stay at their empty defaults, and the loan URL is built
        // with them.
        if (SharedPreferencesData.getSelectedCity() != null) {
            carcid = SharedPreferencesData.getSelectedCity().getCI() + "";
            carpid = SharedPreferencesData.getSelectedCity().getPI() + "";
        }
        String mConfigContent = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("marketquickfunc.cnf");
        // Parsing into this class's own type makes the config's result array land in the parsed
        // instance's result list.
        final Type type = new TypeToken<MarketPatternModel>() {}.getType();
        MarketPatternModel marketPatternModel = (MarketPatternModel) JsonParser.fromJson(mConfigContent, type);
        if (marketPatternModel != null) {
            if(marketPatternModel.result != null){
                for (int i = 0; i < marketPatternModel.result.size(); i++) {
                    //对二手车进行赋值
                    if (!SharedPreferencesData.isHomeCarCity(String.valueOf(carcid))) {
                        String city = marketPatternModel.result.get(i).getCity();
                        if (!TextUtils.isEmpty(city) && "haocar".equals(city)) {
                            marketPatternModel.result.remove(i);
                            i--;
                            continue;
                        }
                    }
                    //对贷款申请进行赋值的
                    String name = marketPatternModel.result.get(i).getName();
                    // The loan entry's URL is read through getUrl, with city info added when a
                    // city is selected, gets the query appended, and is stored back.
                    if ("贷款申请".equals(name)) {
                        marketPatternModel.result.get(i)
                                .setUrl(getCalcUrl(marketPatternModel.result.get(i).getUrl(),
                                        carpid, carcid));
                    }
                }
            }
            data = marketPatternModel.result;
        }
        return data;
    }

    /**
     * 计算贷款
     *
     * @return
     */
    private String getCalcUrl(String url, String carpid, String carcid) {
        // Plain concatenation with no separator or encoding, so the base URL must already end in
        // "?" or "&". For example, "calc?" with ids 1 and 2 gives
        // "calc?carpid=1&carcid=2&fromtype=100&sourcename=main".
        String params =
                "carpid=" + carpid + "&carcid=" + carcid + "&fromtype=100" +
                        "&sourcename=main";
        String calcUrl = url + params;
        return calcUrl;
    }

    public void requestMarketCarList(Context context, final OnMarketCarListListener listener) {
        HashMap<String, String> searchMap = new HashMap<>();
        // The request filters by the stored market id, not by any market object the screen holds.
        searchMap.put("sorttime", SharedPreferencesData.getMarketId());
        CarListViewModel.getCarList(context, CarListViewFragment.SourceEnum.MARKET, searchMap, PAGE_SIZE, PAGE_INDEX, 0, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest r, ResponseBean<CarInfoListBean> responseBean) {
                if (responseBean != null && responseBean.isSuccess()) {
                    if(responseBean.result != null){
                        CarInfoListBean body = responseBean.result;
                        // body is already non-null from the check above. carlist itself may be
                        // null and is passed through; the fragment treats null as an empty list.
                        List<CarInfoBean> carlist = body.getCarlist();
                        if (body != null) {
                            if (listener != null) {
                                listener.onFinishMarketCarList(carlist);
                            }
                        }
                    }
                }
            }

            // Failures never call the listener, so the screen keeps whatever rows it had.
            @Override
            public void onFailure(HttpRequest r, HttpRequest.HttpError e) {
            }
        });
    }

    /**
     * 类信息叙述： 数据bean
     */
    public class MarketQuickFuncBean {
        private String city; //城市
        private String imgurl;//图片url
        private String name;  //名称
        private String url; //点击进入url
        private Statistics statistics;
        private int businessesCount;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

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

        /**
         * Computed on every read: the raw URL when no city is selected, otherwise the selected
         * city's info added by SelectCityBean, so the result follows the current city.
         */
        public String getUrl() {
            SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
            if (selectCityBean == null) {
                return url ;
            } else {
                return  selectCityBean.addCityInfoToSchemeUrl(url);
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

        public int getBusinessesCount() {
            return businessesCount;
        }

        public void setBusinessesCount(int businessesCount) {
            this.businessesCount = businessesCount;
        }
    }

    /**
     * Called only on a successful, non-empty response, with a list that may be null.
     */
    interface OnMarketCarListListener{
        void onFinishMarketCarList(List<CarInfoBean> list);
    }
}
