/*
 * Opens the used-car detail page through RouterUtil.openRNCarDetail, either from a CarInfoBean or
 * from that bean's JSON form. A static flag records that an open went through, and it stays set
 * until setOpened(false) is called.
 */
package com.calbedor.usedcar.uccardetail;

import android.content.Context;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * 跳转二手车详情调用
 */
public class CarDetailRouter {

    private static boolean opened;

    public static boolean isOpened() {
        return opened;
    }

    public static void setOpened(boolean opened) {
        CarDetailRouter.opened = opened;
    }

    public static void openCarDetail(Context context, CarInfoBean carInfo) {
        if (carInfo != null && context != null) {
            // Set only when both the car and the context are non-null, so isOpened reports only
            // opens that reached RouterUtil.
            opened = true;
            RouterUtil.openRNCarDetail(context, carInfo.getCarid(), carInfo.queryid, carInfo.cartype,
                    carInfo.installment, String.valueOf(carInfo.pvareaid), carInfo.isoutsite, carInfo.usc_adid,carInfo.offertag);
        }
    }

    private static void openCarDetailFromJson(Context context, String carInfoJson) {
        if (context == null) {
            return;
        }
        try {
            // Any exception from parsing or opening is swallowed, so bad JSON opens nothing and
            // does not throw.
            CarInfoBean carInfoBean = JsonUtil.fromJson(carInfoJson, CarInfoBean.class);
            openCarDetail(context, carInfoBean);
        } catch (Exception e) {
        }
    }
}
