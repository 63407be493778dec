/*
 * Shows a car list limited to either the same price band or the same series as a given car, chosen
 * by the type passed to setType. The type has to be set before the lifecycle callbacks run,
 * because the page-view hit, the title and the filter all branch on it. initData reads the intent
 * extras and builds a search map: the selected city's map plus either a price region or a series
 * id. It then hands that map to the embedded list and picks the list source, which it overrides
 * when the screen was opened from a detail page.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.content.Intent;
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

public class SameFilterCarFragment extends BaseCarListFragment {
    /**
     * from detail activity
     */
    public static final String KEY_FROM_DETAIL = "detail_from";

    public enum Type {PRICE,SERIES}
    /**
     * Defaults to null; every branch below compares against PRICE or SERIES, so with no type set
     * none of the type-specific title, filter or source steps run.
     */
    private Type type;
    public void setType(Type type) {
        this.type = type;
    }
    private String mBookPrice;
    private boolean mFromCarDetail;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(type == Type.PRICE){
            // Only the price variant records a page view here; the series variant records nothing
            // in this method.
            AnalyticAgent.pvSamePrice(mContext,getClass().getSimpleName());
        }
    }

    @Override
    protected void initTitle() {
        // The superclass sets up the title bar first, so the text set below replaces whatever it
        // put there.
        super.initTitle();
        if(type == Type.PRICE){
            mTitleBar.setTitleText("同价位车源");
        }else if(type == Type.SERIES){
            mTitleBar.setTitleText("同款车源");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = mContext.getIntent();
        // If there is no intent, mFromCarDetail keeps its false default and the list is told it
        // did not come from a detail page.
        if (intent != null) {
            mFromCarDetail = intent.getBooleanExtra(KEY_FROM_DETAIL, false);
        }
        mCarListViewFragment.setFromDetail(mFromCarDetail);
        mCarListViewFragment.setIsWhetherLoadAround(true);
        if(type == Type.PRICE){
            mBookPrice  = mContext.getIntent().getStringExtra("price");
            mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SAME);
            mCarListViewFragment.setFilter(getSearchMap(mBookPrice));
        }else if(type == Type.SERIES){
            mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.SAMESERIES);
            // A missing "seriesid" extra becomes 0, and the brand id argument of 0 is never
            // written into the map.
            mCarListViewFragment.setFilter(getSearchMap(0,mContext.getIntent().getLongExtra("seriesid",0)));
        }
        // This runs after the type branches on purpose: it replaces the source just set with a
        // detail-recommend source, so moving it earlier would let the SAME or SAMESERIES source
        // win.
        if (mFromCarDetail) {
            if(type == Type.PRICE){
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND_PRICE);
            }else if(type == Type.SERIES){
                mCarListViewFragment.setSource(CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND);
            }
        }
    }

    /**
     * Builds on the map of the saved selected city and adds the price band, ispic "0" and orderby
     * "0"; for example, price "12" gives priceregion "10-15".
     */
    public static Map<String, String> getSearchMap(String price) {
        SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
        HashMap<String, String> mSearchMap = AreaListData.getCityMap(selectCityBean);
        mSearchMap.put("priceregion", getPriceRegion(price));
        mSearchMap.put("ispic", "0");
        mSearchMap.put("orderby","0");
        return mSearchMap;
    }
    /**
     * Same city base map and the same ispic and orderby values as the price variant, but filtered
     * by series id instead of price region.
     */
    public static Map<String, String> getSearchMap(int brandid,long seriesid) {
        SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
        HashMap<String, String> mSearchMap = AreaListData.getCityMap(selectCityBean);
        mSearchMap.put("seriesid", String.valueOf(seriesid));
        mSearchMap.put("ispic", "0");
        mSearchMap.put("orderby","0");
        return mSearchMap;
    }

    /**
     * A null or empty price gives "". Each band includes its upper bound, so 3 gives "0-3", 3.5
     * gives "3-5" and 100 gives "50-100". Any value at or below 3, including negatives, falls in
     * "0-3", and text that is not a number throws NumberFormatException from parseDouble.
     */
    private static String getPriceRegion(String bookPrice) {
        String str = "";
        if (!TextUtils.isEmpty(bookPrice)) {
            double price = Double.parseDouble(bookPrice);
            if (price <= 3D) {
                str = "0-3";
            } else if (price > 3D && price <= 5D) {
                str = "3-5";
            } else if (price > 5D && price <= 8D) {
                str = "5-8";
            } else if (price > 8D && price <= 10D) {
                str = "8-10";
            } else if (price > 10D && price <= 15D) {
                str = "10-15";
            } else if (price > 15D && price <= 20D) {
                str = "15-20";
            } else if (price > 20D && price <= 30D) {
                str = "20-30";
            } else if (price > 30D && price <= 50D) {
                str = "30-50";
            } else if (price > 50D && price <= 100D) {
                str = "50-100";
            }
            // This check sits outside the else-if chain, and the chain stops at 100, so it only
            // fires for prices above 100; for example, 150 gives "100-65535".
            if (price > 100D) {
                str = "100-65535";
            }
        }
        return str;
    }
}
