/*
 * Reports CPC ad tracking events (list impressions, clicks and detail-page stays) to three HTTP
 * endpoints. Each public method checks its inputs and builds a key-sorted parameter map with
 * buildCommonParams. That map holds the info string of the leading CPC cars, the previous page,
 * the current filter map as JSON, the device id as session and the user area. Click and stay add
 * per-car fields through buildSingleInfo. Each then starts an HttpRequest on the map passed
 * through APIHelper.toSigndMap, and nothing is returned to the caller.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.SecurityUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * CPC 逻辑处理
 */
public class CPCModel extends BaseModel {

    // 数据展示
    private static final String CAR_LIST_SHOW = "http://cpc.tracking.example/show.ashx";
    // 用户点击车源
    private static final String CAR_LIST_CLICK = "http://cpc.tracking.example/click.ashx";
    // 用户浏览车源时间
    private static final String CAR_DETAIL_STAY = " http://cpc.tracking.example/stay.ashx";

    /**
     * cpc 数据展示调用接口
     *
     * @param context        上下文
     * @param sourceEnum     当前页面
     * @param map            vid 参数地区信息
     * @param mCarListBeans  缓存（当前）车源列表
     * @param v_process_from 之前页面
     */
    public static void carListShow(Context context, CarListViewFragment.SourceEnum sourceEnum, Map<String, String> map, List<CarInfoBean> mCarListBeans, String v_process_from) {
        if (sourceEnum == null || mCarListBeans == null || mCarListBeans.isEmpty()) {
            return;
        }

        // Set if any bean carries a nonzero cpcid; the loop keeps scanning past the first hit,
        // which does not change the result.
        boolean hasCPCData = false;
        for (CarInfoBean bean : mCarListBeans) {
            if (bean.getCpcid() != 0) {
                hasCPCData = true;
            }
        }

        // Lists containing no CPC car send nothing.
        if (hasCPCData) {
            TreeMap<String, String> mapTree = buildCommonParams(context, sourceEnum, map, mCarListBeans, v_process_from);

            HttpRequest mHttpRequest = new HttpRequest(1, CAR_LIST_SHOW, APIHelper.toSigndMap(context, mapTree), null);
            mHttpRequest.start();
        }
    }

    /**
     * cpc 数据点击调用接口
     * 车源列表，popview 展示时候使用此方法
     *
     * @param context        上下文
     * @param sourceEnum     当前页面
     * @param map            vid 参数地区信息
     * @param mPosition      用户位置
     * @param mCarListBeans  缓存（当前）车源列表
     * @param mCarInfoBean   用户点击车源
     * @param v_process_from 之前页面
     */
    public static void carListClick(Context context, CarListViewFragment.SourceEnum sourceEnum, Map<String, String> map, int mPosition, List<CarInfoBean> mCarListBeans, CarInfoBean mCarInfoBean, String v_process_from) {
        // Only a clicked car with a nonzero cpcid is reported. A null or empty list also cancels
        // the call, because the common info parameter is built from the list.
        if (sourceEnum == null || mCarListBeans == null || mCarListBeans.isEmpty() || mCarInfoBean == null || mCarInfoBean.getCpcid() == 0) {
            return;
        }

        TreeMap<String, String> mapTree = buildCommonParams(context, sourceEnum, map, mCarListBeans, v_process_from);
        buildSingleInfo(mapTree, mPosition, mCarInfoBean);

        HttpRequest mHttpRequest = new HttpRequest(1, CAR_LIST_CLICK, APIHelper.toSigndMap(context, mapTree), null);
        mHttpRequest.start();
    }

    /**
     * cpc 数据点击调用接口
     * 车源详情页面，有cpcid 的话需要调用此接口
     *
     * @param context        上下文
     * @param sourceEnum     当前页面
     * @param map            vid 参数地区信息
     * @param mPosition      用户位置
     * @param mCarListBeans  缓存（当前）车源列表
     * @param mCarInfoBean   用户点击车源
     * @param v_process_from 之前页面
     */
    public static void carDetailStay(Context context, CarListViewFragment.SourceEnum sourceEnum, Map<String, String> map, int mPosition, List<CarInfoBean> mCarListBeans, CarInfoBean mCarInfoBean, String v_process_from) {
        if (sourceEnum == null || mCarListBeans == null || mCarListBeans.isEmpty() || mCarInfoBean == null || mCarInfoBean.getCpcid() == 0) {
            return;
        }

        TreeMap<String, String> mapTree = buildCommonParams(context, sourceEnum, map, mCarListBeans, v_process_from);
        buildSingleInfo(mapTree, mPosition, mCarInfoBean);

        // Whole seconds since the epoch.
        long currentT = (System.currentTimeMillis() / 1000);// 当前时间（秒）

        // The token plaintext is the cpcid and the seconds joined by "|"; for example, cpcid 7 at
        // 1500 s gives "7|1500", which SecurityUtil then 3DES-encodes.
        String encriResult = SecurityUtil.encode3Des(mCarInfoBean.getCpcid() + "|" + currentT);

        mapTree.put("token", encriResult);

        HttpRequest mHttpRequest = new HttpRequest(1, CAR_DETAIL_STAY, APIHelper.toSigndMap(context, mapTree), null);
        mHttpRequest.start();
    }

