/*
 * Builds the search filter for the "same price range" car list screen and hands it to the
 * inherited list fragment. initData reads the "price" intent extra and maps it to a price bracket.
 * It merges that bracket with the stored city filter and a fixed sort order, and sets the list
 * source to SAME. getSearchMap is public and static, so other screens can build the same filter
 * without this fragment.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.activity.BaseCarListFragment;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.HashMap;
import java.util.Map;

public class SamePriceCarFragment extends BaseCarListFragment {

    private String mBookPrice;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //统计
        AnalyticAgent.pvSamePrice(mContext, this.getClass().getSimpleName());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleBar.setTitleText("同价位车源");
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData(), so mCarListViewFragment already exists when source and
        // filter are set on it.
        mBookPrice = mContext.getIntent().getStringExtra("price");
        mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SAME);
        mCarListViewFragment.setFilter(getSearchMap(mBookPrice));
    }

    /**
     * Starts from the city map built from the stored geo info, then adds "priceregion" and
     * "orderby"="0" to that same map.
     */
    public static Map<String, String> getSearchMap(String bookPrice){
        SelectCityBean item = SharedPreferencesData.getApplicationGeoInfo();
        HashMap<String, String> map = AreaListData.getCityMap(item);
        String priceRegion = getPriceRegion(bookPrice);
        map.put("priceregion", priceRegion);
        map.put("orderby", "0");
        return map;
    }

    /**
     * Walks the brackets in ascending order; bounds are upper-inclusive. For example, 5 gives
     * "5-8" while 5.01 gives "8-10". Zero or negative input gives "0-3", 100 gives "50-100" and
     * 100.5 gives "100-65535". A null or empty price returns "". Non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    private static String getPriceRegion(String bookPrice) {
        String priceRegion = "";
        if (!TextUtils.isEmpty(bookPrice)) {
            double price = Double.parseDouble(bookPrice);
            if (price <= 3) {
                priceRegion = "0-3";
            } else if (price > 3 && price <= 5) {
                priceRegion = "3-5";
            } else if (price > 5 && price <= 8) {
                priceRegion = "5-8";
            } else if (price > 8 && price <= 10) {
                priceRegion = "8-10";
            } else if (price > 10 && price <= 15) {
                priceRegion = "10-15";
            } else if (price > 15 && price <= 20) {
                priceRegion = "15-20";
            } else if (price > 20 && price <= 30) {
                priceRegion = "20-30";
            } else if (price > 30 && price <= 50) {
                priceRegion = "30-50";
            } else if (price > 50 && price <= 100) {
                priceRegion = "50-100";
            }
            if (price > 100) {
                priceRegion = "100-65535";
            }
        }
        return priceRegion;
    }
}
