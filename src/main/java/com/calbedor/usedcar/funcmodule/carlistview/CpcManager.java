/*
 * Sends three kinds of pay-per-click ad reports for car listings, each as a signed request to its
 * own endpoint: list impressions, list clicks and detail-page stays. Every report builds a sorted
 * parameter map in buildCommonParams. Click and stay reports then add one car's fields through
 * buildSingleInfo. The map is signed with APIHelper.toSigndMap and sent by starting an
 * HttpRequest. The single shared instance keeps the source, search map, list and position of the
 * latest accepted click, and carDetailStay reads them, so a stay report goes out only after
 * carListClick has passed its checks at least once.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.SecurityUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CpcManager {
    private static CpcManager mInstance = null;
    private static final String CAR_LIST_CLICK = "https://cpc.usedcars.example/click.ashx";
    private static final String CAR_LIST_SHOW = " https://cpc.usedcars.example/show.ashx";
    private static final String CAR_DETAIL_STAY = "https://cpc.usedcars.example/stay.ashx";

    /**
     * State from the latest accepted click, overwritten by each one and read by carDetailStay; it
     * stays null or zero until the first click.
     */
    private int mPosition;
    private Map<String, String> mSearchMap;
    private List<CarInfoBean> mCarInfoList;
    private CarListViewFragment.SourceEnum mSource;

    private CpcManager() {
    }

    /**
     * Creates the shared instance lazily, testing for null again inside the class lock so two
     * first callers racing past the outer test don't each build one.
     */
    public static CpcManager getInstance() {
        if (mInstance == null) {
            synchronized (CpcManager.class) {
                if (mInstance == null) {
                    mInstance = new CpcManager();
                }
            }
        }

        return mInstance;
    }


    /*
     * 曝光上报
     */
    public void carListShow(Context mContext, CarListViewFragment.SourceEnum source, Map<String, String> search, List<CarInfoBean> carInfoFristList, String tagid) {
        // Nothing is reported for a missing source or an empty page of cars.
        if (source == null || carInfoFristList == null || carInfoFristList.isEmpty()) {
            return;
        }
        boolean havaCpc = false;
        // The loop has no break, so it scans the whole list even after finding an ad; one car with
        // a nonzero cpcid is enough to send the report.
        for (CarInfoBean carInfo : carInfoFristList) {
            if (carInfo.getCpcid() != 0) {
                havaCpc = true;
            }
        }
        if (!havaCpc) {
            return;
        }

        // The impression report carries only the common parameters, with no adid, infoid or pos of
        // a single car.
        TreeMap<String, String> signParam = buildCommonParams(mContext, source, search, carInfoFristList, tagid);
        HttpRequest httpRequest = new HttpRequest(1, CAR_LIST_SHOW, APIHelper.toSigndMap(mContext, signParam), null);
        httpRequest.start();
    }

    /*
     * 点击上报
     */
    public void carListClick(Context mContext, CarListViewFragment.SourceEnum source, Map<String, String> search, int position, List<CarInfoBean> carInfoFristList, CarInfoBean carInfo, String tagid) {
        if (source == null || carInfoFristList == null || carInfoFristList.isEmpty() || carInfo == null || carInfo.getCpcid() == 0) {
            return;
        }
        // Saved only after the guard passes, so a click on a car without an ad leaves the previous
        // click's state in place for carDetailStay.
        mPosition = position;
        mSearchMap = search;
        mCarInfoList = carInfoFristList;
        mSource = source;
        TreeMap<String, String> signParam = buildCommonParams(mContext, mSource, search, carInfoFristList, tagid);
        buildSingleInfo(signParam, position, carInfo);
        HttpRequest httpRequest = new HttpRequest(1, CAR_LIST_CLICK, APIHelper.toSigndMap(mContext, signParam), null);
        httpRequest.start();
    }


    /*
     * 停留上报
     */
    public void carDetailStay(Context mContext, CarInfoBean carInfo, String tagid) {
        // mSource is null until a click has been recorded, so this returns early before any click.
        if (mSource == null || mCarInfoList == null || mCarInfoList.isEmpty() || carInfo == null || carInfo.getCpcid() == 0) {
            return;
        }
        TreeMap<String, String> signParam = buildCommonParams(mContext, mSource, mSearchMap, mCarInfoList, tagid);
        // The position comes from the last click, not from this carInfo, so the pos sent assumes
        // the stay belongs to the car that was clicked.
        buildSingleInfo(signParam, mPosition, carInfo);
        // The timestamp is in whole seconds. For cpcid 42 at second 1700000000, the text encoded
        // into the token is 42|1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = SecurityUtil.encode3Des(carInfo.getCpcid() + "|" + timestamp);
        signParam.put("token", token);
        HttpRequest httpRequest = new HttpRequest(1, CAR_DETAIL_STAY, APIHelper.toSigndMap(mContext, signParam), null);
        httpRequest.start();
    }

    /**
     * Builds the fields shared by all three reports in a TreeMap, so keys stay in sorted order.
     * cpcfrom is set only for the two detail-recommend sources and is absent for every other
     * source.
     */
    private TreeMap<String, String> buildCommonParams(Context mContext, CarListViewFragment.SourceEnum source, Map<String, String> search, List<CarInfoBean> carInfoFristList, String tagid) {
        String ref = CarListViewModel.getSource(source, tagid);
        TreeMap<String, String> paramMap = new TreeMap<>();
        if (CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND == source) {
            paramMap.put("cpcfrom", "2");
        } else if (CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND_PRICE == source) {
            paramMap.put("cpcfrom", "1");
        }
        String info = builderInfo(carInfoFristList);
        paramMap.put("info", info);
        paramMap.put("ref", ref);
        String sessionid = CommonUtil.getDeviceId(mContext);
        paramMap.put("sessionid", sessionid);

        // cur holds the whole search map as JSON. userarea prefers cid, then pid, then areaid;
        // when all three are missing or empty, areaid is stored even if it is null.
        if (search != null) {
            String cur = JsonParser.toJson(search);
            paramMap.put("cur", cur);
            String pid = search.get("pid");
            String cid = search.get("cid");
            String areaId = search.get("areaid");
            if (!TextUtils.isEmpty(cid)) {
                paramMap.put("userarea", cid);
            } else if (!TextUtils.isEmpty(pid)) {
                paramMap.put("userarea", pid);
            } else {
                paramMap.put("userarea", areaId);
            }
        }
        // The finished map goes through the networknew APIHelper's handleCarListMap before it is
        // returned, which can change the entries set above.
        com.calbedor.usedcar.networknew.APIHelper.handleCarListMap(paramMap);
        return paramMap;
    }

    /**
     * pos is one-based: a click at adapter position 0 is sent as pos 1.
     */
    private void buildSingleInfo(TreeMap<String, String> paramMap, int position, CarInfoBean carInfo) {
        paramMap.put("adid", "" + carInfo.getCpcid());
        paramMap.put("infoid", "" + carInfo.getCarId());
        paramMap.put("dealerid", "" + carInfo.getDealerid());
        paramMap.put("pos", String.valueOf(position + 1));
    }

    /**
     * Joins each car as cpcid^carId^dealerid^pos with | between entries, stopping at the first car
     * whose cpcid is 0. For cars (5,100,7), (6,101,8), (0,…), the loop yields 5^100^7^1|6^101^8^2|
     * and the trim gives 5^100^7^1|6^101^8^2. If the first car has cpcid 0, the result is empty.
     */
    private String builderInfo(List<CarInfoBean> carInfoFristList) {
        StringBuilder name = new StringBuilder();
        int temp = carInfoFristList.size();
        for (int index = 0; index < temp; index++) {
            CarInfoBean carInfo = carInfoFristList.get(index);
            if (carInfo.getCpcid() == 0) {
                break;
            }
            name.append(carInfo.getCpcid());
            name.append("^");
            name.append(carInfo.getCarId());
            name.append("^");
            name.append(carInfo.getDealerid());
            name.append("^");
            name.append(index + 1);
            // Breaking at the last index skips the separator after the final entry; the endsWith
            // check below removes it when the loop stops early on a zero cpcid instead.
            if (index == temp - 1) {
                break;
            }
            name.append("|");
        }
        String result = name.toString();
        if (result.endsWith("|")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