    /**
     * 拼接cpc必须参数
     *
     * @param context
     * @param mSourceEnum
     * @param nMap
     * @param nCarListBeans
     * @param nV_process_from
     */
    private static TreeMap<String, String> buildCommonParams(Context context, CarListViewFragment.SourceEnum mSourceEnum, Map<String, String> nMap, List<CarInfoBean> nCarListBeans, String nV_process_from) {
        // 上一级页面
        String ref_process = AnalyticAgent.getProcess(mSourceEnum, nV_process_from);

        // The TreeMap keeps parameters ordered by key, and callers add further keys to this same
        // map before it is signed.
        TreeMap<String, String> treeMap = new TreeMap<>();

        treeMap.put("info", builderInfo(nCarListBeans));
        treeMap.put("ref", ref_process);
        String cur_vid = JsonParser.toJson(nMap);
        treeMap.put("cur", cur_vid);
        String s1 = CommonUtil.getDeviceId(context);
        treeMap.put("sessionid", s1);

        // nMap must be non-null here, since its entries are read directly.
        String v_province = nMap.get("pid");
        String v_city = nMap.get("cid");
        String v_area = nMap.get("areaid");

        // The area falls back from city to province to areaid; for example, cid "201" with pid
        // "20" gives userarea "201". If city and province are both empty, whatever areaid holds is
        // stored, even null.
        if (!TextUtils.isEmpty(v_city)) {
            treeMap.put("userarea", v_city);
        } else if (!TextUtils.isEmpty(v_province)) {
            treeMap.put("userarea", v_province);
        } else {
            treeMap.put("userarea", v_area);
        }

        // Runs after every common key is set, so the shared list-map handler sees them all; click
        // and stay fields are added only after it returns.
        com.calbedor.usedcar.networknew.APIHelper.handleCarListMap(treeMap);

        return treeMap;
    }

    /**
     * 构建用户点击车源和时间车源信息
     *
     * @param treeMap
     * @param mPosition
     * @param mCarInfoBean
     */
    private static void buildSingleInfo(TreeMap<String, String> treeMap, int mPosition, CarInfoBean mCarInfoBean) {
        // Position is sent 1-based, so list index 0 becomes pos "1".
        treeMap.put("adid", mCarInfoBean.getCpcid() + "");
        treeMap.put("infoid", mCarInfoBean.getCarId() + "");
        treeMap.put("dealerid", mCarInfoBean.getDealerid() + "");
        treeMap.put("pos", (mPosition + 1) + "");
    }

    /**
     * 构建 INFO 参数
     * info=adid^车源id^车商id^位置|adid^车源id^车商id^位置|adid^车源id^车商id^位置
     *
     * @param nCarListBeans
     */
    private static String builderInfo(List<CarInfoBean> nCarListBeans) {
        // Entries stop at the first bean whose cpcid is 0, so only the leading run of CPC cars is
        // encoded.
        StringBuilder infoBuilder = new StringBuilder();

        int max = nCarListBeans.size();
        for (int i = 0; i < max; i++) {
            CarInfoBean carInfoBean = nCarListBeans.get(i);
            if (carInfoBean.getCpcid() == 0) {
                break;
            }

            infoBuilder.append(carInfoBean.getCpcid());
            infoBuilder.append("^");
            infoBuilder.append(carInfoBean.getCarId());
            infoBuilder.append("^");
            infoBuilder.append(carInfoBean.getDealerid());
            infoBuilder.append("^");
            infoBuilder.append((i + 1));

            // Skips the separator after the final bean of the list.
            if (i == max - 1) {
                break;
            }
            infoBuilder.append("|");
        }

        String mInfo = infoBuilder.toString();
        // Drops the separator left when the loop stops at a non-CPC bean. For example, cars
        // (7,100,5),(9,101,6),(0,...) build "7^100^5^1|9^101^6^2|", which ends as
        // "7^100^5^1|9^101^6^2". A list whose first bean has cpcid 0 yields "".
        if (mInfo.endsWith("|")) {
            mInfo = mInfo.substring(0, mInfo.length() - 1);
        }
        return mInfo;
    }
}
