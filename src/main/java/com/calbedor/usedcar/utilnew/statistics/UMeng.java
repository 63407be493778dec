/*
 * Turns app actions into named events with string-keyed attribute maps and hands each to
 * UMengAgent.onEvent, all through static methods that hold no instance state. Most public methods
 * take a Context plus the data of one screen or tap. They derive labels such as price bands, flow
 * names or location text through the private helpers, then send one or two events. The only shared
 * state is the filter lookup table, filled once in the static initializer; every other map is
 * built fresh per call. Detail-page methods pick their event id from the list source through a
 * switch, and send nothing when that switch yields an empty id.
 */
package com.calbedor.usedcar.utilnew.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.AreaCityBean;
import com.calbedor.usedcar.beannew.AreaProvinceBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterOrderBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.UmengConstants;
import com.calbedor.usedcar.datanew.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.model.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.model.MSpec;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.util.statistics.UMengAgent;
import com.calbedor.usedcar.utilnew.StringFormat;
import com.calbedor.usedcar.viewnew.CarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Extends UmengConstants, so inherited constants such as pv_4_0_my_person can be used unqualified;
 * every member here is static.
 */
public class UMeng extends UmengConstants {

    /**
     * Attribute key shared by the filter, brand, call and booking events, so each of those events
     * reports its one property under the same name.
     */
    private static final String KEY = "type";

    /**
     * Maps a filter title to its click event id. It is filled only by the static initializer and
     * read only by the private onEventFilterChildClick.
     */
    private final static HashMap<String,String> sFilterIds = new HashMap<String,String>();

    /**
     * Filter titles, paired by index with sFilterClikEnventIDs: the title at position i gets the
     * event id at position i. Both arrays must keep the same order and length, currently 16
     * entries each.
     */
    private static final String[] sFilterNames = new String[]{
            "品牌","价格","里程","车龄","级别",
            "来源","变速箱","配置","排量","座位数",
            "燃料类型","车身颜色","国别","结构","属性",
            "质保"};

    /**
     * Event ids for the filter titles above, in the same index order; for example, index 1 is the
     * second title and maps to "c_screening_price".
     */
    private static final String[] sFilterClikEnventIDs = new String[]{
            "c_screening_brand","c_screening_price","c_screening_Mileage","c_screening_age","c_screening_level",
            "c_screening_source","c_screening_Transmission","c_screening_configure","c_screening_displacement","c_screening_seat",
            "c_screening_Fuel","c_screening_colour","c_screening_country","c_screening_structure","c_screening_attribute",
            "c_screening_security"};

    static {
        // The table is filled only when both arrays have the same length. If one array gains an
        // entry without the other, the map stays empty and every filter-click lookup returns null.
        if(sFilterNames.length == sFilterClikEnventIDs.length)
            for (int i = 0; i < sFilterNames.length; i++) {
                sFilterIds.put(sFilterNames[i], sFilterClikEnventIDs[i]);
            }
    }

    /*
       埋点PV 位置
     */
    public static void onEventChooseCity(Context context){
            // The page-view event is sent first and unconditionally, even when no stored location
            // is found below.
            onEvent(context, "pv_carlist_autolocation");
            // Reads the stored app location; when it is null, nothing beyond the page view is
            // sent.
            SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
            String city = "";
        if(cityBean != null){
            // Location text is built from the province and city names: with province "P" and city
            // "C" it is "P_C", and with no city name it is just the province name.
            if (TextUtils.isEmpty(cityBean.getCN())) {
                city = cityBean.getPN();
            } else {
                city = cityBean.getPN() + "_" + cityBean.getCN();
            }
            // Falls back to the getHN() name only when both province-based forms are empty.
            if (TextUtils.isEmpty(city)) {
                city = cityBean.getHN();
            }
            Map<String, String> data = new HashMap<String, String>();
            // The key "手动" marks the manual location case; onEventLocation sends the same
            // "pv_location" event under "自动".
            data.put("手动", city);
            LogUtil.d(UMeng.class,"pv_location name ="+city);
            UMengAgent.onEvent(context, "pv_location", data);
        }
    }

    /**
     * 车源详情页的浏览统计
     *
     * @param source    进入详情页面的车源来源
     * @param postValue 车源的真实数据
     */
    public static void onEventCarDetail(Context context, CarListView.SourceEnum source, CarInfo postValue) {
        // Every attribute below is optional and is added only when its helper yields non-empty
        // text, so the event carries whatever subset is known. When both source and postValue are
        // null, an empty map is still sent.
        Map<String, String> data = new HashMap<String, String>();
        if (source != null) {
            // getProcess returns "" for a source it has no case for, and that value is skipped
            // rather than sent.
            String process = getProcess(source);
            LogUtil.d(UMeng.class,"onEventCarDetail 流程 process = "+ process);
            if(!"".equals(process)){
                data.put("流程",process);
            }
        }
        if(postValue != null){
            String carSource = getCarSource(postValue);
            if(!TextUtils.isEmpty(carSource)){
                LogUtil.d(UMeng.class,"onEventCarDetail 来源 value = "+carSource);
                data.put("来源",carSource);
            }
            String type = getType(postValue);
            if(!TextUtils.isEmpty(type)){
                LogUtil.d(UMeng.class,"onEventCarDetail 服务类型 value = "+type);
                data.put("服务类型",type);
            }
            String isnew = getCarIsNew(postValue);
            if(!TextUtils.isEmpty(isnew)){
                LogUtil.d(UMeng.class,"onEventCarDetail 准新车 value = "+isnew);
                data.put("准新车",isnew);
            }
            // The getBookPrice() text is bucketed by getCarPrice, which parses it as a number, so
            // it must be empty, null or numeric.
            String price = getCarPrice(postValue.getBookPrice());
            if(!TextUtils.isEmpty(price)){
                LogUtil.d(UMeng.class,"onEventCarDetail 价格 price = "+price);
                data.put("价格",price);
            }
            String area = getArea(context, postValue);
            if(!TextUtils.isEmpty(area)){
                LogUtil.d(UMeng.class,"onEventCarDetail 所在地 area = "+area);
                data.put("所在地",area);
            }
            // Unlike the other attributes, the brand name is put without an emptiness check, so a
            // null or empty brand is still sent under "品牌".
            LogUtil.d(UMeng.class,"onEventCarDetail 品牌 brandName = "+postValue.getBrandName());
            data.put("品牌",postValue.getBrandName());
        }
        UMengAgent.onEvent(context,"pv_allcardetails",data);
    }

    /**
     * Builds "province-city" text from the car's ids through the AreaListData lookups, for example
     * "P-C". A known province with an unknown city gives "P-". No province gives just the city
     * name, and neither gives the empty string that callers skip.
     */
    private static String getArea(Context context, CarInfo postValue) {
        String cityName = "";
        long cityId = postValue.getCityId();
        AreaCityBean areaCityBean = AreaListData.getInstance(context).getCityBean(cityId);
        AreaCityBean areaCityBean1 = AreaListData.getInstance(context).getCityBean(cityId);
        if (areaCityBean1 != null) {
            cityName = areaCityBean1.getCN();
        }
        long provinceId = postValue.getProvinceId();
        AreaProvinceBean areaProvinceBean = AreaListData.getInstance(context).getProvinceBean(provinceId);
        if (areaProvinceBean != null) {
            // The province name is prepended after the city name is resolved, so the city part
            // stays empty when the city lookup returned null.
            cityName = areaProvinceBean.getPN() + "-" + cityName;
        }
        return cityName;
    }

