/*
 * Turns an incoming scheme link into a map of car-search parameters. getSearchData reads the
 * link's param query value, decodes it once more as UTF-8, parses it with JsonParser into an
 * instance of this class, and copies each non-empty String field into a HashMap under a key
 * spelled like the field. The Source passed in decides whether the keyword value or the brand,
 * series and spec values go into the map.
 */
package com.calbedor.usedcar.beannew;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.usedcar.activitynew.buycar.SchemeCarListFragment;
import com.calbedor.usedcar.networknew.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 外部scheme搜索条件
 */
public class SchemeSearchBean {
    /**
     * Every field is a String, so numeric conditions such as ids, page numbers and coordinates
     * travel as text and are never parsed or range-checked here.
     */
    public String title;              // 功能名称
    public String sourceid;
    public String haswarranty;
    public String testreport;
    public String creditid;
    public String extrepair;
    public String countryid;
    public String pageindex;
    public String orderby;
    public String cid;
    public String city;              // 已选城市条件
    public String color;
    public String powertrain;
    public String brandid;          //品牌id
    public String priceregion;   //价格区间
    public String areaid;
    public String maxpublicdate;
    public String dealertype;
    public String pagesize;
    public String levelid;  //级别
    public String structure;
    public String seriesid;
    public String gearboxid;
    public String isnewcar;
    public String specid;
    public String keywords;
    public String mileageregion;
    public String ispic;
    public String exdealerid;
    public String dealerid;
    public String publicdate;  //上牌时间
    public String displacement;
    public String needaroundtype;
    public String registeageregion;
    public String countrytype;
    public String isoutsite;
    public String stype;       // [分为]列表搜索0， 条件选车1，车源标识2
    public String car;         // 已选车条件
    public String seriesyearid;
    public String pid;
    public String option;
    public String fromtype;     //能否保修
    public String setcount;     //钥匙数量
    public String fueltype;     //燃油标号
    public String lastdate;     //数据编辑日期
    public String longitude;
    public String latitude;
    public String km;           //公里数
    public String bailtype;     //认证车

