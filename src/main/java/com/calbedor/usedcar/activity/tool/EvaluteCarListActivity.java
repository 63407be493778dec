/*
 * Lists cars of the same series by filling in the hooks that BaseListActivity calls. getIntentData
 * reads the series, city, place and spec ids from the launching intent. getSearchMap turns the
 * series id, city id and current sort code into search parameters for the page that was asked for.
 * Tab clicks change the sort code, so the next search uses the new order.
 */
package com.calbedor.usedcar.activity.tool;

import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.activity.BaseListActivity;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.indicator.TabIndicator;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 同款车源列表
 *
 */
public class EvaluteCarListActivity extends BaseListActivity {

    private long mSeriesId;

    private long mCid;

    private String mSeriesName;

    private String mPlace;
    /**
     * 车款id
     */
    private long mSpecId;
    /**
     * 车辆id
     */
    private long mUid;

    /**
     * Sort code sent as the order parameter of the search; 4 is the default and matches the
     * PublishNew tab.
     */
    private int mOrderBy = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void getIntentData() {
        // A missing numeric extra becomes 0, and a missing string extra becomes null.
        mSeriesId = getIntent().getLongExtra("seriesid", 0);
        mCid = getIntent().getLongExtra("cid", 0);
        mSeriesName = getIntent().getStringExtra("seriesname");
        mPlace = getIntent().getStringExtra("place");
        mSpecId = getIntent().getLongExtra("specid", 0);
        mUid = getIntent().getLongExtra("uid", 0);
        AnalyticAgent.pvEvaluteCarList(mContext, EvaluteCarListActivity.this
                .getClass().getSimpleName(), getIntent().getAction());
    }

    /**
     * 设置标题栏
     */
    @Override
    protected void initTitle() {
        mBtnRight.setVisibility(View.INVISIBLE);
        mBtnTitle.setText("同款车源");
    }

    /**
     * 设置tabindicator当前类型
     */
    @Override
    protected void initView() {
        super.initView();
        mIndicatorTitle.setDataType(TabIndicator.TabIndicatorType.ConernCar);
    }

    @Override
    protected Map<String, String> getSearchMap(int mPageIndex, int mPageSize) {
        // The long city and series ids are cast to int here; the page index and size come from the
        // base list class.
        Map<String, String> map = ConnPackParam.homeCarSearch(this, mPageSize,
                mPageIndex, "", 0, (int) mCid, "", -1, -1, "", "", mOrderBy,
                -1, -1, (int) mSeriesId, -1, -1, 9, 1, "", "-1", -1, -1, -1,
                -1, -1, -1, -1, -1, -1, "");
        return map;
    }

    @Override
    public void tabclick(TabIndicatorClickListener.MethodEnum e) {
        // Maps each sort tab to a code: PublishNew 4, PriceLow 2, PriceHigh 1, AgeLow 6, MileLow
        // 5, DetailHight 3. Any other tab leaves mOrderBy unchanged.
        Map<String, String> map = new HashMap<String, String>();
        if (e == TabIndicatorClickListener.MethodEnum.PublishNew) {
            map.put("type", "4");
            mOrderBy = 4;
        } else if (e == TabIndicatorClickListener.MethodEnum.PriceLow) {
            map.put("type", "2");
            mOrderBy = 2;
        }else if (e == TabIndicatorClickListener.MethodEnum.PriceHigh) {
            map.put("type", "1");
            mOrderBy = 1;
        } else if (e == TabIndicatorClickListener.MethodEnum.AgeLow) {
            map.put("type", "6");
            mOrderBy = 6;
        } else if (e == TabIndicatorClickListener.MethodEnum.MileLow) {
            map.put("type", "5");
            mOrderBy = 5;
        } else if (e == TabIndicatorClickListener.MethodEnum.DetailHight) {
            map.put("type", "3");
            mOrderBy = 3;
        }

    }

    @Override
    protected void initTextLeft() {
        // With a null place the left label is left as it is. "A B" becomes "B" plus the series
        // name; a single word "A" becomes "A" plus the series name.
        if (mPlace != null) {
            String[] strs = mPlace.split(" ");
            if (strs.length > 1) {
                mTxtLeft.setText(strs[strs.length - 1] + " " + mSeriesName);
            } else {
                mTxtLeft.setText(mPlace + " " + mSeriesName);
            }
        }
    }

}