    /**
     * 车源详情页的线索事件统计
     *
     * @param source    进入详情页面的车源来源
     * @param postValue 车源的真实数据
     * @param clueType  线索的种类
     */
    public static void onEventCarDetailClue(Context context, CarListView.SourceEnum source,
                                            CarInfo postValue, int clueType) {
        // Builds the same attribute set as onEventCarDetail, except that the brand is only added
        // when non-empty. The clue kind is then added by the switch below, which also picks the
        // event.
        Map<String, String> data = new HashMap<String, String>();
        if (source != null) {
            String process = getProcess(source);
            LogUtil.d(UMeng.class,"onEventCarDetailClue 流程 process = "+ process);
            if(!"".equals(process)){
                data.put("流程",process);
            }
        }
        if (postValue != null) {
            String carSource = getCarSource(postValue);
            if (!TextUtils.isEmpty(carSource)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 来源 value = " + carSource);
                data.put("来源", carSource);
            }
            String type = getType(postValue);
            if (!TextUtils.isEmpty(type)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 服务类型 value = " + type);
                data.put("服务类型", type);
            }
            String isNew = getCarIsNew(postValue);
            if (!TextUtils.isEmpty(isNew)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 准新车 value = " + isNew);
                data.put("准新车", isNew);
            }
            String price = getCarPrice(postValue.getBookPrice());
            if (!TextUtils.isEmpty(price)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 价格 price = " + price);
                data.put("价格", price);
            }
            String area = getArea(context, postValue);
            if (!TextUtils.isEmpty(area)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 所在地 area = " + area);
                data.put("所在地", area);
            }
            String brandName = postValue.getBrandName();
            if (!TextUtils.isEmpty(brandName)) {
                LogUtil.d(UMeng.class, "onEventCarDetailClue 品牌 brandName = " + brandName);
                data.put("品牌", brandName);
            }
        }
        //1:电话 2:短信 3:预约看车 4:店铺电话 5:家家好车/家认证电话 的点击
        //6-9:电话、预约看车、店铺电话、家家好车/家认证电话 的确认
        switch (clueType) {
            case 1:
                data.put("种类", "电话");
                UMengAgent.onEvent(context, "c_allsalesleads_click", data);
                break;
            // A short message has no separate confirmation step, so case 2 sends both the click
            // and the confirm event with the same data.
            case 2:
                data.put("种类", "短信");
                UMengAgent.onEvent(context, "c_allsalesleads_click", data);
                UMengAgent.onEvent(context, "c_allsalesleads_confirm", data);
                break;
            case 3:
                data.put("种类", "预约看车");
                UMengAgent.onEvent(context, "c_allsalesleads_click", data);
                break;
            case 4:
                data.put("种类", "店铺电话");
                UMengAgent.onEvent(context, "c_allsalesleads_click", data);
                break;
            // postValue is read here without a null check, so callers must pass a car for kinds 5
            // and 9. When the car is neither kind of home car, no "种类" is put and the click is
            // sent without it.
            case 5:
                if (postValue.isHomeGoodCar()) {
                    data.put("种类", "家家好车电话");
                } else if (postValue.isHomeAuthenticate()) {
                    data.put("种类", "家认证电话");
                }
                UMengAgent.onEvent(context, "c_allsalesleads_click", data);
                break;
            case 6:
                data.put("种类", "电话");
                UMengAgent.onEvent(context, "c_allsalesleads_confirm", data);
                break;
            case 7:
                data.put("种类", "预约看车");
                UMengAgent.onEvent(context, "c_allsalesleads_confirm", data);
                break;
            case 8:
                data.put("种类", "店铺电话");
                UMengAgent.onEvent(context, "c_allsalesleads_confirm", data);
                break;
            // Same choice of label as case 5, but recorded as a confirmation.
            case 9:
                if (postValue.isHomeGoodCar()) {
                    data.put("种类", "家家好车电话");
                } else if (postValue.isHomeAuthenticate()) {
                    data.put("种类", "家认证电话");
                }
                UMengAgent.onEvent(context, "c_allsalesleads_confirm", data);
                break;
            // Any other clueType sends nothing, even though the attribute map was already built.
            default:
                break;
        }
    }

    /**
     * 价格区间
     *
     * @param price 价格
     * @return 文案
     */
    private static String getCarPrice(String price) {
        // Buckets a price, read in 万 as the labels show, into a range label whose upper bound is
        // inclusive. For example, "5" gives "3-5万", "5.01" gives "5-8万", "100" gives "50-100万" and
        // "100.5" gives "100万以上". Empty or null input returns "". Non-numeric text makes
        // Double.parseDouble throw NumberFormatException, which is not caught here.
        String desc = "";
        if (!TextUtils.isEmpty(price)) {
            double priceValue = Double.parseDouble(price);
            if (priceValue <= 3) {
                desc = "3万以下";
            } else if (priceValue > 3 && priceValue <= 5) {
                desc = "3-5万";
            } else if (priceValue > 5 && priceValue <= 8) {
                desc = "5-8万";
            } else if (priceValue > 8 && priceValue <= 10) {
                desc = "8-10万";
            } else if (priceValue > 10 && priceValue <= 15) {
                desc = "10-15万";
            } else if (priceValue > 15 && priceValue <= 20) {
                desc = "15-20万";
            } else if (priceValue > 20 && priceValue <= 30) {
                desc = "20-30万";
            } else if (priceValue > 30 && priceValue <= 50) {
                desc = "30-50万";
            } else if (priceValue > 50 && priceValue <= 100) {
                desc = "50-100万";
            }
            // Checked apart from the chain above, which leaves desc empty for values over 100;
            // only those values reach this assignment.
            if (priceValue > 100) {
                desc = "100万以上";
            }
        }
        return desc;
    }

    /**
     * 车的所在来源
     *
     * @param postValue 车源真实数据
     * @return 字符串
     */
    private static String getCarSource(CarInfo postValue) {
        // Only the CarInfo.CARINFO_PERSON flag counts as a private seller; any other value is
        // reported as a dealer.
        String value = postValue.getCarBelong() == CarInfo.CARINFO_PERSON ? "个人" : "商家";
        return value;
    }

    /**
     * 服务类型
     *
     * @param postValue 车源真实数据
     * @return 字符串
     */
    private static String getType(CarInfo postValue) {
        // The checks run in priority order: home good car, then home authenticated, then credit id
        // 1, then deposit. A car that is both a home good car and a deposit car is reported only
        // as "家家好车". When none holds, the result is null, which callers skip through
        // TextUtils.isEmpty.
        return postValue.isHomeGoodCar() ? "家家好车" :
                (postValue.isHomeAuthenticate() ? "家认证" :
                        (postValue.getCreditid() == 1 ? "认证车" :
                                (postValue.isDeposit() ? "保障车" : null)));
    }

