/*
 * Static helpers for the contrast screens. They return the browsed-car history kept by
 * CarHistoryManager and send two signed requests, sale status and car pictures, whose replies Gson
 * decodes through a TypeToken into ResponseBean. They also provide predicates that classify a
 * CarInfoBean by dealer id, fromtype and sourceid. The predicates build on each other:
 * isPromotedCar combines the partner checks with isTradable.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import com.calbedor.usedcar.funcmodule.contrast.CarSaleStatus;
import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccardetail.bean.CarPicsResultBean;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ContrastApi extends BaseRequest {

    private static final String SALE_STATUS_URL = "https://appapi.usedcar.example/phone/v48/Car/GetCarSaleStatus.ashx";

    private static final String CAR_PICS_URL = "https://api2.usedcar.example/v1/car/getcarpics";

    /**
     * 获取浏览过的车
     */
    public static ArrayList<CarDetailHistory> getBrowsedCars() {
        return CarHistoryManager.getHistory();
    }

    /**
     * carIds is sent unchanged as one string under "infoids", and the reply is decoded as a list
     * of CarSaleStatus.
     */
    public static void getCarSaleStatus(Context context , String carIds ,  ResponseCallback<List<CarSaleStatus>> callback) {
        // A TreeMap keeps the parameter keys sorted when they are passed to signParams.
        TreeMap<String , String> params = new TreeMap<>();
        params.put("infoids", carIds);
        request(context , "POST", SALE_STATUS_URL , ApiParams.signParams(context , params), new TypeToken<ResponseBean<List<CarSaleStatus>>>(){}, callback);
    }


    public static void getCarPics(Context context , long carId , ResponseCallback<CarPicsResultBean> callback) {
        TreeMap<String , String> params = new TreeMap<>();
        params.put("infoid", String.valueOf(carId));
        // The car id is sent as a decimal string in a GET request.
        request(context , "GET", CAR_PICS_URL , ApiParams.signParams(context , params), new TypeToken<ResponseBean<CarPicsResultBean>>(){}, callback);
    }


    public static boolean isPromotedCar(CarInfoBean info) {
        // isTradable reads info without a null check, so this guard stops a null from reaching it.
        if (info == null) {
            return false;
        }
        // A car with no dealer and a sourceid other than 4 counts as promoted even when neither
        // partner check matches.
        return isPartnerDealer(info) || isPartnerSource(info) || isTradable(info);
    }


    /**
     * A promoted car that comes through a partner (the partner dealer or a partner source), as
     * opposed to one promoted only because it is a tradable private car.
     */
    public static boolean isSpecialPromotionCar(CarInfoBean info) {
        // Each partner check returns false for null, so a null car gives false here.
        return isPartnerDealer(info) || isPartnerSource(info);
    }


    public static boolean isSpecialDealerCar(CarInfoBean info) {
        if (info == null) {
            return false;
        }
        // Either field matching is enough.
        return info.fromtype == 1343 || info.dealerid == 416222L;
    }


    public static boolean isTradable(CarInfoBean info) {
        // A car is tradable when it has no dealer and its sourceid is not 4.
        return !info.hasDealer() && info.sourceid != 4;
    }


    public static boolean isPartnerSource(CarInfoBean info) {
        if (info == null) {
            return false;
        }
        // Either of the two fromtype values marks a partner source.
        return isPartnerFromType(info) || isPartnerFromTypeB(info);
    }


    public static boolean isPartnerDealer(CarInfoBean info) {
        if (info == null) {
            return false;
        }
        return info.dealerid == 355953L;
    }


    public static boolean isPartnerFromType(CarInfoBean info) {
        if (info == null) {
            return false;
        }
        return info.fromtype == 1333;
    }


    public static boolean isPartnerFromTypeB(CarInfoBean info) {
        if (info == null) {
            return false;
        }
        return info.fromtype == 1338;
    }

}
