/*
 * Shows similar car listings. It sets the title, reads detail_from, priceregion and cid from the
 * host activity's intent, and hands the list fragment a query map and a source. buildQueryParams
 * builds the map from the cid, or from the selected city when there is no cid, and turns a price
 * into a range bucket through toPriceRegion. A page view is tracked after the base class has run
 * both hooks.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.analytics.CarDetailStatistics;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：    相似车源
 */
public class SameFilterCarFragment extends BaseCarListFragment {

    private String priceRegion;
    /**
     * Intent extra key marking a launch from the car detail page; when it is true, the list source
     * becomes CAR_DETAIL_RECOMMEND.
     */
    public static final String DETAIL_FROM_KEY = "detail_from";
    private boolean fromDetail;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CarDetailStatistics.trackPageView(mContext, getClass().getSimpleName());
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText("相似车源");
    }

    @Override
    protected void initListContent() {
        super.initListContent();

        Intent intent = mContext.getIntent();
        if (intent != null) {
            fromDetail = intent.getBooleanExtra(DETAIL_FROM_KEY, false);
        }
        listFragment.setFromDetail(fromDetail);
        priceRegion = mContext.getIntent().getStringExtra("priceregion");
        listFragment.setSource(CarListViewFragment.SourceEnum.SAME);
        // A missing cid extra yields 0, which buildQueryParams treats as having no city id.
        long cid = mContext.getIntent().getLongExtra("cid", 0);
        listFragment.setFilter(buildQueryParams(cid, priceRegion));

        // SAME was set above and is overwritten here for detail-page launches, so this later call
        // wins.
        if (fromDetail) {
            listFragment.setSource(CarListViewFragment.SourceEnum.CAR_DETAIL_RECOMMEND);
        }
        if (listFragment != null)
        {
            listFragment.setMoreText("更多");
        }
    }

    /**
     * Builds the filter map. It puts cid when it is non-zero, otherwise the selected city's params
     * from SelectedCityHelper. priceregion is always put, as an empty string when no price is
     * given, and ispic and orderby are fixed at "0".
     */
    public static Map<String, String> buildQueryParams(long cid, String priceRegion) {
        Map<String, String> map = new HashMap<>();
        if (cid != 0) {
            map.put("cid", String.valueOf(cid));
        } else {
            SelectedCityHelper.writeCityToParams(map, SelectedCityHelper.getSelectedCity(UsedCarApplication.getApp()));
        }
        map.put("priceregion", toPriceRegion(priceRegion));
        map.put("ispic", "0");
        map.put("orderby", "0");
        return map;
    }

    /**
     * 将价格映射为车源价格区间过滤条件
     *
     * @param difference 价格
     */
    private static String toPriceRegion(String difference) {
        String priceRegion = "";
        if (!TextUtils.isEmpty(difference)) {
            // Non-numeric text makes parseDouble throw NumberFormatException. Each bucket includes
            // its upper bound: 5 gives "3-5", while 5.01 gives "5-8".
            double tcd = Double.parseDouble(difference);
            // Zero and negative prices also fall into "0-3"; NaN matches no branch and leaves the
            // empty string.
            if (tcd <= 3.0) {
                priceRegion = "0-3";
            } else if (tcd > 3 && tcd <= 5) {
                priceRegion = "3-5";
            } else if (tcd > 5 && tcd <= 8) {
                priceRegion = "5-8";
            } else if (tcd > 8 && tcd <= 10) {
                priceRegion = "8-10";
            } else if (tcd > 10 && tcd <= 15) {
                priceRegion = "10-15";
            } else if (tcd > 15 && tcd <= 20) {
                priceRegion = "15-20";
            } else if (tcd > 20 && tcd <= 30) {
                priceRegion = "20-30";
            } else if (tcd > 30 && tcd <= 50) {
                priceRegion = "30-50";
            } else if (tcd > 50 && tcd <= 100) {
                priceRegion = "50-100";
            }
            // Any price above 100, for example 120, maps to the open-ended "100-65535".
            if (tcd > 100) {
                priceRegion = "100-65535";
            }
        }
        return priceRegion;
    }
}