    /**
     * Returns a new map on each call and never null; on any missing input it is simply empty.
     * Example: if the parsed bean has title "A", brandid "33" and keywords "B", HTML_FILTER gives
     * {title=A, brandid=33}, HTML_SEARCH gives {title=A, keywords=B}, and any other Source gives
     * {title=A}.
     */
    public static HashMap<String, String> getSearchData(Uri uri, SchemeCarListFragment.Source source) {
        HashMap<String, String> searchData = new HashMap<>();
        // A null uri skips all parsing and the empty map is returned.
        if (uri != null) {
            String param = uri.getQueryParameter("param");
            // No param query value means no conditions; the caller still gets an empty map rather
            // than null.
            if (param == null) {
                return searchData;
            }
            try {
                // The value from getQueryParameter is decoded a second time here, so an escape
                // encoded twice in the link comes out as plain text, for example "%257B" becomes
                // "%7B" after getQueryParameter and "{" after this call.
                param = URLDecoder.decode(param, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // Reached if UTF-8 were unsupported or the value holds a malformed escape; the
                // once-decoded value is then used as is.
            }
            // If parsing yields null, the whole block below is skipped and the map stays empty.
            SchemeSearchBean bean = JsonParser.fromJson(param, SchemeSearchBean.class);
            if (bean != null) {
                // title, pagesize and pageindex are copied for every Source, and page values stay
                // strings, so a non-numeric page passes through unchanged.
                if (!TextUtils.isEmpty(bean.title)) {
                    searchData.put("title", bean.title);
                }
                if (!TextUtils.isEmpty(bean.pagesize)) {
                    searchData.put("pagesize", bean.pagesize);
                }
                if (!TextUtils.isEmpty(bean.pageindex)) {
                    searchData.put("pageindex", bean.pageindex);
                }
                // Only these two Source values add source-specific keys; for any other value
                // keywords, brandid, seriesid and specid are left out even when set.
                if (source == SchemeCarListFragment.Source.HTML_SEARCH) {        // 车源标题搜索或车型不完整搜索
                    if (!TextUtils.isEmpty(bean.keywords)) {
                        searchData.put("keywords", bean.keywords);
                    }
                } else if (source == SchemeCarListFragment.Source.HTML_FILTER) { // 品牌车型车系搜索
                    if (!TextUtils.isEmpty(bean.brandid)) {
                        searchData.put("brandid", bean.brandid);
                    }
                    if (!TextUtils.isEmpty(bean.seriesid)) {
                        searchData.put("seriesid", bean.seriesid);
                    }
                    // A specid of "0" is treated like an empty one: "0" adds no key, while "1234"
                    // adds specid=1234.
                    if (!TextUtils.isEmpty(bean.specid) && !"0".equals(bean.specid)) {
                        searchData.put("specid", bean.specid);
                    }
                }
                // From here on every check runs regardless of Source, each adding its key only
                // when the field is neither null nor empty; values are copied unchanged, so a
                // value of a single space is not empty and still goes in.
                if (!TextUtils.isEmpty(bean.areaid)) {
                    searchData.put("areaid", bean.areaid);
                }
                if (!TextUtils.isEmpty(bean.pid)) {
                    searchData.put("pid", bean.pid);
                }
                if (!TextUtils.isEmpty(bean.cid)) {
                    searchData.put("cid", bean.cid);
                }
                // The range is passed through as one string; no split into minimum and maximum
                // happens here.
                if (!TextUtils.isEmpty(bean.priceregion)) {//价格区间
                    searchData.put("priceregion", bean.priceregion);
                }
                if (!TextUtils.isEmpty(bean.gearboxid)) {//变速
                    searchData.put("gearboxid", bean.gearboxid);

                }
                if (!TextUtils.isEmpty(bean.levelid)) {//车的级别
                    searchData.put("levelid", bean.levelid);
                }
                // mileageregion and registeageregion ranges are likewise passed as single unparsed
                // strings.
                if (!TextUtils.isEmpty(bean.mileageregion)) { //里程
                    searchData.put("mileageregion", bean.mileageregion);
                }
                if (!TextUtils.isEmpty(bean.registeageregion)) {//车牌时间 registeageregion

                    searchData.put("registeageregion", bean.registeageregion);
                }
                // orderby is copied as given; no set of allowed sort values is enforced here.
                if (!TextUtils.isEmpty(bean.orderby)) {//排序
                    searchData.put("orderby", bean.orderby);
                }
                if (!TextUtils.isEmpty(bean.sourceid)) {
                    searchData.put("sourceid", bean.sourceid);
                }
                // dealerid and exdealerid are separate keys, each copied on its own condition.
                if (!TextUtils.isEmpty(bean.dealerid)) {//商家id
                    searchData.put("dealerid", bean.dealerid);
                }
                if (!TextUtils.isEmpty(bean.dealertype)) {//商家类型
                    searchData.put("dealertype", bean.dealertype);
                }

                if (!TextUtils.isEmpty(bean.ispic)) {//是否有图
                    searchData.put("ispic", bean.ispic);
                }
                if (!TextUtils.isEmpty(bean.isnewcar)) {//是否新车
                    searchData.put("isnewcar", bean.isnewcar);
                }
                if (!TextUtils.isEmpty(bean.isoutsite)) {
                    searchData.put("isoutsite", bean.isoutsite);
                }
                if (!TextUtils.isEmpty(bean.powertrain)) {//动力
                    searchData.put("powertrain", bean.powertrain);
                }
                if (!TextUtils.isEmpty(bean.structure)) {//车身结构
                    searchData.put("structure", bean.structure);
                }
                if (!TextUtils.isEmpty(bean.countryid)) {//国别
                    searchData.put("countryid", bean.countryid);
                }
                if (!TextUtils.isEmpty(bean.countrytype)) {//国别类型 1国产  2合资 3进口
                    searchData.put("countrytype", bean.countrytype);
                }
                if (!TextUtils.isEmpty(bean.haswarranty)) {  // 有保修
                    searchData.put("haswarranty", bean.haswarranty);
                }
                if (!TextUtils.isEmpty(bean.extrepair)) {//延长保修
                    searchData.put("extrepair", bean.extrepair);
                }
                if (!TextUtils.isEmpty(bean.displacement)) {//排量
                    searchData.put("displacement", bean.displacement);
                }
                if (!TextUtils.isEmpty(bean.seriesyearid)) {//年款
                    searchData.put("seriesyearid", bean.seriesyearid);

                }
                if (!TextUtils.isEmpty(bean.testreport)) {//验车报告
                    searchData.put("testreport", bean.testreport);

                }
                if (!TextUtils.isEmpty(bean.creditid)) {//信用登记
                    searchData.put("creditid", bean.creditid);

                }
                if (!TextUtils.isEmpty(bean.seriesyearid)) {//年款
                    searchData.put("seriesyearid", bean.seriesyearid);

                }
                if (!TextUtils.isEmpty(bean.testreport)) {//验车报告
                    searchData.put("testreport", bean.testreport);

                }
                if (!TextUtils.isEmpty(bean.creditid)) {//信用登记
                    searchData.put("creditid", bean.creditid);

                }
                if (!TextUtils.isEmpty(bean.color)) {//颜色
                    searchData.put("color", bean.color);

                }

                if (!TextUtils.isEmpty(bean.exdealerid)) {
                    searchData.put("exdealerid", bean.exdealerid);
                }
                if (!TextUtils.isEmpty(bean.ispic)) {
                    searchData.put("ispic", bean.ispic);
                }
                if (!TextUtils.isEmpty(bean.lastdate)) { //编辑日期
                    searchData.put("lastdate", bean.lastdate);
                }
                // Flags such as bailtype, fromtype, setcount, fueltype and option are copied as
                // raw strings; the codes listed beside them are not checked against.
                if (!TextUtils.isEmpty(bean.bailtype)) { //认证车
                    searchData.put("bailtype", bean.bailtype);
                }
                if (!TextUtils.isEmpty(bean.fromtype)) { //是否保修
                    searchData.put("fromtype", bean.fromtype);
                }
                if (!TextUtils.isEmpty(bean.setcount)) { //钥匙数量  1  2  3  5
                    searchData.put("setcount", bean.setcount);
                }
                if (!TextUtils.isEmpty(bean.fueltype)) { //燃油标号  1 柴油  2汽油
                    searchData.put("fueltype", bean.fueltype);
                }
                if (!TextUtils.isEmpty(bean.option)) { //附加条件  1多功能  2真皮座椅 3 倒车雷达  4GPS导航  5 定速巡航
                    searchData.put("option", bean.option);
                }
                // Coordinates are copied as text with no numeric or range check, so a value such
                // as "abc" still reaches the map.
                if (!TextUtils.isEmpty(bean.longitude)) { //经度
                    searchData.put("longitude", bean.longitude);
                }
                if (!TextUtils.isEmpty(bean.latitude)) { //纬度
                    searchData.put("latitude", bean.latitude);
                }
                if (!TextUtils.isEmpty(bean.km)) {//公里数
                    searchData.put("km", bean.km);
                }
                // publicdate and maxpublicdate go in as two independent keys; nothing checks that
                // one precedes the other.
                if (!TextUtils.isEmpty(bean.publicdate)) {//上牌时间
                    searchData.put("publicdate", bean.publicdate);
                }
                if (!TextUtils.isEmpty(bean.maxpublicdate)) {//上牌时间
                    searchData.put("maxpublicdate", bean.maxpublicdate);
                }
                if (!TextUtils.isEmpty(bean.needaroundtype)) {
                    searchData.put("needaroundtype", bean.needaroundtype);
                }
                // city and car are copied last, but a HashMap keeps no insertion order, so callers
                // cannot rely on the order of keys.
                if (!TextUtils.isEmpty(bean.city)) {
                    searchData.put("city", bean.city);
                }
                if (!TextUtils.isEmpty(bean.car)) {
                    searchData.put("car", bean.car);
                }
            }
        }
        return searchData;
    }
}