    /**
     * 是否是准新车
     *
     * @param postValue 车源真实数据
     * @return 字符串
     */
    private static String getCarIsNew(CarInfo postValue) {
        //1:准新车
        String value = (postValue.getIsNewcar() == 1) ? "准新车" : null;
        return value;
    }

    /**
     * 当前列表所处的流程
     */
    private static String getProcess(CarListView.SourceEnum source) {
        // Maps the list source to a flow label. Any source with no case below leaves the empty
        // string, which callers treat as no flow.
        String process = "";
        switch (source) {
            case SCREEN:
                process = "筛选流程";
                break;
            case SEARCH:
                process = "搜索流程";
                break;
            case COLLECT:
                process = "收藏流程";
                break;
            case MAIN:
                process = "默认流程";
                break;
            case MAP:
                process = "地图流程";
                break;
            case ASSESS:
                process = "买车估价流程";
                break;
            case SUBSCRIBE:
                process = "订阅流程";
                break;
        }
        return process;
    }

    /**
     * Shared shortcut for events that carry no attributes.
     */
    private static void onEvent(Context context, String label){
            UMengAgent.onEvent(context, label);
    }

    //所有车源进入筛选
    public static void onEventFilter(Context context) {
        onEvent(context,"pv_screening");
    }

    /**
     * 筛选列表选择品牌
     *
     * @param context 上下文
     * @param source  来源 筛选流程
     */
    public static void onEventBrand(Context context, BrandFragment.SourceEnum source) {
        // Only brand picks made from the filter page are counted; other sources send nothing.
        if (source == BrandFragment.SourceEnum.FILTER) {
            Map<String, String> data = new HashMap<String, String>();
            data.put(KEY, "品牌");
            UMengAgent.onEvent(context, "pv_screening",data);
        }
    }

