/*
 * Static parsers that turn org.json answers from the server into the app's beans. They handle car
 * list items and car details, read into CarInfoBean, CarInfo or model.CarInfo. They also handle
 * price evaluations, recommended merchants, hot brands, zones and users, plus the shared
 * returncode/message header as Result. The class keeps no state of its own; each method reads only
 * its arguments, so calls may come in any order. The parsers that take a whole answer return null
 * when its "result" part is missing, and the zone and user parsers go through Gson instead of
 * reading keys one by one.
 */
package com.calbedor.usedcar.conn;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.usedcar.R;

import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.RecommendmerChant;
import com.calbedor.usedcar.bean.Result;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.google.gson.Gson;
import com.calbedor.usedcar.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnUnPackParam {

    /**
     * 解析首页搜索列表中的单个车源对象
     *
     * @param json
     * @return 车源信息
     */

    public static CarInfoBean homeCarSearchCarInfo(JSONObject json) {
        // Reads one item in the list format, whose keys are short names such as price, image,
        // mileage, cname and pname, unlike the detail format read by getCarInfo; the raw item is
        // kept as text alongside the parsed fields.
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.setCarItemJson(json.toString());
        // optInt and optString do not throw on a missing key: they give 0 or the empty string, and
        // optInt also converts numeric text such as "12" to 12.
        carInfoBean.setCarId(json.optInt("carid"));
        carInfoBean.setCarName(json.optString("carname"));
        carInfoBean.setBookPrice(json.optString("price"));
        carInfoBean.setThumbImageUrls(json.optString("image"));
        carInfoBean.setDriveMileage(json.optString("mileage"));
        carInfoBean.setFirstRegtime(json.optString("registrationdate"));// registrationdate
        carInfoBean.setCarBelong(json.optInt("sourceid"));
        carInfoBean.setCarPdate(json.optString("publishdate"));
        carInfoBean.setCarTimeDes(json.optString("pdate"));
        carInfoBean.setSpecId(json.optInt("specid"));
        carInfoBean.setIsNewcar(json.optInt("isnewcar"));
        carInfoBean.setIsNew(json.optInt("isnew"));
        carInfoBean.setExtendedrepair(json.optInt("invoice"));
        carInfoBean.setDealerType(json.optInt("dealertype"));
        carInfoBean.setGoodCarofpic(json.optInt("goodcarofpic"));
        carInfoBean.setHaswarranty(json.optInt("haswarranty"));
        carInfoBean.setCreditid(json.optInt("creditid"));
        carInfoBean.setIsnewcar(json.optInt("isnewcar"));
        carInfoBean.setIsDeposit(json.optInt("isbailcar"));
        carInfoBean.setLevelId(json.optInt("levelid"));

        // A missing bailmoney gives "" and leaves the deposit unset; otherwise the text must be a
        // plain integer: "500" parses to 500, but "500.0" or "abc" makes Integer.parseInt throw
        // NumberFormatException out of this method.
        if (!json.optString("bailmoney").equals(""))
            carInfoBean.setDepositNum(Integer.parseInt(json.optString("bailmoney")));

        carInfoBean.setVin(json.optString("vincode"));
        carInfoBean.setDriveLicenseBigImg(json.optString("drivingpermitimage"));
        carInfoBean.setRegisterCarBigImg(json.optString("registrationimage"));
        carInfoBean.setInvoiceimage(json.optString("invoiceimage"));
        carInfoBean.setFromtype(json.optInt("fromtype"));
        carInfoBean.setSeriesName(json.optString("SeriesName"));
        carInfoBean.setSpecName(json.optString("SpecName"));
        carInfoBean.setBrandName(json.optString("BrandName"));
        // Runs after the call that read the invoice key above, so the value from extrepair is the
        // one the bean keeps for extended repair.
        carInfoBean.setExtendedrepair(json.optInt("extrepair"));
        carInfoBean.setCityName(json.optString("cname"));
        carInfoBean.setProvinceName(json.optString("pname"));
        carInfoBean.setInstallment(json.optString("installment"));
        carInfoBean.setActivitytype(json.optInt("activitytype"));
        carInfoBean.setCid(json.optLong("cid"));
        return carInfoBean;
    }

    /**
     * @param json
     * @return
     * @category 解析车源详情数据
     */
    public static CarInfoBean getCarInfo(JSONObject json) {
        // Reads the detail format, whose keys differ from the list format (bookprice,
        // drivemileage, firstregtime, productid), plus nested salesperson and dealer objects;
        // missing numbers become 0 and missing texts the empty string, unless a fallback is given.
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.setCarId(json.optLong("carid"));// carid
        carInfoBean.setCarName(json.optString("carname"));// carname
        carInfoBean.setBrandId(json.optLong("brandid"));
        carInfoBean.setBrandName(json.optString("brandname"));
        carInfoBean.setSeriesId(json.optLong("seriesid"));
        carInfoBean.setSeriesName(json.optString("seriesname"));
		/*
		*seriesname为空时,取productname字段的值*/
        if(TextUtils.isEmpty(carInfoBean.getSeriesName())){
            // optString also returns "" for a missing seriesname, so a missing series name falls
            // back to the product name as well as an empty one.
            carInfoBean.setSeriesName(json.optString("productname"));// productname
        }
        // The spec id comes from productid here, not from specid as in the list format.
        carInfoBean.setSpecId(json.optLong("productid"));
        carInfoBean.setSpecName(json.optString("productname"));
        carInfoBean.setDisplacement(json.optString("displacement"));
        carInfoBean.setGearbox(json.optString("gearbox"));
        carInfoBean.setViews(json.optInt("views"));
        // optBoolean yields false when the key is missing or holds neither a boolean nor the text
        // "true" or "false".
        carInfoBean.setIncludeTransferfee(json.optBoolean("isincludetransferfee"));
        carInfoBean.setBookPrice(json.optString("bookprice"));
        carInfoBean.setFixPrice(json.optBoolean("isfixprice"));
        carInfoBean.setProvinceId(json.optLong("provinceid"));
        carInfoBean.setProvinceName(json.optString("provinceName"));
        carInfoBean.setCid(json.optLong("cityid"));
        carInfoBean.setCityName(json.optString("cityName"));
        carInfoBean.setDriveMileage(json.optString("drivemileage"));
        carInfoBean.setPurposeId(json.optInt("purposeid"));
        carInfoBean.setColorId(json.optInt("colorid"));
        carInfoBean.setFirstRegtime(json.optString("firstregtime"));
        carInfoBean.setVerifyTime(json.optString("verifytime"));
        carInfoBean.setVeticaltaxtime(json.optString("veticaltaxtime"));
        carInfoBean.setInsuranceDate(json.optString("insurancedate"));
        carInfoBean.setUserComment(json.optString("usercomment"));
        carInfoBean.setImgurls(json.optString("imgurls"));
        carInfoBean.setThumbImageUrls(json.optString("thumbimgurls"));
        carInfoBean.setState(json.optInt("state"));
        carInfoBean.setErrorText(json.optString("errortext"));
        // The sales person bean is only attached when a salesperson object is present; otherwise
        // the car's sales person is left as the bean had it.
        CarInfoNewSalesPersonBean salesPersonBean = new CarInfoNewSalesPersonBean();
        JSONObject salesPersonObj = json.optJSONObject("salesperson");
        if (salesPersonObj != null) {
            salesPersonBean.setSalesId(salesPersonObj.optLong("salesid"));
            salesPersonBean.setSalesName(salesPersonObj.optString("salesname"));
            salesPersonBean.setSalesPhone(salesPersonObj.optString("salesphone"));
            salesPersonBean.setSalesQQ(salesPersonObj.optString("salesqq"));
            salesPersonBean.setIsopenim(salesPersonObj.optInt("isopenim"));
            salesPersonBean.setSalesType(salesPersonObj.optString("salestype"));
            salesPersonBean.setVirtualnumber(salesPersonObj.optString("virtualnumber"));
            carInfoBean.setSalesPerson(salesPersonBean);

        }

        // The fallback of -1 tells a missing document flag apart from a sent 0.
        carInfoBean.setDrivingPermit(json.optInt("drivingpermit", -1));
        carInfoBean.setRegistration(json.optInt("registration", -1));
        carInfoBean.setInvoice(json.optInt("invoice", -1));
        carInfoBean.setLevelId(json.optInt("levelid"));
        carInfoBean.setConfigs(json.optString("configs"));
        carInfoBean.setCarTimeDes(json.optString("publicdate"));
        carInfoBean.setDealerid(json.optInt("userid"));
        carInfoBean.setIsNewcar(json.optInt("isnewcar"));
        carInfoBean.setExtendedrepair(json.optInt("extendedrepair"));
        carInfoBean.setCertificatetype(json.optInt("certificatetype"));

        carInfoBean.setQualitYassDate(json.optInt("qualityassdate"));
        // optDouble gives NaN, not 0, when qualityassmile is missing or not numeric.
        carInfoBean.setQualitYassMile(json.optDouble("qualityassmile"));
        carInfoBean.setDctionImg(json.optString("dctionimg"));
        carInfoBean.setDctionThumbImg(json.optString("dctionthumbimg"));

        carInfoBean.setCarSourceId(json.optInt("carsourceid"));
        carInfoBean.setCarSourceName(json.optString("carsourcename"));
        carInfoBean.setCarSourceUrl(json.optString("carsourceurl"));
        carInfoBean.setSellDate(json.optString("selldate"));
        carInfoBean.setHaswarranty(json.optInt("haswarranty"));
        carInfoBean.setCreditid(json.optInt("creditid"));
        carInfoBean.setHaswarrantydate(json.optInt("haswarrantydate"));

        carInfoBean.setIsDeposit(json.optInt("isbailcar"));
        // Here bailmoney goes through optInt, so a missing or non-numeric value gives 0 rather
        // than throwing as the parseInt in homeCarSearchCarInfo can.
        carInfoBean.setDepositNum(json.optInt("bailmoney"));
        carInfoBean.setVin(json.optString("vincode"));
        carInfoBean.setDriveLicenseBigImg(json.optString("drivingpermitimage"));
        carInfoBean.setRegisterCarBigImg(json.optString("registrationimage"));
        carInfoBean.setInvoiceimage(json.optString("invoiceimage"));
        carInfoBean.setSharetimes(json.optInt("sharetimes"));

        carInfoBean.setMemberid(json.optInt("memberid"));

        JSONObject dealerObj = json.optJSONObject("dealer");
        // Dealer coordinates are stored as doubles here (NaN when missing) and again as text
        // through setLatitude/setLongitude below; the server key for the longitude is spelled
        // longtitude.
        if (dealerObj != null) {
            carInfoBean.setDealername(dealerObj.optString("username"));
            carInfoBean.setPhone400(dealerObj.optString("phone400"));
            carInfoBean.setPhone400name(dealerObj.optString("phone400name"));
            carInfoBean.setDealerAddress(dealerObj.optString("address"));
            carInfoBean.setDealerLatitude(dealerObj.optDouble("latitude"));
            carInfoBean.setDealerLongtitude(dealerObj.optDouble("longtitude"));
        }
        // 环保标准
        carInfoBean.setEnvironmentalstandard(json.optString("environmentalstandard"));
        // A missing or empty standard is shown as "-".
        if ("".equals(carInfoBean.getEnvironmentalstandard())) {
            carInfoBean.setEnvironmentalstandard("-");
        }

        // The car's own address and coordinates are read first, so they remain when no dealer is
        // sent; the dealer block below may replace them.
        carInfoBean.setTransfercount(json.optString("transfercount"));
        carInfoBean.setCaraddress(json.optString("caraddress"));
        carInfoBean.setLatitude(json.optString("latitude"));
        carInfoBean.setLongitude(json.optString("longitude"));
        // 有商家信息时，地址与经纬度以商家为准
        if (!json.isNull("dealer")) {
            JSONObject obDealer = json.optJSONObject("dealer");
            // Each dealer field replaces the car's value only when it is present and not JSON
            // null, so a dealer sent without coordinates keeps the car's own.
            if (!obDealer.isNull("address"))
                carInfoBean.setCaraddress(obDealer.optString("address"));
            if (!obDealer.isNull("latitude"))
                carInfoBean.setLatitude(obDealer.optString("latitude"));
            if (!obDealer.isNull("longtitude"))
                carInfoBean.setLongitude(obDealer.optString("longtitude"));
        }

        carInfoBean.setH5Domain(json.optString("H5Domain"));
        carInfoBean.setMimgurls(json.optString("mimgurls"));

        // The full detail JSON is kept as text next to the parsed fields.
        carInfoBean.setCarItemJson(json.toString());
        carInfoBean.setCarBelong(json.optInt("sourceid"));
        carInfoBean.setIsVinCheck(json.optInt("isvalidvincode"));
        carInfoBean.setIsAfteraudit(json.optInt("isafteraudit"));
        carInfoBean.setAssesspriceavg(json.optString("assesspriceavg"));
        carInfoBean.setCaroffercount(json.optInt("caroffercount"));
        return carInfoBean;
    }

    public static Evaluate getEvaluateDetail(JSONObject json) {
        Evaluate evaluate = null;
        // Returns null when result is missing or JSON null, so callers must check before use.
        if (!json.isNull("result")) {
            JSONObject resultObj = json.optJSONObject("result");
            // The null fallback makes a missing key give null, and TextUtils.isEmpty then turns
            // both missing and empty values into "无"; the log line sees the raw value, which may
            // be null.
            String priceregion = resultObj.optString("referenceprice", null);
            LogUtil.i(ConnUnPackParam.class, priceregion);
            if (TextUtils.isEmpty(priceregion)) {
                priceregion = "无";
            }
            String newcarprice = resultObj.optString("newcarprice", null);
            if (TextUtils.isEmpty(newcarprice)) {
                newcarprice = "无";
            }
            String tax = resultObj.optString("tax", null);
            if (TextUtils.isEmpty(tax)) {
                tax = "无";
            }
            String diffprice = resultObj.optString("diffprice", null);
            if (TextUtils.isEmpty(diffprice)) {
                diffprice = "无";
            }
            // Unlike the prices, url gets no placeholder: a missing url gives "".
            String url = resultObj.optString("url");

            evaluate = new Evaluate();
            evaluate.setNewcarprice(newcarprice);
            evaluate.setPriceregion(priceregion);
            evaluate.setTax(tax);
            evaluate.setDiffprice(diffprice);
            evaluate.setUrl(url);
        }
        return evaluate;
    }


    public static ArrayList<RecommendmerChant> stripRecommendmerChantList(JSONObject carJsonObj) {
        ArrayList<RecommendmerChant> recommendmerChantList = null;
        // Null when result is missing or JSON null; an empty result array gives an empty list, and
        // entries that are not objects are skipped.
        if (!carJsonObj.isNull("result")) {
            recommendmerChantList = new ArrayList<RecommendmerChant>();
            JSONArray resultArray = carJsonObj.optJSONArray("result");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject carobject = resultArray.optJSONObject(i);
                if (carobject != null) {
                    RecommendmerChant recommendmerChant = getRecommendmerChant(carobject);
                    recommendmerChantList.add(recommendmerChant);
                }
            }
        }
        return recommendmerChantList;
    }


    private static RecommendmerChant getRecommendmerChant(JSONObject json) {
        // All four fields, including the sale counts, are kept as text.
        RecommendmerChant recommendmerChant = new RecommendmerChant();
        recommendmerChant.setUserid(json.optString("userid"));
        recommendmerChant.setCarsaleing(json.optString("carsaleing"));
        recommendmerChant.setCarsaled(json.optString("carsaled"));
        recommendmerChant.setUsername(json.optString("username"));
        return recommendmerChant;
    }


    public static ArrayList<MBrands> getHotBrands(JSONObject jsonobect) {
        ArrayList<MBrands> mbrs = null;
        // Null for a null answer or a missing result; an empty list when result is present but is
        // not an array.
        if (jsonobect != null) {
            if (!jsonobect.isNull("result")) {
                mbrs = new ArrayList<MBrands>();
                JSONArray jsonArray = jsonobect.optJSONArray("result");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonOb = jsonArray.optJSONObject(i);
                        MBrands br = new MBrands();
                        // The brand id comes from the id key and the logo from logourl.
                        br.setBrandId(jsonOb.optInt("id"));
                        br.setBrandName(jsonOb.optString("name"));
                        br.setBrandLogo(jsonOb.optString("logourl"));
                        mbrs.add(br);
                    }

                }

            }
        }

        return mbrs;
    }

    /**
     * The common part of an answer: "returncode" (0 = success) and "message". A null answer (the
     * request failed) gives return code -1 with the connection-error text.
     */
    public static Result stripCommonResult(JSONObject json, Context context) {
        Result result = new Result();
        if (json == null) {
            result.setReturncode(-1);
            // With no context to load the string from, the message is empty.
            result.setMessage(context != null ? context.getString(R.string.connect_error_toast) : "");
            return result;
        }
        // A missing returncode also gives -1, so an answer without the field is never read as the
        // success code 0.
        result.setReturncode(json.optInt("returncode", -1));
        result.setMessage(json.optString("message"));
        return result;
    }

    /** The common part of a car-detail answer, read as stripCommonResult reads it. */
    public static Result stripGetCarInfoResult(JSONObject json, Context context) {
        return stripCommonResult(json, context);
    }

    /** The common part of a newer-style answer, read as stripCommonResult reads it. */
    public static Result stripCommonNewResult(JSONObject json, Context context) {
        return stripCommonResult(json, context);
    }

    /** The car of a car-detail answer: its "result" object, or null when there is none. */
    public static CarInfo carInfoDetail(JSONObject json) {
        // A null answer or a result that is not an object gives null without calling
        // CarInfo.toEntity.
        JSONObject result = json == null ? null : json.optJSONObject("result");
        return result == null ? null : CarInfo.toEntity(result);
    }

    /**
     * The cars of a car-list answer (result.carlist) as the car list views and the collect list
     * show them (model.CarInfo, the bean of their adapter), each read from the list keys as
     * homeCarSearchCarInfo reads one; null when the answer has no such list.
     */
    public static ArrayList<com.calbedor.usedcar.model.CarInfo> homeCarSearchList(JSONObject json) {
        // Null when the answer, its result object or result.carlist is missing or of the wrong
        // type; an empty carlist gives an empty list.
        JSONObject result = json == null ? null : json.optJSONObject("result");
        JSONArray array = result == null ? null : result.optJSONArray("carlist");
        if (array == null) {
            return null;
        }
        ArrayList<com.calbedor.usedcar.model.CarInfo> cars = new ArrayList<com.calbedor.usedcar.model.CarInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list may be shorter than carlist.
            if (item == null) {
                continue;
            }
            com.calbedor.usedcar.model.CarInfo car = new com.calbedor.usedcar.model.CarInfo();
            car.setCarItemJson(item.toString());
            car.setCarId(item.optLong("carid"));
            car.setCarName(item.optString("carname"));
            car.setBrandName(item.optString("BrandName"));
            car.setSeriesName(item.optString("SeriesName"));
            car.setSpecName(item.optString("SpecName"));
            car.setBookPrice(item.optString("price"));
            car.setThumbImageUrls(item.optString("image"));
            car.setDriveMileage(item.optString("mileage"));
            car.setFirstRegtime(item.optString("registrationdate"));
            car.setCarBelong(item.optInt("sourceid"));
            car.setCarPdate(item.optString("publishdate"));
            car.setCarTimeDes(item.optString("pdate"));
            // specid fills the product id and levelid is read as a long; the deposit amount, VIN
            // and document image keys that homeCarSearchCarInfo reads are not taken here.
            car.setProductId(item.optLong("specid"));
            car.setIsNewcar(item.optInt("isnewcar"));
            car.setIsNew(item.optInt("isnew"));
            car.setDealerType(item.optInt("dealertype"));
            car.setGoodCarofpic(item.optInt("goodcarofpic"));
            car.setHaswarranty(item.optInt("haswarranty"));
            car.setCreditid(item.optInt("creditid"));
            car.setIsDeposit(item.optInt("isbailcar"));
            car.setLevelId(item.optLong("levelid"));
            car.setExtendedrepair(item.optInt("extrepair"));
            car.setFromtype(item.optInt("fromtype"));
            car.setCityName(item.optString("cname"));
            car.setProvinceName(item.optString("pname"));
            cars.add(car);
        }
        return cars;
    }

    /** The cars of a list answer (result.carlist); null when the answer has none. */
    public static ArrayList<CarInfo> carInfoList(JSONObject json) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        JSONArray array = result == null ? null : result.optJSONArray("carlist");
        if (array == null) {
            return null;
        }
        ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
        for (int i = 0; i < array.length(); i++) {
            // As in homeCarSearchList, entries that are not objects are skipped.
            JSONObject car = array.optJSONObject(i);
            if (car != null) {
                cars.add(CarInfo.toEntity(car));
            }
        }
        return cars;
    }

    /** The zones (activity banners) of a zone-list answer: result.adlist; null when there is none. */
    public static List<ZoneEntity> getZoneList(JSONObject json) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        if (result == null) {
            return null;
        }
        // Gson binds the whole result object onto ZoneListBean, and the zones are taken from its
        // adlist.
        ZoneListBean bean = new Gson().fromJson(result.toString(), ZoneListBean.class);
        return bean == null ? null : bean.getAdlist();
    }

    /**
     * The signed-in user of a login or user-centre answer (its "result"), marked with the login
     * type (PersonCenterUtil.LOGIN_*); null when the answer has no user.
     */
    public static User stripPersonCenterMerchant(JSONObject json, int type) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        if (result == null) {
            return null;
        }
        User user = new Gson().fromJson(result.toString(), User.class);
        if (user != null) {
            // The caller's login type is set only after Gson has bound the result.
            user.setType(type);
        }
        return user;
    }

    /** The user of a login-code answer (its "result"), carrying the captcha image in code; null when none. */
    public static User stripPersonLoginCode(JSONObject json) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        // Unlike stripPersonCenterMerchant, no login type is set on this user.
        return result == null ? null : new Gson().fromJson(result.toString(), User.class);
    }

}
