/*
 * Builds the header of the used-car buy page: a city label, a search entry and a set of business
 * entry tiles. The first four tiles go into an overlapping top row laid out in code, and the rest
 * fill the bottom row's existing children. initData shows the saved city and draws tiles from a
 * bundled default JSON before a network request replaces them; onRefresh and onChangeCity repeat
 * that request. Tapping the city opens a picker through the fragment, and onActivityResult saves a
 * changed city, posts it on EventBus and updates the label. mDataTop keeps the last top list so a
 * configuration change can lay it out again at the new screen width.
 */
package com.calbedor.plugin.usedcarhome.buycar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.R;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.usedcarhome.bean.RecommendSeriesBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.APluginHomeModel;
import com.calbedor.plugin.usedcarhome.model.OnlineConfigUtil;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.utils.RouterUtil;
import com.calbedor.plugin.usedcarhome.utils.UCImageUtils;
import com.calbedor.plugin.usedcarhome.utils.UCJsonParse;
import com.calbedor.plugin.usedcarhome.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.SearchTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCTopView extends BaseHeaderView {
    /**
     * Request code for the city picker, started in startAHCityActivity and matched in
     * onActivityResult.
     */
    private static int CODE_LOACTION = 17;
    private OnSearchListener onSearchListener;
    private LinearLayout mSearchLayout;
    private TextView mCityText;
    private SearchTextView mSearchText;
    private Context mContext;
    private Fragment mCurrentFragment;

    private RelativeLayout mBusinessEntryLayoutTop;
    private LinearLayout mBusinessEntryLayoutBottom;
    /**
     * Position in the recommended-series list used by updateSearchKeyword; it advances after each
     * keyword taken and goes back to 0 once it passes the end.
     */
    private int mSearchKeywordIndex = 0;
    /**
     * Set on each top-row layout so onConfigurationChanged can redo the sizing without new data.
     */
    private List<BusinessEntryBean> mDataTop;

    public UCTopView(Context context, Fragment fragment) {
        super(context);
        mContext = context;
        mCurrentFragment = fragment;
        initView(context);
    }

    /**
     * The parameter hides the field of the same name, but the constructor passes the same context
     * to both. Inflating with attachToRoot true makes this view the layout's parent, so the
     * lookups below search its new children.
     */
    private void initView(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.buycar_topview, this, true);

        mSearchLayout = contentView.findViewById(R.id.buycar_topview_layout_search);
        mCityText = contentView.findViewById(R.id.buycar_topview_city);
        mSearchText = contentView.findViewById(R.id.buycar_topview_search2);

        mCityText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //搜索+选择城市点击(城市定位)：统计
                UCStatisticsUtil.usc_2sc_sy_module_click(v.getContext(), 1, 1, null);
                startAHCityActivity();
            }
        });
        mSearchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startRNSearchPage(getContext());
                //搜索+选择城市点击：统计
                UCStatisticsUtil.usc_2sc_sy_module_click(v.getContext(), 2, 1, null);
            }
        });

        mBusinessEntryLayoutTop = contentView.findViewById(R.id.topview_business_top);
        mBusinessEntryLayoutBottom = contentView.findViewById(R.id.topview_business);
    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {
        super.onChangeCity(cityEntity);
        // A new city can change the entries, so they are fetched again.
        requestData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    /**
     * Asynchronous. A non-empty result replaces whatever tiles are shown, including the defaults.
     * An empty result or a failure hides both rows instead of keeping the defaults.
     */
    private void requestData() {
        HomeUtils.getBuyCarModel().requestBusiness(mContext, new PluginBaseModel.OnModelRequestCallback<List<BusinessEntryBean>>() {
            @Override
            public void onSuccess(ResponseBean<List<BusinessEntryBean>> entity) {
                if (entity != null && !entity.isEmptyResult()) {
                    List<BusinessEntryBean> data = entity.result;
                    setData(data);
                } else {
                    hideBuninessEntryLayout();
                }
            }

            @Override
            public void onFailure(AHError error) {
                hideBuninessEntryLayout();
            }
        });
    }

    private void setData(List<BusinessEntryBean> data) {
        // Splits by position: with 9 entries, indexes 0 to 3 go to the top row and 4 to 8 go to
        // the bottom row. Any non-empty list puts at least one entry in the top row.
        if (data != null && data.size() != 0) {
            ArrayList<BusinessEntryBean> topList = new ArrayList<>();
            ArrayList<BusinessEntryBean> bottomList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (i < 4) {
                    topList.add(data.get(i));
                } else {
                    bottomList.add(data.get(i));
                }
            }

            if (topList.size() > 0) {
                setViewDataTop(mContext, mBusinessEntryLayoutTop, topList);
            } else {
                mBusinessEntryLayoutTop.setVisibility(GONE);
            }
            if (bottomList.size() > 0) {
                setViewDataBottom(mBusinessEntryLayoutBottom, bottomList);
            } else {
                mBusinessEntryLayoutBottom.setVisibility(GONE);
            }
        } else {
            hideBuninessEntryLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //屏幕旋转重新计算
        if (mDataTop != null && mBusinessEntryLayoutTop != null) {
            setViewDataTop(mContext, mBusinessEntryLayoutTop, mDataTop);
        }
    }

    /**
     * Order matters: both rows are hidden first, then filled from the bundled defaults, so tiles
     * show at once. The network result can then override or hide them.
     */
    public void initData() {
        updateCityText(CityUtil.getCityEntity(getContext()));
        hideBuninessEntryLayout();
        setDefaultBusiness();
        requestData();
    }

    //先设置一套数据，再去监听改变
    private void setDefaultBusiness() {

        // A TypeToken keeps the generic element type, which a plain class literal would lose, so
        // Gson builds BusinessEntryBean items.
        Type type = new com.google.gson.reflect.TypeToken<ResponseBean<ArrayList<BusinessEntryBean>>>() {
        }.getType();
        HomeUtils.getBuyCarModel();
        // Parses a constant JSON string synchronously, so this path has no network dependency.
        ResponseBean<ArrayList<BusinessEntryBean>> data = (ResponseBean<ArrayList<BusinessEntryBean>>) UCJsonParse.fromJson(APluginHomeModel.DEFAULT_BUSINESS_ENTRY, type);

        if (data != null && !data.isEmptyResult()) {
            ArrayList<BusinessEntryBean> result = data.result;
            setData(result);
        } else {
            hideBuninessEntryLayout();
        }
    }

    private void hideBuninessEntryLayout() {

        if (mBusinessEntryLayoutTop != null) {
            mBusinessEntryLayoutTop.setVisibility(GONE);
        }
        if (mBusinessEntryLayoutBottom != null) {
            mBusinessEntryLayoutBottom.setVisibility(GONE);
        }
    }

    /**
     * Called on start, after a picker result and when the page becomes visible. The listener, if
     * set through setOnSearchListener, hears every call, even when the city is the same.
     */
    public void updateCityText(CityEntity cityEntity) {
        if (mCityText != null) {
            mCityText.setText(CityUtil.getDisplayName(cityEntity));
        }
        if (onSearchListener != null) {
            onSearchListener.onChangeCity(cityEntity);
        }
    }

    /**
     * Returns null only if the label was not found in the layout.
     */
    public String getCityText() {
        return mCityText != null ? mCityText.getText().toString() : null;
    }

    /**
     * 进入城市选择页面
     */
    private void startAHCityActivity() {
        // These extras set up the picker screen, and their keys are read by
        // LocationProvinceCityActivity.
        Intent intent = new Intent(mContext, LocationProvinceCityActivity.class);
        intent.putExtra("is_gps", true);
        intent.putExtra("is_china", false);
        intent.putExtra("gps_city", "北京");
        intent.putExtra("province_title", "省份选择");
        intent.putExtra("city_title", "城市选择");
        intent.putExtra("hide_all_province", true);
        intent.putExtra("needAllCountryFlag", false);

        // Started through the fragment, so Android delivers the result to that fragment and it
        // must reach onActivityResult here.
        mCurrentFragment.startActivityForResult(intent, CODE_LOACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city request code with a city entity extra is handled; cancelled picks or other
        // codes are ignored.
        if (requestCode == CODE_LOACTION && data != null && data.hasExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY)) {
            CityEntity cityModel = data.getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
            if (cityModel != null) {
                // Old and new cities are compared by their JSON text. With no saved city, oldStr
                // stays empty and any picked city counts as a change. If the same city is picked,
                // nothing is saved, posted or relabelled.
                String newStr = UCJsonParse.toJson(cityModel);
                String oldStr = "";
                CityEntity oldCity = CityUtil.getCityEntity(getContext());
                if (oldCity != null) {
                    oldStr = UCJsonParse.toJson(oldCity);
                }
                if (!newStr.equals(oldStr)) {
                    CityUtil.saveCityEntity(getContext(), cityModel);
                    // Other EventBus subscribers receive the new CityEntity this way.
                    EventBus.getDefault().post(cityModel);
                    updateCityText(cityModel);
                }
            }
        }
    }

    /**
     * Static so other callers can open search without this view. With no saved city, the city and
     * province both go as id "0" with empty names. The URL ends up as the selectCity JSON, then
     * panValid=false and placeholderName set to the encoded current search text.
     */
    public static void startRNSearchPage(Context mContext) {

        Map<String, Object> params = new HashMap<>();
        CityEntity cityEntity = CityUtil.getCityEntity(mContext);

        String routerUrl = null;
        if (cityEntity == null) {
            Map<String, Object> city = new HashMap<>();
            city.put("id", "0");
            city.put("name", "");

            Map<String, Object> province = new HashMap<>();
            province.put("id", "0");
            province.put("name", "");

            params.put("citys", city);
            params.put("provinces", province);

            routerUrl = "rn://UsedCar_Search/UsedCar_Search?selectCity=" + UCJsonParse.toJson(params);
        } else {
            Map<String, Object> city = new HashMap<>();
            city.put("id", cityEntity.getId());
            city.put("name", cityEntity.getName());

            Map<String, Object> province = new HashMap<>();
            province.put("id", cityEntity.getProvinceId());
            province.put("name", cityEntity.getProvinceName());

            params.put("citys", city);
            params.put("provinces", province);

            routerUrl = "rn://UsedCar_Search/UsedCar_Search?selectCity=" + UCJsonParse.toJson(params);
        }
        // Only the placeholder text passes through RouterUtil.strEncoder; the JSON is appended as
        // produced.
        routerUrl = routerUrl + "&panValid=false&placeholderName=";
        routerUrl = routerUrl + RouterUtil.strEncoder(HomeUtils.getSearchText());
        RouterUtil.openRNSearchPage(mContext, routerUrl);
    }

    /**
     * 隐藏的页面获取不到城市更新
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && mCityText != null) {
            if (!CityUtil.getDisplayName(getContext()).equals(getCityText())) {
                updateCityText(CityUtil.getCityEntity(getContext()));
            }
        }
    }

    public void refreshSearchText() {
        if (mSearchText != null) {
            updateSearchKeyword();
            // Outside the used-car app, a keyword other than the fixed hint string is shown
            // wrapped in the prompt form. In all other cases the stored search text is shown
            // unchanged.
            if (!HomeUtils.isUsedCarApp && !"输入品牌/车系/店铺试试吧".equals(HomeUtils.getSearchText())) {
                mSearchText.setText("搜一搜“" + HomeUtils.getSearchText() + "”");
            } else {
                mSearchText.setText(HomeUtils.getSearchText());
            }
        }
    }

    /**
     * Moves through the recommended list on each call. With 3 entries, successive calls use
     * indexes 0, 1 and 2, and the next call resets to 0. An entry that is null or has an empty
     * keyword leaves the index unchanged, so the next call reads the same entry.
     */
    public void updateSearchKeyword() {
        if (!HomeUtils.isUsedCarApp) {
            List<RecommendSeriesBean> searchList = OnlineConfigUtil.getRecommendSeries(AHNetWork.getApplicationContext());
            if (searchList != null && !searchList.isEmpty()) {
                int size = searchList.size();
                if (mSearchKeywordIndex > size - 1) {
                    mSearchKeywordIndex = 0;
                }
                RecommendSeriesBean bean = searchList.get(mSearchKeywordIndex);
                if (bean != null && !TextUtils.isEmpty(bean.keyword)) {
                    HomeUtils.setSearchText(bean.keyword);
                    mSearchKeywordIndex++;
                }
            }
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }


    public interface OnSearchListener {
        void onChangeCity(CityEntity cityEntity);
    }

    /**
     * The four tiles overlap so that together they span contentWidth: 4 widths minus 3 overlaps.
     * For example, with a 1080 px screen, overLap is 1080*8/375 = 23. If dp_22 were 66 px,
     * contentWidth would be 1014 and itemWidth (1014+69)/4 = 270. itemHeight would be 270*85/94 =
     * 244, and the left margins 0, 247, 494 and 741. Fewer than four entries still use quarter
     * widths.
     */
    private void setViewDataTop(Context mContext, RelativeLayout top, List<BusinessEntryBean> data) {

        if (top == null || data == null || data.size() == 0) return;

        mDataTop = data;

        //图片间重叠的部分
        int overLap = ScreenUtils.getScreenWidth(mContext) * 8 / 375;
        //上部分视图宽度
        final int contentWidth = ScreenUtils.getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.dp_22);
        final int itemWidth = (contentWidth + overLap * 3) / 4;
        final int itemHeight = itemWidth * 85 / 94;

        // Old tiles are removed first, so refreshes and rotations do not stack copies.
        top.removeAllViews();
        top.setVisibility(VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            final BusinessEntryBean bean = data.get(i);

            if (bean != null) {
                LayoutInflater inflate = LayoutInflater.from(mContext);
                // Inflated without a parent; the explicit LayoutParams below set the size and
                // offset inside the RelativeLayout.
                View view = inflate.inflate(R.layout.item_business_entry_top, null);
                SimpleDraweeView img = view.findViewById(R.id.item_be_img);
                UCImageUtils.initImageCorners(img, bean.iconurl, R.drawable.bg_business_default);

                // Children added later are drawn above earlier ones, so each tile covers the
                // overlapping edge of the tile to its left.
                final int flag = i;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                layoutParams.leftMargin = (itemWidth - overLap) * flag;
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tile with an empty link does nothing on tap, and no statistics are
                        // sent.
                        if (!TextUtils.isEmpty(bean.linkurl)) {
                            int moduleType = 0;
                            int modulePosition = 0;
                            // Each of the four top slots reports its own module type (4, 5, 7, 8)
                            // with position 1; any other index keeps 0 and 0.
                            if (flag == 0) {
                                moduleType = 4;
                                modulePosition = 1;
                            } else if (flag == 1) {
                                moduleType = 5;
                                modulePosition = 1;
                            } else if (flag == 2) {
                                moduleType = 7;
                                modulePosition = 1;
                            } else if (flag == 3) {
                                moduleType = 8;
                                modulePosition = 1;
                            }
                            //搜索+选择城市点击(平台)：统计
                            UCStatisticsUtil.usc_2sc_sy_module_click(getContext(), moduleType, modulePosition, bean.title);
                            RouterUtil.openSchemeActivity(mContext, bean.linkurl);
                        }
                    }
                });

                top.addView(view);
            }
        }
    }

    /**
     * The bottom row binds to the children already in the layout rather than creating views. If
     * the data count differs from the child count, the whole row is hidden. For example, 5
     * children accept exactly 5 entries, which is 9 entries in total.
     */
    private void setViewDataBottom(LinearLayout bottom, List<BusinessEntryBean> bottomData) {

        if (bottom == null) return;
        int llCount = bottom.getChildCount();
        if (bottomData == null || bottomData.size() != llCount) {
            bottom.setVisibility(GONE);
            return;
        }

        bottom.setVisibility(VISIBLE);
        for (int i = 0; i < llCount; i++) {
            final View childAt = bottom.getChildAt(i);
            final BusinessEntryBean bean = bottomData.get(i);

            // A skipped child keeps any listener, image and title set on an earlier bind.
            if (childAt == null || bean == null) continue;
            if (!(childAt instanceof ViewGroup)) continue;

            final int flag = i;
            childAt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.linkurl)) {
                        int moduleType = 0;
                        int modulePosition = 0;
                        // The last child reports type 6 at position 0. The others report type 3
                        // with a 1-based position, so with 5 children, indexes 0 to 3 report 1 to
                        // 4.
                        if (flag == llCount - 1) {
                            moduleType = 6;
                            modulePosition = 0;
                        } else {
                            moduleType = 3;
                            modulePosition = flag + 1;
                        }
                        //搜索+选择城市点击(平台)：统计
                        UCStatisticsUtil.usc_2sc_sy_module_click(getContext(), moduleType, modulePosition, bean.title);
                        RouterUtil.openSchemeActivity(mContext, bean.linkurl);
                    }
                }
            });
            // Each child must contain the image and title ids; the title is used without a null
            // check.
            SimpleDraweeView img = ((ViewGroup) childAt).findViewById(R.id.item_be_img);
            UCImageUtils.initImageCorners(img, bean.iconurl);

            TextView title = ((ViewGroup) childAt).findViewById(R.id.item_be_title);
            title.setText(bean.title);
        }
    }
}
