/*
 * Shows the specs of one car series grouped by year and lets the user pick some, then returns the
 * picks to the caller. onCreate builds the SpecSelectView and registers this activity as its
 * listener. initData then reads the series and any earlier picks from the intent extras, sets the
 * title and, if the network is up, requests the spec list for the series id. setSpecGroupData
 * turns a successful response into an ordered year-to-specs map, marks earlier picks as selected
 * and hands the map to the view. onConfirm packs the adapter's selection into a
 * SpecSelectedResultBean under KEY_SPEC before finishing.
 */
package com.calbedor.ucbrand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseFragmentActivity;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucbrand.bean.PluginSpecListResultBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;
import com.calbedor.ucbrand.view.SpecSelectView;
import com.calbedor.uikit.utils.NetUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.calbedor.usedcar.ucview.util.DensityUtils;

public class PluginSpecSelectActivity extends BaseFragmentActivity implements SpecSelectView.SpecSelectViewListener {

    private static final String tag = "PluginSpecSelectActivity";

    /**
     * Extra key under which onConfirm returns the SpecSelectedResultBean to the caller.
     */
    public static final String KEY_SPEC = "key_spec";

    private SpecSelectView mView;

    private SpecSelectedResultBean mSpecResultBean;
    /**
     * Spec ids from the incoming selection, filled by initData and used by setSpecGroupData to
     * mark matching specs; only ids greater than zero are kept.
     */
    private List<Integer> mSelectedIds = new ArrayList<>();
    /**
     * Series whose specs are loaded; its sid is the request parameter and its sname becomes the
     * title.
     */
    private SeriesBean mSeriesBean;

    private void getSpecList() {
        // With no series, or a sid of 0, no request is made and the view is left unchanged,
        // including when onRefresh calls this.
        if (mSeriesBean == null || mSeriesBean.sid == 0) {
            return;
        }
        PluginBrandModel.reqSpecData(this, mSeriesBean.sid, new BaseRequest.ResponseCallback<PluginSpecListResultBean>() {
            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                mView.setErrorType(1);
            }

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<PluginSpecListResultBean> response) {
                // A null or empty result list is treated as no data rather than as a failure;
                // error types 1 and 6 let the view tell the two outcomes apart.
                if (response != null && response.result != null && response.result.list != null && !response.result.list.isEmpty()) {
                    mView.setErrorLayoutVisibility(false);
                    mView.setAllConfirmViewShow();
                    setSpecGroupData(response.result.list);
                } else {
                    mView.setNoDataActionContent("点击刷新");
                    mView.setErrorType(6);
                }
            }
        });
    }

    /**
     * Must run after mView exists, since it sets the title and the error state on it; onCreate
     * calls it last for this reason.
     */
    private void initData() {
        Intent mIntent = getIntent();
        String title = "选择车型";
        // The title keeps the default literal unless the series extra carries a non-empty name.
        if (mIntent.getSerializableExtra("key_select_series") != null) {
            mSeriesBean = (SeriesBean) mIntent.getSerializableExtra("key_select_series");
            if (!TextUtils.isEmpty(mSeriesBean.sname)) {
                title = mSeriesBean.sname;
            }
        }
        if (mIntent.getSerializableExtra("key_select_specids") != null) {
            mSpecResultBean = (SpecSelectedResultBean) mIntent.getSerializableExtra("key_select_specids");
            if (DensityUtils.isNotEmpty(mSpecResultBean) && DensityUtils.isNotEmpty(mSpecResultBean.specBeans)) {
                for (SpecBean specBean : mSpecResultBean.specBeans) {
                    if (DensityUtils.isNotEmpty(specBean)) {
                        // Ids of zero or below are skipped, so they can never mark a spec in
                        // setSpecGroupData.
                        if (specBean.sid > 0) {
                            mSelectedIds.add(specBean.sid);
                        }
                    }
                }
            }
        }
        mView.setTitleText(title);
        // When offline at start, the view shows error type 2 and no request is sent; a later
        // onRefresh retries through getSpecList.
        if (NetUtil.CheckNetState(this)) {
            getSpecList();
        } else {
            mView.setErrorType(2);
        }
    }

    private void initView() {
        getWindow().setBackgroundDrawableResource(R.color.aColorWhite);
        mView.setSpecSelectViewListener(this);
    }

    /**
     * Builds a LinkedHashMap keyed by year name, so groups keep the response order; a repeated
     * yname replaces the earlier list but keeps that list's original slot.
     */
    private void setSpecGroupData(List<PluginSpecListResultBean.PluginSpecListBean> list) {
        if (list == null) {
            return;
        }
        Map<String, List<SpecBean>> mTotalData = new LinkedHashMap<>();
        int groupIndex = 0;
        int childIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            PluginSpecListResultBean.PluginSpecListBean bean = list.get(i);
            if (bean != null && bean.spec != null) {
                // Leading "all" entry for each year group
                SpecBean allSpecBean = new SpecBean();
                allSpecBean.isAll = true;
                allSpecBean.name = bean.yname + " 全部";
                // Inserting at index 0 changes the response's own spec list and moves every real
                // spec to child index 1 or later.
                bean.spec.add(0, allSpecBean);
                if (mSelectedIds.size() > 0) {
                    for (int j = 0; j < bean.spec.size(); j++) {
                        SpecBean specBean = bean.spec.get(j);
                        if (DensityUtils.isNotEmpty(specBean)) {
                            if (mSelectedIds.contains(specBean.sid)) {
                                specBean.isSelected = true;
                                // Both indexes stay zero until the first match, which sets them
                                // together (real specs start at child 1).
                                if (groupIndex == 0 && childIndex == 0) {
                                    groupIndex = i;
                                    childIndex = j;
                                }
                            }
                        }
                    }
                }
                mTotalData.put(bean.yname, bean.spec);
            }
            // This block runs once per group, so the view receives the map after each pass and
            // only the final pass carries all groups.
            if (mView != null) {
                mView.setData(mTotalData);
                // True once any match has been recorded. Example: selected id 205 sits in group 1,
                // which reads [all, 205] after the insertion, so the first match gives (1,1) and
                // the view is positioned at section 1, child 1.
                if (groupIndex == 0 && childIndex > 0 || groupIndex > 0) {
                    mView.setSectionPosition(groupIndex, childIndex);
                }
                // The adapter is asked to apply the initial selection only when earlier picks were
                // passed in.
                if (mView.getPluginSpecSelectAdapter() != null && DensityUtils.isNotEmpty(mSelectedIds)) {
                    mView.getPluginSpecSelectAdapter().setInitSelectedItems();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onConfirm(boolean isAll) {
        // With no adapter or a null selection no result is set, so the caller gets the default
        // cancelled result; the activity finishes in every case.
        if (mView.getPluginSpecSelectAdapter() != null) {
            List<SpecBean> specBeans = mView.getPluginSpecSelectAdapter().getSelectedSeries();
            if (specBeans != null) {
                Intent mIntent = new Intent();
                SpecSelectedResultBean resultBean = new SpecSelectedResultBean();
                resultBean.specBeans = specBeans;
                // isAll comes from the view and is passed through unchanged.
                resultBean.isAllSelected = isAll;
                mIntent.putExtra(KEY_SPEC, resultBean);
                setResult(RESULT_OK, mIntent);
            }
        }
        onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be created and set before initView and initData, because both use mView.
        mView = new SpecSelectView(this);
        setContentView(mView);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Retries the request for the series read in initData; no network check is made on this
        // path.
        getSpecList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