    /**
     * The given title is sent as the "type" attribute of the same "pv_screening" event that
     * onEventFilter sends without attributes.
     */
    public static void onEventFilterChild(Context context,String title) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(KEY, title);
        UMengAgent.onEvent(context, "pv_screening", data);
    }

    /**
     * Turns either kind of filter bean into a title-to-selected-values map. Anything that is not a
     * FilterOrderBean is cast to FilterItemOneBean, so any other type fails with
     * ClassCastException.
     */
    public static void onEventFilterChildClick(Context context,Object itemBean) {
        HashMap<String, ArrayList<String>> map;
        if(itemBean instanceof FilterOrderBean){
            FilterOrderBean orderBean = (FilterOrderBean) itemBean;
            map = FilterPackBean.getSelectedTitleMap(orderBean);
        }else{
            FilterItemOneBean oneBean = (FilterItemOneBean) itemBean;
            map = FilterPackBean.getSelectedTitleMap(oneBean);
        }
        // A null or empty map means nothing was selected, and no event is sent.
        if (map != null && !map.isEmpty()) {
            onEventFilterChildClick(context, map);
        }
    }

    /**
     * Reports the selections of one filter under that filter's click event id, looked up in
     * sFilterIds.
     */
    private static void onEventFilterChildClick(Context context, HashMap<String, ArrayList<String>> map) {
        LogUtil.d(UMeng.class,"onEventFilterChildClick selectedMap.size() = "+map.size());
        Iterator<Entry<String, ArrayList<String>>> it = map.entrySet().iterator();
        String key = null;
        ArrayList<String> valus = null;
        // The loop overwrites key and valus on each pass, so afterwards they hold the last entry
        // the iterator returned; for a single-entry map that is its one filter.
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<String>> entry = it.next();
            key = entry.getKey();
            valus = entry.getValue();
            LogUtil.d(UMeng.class,"onEventFilterChildClick key = "+key);
        }
        // Returns without sending when there is no title or no selected value.
        if (TextUtils.isEmpty(key) || valus == null || valus.isEmpty())
            return;
        // A title that is not in the sFilterNames table yields null here.
        String eventId = sFilterIds.get(key);

            HashMap<String, String> hash = new HashMap<String, String>();
            Iterator<String> it1 = valus.iterator();
            while (it1.hasNext()) {
                String val = it1.next();
                // With one selected value the title is the key, so {"价格": ["X"]} becomes {"价格":
                // "X"}, sent as "c_screening_price". With several values, each value is both key
                // and value, so ["A", "B"] becomes {"A": "A", "B": "B"}.
                if(valus.size() == 1){
                    hash.put(key, val);
                }else{
                    hash.put(val, val);
                }
                LogUtil.d(UMeng.class,"onEventFilterChildClick value = "+val);
                LogUtil.d(UMeng.class,"onEventFilterChildClick eventId = "+eventId);
            }

            UMengAgent.onEvent(context, eventId, hash);
    }

    //对应品牌埋点 点击品牌
    public static void onEventFilterBrandClick(Context context, MBrands brand, MSeries series, List<MSpec> specs) {
        // Brand picks use the same event id as the brand entry in sFilterIds, so both paths count
        // under one event.
        String eventId = "c_screening_brand";
            if (brand != null) {
                HashMap<String, String> hash = new HashMap<String, String>();
                String brandName = brand.getBrandName();
                LogUtil.d(UMeng.class,"onEventFilterBrandClick brand.getBrandName() = "+brand.getBrandName());
                hash.put("品牌", brandName);
                UMengAgent.onEvent(context, eventId, hash);
            }

            // The specs are only logged, never sent.
            if (specs != null) {
                LogUtil.d(UMeng.class,"onEventFilterBrandClick specs.size() = "+specs.size());
            }
    }

    //地区埋点，暂不上报
    public static void onEventFilterCityClick(Context context, SelectCityBean selectCityBean) {
        HashMap<String, String> hash = new HashMap<String, String>();
    }

    //筛选确定按钮 点击确认进入列表页按钮
    public static void onEventFilterCheckCar(Context context) {
        // Sent without attributes, as are the record and subscribe events below.
        String eventId = "c_screening_submit";
        UMengAgent.onEvent(context, eventId);
    }

    //筛选记录埋点：我的筛选记录
    public static void onEventFilterRecord(Context context) {
        String eventId = "c_screening_record";
        UMengAgent.onEvent(context, eventId);
    }

    //筛选记录：订阅按钮
    public static void onEventFilterSubscribe(Context context) {
        String eventId = "c_screening_subscribe";
        UMengAgent.onEvent(context, eventId);
    }

    //筛选记录：取消订阅按钮
    public static void onEventFilterUnSubscribe(Context context) {
        String eventId = "c_screening_unsubscribe";
        UMengAgent.onEvent(context, eventId);
    }

    /**
     * 搜索结果列表的本地、周边、全国车源补充情况统计
     *
     * @param context
     * @param localSize
     * @param arroundSize
     * @param nationSize
     */
    public static void onEventCarListSearch(Context context, int localSize, int arroundSize, int nationSize) {
        // At most one event is sent. When a branch matches, it carries one "supplement" label that
        // says which pools, local, surrounding or nationwide, filled the result.
        Map<String, String> data = new HashMap<String, String>();
        // Local counts of 24 or more count as having local cars. Counts from 1 to 23 count as few local
        // cars, and are then split by the surrounding and nationwide counts.
        if (localSize >= 24) {
            data.put("supplement", "有本地");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize > 0 && localSize < 24 && arroundSize > 0) {
            data.put("supplement", "本地少,有周边,无全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize > 0 && localSize < 24 && arroundSize == 0 && nationSize > 0) {
            data.put("supplement", "本地少,无周边,有全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize > 0 && localSize < 24 && arroundSize == 0 && nationSize == 0) {
            data.put("supplement", "本地少,无周边,无全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize == 0 && arroundSize > 0 && nationSize == 0) {
            data.put("supplement", "无本地,有周边,无全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize == 0 && arroundSize == 0 && nationSize > 0) {
            data.put("supplement", "无本地,无周边,有全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        } else if (localSize == 0 && arroundSize == 0 && nationSize == 0) {
            data.put("supplement", "无本地,无周边,无全国");
            UMengAgent.onEvent(context, "pv_um_buycar_search_resultlist", data);
        }
    }

    /**
     * 车源列表的事件统计分析
     * 包含各个流程车源列表的事件统计
     *
     * @param context   上下文
     * @param source    车源列表的来源
     * @param dataSize  车源的数据数量
     * @param searchMap 车源列表的参数
     */
    public static void onEventCarListAPI(Context context, CarListView.SourceEnum source, int dataSize, Map<String, String> searchMap) {
        // Nothing is sent without a source.
        if (source == null) {
            return;
        }
        List<String> sourceList = new ArrayList<>();
        if (searchMap != null) {
            String sourceId = searchMap.get("sourceid");
            if (!TextUtils.isEmpty(sourceId)) {
                if (sourceId.contains("1")) {
                    sourceList.add("个人车源");
                }
                if (sourceId.contains("2")) {
                    sourceList.add("商家车源");
                }
            }
        }
        Map<String, String> data = new HashMap<String, String>();
        // Besides the combined "pv_allcarlist" event sent at the end, some sources also send their
        // own page event here. ASSESS picks one of two ids by whether dataSize is above 0. SEARCH
        // has no case, so a search list carries no "流程" attribute.
        switch (source) {
            case SCREEN:
                data.put("流程", "筛选列表");
                onEvent(context, "pv_screening_carlist");
                break;
            case COLLECT:
                onEvent(context, "pv_collection_carlist");
                LogUtil.i(UMeng.class, "pv_collection_carlist");
                data.put("流程", "收藏列表");
                break;
            case MAIN:
                onEvent(context, "pv_default_carlist");
                data.put("流程", "默认列表");
                break;
            case MAP:
                data.put("流程", "地图列表");
                break;
            case ASSESS:
                if (dataSize > 0) {
                    onEvent(context, "pv_value_buy_carlist");
                    LogUtil.i(UMeng.class, "pv_value_buy_carlist");
                } else {
                    onEvent(context, "pv_value_buy_carlist_noresuit");
                    LogUtil.i(UMeng.class, "pv_value_buy_carlist_noresuit");
                }
                data.put("流程", "买车估价结果列表");
                break;
            case SUBSCRIBE:
                data.put("流程", "订阅列表");
                break;
        }
        // The map list always reports "地图", and the collection list uses the stored app location.
        // Every other source reads ids from searchMap in the order city, province, area, and falls
        // back to "全国". searchMap must be non-null for those other sources, since it is read
        // without a check.
        if (source == CarListView.SourceEnum.MAP) {
            data.put("所在地", "地图");
        } else if (source == CarListView.SourceEnum.COLLECT) {
            SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
            if (cityBean != null) {
                // With a city name the text is "province-city". Otherwise it falls back to the
                // province, then the getHN() name, then "全国". When no location is stored at all,
                // no "所在地" is put.
                if (cityBean.getCN() != null) {
                    data.put("所在地", cityBean.getPN() + "-" + cityBean.getCN());
                } else {
                    if (cityBean.getPN() != null) {
                        data.put("所在地", cityBean.getPN());
                    } else if (cityBean.getHN() != null) {
                        data.put("所在地", cityBean.getHN());
                    } else {
                        data.put("所在地", "全国");
                    }
                }
            }
        } else if (StringFormat.isCityOrBrandNeedValue(searchMap.get("cid")) &&
                StringFormat.isNumeric(searchMap.get("cid"))) {
            // A city id must pass both StringFormat checks before Long.parseLong is reached. The
            // city text joins the province and city names with no separator, unlike the "-" used
            // in the collection branch.
            SelectCityBean bean = AreaListData.getInstance(context).getSelectCity(
                    Long.parseLong(searchMap.get("cid")));
            if (bean != null) {
                data.put("所在地", bean.getPN() + bean.getCN());
            }

        } else if (StringFormat.isCityOrBrandNeedValue(searchMap.get("pid")) &&
                StringFormat.isNumeric(searchMap.get("pid"))) {
            // The province id path is used only when the city id is not usable.
            data.put("所在地", AreaListData.getInstance(context).getPNByPi(Long.parseLong(searchMap.get("pid"))));

        } else if (StringFormat.isCityOrBrandNeedValue(searchMap.get("areaid")) &&
                StringFormat.isNumeric(searchMap.get("areaid"))) {
            data.put("所在地", AreaListData.getInstance(context).getHNByHi(
                    Long.parseLong(searchMap.get("areaid"))));

        } else {
            // Nationwide is the fallback when no usable city, province or area id is present.
            data.put("所在地", "全国");
        }
        LogUtil.i(UMeng.class, data.toString());
        LogUtil.i(UMeng.class, "pv_allcarlist");
        LogUtil.i(UMeng.class, "---------------------------------");
        // Sent for every non-null source, with whatever "流程" and "所在地" the steps above put.
        UMengAgent.onEvent(context, "pv_allcarlist", data);
    }

    /**
     * 车源详情页面的电话点击事件
     *
     * @param context  上下文
     * @param source   进入详情的来源
     * @param postFlag 车源的来源，与 CarInfo.CARINFO_PERSON 相同为个人
     */
    public static void onEventDetailCallClick(Context context, CarListView.SourceEnum source, int postFlag) {
        // Switching on a null enum throws NullPointerException, so a null source returns before
        // the id helper runs.
        if (source == null) {
            return;
        }
        // An empty id, returned for MAP and SUBSCRIBE, means no event is sent for that source.
        String eventId = getDetailCallClickId(source);
        if (!TextUtils.isEmpty(eventId)) {
            LogUtil.d(UMeng.class, "onEventDetailCallClick eventId = " + eventId);
            HashMap<String, String> hash = new HashMap<String, String>();
            // Only the exact CarInfo.CARINFO_PERSON flag is labelled as a private seller; every
            // other flag value is labelled as a dealer.
            if (postFlag == CarInfo.CARINFO_PERSON) {
                hash.put(KEY, "个人车源");
            } else {
                hash.put(KEY, "商家车源");
            }
            UMengAgent.onEvent(context, eventId, hash);
        }
    }

    /**
     * Picks the call-click event id by list source. MAP and SUBSCRIBE break with the empty id, so
     * the caller skips them. Any source without its own case gets the default list's id.
     */
    private static String getDetailCallClickId(CarListView.SourceEnum source) {
        String eventID = "";
        switch (source) {
            case SCREEN:
                eventID = "c_screening_cardetails_call";
                break;
            case COLLECT:
                eventID = "c_collection_cardetails_call";
                break;
            case MAIN:
                eventID = "c_default_cardetails_call";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case ASSESS:
                eventID = "c_value_buy_cardetails_call";
                break;
            case SEARCH:
                eventID = "c_search_cardetails_call";
                break;
            default:
                eventID = "c_default_cardetails_call";
                break;

        }
        return eventID;
    }

    /**
     * 车源详情页面的呼出确定点击事件
     *
     * @param context  上下文
     * @param source   进入详情的来源
     * @param postFlag 车源的来源，与 CarInfo.CARINFO_PERSON 相同为个人
     */
    public static void onEventDetailCallEnsureClick(Context context, CarListView.SourceEnum source, int postFlag) {
        if (source == null) {
            return;
        }
        // Same pattern as onEventDetailCallClick, but with the "_exhale" ids for the confirmed
        // call.
        String eventId = getDetailCallEnsureClickID(source);
        if (!TextUtils.isEmpty(eventId)) {
            LogUtil.d(UMeng.class, "onEventDetailCallEnsureClick eventId = " + eventId);
            HashMap<String, String> hash = new HashMap<String, String>();
            if (postFlag == CarInfo.CARINFO_PERSON) {
                hash.put(KEY, "个人车源");
            } else {
                hash.put(KEY, "商家车源");
            }
            UMengAgent.onEvent(context, eventId, hash);
        }
    }

    /**
     * MAP and SUBSCRIBE return "" and send nothing. Sources without a case reuse the default
     * list's id.
     */
    private static String getDetailCallEnsureClickID(CarListView.SourceEnum source) {
        String eventID = "";
        switch (source) {
            case SCREEN:
                eventID = "c_screening_cardetails_call_exhale";
                break;
            case COLLECT:
                eventID = "c_collection_cardetails_call_exhale";
                break;
            case MAIN:
                eventID = "c_default_cardetails_call_exhale";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case SEARCH:
                eventID = "c_search_cardetails_call_exhale";
                break;
            case ASSESS:
                eventID = "c_value_buy_cardetails_call_exhale";
                break;
            default:
                eventID = "c_default_cardetails_call_exhale";
                break;

        }
        return eventID;
    }

    /**
     * 车源详情页面的预约点击事件
     *
     * @param context  上下文
     * @param source   进入详情的来源
     * @param postFlag 车源的来源，与 CarInfo.CARINFO_PERSON 相同为个人
     */
    public static void onEventDetailOrderClick(Context context, CarListView.SourceEnum source, int postFlag) {
        if (source == null) {
            return;
        }
        // As with the call events, MAP and SUBSCRIBE give no id and send nothing.
        String eventId = getDetailOrderID(source);
        if (!TextUtils.isEmpty(eventId)) {
            LogUtil.d(UMeng.class, "onEventDetailOrderClick eventId = " + eventId);
            HashMap<String, String> hash = new HashMap<String, String>();
            if (postFlag == CarInfo.CARINFO_PERSON) {
                hash.put(KEY, "个人车源");
            } else {
                hash.put(KEY, "商家车源");
            }
            UMengAgent.onEvent(context, eventId, hash);
        }
    }

    /**
     * Booking-click ids by list source; the default branch gives the default list's id.
     */
    private static String getDetailOrderID(CarListView.SourceEnum source) {
        String eventID = "";
        switch (source) {
            case SCREEN:
                eventID = "c_screening_cardetails_appoitment";
                break;
            case COLLECT:
                eventID = "c_collection_cardetails_appoitment";
                break;
            case MAIN:
                eventID = "c_default_cardetails_appoitment";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case SEARCH:
                eventID = "c_search_cardetails_appoitment";
                break;
            case ASSESS:
                eventID = "c_value_buy_cardetails_appoitment";
                break;
            default:
                eventID = "c_default_cardetails_appoitment";
                break;

        }
        return eventID;
    }

    /**
     * 车源详情页面的预约提交点击事件
     *
     * @param context  上下文
     * @param source   进入详情的来源
     * @param postFlag 车源的来源，与 CarInfo.CARINFO_PERSON 相同为个人
     */
    public static void onEventDetailOrderSubmitClick(Context context, CarListView.SourceEnum source, int postFlag) {
        if (source == null) {
            return;
        }
        // Sent when the booking form is submitted, and only for sources that have an id.
        String eventId = getDetailOrderSubmitID(source);
        if (!TextUtils.isEmpty(eventId)) {
            LogUtil.d(UMeng.class, "onEventDetailOrderSubmitClick eventId = " + eventId);
            HashMap<String, String> hash = new HashMap<String, String>();
            if (postFlag == CarInfo.CARINFO_PERSON) {
                hash.put(KEY, "个人车源");
            } else {
                hash.put(KEY, "商家车源");
            }
            UMengAgent.onEvent(context, eventId, hash);
        }
    }

    /**
     * Same mapping as getDetailOrderID, with "_submit" appended to each id.
     */
    private static String getDetailOrderSubmitID(CarListView.SourceEnum source) {
        String eventID = "";
        switch (source) {
            case SCREEN:
                eventID = "c_screening_cardetails_appoitment_submit";
                break;
            case COLLECT:
                eventID = "c_collection_cardetails_appoitment_submit";
                break;
            case MAIN:
                eventID = "c_default_cardetails_appoitment_submit";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case SEARCH:
                eventID = "c_search_cardetails_appoitment_submit";
                break;
            case ASSESS:
                eventID = "c_value_buy_cardetails_appoitment_submit";
                break;
            default:
                eventID = "c_default_cardetails_appoitment_submit";
                break;

        }
        return eventID;
    }

    /**
     * 车源详情页面的店铺电话点击事件
     *
     * @param context 上下文
     * @param source  进入详情的来源
     */
    public static void onEventDetailShopCallClick(Context context, CarListView.SourceEnum source) {
        if (source == null) {
            return;
        }
        // No attributes are attached, unlike the call and booking events.
        String eventId = getDetailShopCallID(source);
        if (!TextUtils.isEmpty(eventId)) {
            UMengAgent.onEvent(context, eventId);
        }
    }

    /**
     * Unlike the call and booking helpers, the default branch leaves the id empty, so sources
     * without a case send nothing.
     */
    private static String getDetailShopCallID(CarListView.SourceEnum source) {
        String eventID = "";
        switch (source) {
            case SCREEN:
                eventID = "c_screening_cardetails_shop_call";
                break;
            case COLLECT:
                eventID = "c_collection_cardetails_shop_call";
                break;
            case MAIN:
                eventID = "c_default_cardetails_shop_call";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case SEARCH:
                eventID = "c_search_cardetails_shop_call";
                break;
            case ASSESS:
                eventID = "c_value_buy_cardetails_shop_call";
                break;
            default:
                break;

        }
        return eventID;
    }

    /**
     * 车源默认的事件统计
     *
     * @param context   上下文
     * @param source    来源
     * @param postValue 真实数据
     */
    public static void onEventCarDetailDefaut(Context context, CarListView.SourceEnum source, CarInfo postValue) {
        // Returns at once for a null source.
        if (source == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        String carBelong = getCarBelong(postValue);
        if (carBelong != null) {
            data.put(KEY, carBelong);
            LogUtil.d(UMeng.class, "carBelong = " + carBelong);
        }
    }

    /**
     * A dealer id of 0 counts as a private car and any other value as a dealer car; a null car
     * gives null.
     */
    private static String getCarBelong(CarInfo postValue) {
        String carBelong = null;
        if (postValue != null) {
            //getDealerid() = 0 为个人车源
            carBelong = postValue.getDealerid() == 0 ? "个人车源" : "商家车源";
        }
        return carBelong;
    }

    /**
     * 点击店铺的事件统计
     *
     * @param context 上下文
     * @param source  点击的来源
     */
    public static void onEventMerchantShop(Context context, CarListView.SourceEnum source) {
        // Nothing is sent for a null source or for a source whose id is empty.
        if (source == null) {
            return;
        }
        String eventId = getMerchantShopID(source);
        if (!TextUtils.isEmpty(eventId)) {
            UMengAgent.onEvent(context, eventId);
        }
    }

    /**
     * Page-view ids for a shop opened from a detail page. MAP, SUBSCRIBE and any source without a
     * case give "", so nothing is sent.
     */
    private static String getMerchantShopID(CarListView.SourceEnum source) {
        String clickID = "";
        switch (source) {
            case SCREEN:
                clickID = "pv_screening_cardetails_shop";
                break;
            case COLLECT:
                clickID = "pv_collection_cardetails_shop";
                break;
            case MAIN:
                clickID = "pv_default_cardetails_shop";
                break;
            case MAP:
                break;
            case SUBSCRIBE:
                break;
            case SEARCH:
                clickID = "pv_search_cardetails_shop";
                break;
            case ASSESS:
                clickID = "pv_value_buy_cardetails_shop";
                break;
            default:
                break;

        }
        return clickID;
    }

    /**
     * 自动定位事件的统计
     *
     * @param context 上下文
     */
    public static void onEventLocation(Context context, String city) {
        // The city text is sent as given under "自动", the counterpart of the "手动" value in
        // onEventChooseCity.
        Map<String, String> data = new HashMap<String, String>();
        data.put("自动", city);
        LogUtil.d(UMeng.class, "onEventLocation city = " + city);
        UMengAgent.onEvent(context, "pv_location", data);
    }

    /**
     * 车源列表页的自动定位统计
     *
     * @param context 上下文
     * @param isYes   是否点击 true-点击
     */
    public static void carListAutoLocationClick(Context context, boolean isYes) {
        // Each answer sends its own event, then the combined click event with "是" or "否", so one
        // tap produces two events.
        if (isYes) {
            //事件	c_carlist_autolocation_yes
            onEvent(context, "c_carlist_autolocation_yes");
        } else {
            //事件	c_carlist_autolocation_no
            onEvent(context, "c_carlist_autolocation_no");
        }
        Map<String, String> data = new HashMap<String, String>();
        if (isYes) {
            data.put(KEY, "是");
        } else {
            data.put(KEY, "否");
        }
        //事件	c_carlist_autolocation_click
        UMengAgent.onEvent(context, "c_carlist_autolocation_click", data);
    }

    /**
     * 订阅的统计
     *
     * @param context 上下文
     * @param key     类型
     * @param value   对应状态
     */
    public static void onEventAllsubscription(Context context, String key, String value) {
        // The caller supplies both the attribute name and its value, so each call sends a
        // single-attribute event.
        Map<String, String> data = new HashMap<String, String>();
        data.put(key, value);
        LogUtil.d(UMeng.class, "onEventAllsubscription key = " + key + ";\tvalue = " + value);
        // 事件	c_allsubscription
        UMengAgent.onEvent(context, "c_allsubscription", data);
    }

    /**
     * 车源详情的点击事件统计
     *
     * @param context   上下文
     * @param carInfo   车源车辆数据
     * @param propValue 对应的事件
     */
    public static void onEventDetail(Context context, CarInfo carInfo, String propValue) {
        Map<String, String> data = new HashMap<String, String>();
        String key;
        // The attribute name is the car kind and the value is the caller's action text, so one
        // action splits by car kind; for example, a home good car sends {"家家好车": propValue}. A
        // null car falls to "普通车源".
        if (carInfo != null && carInfo.isHomeGoodCar()) {
            key = "家家好车";
        } else if (carInfo != null && carInfo.isHomeAuthenticate()) {
            key = "家认证";
        } else {
            key = "普通车源";
        }
        data.put(key, propValue);
        LogUtil.d(UMeng.class, "onEventDetail key = " + key + ";\tvalue = " + propValue);
        // 事件	c_detail_clicknew
        UMengAgent.onEvent(context, "c_detail_clicknew", data);
    }

    /**
     * 通话时长事件的统计
     *
     * @param context 上下文
     * @param time    通话时长（单位毫秒）
     */
    public static void onEventPhoneTime(Context context, long time) {
        String key = "通话时长";
        String timeGroup = "";
        Map<String, String> data = new HashMap<String, String>();
        // time / 1000 is long division done before widening to double, so fractions of a second
        // are dropped. 3999 ms gives 3 seconds and lands in "0-3s", while 4000 ms lands in
        // "3-10s". Each bucket's upper bound is inclusive.
        double seconds = time / 1000;
        if (seconds <= 3) {
            timeGroup = "0-3s";
        } else if (seconds <= 10) {
            timeGroup = "3-10s";
        } else if (seconds <= 20) {
            timeGroup = "10-20s";
        } else if (seconds <= 30) {
            timeGroup = "20-30s";
        } else if (seconds <= 60) {
            timeGroup = "30-60s";
        } else if (seconds <= 120) {
            timeGroup = "1-2min";
        } else if (seconds <= 180) {
            timeGroup = "2-3min";
        } else if (seconds <= 240) {
            timeGroup = "3-4min";
        } else if (seconds <= 300) {
            timeGroup = "4-5min";
        } else if (seconds <= 600) {
            timeGroup = "5-10min";
        } else {
            timeGroup = "10min以上";
        }
        data.put(key, timeGroup);
        LogUtil.d(UMeng.class, "event_phone_time key = " + key + ";\tvalue = " + timeGroup);
        // 事件	event_phone_time
        UMengAgent.onEvent(context, "event_phone_time", data);
    }

    /**
     * 筛选页品牌和车系入口点击统计
     *
     * @param context  上下文
     * @param position 点击的位置
     */
    public static void cFilterBrandTypeClick(Context context, String position) {
        Map<String, String> data = new HashMap<String, String>();
        // The position text is sent as given.
        data.put("点击位置", position);
        // 事件	c_filter_brand_type_click
        UMengAgent.onEvent(context, "c_filter_brand_type_click", data);
    }


    /**
     * 点击浏览记录
     */
    public static void onEventPersoncenterBrowserecord(Context context) {
        String eventId = "c_personcenter_browserecord";
        onEvent(context, eventId);
    }

    /**
     * 	点击询价记录
     */
    public static void onEventMeAppointmentRecord(Context context)
    {
        Map<String, String> data = new HashMap<String, String>();
        // Only login type 2 counts as logged in here; every other value is reported as logged out.
        if(PersonCenterUtil.getLoginType(context) == 2)
        {
            data.put("登录状态", "登录");
        }
        else
        {
            data.put("登录状态", "未登录");
        }
        UMengAgent.onEvent(context, "c_personcenter_xunjiajilu", data);
    }

    /**
     * 	消息提示框确定按钮
     */
    public static void onEventTooltipEnter(Context context)
    {
        onEvent(context, "c_tooltip_enter");
    }

    /**
     * 消息提示框取消按钮
     */
    public static void onEventTooltipIgnore(Context context)
    {
        onEvent(context, "c_tooltip_ignore");
    }

    /**
     * 我的页面意见反馈
     */
    public static void onEventPersonalcenterFeedback(Context context)
    {
        onEvent(context, "c_personalcenter_feedback");
    }


   /**
     * 提示
     */
    public static void getTooltip(Context context)
    {
    	onEvent(context, "pv_tooltip");
    }

    /*
     	点击买车意向提交
     */
    public static void onEventBuyCarWishSubmit(Context context, CarInfo carInfo, SelectCityBean selectCityBean, boolean openSubscribe, boolean isPushOpened)
    {
        // A Hashtable rejects null values, so a null series name or city title makes the put throw
        // NullPointerException.
        Map<String, String> data = new Hashtable<String, String>();
        if(carInfo != null)
        {
            data.put("车系名称", carInfo.getSeriesName());
        }

        // 情况1是订阅+系统推送开关开启；情况2是订阅+系统推送开关关闭；情况3是没有勾选订阅+系统推送开关开启；情况4没有勾选订阅+系统推送开关关闭；
        if (openSubscribe) {
            if (isPushOpened) {
                data.put("是否订阅", "推送正常是");
            } else {
                data.put("是否订阅", "推送异常是");
            }
        } else {
            if (isPushOpened) {
                data.put("是否订阅", "推送正常否");
            } else {
                data.put("是否订阅", "推送异常否");
            }
        }

        if(selectCityBean != null) {
            // Province-city text is used only when both the province and city ids pass
            // StringFormat.isCityOrBrandNeedValue; otherwise the location's own title is sent. A
            // null location counts as nationwide.
            if(StringFormat.isCityOrBrandNeedValue(selectCityBean.getPI()) &&
                    StringFormat.isCityOrBrandNeedValue(selectCityBean.getCI()))
            {
                data.put("地区", selectCityBean.getPN()+"-"+selectCityBean.getCN());
            }
            else
            {
                data.put("地区", selectCityBean.getTitle());
            }
        }
        else
        {
            data.put("地区", "全国");
        }
        UMengAgent.onEvent(context, "c_buywish_submittingnew", data);
    }

    /**
     * 	个人中心-浏览记录
     */
    public static void onEventBrowseRecord(Context context, String key, String value)
    {
        // The key and value come from the caller unchanged.
        Map<String, String> data = new HashMap<String, String>();
        data.put(key, value);
        LogUtil.d(UMeng.class, "onEventBrowseRecord key = " + key +";\tvalue = "+value);
        UMengAgent.onEvent(context, "c_browserecord_click", data);
    }

    /**
     * 	个人中心-浏览记录 次数统计
     */
    public static void getBrowseRecord(Context context, String value)
    {
        // The value is sent as given under "浏览记录".
        Map<String, String> data = new HashMap<String, String>();
        data.put("浏览记录", value);
        UMengAgent.onEvent(context, "pv_browserecord", data);
    }

    /**
     * 	个人中心-浏览记录-查看
     */
    public static void onEventBrowseRecordLook(Context context) {
        String eventId = "c_browserecord_look";
        onEvent(context, eventId);
    }

    /**
     * 关注车源-查看车源PV
     */
    public static void onEventConcerCarlistNew(Context context,Push push) {
        // A non-null push selects the push page-view id; a null push selects the id for the user's
        // own list.
        if (push!= null) {
            String lableId = "pv_4_7_push_attentioncar";
            onEvent(context, lableId);
        } else {
            String lableId = "pv_4_7_my_attentioncar";
            onEvent(context, lableId);
        }

    }

    /**
     *	个人中心-订单记录
     */
    public static void onEventPersoncenterOrderRecord(Context context) {
        String eventId = "c_personcenter_orderrecord";
        onEvent(context, eventId);
    }

    /**
     * Only whether any order records exist is sent: any value above 0 gives "有", and zero or
     * negative gives "无".
     */
    public static void getPersoncenterOrderRecordCount(Context context, int value) {
        Map<String, String> data = new HashMap<String, String>();
        if(value > 0)
            data.put("订单记录", "有");
        else
            data.put("订单记录", "无");
        // pv_4_0_my_person is not declared in this class, so it comes from the UmengConstants
        // superclass.
        UMengAgent.onEvent(context, pv_4_0_my_person, data);
    }
    /**
     * 家认证车源-详情页按钮
     */
    public static void onEventJiarenzhengDetailSale(Context context,int type) {
        Map<String, String> data = new HashMap<String, String>();

        // An unknown type still sends the event, with an empty map.
        switch (type) {
            case 1:
                data.put("按钮", "抢付订金");
                break;
            case 2:
                data.put("按钮", "拨打电话");
                break;
            case 3:
                data.put("按钮", "拨打电话确认");
                break;
            default:
                break;
        }
        UMengAgent.onEvent(context, "c_app_auth_cardetail_paydeposit", data);

    }

    /**
     * 询价记录
     */
    public static void onEventAppointmentRecordNo(Context context) {
        String eventId = "pv_appointment_norecord";
        onEvent(context, eventId);
    }

    public static void onEventAppointmentRecordCall(Context context) {
        String eventId = "c_appointmentrecord_call";
        onEvent(context, eventId);
    }

    public static void onEventAppointmentRecordCallConfirm(Context context) {
        String eventId = "c_appointmentrecord_call_confirm";
        onEvent(context, eventId);
    }

    /**
     * 搜索车源列表车源较少时
     */
    public static void onEventSearchCarlistLesscar(Context context, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("是否有推荐", value);
        UMengAgent.onEvent(context, "pv_search_carlist_lesscar", data);
    }

    /**
     * 筛选车源列表车源较少时
     */
    public static void onEventFilterCarlistLesscar(Context context, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("是否有推荐", value);
        UMengAgent.onEvent(context, "pv_filter_carlist_lesscar", data);
    }

    /**
     * 进入店铺的来源统计
     */
    public static void onEventShopCollection(Context context, CarDetailWebStoreFragment.Source source) {
        // Returns before the switch, which would throw on a null enum.
        if(source == null) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        // Source values with no case here send "pv_shop" without a "来源" attribute.
        switch (source) {
            case CAR_DETAIL:
                data.put("来源", "详情页流程");
                break;
            case ASSESS_BUY:
                data.put("来源", "买车估价页流程");
                break;
            case ASSESS_SELL:
                data.put("来源", "卖车估价页流程");
                break;
        }
        UMengAgent.onEvent(context, "pv_shop", data);
    }

    /**
     * 个人中心店铺收藏数
     */
    public static void onEventShopCollection(Context context, int value) {
        // A count of 0 sends nothing. The buckets start above 0 and include their upper bound, so
        // 5 gives "0-5" and 6 gives "5-10". A negative count matches no bucket and sends an empty
        // "店铺收藏数".
        if(value == 0) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        String dataValue = "";
        if(value > 0 && value <= 5) {
            dataValue = "0-5";
        } else if(value > 5 && value <= 10) {
            dataValue = "5-10";
        } else if(value > 10) {
            dataValue = "10以上";
        }
        data.put("店铺收藏数", dataValue);
        UMengAgent.onEvent(context, "pv_person_shopcollect", data);
    }

    /**
     * 车源收藏数量
     */
    public static void onEventCarCollection(Context context, int value) {
        // Same bucketing rule with wider ranges: 10 gives "0-10", 11 gives "10-20" and 101 gives
        // "100以上". A negative count sends an empty value.
        if(value == 0) {
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        String dataValue = "";
        if(value > 0 && value <= 10) {
            dataValue = "0-10";
        } else if(value > 10 && value <= 20) {
            dataValue = "10-20";
        } else if(value > 20 && value <= 30) {
            dataValue = "20-30";
        } else if(value > 30 && value <= 50) {
            dataValue = "30-50";
        } else if(value > 50 && value <= 100) {
            dataValue = "50-100";
        } else if(value > 100) {
            dataValue = "100以上";
        }
        data.put("车辆收藏数", dataValue);
        UMengAgent.onEvent(context, "pv_person_carcollect", data);
    }

    /**
     * 店铺按钮
     */
    public static void onEventShopButton(Context context, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("按钮", value);
        UMengAgent.onEvent(context, "c_shop_click", data);
    }

    /**
     * 车辆收藏页面
     */
    public static void onEventCarCollection(Context context) {
        // Shares the "pv_person_carcollect" id with the count overload but carries the login state
        // instead. Here only login type 0 counts as logged out, unlike the "== 2" test in the
        // inquiry-record methods.
        int loginType = PersonCenterUtil.getLoginType(context);
        Map<String, String> data = new HashMap<String, String>();
        if(loginType == 0) {
            data.put("登录状态", "未登录");
        } else {
            data.put("登录状态", "已登录");
        }
        UMengAgent.onEvent(context, "pv_person_carcollect", data);
    }

    /**
     * 车源收藏操作
     */
    public static void onEventCollectionButton(Context context, String key, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(key, value);
        UMengAgent.onEvent(context, "c_person_collect_operation", data);
    }



    /**
     * 询价记录-逛逛
     */
    public static void onEventAppointmentRecordWander(Context context)
    {
        Map<String, String> data = new HashMap<String, String>();
        // Same login test as onEventMeAppointmentRecord: only type 2 counts as logged in.
        if(PersonCenterUtil.getLoginType(context) == 2)
        {
            data.put("登录状态", "登录");
        }
        else
        {
            data.put("登录状态", "未登录");
        }
        UMengAgent.onEvent(context, "c_personcenter_xunjiajilu_guangguang", data);
    }

    /**
     * 根据车源的数据进行分类
     */
    public static void onEventAppointmentRecord(Context context, int value)
    {
        Map<String, String> data = new HashMap<String, String>();
        // Counts up to 10 are sent as the number itself, so 7 gives "7", while 11 and above
        // collapse into "10以上". Zero and negatives are also sent as their number.
        if(value <= 10)
        {
            data.put("车源数量", value +"");
        }
        else
        {
            data.put("车源数量", "10以上");
        }
        UMengAgent.onEvent(context, "pv_personcenter_xunjiajilu", data);
    }

    /*
    测试分析-车源详情页加载时长
     */
    public static void devCardetailLoadAnalysis(Context context, int loadFromTemplateTime, int finishTime) {

        Map<String, String> data = new HashMap<String, String>();

        // Computed before the availability check below; when offline, getNetType returns "其他".
        String netType = getNetType(context);
        String time = "";

        // The value combines the template load time and the finish time. Exactly 14 is kept as
        // "14", anything above becomes "15以上" and anything below becomes "15以下". For example, (20,
        // 14) gives "15以上-14", (3, 0) gives "15以下-手动取消", and a template time of 0 gives "手动取消"
        // with no finish part. Offline gives "无网络".
        if(ConnUtil.isNetworkAvailable(context)){
            if (loadFromTemplateTime == 0) {
                time = "手动取消";
            } else {
                if (loadFromTemplateTime > 14) {
                    time = "15以上";
                } else if (loadFromTemplateTime < 14) {
                    time = "15以下";
                } else {
                    time = String.valueOf(loadFromTemplateTime);
                }

                if (finishTime == 0) {
                    time += "-手动取消";
                } else if (finishTime > 14) {
                    time += "-15以上";
                } else if (finishTime < 14) {
                    time += "-15以下";
                } else {
                    time += "-" + String.valueOf(finishTime);
                }
            }
        } else {
            time = "无网络";
        }
        // The network label is the attribute name and the timing text is its value, so results
        // split by network type.
        data.put(netType, time);
        UMengAgent.onEvent(context, "dev_cardetail_load_analysis", data);
    }


    /*
    测试分析-车源列表页加载时长
    */

    public static void devCarListLoadAnalysis(Context context, int loadtime) {
        Map<String, String> data = new HashMap<String, String>();
        String netType = getNetType(context);
        String time = "";
        // A load time of 0 is reported as a manual cancel; any other value is sent as its number.
        if(ConnUtil.isNetworkAvailable(context)){
            if (loadtime == 0) {
                time = "手动取消";
            } else {
                time = String.valueOf(loadtime);
            }
        } else {
            time = "无网络";
        }

        data.put(netType, time);
        UMengAgent.onEvent(context, "dev_carlist_load_analysis", data);

    }


    /**
     * Labels the current connection as wifi, a carrier group plus a generation, or "其他". The SIM
     * operator code is matched against three fixed code groups. An unmatched code gives "其他"
     * without checking the connection type.
     */
    private static String getNetType(Context context) {
        String netType = null;
        if (ConnUtil.isNetworkAvailable(context)) {
            String operatorString = NetworkUtil.getSIMOperator(context);

            if (operatorString.equals("46000") || operatorString.equals("46002") || operatorString.equals("46007")) {
                netType = "移动";
            } else if (operatorString.equals("46001") || operatorString.equals("46006")) {
                netType = "联通";
            } else if (operatorString.equals("46003") || operatorString.equals("46005")) {
                netType = "电信";
            }
            if (netType == null) {
                netType = "其他";
            } else {

                // With a known carrier group, the connection type refines the label. Type 0
                // replaces it with "WIFI"; types 2, 3 and 4 append "2G", "3G" or "4G"; any other
                // type gives "其他". For example, "46001" with type 3 gives "联通3G".
                int type = ConnUtil.checkNetworkType(context);
                if (type == 0) {
                    netType = "WIFI";
                } else if (type == 2) {
                    // The "电信" group is never labelled 2G; a type-2 connection on it is reported
                    // as "其他".
                    if (netType.equals("电信")) {
                        netType = "其他";
                    } else {
                        netType += "2G";
                    }
                } else if (type == 3) {
                    netType += "3G";
                } else if (type == 4) {
                    netType += "4G";
                } else {
                    netType = "其他";
                }
            }

        } else {
            netType = "其他";
        }
        return netType;
    }

}
