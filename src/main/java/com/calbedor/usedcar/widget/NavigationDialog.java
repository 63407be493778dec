package com.calbedor.usedcar.widget;

import android.content.Context;

import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.CarInfoBean;

/**
 * The car detail's map-navigation choice (Baidu or Gaode map from where the user is to the car)
 * for the newest detail page's beans: the car's place and the user's are handed to the detail
 * page's bottom navigation dialog, {@link CardetailBottomNavigationDialog}, which does the work.
 */
public class NavigationDialog extends CardetailBottomNavigationDialog {

    public NavigationDialog(Context context, int theme, com.calbedor.usedcar.uccarlist.bean.CarInfoBean carInfo,
                            com.calbedor.usedcar.uclocationhelper.BaiduPoi currentPoi) {
        super(context, theme, carPlace(carInfo), userPlace(currentPoi));
    }

    private static CarInfoBean carPlace(com.calbedor.usedcar.uccarlist.bean.CarInfoBean carInfo) {
        CarInfoBean place = new CarInfoBean();
        if (carInfo != null) {
            place.setLatitude(carInfo.latitude);
            place.setLongitude(carInfo.longitude);
            place.setCaraddress(carInfo.caraddress);
        }
        return place;
    }

    private static BaiduPoi userPlace(com.calbedor.usedcar.uclocationhelper.BaiduPoi poi) {
        BaiduPoi place = new BaiduPoi();
        if (poi != null) {
            place.setName(poi.getName());
            place.setAddress(poi.getAddress());
            place.setLat(poi.getLatitude());
            place.setLng(poi.getLongitude());
        }
        return place;
    }
}
