/*
 * Lists the series of the brand passed in by PluginBrandSelectActivity and returns the choice to
 * it; without that brand the screen closes at once. Series are fetched by brand id and grouped by
 * section name, and a preset series is marked and scrolled to. A pick either returns the series
 * directly, returns a bare RESULT_OK for all series, or opens PluginSpecSelectActivity. That
 * activity's result is passed up with the series added.
 */
package com.calbedor.ucbrand;

import com.calbedor.usedcar.ucview.util.DensityUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.PluginSeriesListResultBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;
import com.calbedor.ucbrand.view.SeriesSelectView;
import com.calbedor.uikit.utils.NetUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginSeriesSelectActivity extends BaseFragmentActivity implements SeriesSelectView.OnSeriesSelectViewListener {

    /**
     * Extra key for the chosen series in the result read by PluginBrandSelectActivity.
     */
    public static final String KEY_SERIES = "key_series";

    //品牌
    private BrandBean mBrandBean;
    //车系
    private SeriesBean mSeriesBean;
    //车型
    private SpecSelectedResultBean mSpecResultBean;
    //view
    private SeriesSelectView mView;

    /**
     * 获取车系数据
     */
    private void getSeriesList() {
        // Without a brand there is nothing to request, and the view is left as it is.
        if (mBrandBean == null) {
            return;
        }
        PluginBrandModel.reqSeriesData(this, mBrandBean.bid, new BaseRequest.ResponseCallback<PluginSeriesListResultBean>() {
            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mView.setErrorType(1);
            }

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PluginSeriesListResultBean> bean) {
                // A null reply, a null result or an empty list all show error type 6 with a
                // refresh action; a request failure shows type 1.
                if (bean == null || bean.result == null || bean.result.list == null || bean.result.list.isEmpty()) {
                    mView.setNoDataActionContent("点击刷新");// 当前品牌暂无车系，点击刷新
                    mView.setErrorType(6);
                    return;
                }
                mView.setErrorLayoutVisibility(false);
                setSpecGroupData(bean.result.list);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = this.getIntent();
        // mBrandBean is dereferenced only after this check has found the extra non-null.
        if (intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_BRAND) != null) {
            mBrandBean = (BrandBean) intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_BRAND);
            String brandName = "选择车系";
            if (!TextUtils.isEmpty(mBrandBean.name)) {
                brandName = mBrandBean.name;
            }
            if (intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_SERIES) != null) {
                mSeriesBean = (SeriesBean) intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_SERIES);
            }
            if (intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_SPECS) != null) {
                mSpecResultBean = (SpecSelectedResultBean) intent.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_SPECS);
            }
            mView.setTitleText(brandName);
            if (NetUtil.CheckNetState(this)) {
                getSeriesList();
            } else {
                mView.setErrorType(2);
            }
        } else {
            // Without a brand extra the screen finishes before loading anything.
            this.finish();
        }
    }

    private void initView() {
        mView.setSeriesSelectViewListener(this);
    }

    /**
     * 设置车系列表数据
     *
     * @param list 车系数据
     */
    private void setSpecGroupData(List<PluginSeriesListResultBean.PluginSeriesListBean> list) {
        if (list == null) {
            return;
        }
        //数据组装
        Map<String, List<SeriesBean>> map = new LinkedHashMap<>();
        int sectionSelect = 0;
        int positionSelect = 0;
        for (int i = 0; i < list.size(); i++) {
            PluginSeriesListResultBean.PluginSeriesListBean bean = list.get(i);
            // Sections with null or empty item lists are skipped and get no entry in the map.
            if (bean == null || !DensityUtils.isNotEmpty(bean.item)) {
                continue;
            }
            // Once a match is recorded in a section after the first, later sections are not
            // searched. A match in section 0 leaves sectionSelect at 0, so later sections are
            // still searched.
            if (sectionSelect == 0 && mSeriesBean != null) {
                //判断当前车系是否是已选中车系
                for (int j = 0; j < bean.item.size(); j++) {
                    SeriesBean item = bean.item.get(j);
                    if (!DensityUtils.isNotEmpty(item)) {
                        continue;
                    }
                    if (item.sid != mSeriesBean.sid) {
                        continue;
                    }
                    item.isSelected = true;
                    // The list's own object replaces mSeriesBean, so the value returned upward is
                    // the server's copy.
                    mSeriesBean = item;
                    sectionSelect = i;
                    positionSelect = j;
                    break;
                }
            }
            //车系
            String key = bean.name;
            //车系
            map.put(key, bean.item);
        }
        if (mView != null) {
            mView.setData(map);
            // Every position except section 0, position 0 scrolls, with the position reduced by
            // one; a match at section 2, position 4 calls setSectionPosition(2, 3).
            if ((sectionSelect == 0 && positionSelect > 0) || sectionSelect > 0) {
                mView.setSectionPosition(sectionSelect, positionSelect - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new SeriesSelectView(this);
        setContentView(mView);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the spec screen is cancelled or returns no data, this screen stays open and sets no
        // result.
        if (resultCode != Activity.RESULT_OK) {// 回调成功
            return;
        }
        if (data == null) {// 车型回调数据= null
            return;
        }
        //往上回调
        data.putExtra(KEY_SERIES, mSeriesBean);
        // The series was added to the spec screen's own data, so the brand screen gets series and
        // specs in one Intent.
        setResult(Activity.RESULT_OK, data);
        //关闭页面
        onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * No data is attached, so the brand screen reports only the brand.
     */
    @Override
    public void onAllSeries() {
        //返回结果为OK
        setResult(Activity.RESULT_OK);
        //关闭页面
        onBack();
    }

    @Override
    public void onRefresh() {
        getSeriesList();
    }

    @Override
    public void onSeriesItemClick(SeriesBean item) {
        if (item == null) {
            return;
        }
        mSeriesBean = item;
        // Only the series extra is set, with no spec key, so the brand screen's specs come back
        // null.
        Intent intent = new Intent();
        //车系
        intent.putExtra(KEY_SERIES, mSeriesBean);
        //返回结果为OK
        setResult(Activity.RESULT_OK, intent);
        //关闭页面
        onBack();
    }

    @Override
    public void onSpecItemClick(SeriesBean item) {
        if (item == null) {
            return;
        }
        mSeriesBean = item;
        // The brand is not passed on; only the series and the earlier spec selection are.
        Intent intent = new Intent(this, PluginSpecSelectActivity.class);
        //车系
        intent.putExtra(PluginBrandSelectActivity.KEY_SELECT_SERIES, mSeriesBean);
        //传递车型
        intent.putExtra(PluginBrandSelectActivity.KEY_SELECT_SPECS, mSpecResultBean);
        startActivityForResult(intent, 0);
    }
}
