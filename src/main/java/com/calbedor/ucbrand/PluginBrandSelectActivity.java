/*
 * Shows the brand index and drives the brand, series and spec selection chain, returning the picks
 * to the caller. On create it reads a preselection from the extras or, when they hold no brand,
 * from a JSON brand parameter of the launch URI, also storing that URI's pid and cid in
 * PluginBrandModel for later requests. The brand list comes first from PluginBrandUtil's stored
 * copy and is then refreshed from the server, which fills the view only when nothing was stored. A
 * chosen brand opens PluginSeriesSelectActivity; its result goes to the registered PluginBrandUtil
 * listener and, as JSON, into this activity's result before the screen closes.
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
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.PluginBranchListBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;
import com.calbedor.ucbrand.utils.PluginBranchListBeanListener;
import com.calbedor.ucbrand.utils.PluginBrandUtil;
import com.calbedor.ucbrand.view.BranchSelectView;
import com.calbedor.uikit.index.IndexEntity;
import com.calbedor.uikit.utils.NetUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginBrandSelectActivity extends BaseFragmentActivity implements BranchSelectView.BranchSelectViewListener {

    /**
     * Extra under which initResult returns the picks; initResult writes the same string as a
     * literal.
     */
    public static final String KEY_OF_NATIVE_ASYNC_DAT = "native_async_dat";
    /**
     * These keys carry brand, series and specs as Serializable extras both into this screen and on
     * to PluginSeriesSelectActivity.
     */
    public static final String KEY_SELECT_BRAND = "key_select_brand";
    public static final String KEY_SELECT_SERIES = "key_select_series";
    public static final String KEY_SELECT_SPECS = "key_select_specids";

    private static final String tag = PluginBrandSelectActivity.class.getSimpleName();

    //最终品牌结果
    private BrandBean mBranchBean;
    //最终车系结果
    private SeriesBean mSeries;
    //最终车型结果
    private SpecSelectedResultBean mSpecResultBean;
    //view
    private BranchSelectView mView;

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String schemeBrandStr = null;
        // Query parameters are read only when the launch carries a URI; otherwise the static
        // scheme ids keep whatever values they already had.
        if (getIntent().getData() != null) {
            schemeBrandStr = getIntent().getData().getQueryParameter("brand");
            PluginBrandModel.schemePid = getIntent().getData().getQueryParameter("pid");
            PluginBrandModel.schemeCid = getIntent().getData().getQueryParameter("cid");
        }
        //bundle
        if (bundle != null && bundle.getSerializable(KEY_SELECT_BRAND) != null) {
            // Extras take priority over the URI; each deeper level is read only when the level
            // above was found, so a series without a brand, or specs without a series, is ignored.
            mBranchBean = (BrandBean) bundle.getSerializable(KEY_SELECT_BRAND);
            if (mBranchBean != null && bundle.getSerializable(KEY_SELECT_SERIES) != null) {
                mSeries = (SeriesBean) bundle.getSerializable(KEY_SELECT_SERIES);
                if (mSeries != null && bundle.getSerializable(KEY_SELECT_SPECS) != null) {
                    mSpecResultBean = (SpecSelectedResultBean) bundle.getSerializable(KEY_SELECT_SPECS);
                }
            }
        } else if (!TextUtils.isEmpty(schemeBrandStr)) {//站外
            // The decoded string must be a JSON object with brandid and bname, an optional
            // seriesid and sname, and a specsid array of objects with id and name, the same shape
            // initResult writes.
            String brandIdJsonStr = PluginBrandUtil.strDecode(schemeBrandStr);
            try {
                JSONObject jsonObject = new JSONObject(brandIdJsonStr);
                //品牌
                if (!TextUtils.isEmpty(jsonObject.optString("brandid"))) {
                    // A non-numeric id throws and lands in the catch, keeping whatever was built
                    // before it; brandid "12" with seriesid "x" leaves a brand but no series or
                    // specs.
                    int bid = Integer.parseInt(jsonObject.optString("brandid"));
                    //品牌
                    mBranchBean = new BrandBean(bid, jsonObject.optString("bname"));
                    //车系
                    if (!TextUtils.isEmpty(jsonObject.optString("seriesid"))) {
                        int sid = Integer.parseInt(jsonObject.optString("seriesid"));
                        mSeries = new SeriesBean(sid, jsonObject.optString("sname"));
                        //车型
                        JSONArray specIdArr = jsonObject.optJSONArray("specsid");
                        if (specIdArr != null) {
                            int size = specIdArr.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject json = specIdArr.optJSONObject(i);
                                if (json != null && !TextUtils.isEmpty(json.optString("id"))) {
                                    // The result bean is created only at the first spec entry with
                                    // an id, so an array with no usable entries leaves
                                    // mSpecResultBean null.
                                    if (mSpecResultBean == null) {
                                        mSpecResultBean = new SpecSelectedResultBean();
                                        mSpecResultBean.specBeans = new ArrayList<>();
                                    }
                                    SpecBean spec = new SpecBean();
                                    spec.sid = Integer.parseInt(json.optString("id"));
                                    spec.name = json.optString("name");
                                    mSpecResultBean.specBeans.add(spec);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                //数据格式错误时忽略
            }
        }
        // Error type 2 marks a missing network; requestBrandData sets 1 for a failed request and 6
        // for an empty reply.
        if (NetUtil.CheckNetState(this)) {
            getBrandGroupList();
        } else {
            mView.setErrorType(2);
        }
        //进入车系
        if (mBranchBean != null && mSeries != null) {
            // With both brand and series preset, the series screen opens at once while the brand
            // list still loads beneath it.
            startSeriesActivity();
        }
    }

    /**
     * 获取品牌列表，外部（非自包含api方式，可从替换URL，例如：魔法选车）
     */
    private void getBrandGroupList() {
        //原生传递数据
        PluginBrandUtil.getBrandBean(this, new PluginBranchListBeanListener() {

            @Override
            public void onGetBrandListBean(final PluginBranchListBean bean) {
                //UI线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View work is posted through runOnUiThread so it runs on the main thread
                        // whatever thread calls back; a stored list is shown at once and the
                        // server reply then only refreshes the store, while without one the reply
                        // itself fills the view.
                        if (bean != null) {
                            mView.setErrorLayoutVisibility(false);
                            setBrandGroupData(bean);
                            ///请求
                            requestBrandData(false);
                        } else {
                            //本地存储没数据
                            requestBrandData(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        getWindow().setBackgroundDrawableResource(R.color.aColorWhite);
        mView.setBranchSelectViewListener(this);
    }

    /**
     * 数据返回（车型）
     */
    private void initResult(BrandBean mBranchBean, SeriesBean mSeries, SpecSelectedResultBean mSpecResultBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only a brand with bid above 0 is written, so a null brand or the 不限品牌 entry (bid 0)
            // yields an empty object; a series needs sid above 0, and specs with sid 0 or less are
            // dropped.
            if (mBranchBean != null && mBranchBean.bid > 0) {
                jsonObject.put("brandid", String.valueOf(mBranchBean.bid));
                jsonObject.put("bname", String.valueOf(mBranchBean.name));
                if (mSeries != null && mSeries.sid > 0) {
                    jsonObject.put("seriesid", String.valueOf(mSeries.sid));
                    jsonObject.put("sname", String.valueOf(mSeries.sname));
                    if (mSpecResultBean != null && DensityUtils.isNotEmpty(mSpecResultBean.specBeans)) {
                        JSONArray jsonArray = new JSONArray();
                        for (SpecBean bean : mSpecResultBean.specBeans) {
                            if (bean != null && bean.sid > 0) {
                                JSONObject jsonSpec = new JSONObject();
                                jsonSpec.put("id", String.valueOf(bean.sid));
                                jsonSpec.put("name", bean.name);
                                jsonArray.put(jsonSpec);
                            }
                        }
                        jsonObject.put("specsid", jsonArray);
                    }
                }
            }
            Intent intent = new Intent();
            JSONObject json = new JSONObject();
            // The brand object is stored as a string value inside the outer object, not as a
            // nested JSON object.
            json.put("brand", jsonObject.toString());
            intent.putExtra("native_async_dat", json.toString());
            // Reached only when every put succeeded; on an exception setResult is skipped.
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            //无结果，不返回数据
        }
    }

    /**
     * 显示或隐藏无网络或者有网络view
     */
    private void requestBrandData(final boolean isUpdateView) {
        // isUpdateView true means the view has no data yet, so a failure shows error type 1 and an
        // empty reply shows type 6 with a refresh action; when false, the reply only updates the
        // stored list.
        PluginBrandModel.reqBrandData(this, new BaseRequest.ResponseCallback<PluginBranchListBean>() {
            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (isUpdateView) {
                    mView.setErrorType(1);
                }
            }

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PluginBranchListBean> bean) {
                //更新UI
                if (isUpdateView) {
                    if (bean != null && bean.result != null) {
                        mView.setErrorLayoutVisibility(false);
                        // setBrandGroupData adds its sections to the bean it is given, so the view
                        // gets a copy and the cache keeps the list as the server sent it.
                        setBrandGroupData(JsonUtil.fromJson(JsonUtil.toJson(bean.result), PluginBranchListBean.class));
                        PluginBrandUtil.saveBrandBean(PluginBrandSelectActivity.this, bean.result);
                    } else {
                        mView.setNoDataActionContent("点击刷新");
                        mView.setErrorType(6);
                    }
                } else {//后台数据
                    if (bean != null && bean.result != null) {
                        PluginBrandUtil.saveBrandBean(PluginBrandSelectActivity.this, bean.result);
                    }
                }
            }
        });
    }

    /**
     * 设置品牌列表数据
     *
     * @param list 品牌数据
     */
    private void setBrandGroupData(PluginBranchListBean list) {
        // Adds section headers to list.brands in place: first a "*" section holding 不限品牌 (bid 0),
        // then, when hot brands exist, a "热" section in front of it holding a bid -1 placeholder,
        // giving the order 热, *, then the server's letters.
        if (list == null || mView == null) {
            return;
        }
        ArrayList<IndexEntity> pyList = new ArrayList<IndexEntity>();
        Map<String, List<BrandBean>> map = new LinkedHashMap<String, List<BrandBean>>();
        //向所有品牌内增加不限品牌
        if (list.brands == null) {
            list.brands = new ArrayList<>();
        }
        List<BrandBean> tmp = new ArrayList<BrandBean>();
        BrandBean brandBean = new BrandBean(0, "不限品牌");
        tmp.add(brandBean);
        list.brands.add(0, new PluginBranchListBean.BrandSectionBan("*", tmp));

        //增加热门品牌，并设置是否热门品牌标志
        if (DensityUtils.isNotEmpty(list.hotbrand)) {
            //设置是否热门品牌标志
            for (BrandBean brandBaseBean : list.hotbrand) {
                // Brands flagged as hot are skipped when the selected brand is searched for below.
                if (DensityUtils.isNotEmpty(brandBaseBean)) {
                    brandBaseBean.isHotBrand = true;
                }
            }
            //设置热门品牌
            mView.setHotBrands(list.hotbrand);
            //把热门品牌加入所有品牌
            List<BrandBean> mHotBrands = new ArrayList<>();
            mHotBrands.add(new BrandBean(-1, "热门品牌"));
            list.brands.add(0, new PluginBranchListBean.BrandSectionBan("热", mHotBrands));
        }
        //组装ABC分类品牌
        if (list.brands != null) {
            int sectionSelect = 0;
            int positionSelect = 0;
            // Each index entry takes the list index i as its section number; a repeated letter
            // would replace the earlier list in map while keeping its own index entry.
            for (int i = 0; i < list.brands.size(); i++) {
                PluginBranchListBean.BrandSectionBan bean = list.brands.get(i);
                if (bean == null) {
                    continue;
                }
                //数据组装
                IndexEntity entity = new IndexEntity();
                entity.description = bean.letter;
                entity.letter = bean.letter;
                entity.section = i;
                pyList.add(entity);
                String key = bean.letter;
                if ("热".equals(key)) {
                    key = "热门品牌";
                }
                if (DensityUtils.isNotEmpty(bean.brand)) {
                    //判断当前品牌是否是已选中品牌
                    for (int j = 0; j < bean.brand.size(); j++) {
                        BrandBean item = bean.brand.get(j);
                        if (!DensityUtils.isNotEmpty(item) || item.isHotBrand) {
                            continue;
                        }
                        //A-Z品牌
                        if (mBranchBean != null && item.bid == mBranchBean.bid) {
                            // A match by bid replaces mBranchBean with the list's own object, so
                            // its name and flags come from server data; the first match ends the
                            // inner loop, but later sections are still scanned and a later match
                            // overwrites the position.
                            item.isSelected = true;
                            mBranchBean = item;
                            sectionSelect = i;
                            positionSelect = j;
                            break;
                        }
                    }
                }
                map.put(key, bean.brand);
            }
            mView.setPy(pyList);
            mView.setData(map);
            //已选中品牌时滚动到其位置
            if ((sectionSelect == 0 && positionSelect > 0) || sectionSelect > 0) {
                //非不限品牌进行跳转
                if (mBranchBean != null && mBranchBean.bid != 0) {
                    // The outer condition rules out only section 0, position 0. A brand found at
                    // section 3, position 2 calls setSectionPosition(3, 1), and a brand with bid 0
                    // never scrolls.
                    mView.setSectionPosition(sectionSelect, positionSelect - 1);
                }
            }
        }
    }

    private void startSeriesActivity() {
        if (mBranchBean == null) {
            return;
        }
        // Request code 0 is the only one used, and onActivityResult does not check it.
        Intent intent = new Intent(this, PluginSeriesSelectActivity.class);
        intent.putExtra(KEY_SELECT_BRAND, mBranchBean);//品牌
        intent.putExtra(KEY_SELECT_SERIES, mSeries);//车系
        //车型
        intent.putExtra(KEY_SELECT_SPECS, mSpecResultBean);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must exist before initView and initData run, since both call it.
        mView = new BranchSelectView(this);
        setContentView(mView);
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A series screen that ends with RESULT_OK and no extras, as its all-series action does,
        // leaves series and specs null, so only the brand is reported.
        SeriesBean seriesBean = null;
        SpecSelectedResultBean specResultBean = null;
        if (data != null) {
            if (data.getSerializableExtra(PluginSeriesSelectActivity.KEY_SERIES) != null) {
                seriesBean = (SeriesBean) data.getSerializableExtra(PluginSeriesSelectActivity.KEY_SERIES);
            }
            if (data.getSerializableExtra("key_spec") != null) {
                specResultBean = (SpecSelectedResultBean) data.getSerializableExtra("key_spec");
            }
        }
        //注册的回调
        if (PluginBrandUtil.getInstance().pluginBrandSelectListener != null) {
            // The brand comes from this screen's own field, not from the returned data; the
            // listener is told first, then the result is set, then the screen finishes.
            PluginBrandUtil.getInstance().pluginBrandSelectListener.onBrandSeriesSpecBack(mBranchBean, seriesBean, specResultBean);
        }
        //返回结果
        initResult(mBranchBean, seriesBean, specResultBean);
        //关闭页面
        onBack();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh goes through the stored-copy path again before any server request.
        getBrandGroupList();
    }

    @Override
    public void onItemClick(BrandBean item) {
        // 不限品牌 is recognised by its name; the listener gets three nulls and the result carries an
        // empty brand object.
        if ("不限品牌".equals(item.name)) {
            //注册的回调
            if (PluginBrandUtil.getInstance().pluginBrandSelectListener != null) {
                PluginBrandUtil.getInstance().pluginBrandSelectListener.onBrandSeriesSpecBack(null, null, null);
            }
            //返回结果
            initResult(null, null, null);
            //关闭页面
            onBack();
            return;
        }
        // Any series and specs preset earlier are passed on together with the newly picked brand.
        mBranchBean = item;
        startSeriesActivity();
    }
}
