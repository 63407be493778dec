/*
 * Builds the buy-car home header: a city button, a search box and two groups of business entry
 * tiles. initData shows the saved city, renders the built-in default entry list from
 * APluginHomeModel.DEFAULT_BUSINESS_ENTRY and then requests the live list; onRefresh and
 * onChangeCity request it again. setData splits the list so the first four entries are laid out by
 * offset in the top RelativeLayout. The remaining entries are bound onto the bottom LinearLayout's
 * existing children only when the counts match. Picking a city starts the picker through the host
 * Fragment; a changed result is saved, posted on EventBus and passed to the optional
 * OnSearchListener. The search box opens a React Native search route that carries the current city
 * and keyword.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.merge.bean.RecommendSeriesBean;
import com.calbedor.plugin.merge.model.APluginHomeModel;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.view.SearchTextView;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.usedcar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCTopView extends BaseHeaderView {
    /**
     * Request code that onActivityResult matches to recognise the city picker result.
     */
    private static int CODE_LOACTION = 0x11;
    private Context mContext;
    private TextView mCityText;
    private SearchTextView mSearchText;
    private LinearLayout mSearchLayout;
    private RelativeLayout mBusinessEntryLayoutTop;
    private LinearLayout mBusinessEntryLayoutBottom;
    /**
     * Last top list that was rendered; onConfigurationChanged lays it out again.
     */
    private List<BusinessEntryBean> mDataTop;
    /**
     * Position in the recommended-series keyword list; updateSearchKeyword wraps it back to 0 once
     * it passes the end.
     */
    private int mSearchKeywordIndex = 0;
    /**
     * The city picker is started from this fragment, so the fragment receives its result.
     */
    private Fragment mCurrentFragment;
    private OnSearchListener onSearchListener;

    public UCTopView(Context context, Fragment fragment) {
        super(context);
        mContext = context;
        mCurrentFragment = fragment;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true, so the children are added to this view and the returned
        // view is this view.
        View view = LayoutInflater.from(context).inflate(R.layout.home_merge_buycar_topview, this, true);

        mSearchLayout = (LinearLayout) view.findViewById(R.id.buycar_topview_layout_search);
        mCityText = (TextView) view.findViewById(R.id.buycar_topview_city);
        mSearchText = (SearchTextView) view.findViewById(R.id.buycar_topview_search2);

        mCityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UCStatisticsUtil.usc_2sc_sy_module_click(v.getContext(), 1, 1, null);
                startAHCityActivity();
            }
        });

        mSearchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRNSearchPage(getContext());
                UCStatisticsUtil.usc_2sc_sy_module_click(v.getContext(), 2, 1, null);
            }
        });
        mBusinessEntryLayoutTop = (RelativeLayout) view.findViewById(R.id.topview_business_top);
        mBusinessEntryLayoutBottom = (LinearLayout) view.findViewById(R.id.topview_business);

    }

    @Override
    public void onChangeCity(CityEntity cityEntity) {

        super.onChangeCity(cityEntity);
        requestData();
    }

    @Override
    public void onRefresh() {


        super.onRefresh();
        requestData();

    }

    private void requestData() {
        // A response not flagged as successful and a failed request both hide both entry groups; a
        // successful but null or empty result reaches setData, which hides them too.
        HomeUtils.getBuyCarModel().requestBusiness(mContext, new PluginBaseModel.OnModelRequestCallback<List<BusinessEntryBean>>() {
            @Override
            public void onSuccess(ResponseBean<List<BusinessEntryBean>> responseBean) {
                if (responseBean != null && ResponseBean.isSuccess(responseBean)) {
                    List<BusinessEntryBean> mData = responseBean.result;
                    setData(mData);
                } else {
                    hideBuninessEntryLayout();
                }
            }

            @Override
            public void onFailure(AHError ahError) {
                hideBuninessEntryLayout();
            }
        });
    }

    private void setData(List<BusinessEntryBean> list) {
        // An empty list hides both groups, not just one.
        if (list == null || list.size() == 0) {
            hideBuninessEntryLayout();
            return;
        }
        List<BusinessEntryBean> listTop = new ArrayList<>();
        List<BusinessEntryBean> listBottom = new ArrayList<>();
        // Example: 6 entries give 4 top tiles and 2 bottom entries; 3 entries give 3 top tiles and
        // an empty bottom list, so the bottom group is hidden.
        for (int i = 0; i < list.size(); i++) {
            if (i < 4) {
                listTop.add(list.get(i));
            } else {
                listBottom.add(list.get(i));
            }
        }

        if (listTop.size() > 0) {
            setViewDataTop(mContext, mBusinessEntryLayoutTop, listTop);
        } else {
            mBusinessEntryLayoutTop.setVisibility(GONE);
        }

        if (listBottom.size() > 0) {
            setViewDataBottom(mBusinessEntryLayoutBottom, listBottom);
        } else {
            mBusinessEntryLayoutBottom.setVisibility(GONE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tile widths come from the screen width, so the top row is laid out again when the
        // configuration changes, for example on rotation.
        if (mDataTop == null) {
            return;
        }
        if (mBusinessEntryLayoutTop == null) {
            return;
        }
        setViewDataTop(mContext, mBusinessEntryLayoutTop, mDataTop);
    }


    public void initData() {
        updateCityText(CityUtil.getCityEntity(getContext()));

        // Both groups start hidden; setData then shows only the groups it fills.
        hideBuninessEntryLayout();
        setDefaultBusiness();
        requestData();
    }

    private void setDefaultBusiness() {

        Type type = new TypeToken<ResponseBean<ArrayList<BusinessEntryBean>>>() {
        }.getType();
        HomeUtils.getBuyCarModel();
        // The TypeToken keeps the generic type, so the bundled JSON parses into a typed list of
        // entries.
        ResponseBean<ArrayList<BusinessEntryBean>> response = (ResponseBean<ArrayList<BusinessEntryBean>>) UCJsonParse.fromJson(APluginHomeModel.DEFAULT_BUSINESS_ENTRY, type);
        if (response != null && ResponseBean.isSuccess(response)) {
            List<BusinessEntryBean> mData = response.result;
            setData(mData);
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


    public void updateCityText(CityEntity entity) {
        if (this.mCityText != null) {
            this.mCityText.setText(CityUtil.getDisplayName(entity));
        }
        // The listener gets the same entity as the text, even when that entity is null.
        if (onSearchListener != null) {
            onSearchListener.onChangeCity(entity);
        }
    }

    public String getCityText() {
        // Returns null when the city view is not bound.
        if (mCityText == null)
            return null;
        return mCityText.getText().toString();
    }

    private void startAHCityActivity() {
        Intent intent = new Intent(mContext, LocationProvinceCityActivity.class);
        intent.putExtra("source", "首页");
        intent.putExtra("is_gps", true);
        intent.putExtra("is_china", false);
        intent.putExtra("gps_city", "北京");
        intent.putExtra("province_title", "省份选择");
        intent.putExtra("city_title", "城市选择");
        intent.putExtra("hide_all_province", true);
        intent.putExtra("needAllCountryFlag", false);
        // The result comes back tagged with CODE_LOACTION and is handled in onActivityResult.
        mCurrentFragment.startActivityForResult(intent, CODE_LOACTION);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results that carry data are handled; anything else is ignored.
        if (requestCode == CODE_LOACTION && data != null) {
            if (data.hasExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY)) {
                CityEntity cityEntity = data.getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
                if (cityEntity == null) {
                    return;
                }
                // The new and saved cities are compared by their JSON form; when no city is saved,
                // the comparison is against an empty string.
                String selectCityEntity = UCJsonParse.toJson(cityEntity);
                CityEntity old = CityUtil.getCityEntity(getContext());
                String oldCityEntity = old != null ? UCJsonParse.toJson(old) : "";
                // Nothing is saved, posted or updated when the same city is picked again.
                if (!selectCityEntity.equals(oldCityEntity)) {
                    // The city is saved before the event is posted and the text is updated.
                    CityUtil.saveCityEntity(getContext(), cityEntity);

                    EventBus.getDefault().post(cityEntity);
                    updateCityText(cityEntity);

                }
            }
        }
    }

    /**
     * Builds the search route with a selectCity JSON holding citys and provinces maps. With no
     * saved city, both ids are "0" and both names are empty. It then appends panValid=false and
     * the current search keyword, encoded by RouterUtil.strEncoder, as placeholderName.
     */
    public static void startRNSearchPage(Context context) {
        String url = "";
        Map<String, Object> params = new HashMap<>();
        CityEntity cityEntity = CityUtil.getCityEntity(context);
        if (cityEntity == null) {
            Map<String, Object> city = new HashMap<>();
            //城市 如北京 上海
            city.put("id", "0");
            city.put("name", "");
            Map<String, Object> pro = new HashMap<>();
            pro.put("id", "0");
            pro.put("name", "");
            params.put("citys", city);
            params.put("provinces", pro);
            url = "rn://UsedCar_Search/UsedCar_Search?selectCity=" + UCJsonParse.toJson(params);
        } else {
            Map<String, Object> city = new HashMap<>();
            //城市 如北京 上海
            city.put("id", cityEntity.getId());
            city.put("name", cityEntity.getName());
            Map<String, Object> pro = new HashMap<>();
            pro.put("id", cityEntity.getProvinceId());
            pro.put("name", cityEntity.getProvinceName());
            params.put("citys", city);
            params.put("provinces", pro);
            url = "rn://UsedCar_Search/UsedCar_Search?selectCity=" + UCJsonParse.toJson(params);
        }

        url += "&panValid=false&placeholderName=";
        url += RouterUtil.strEncoder(HomeUtils.getSearchText());
        RouterUtil.openRNSearchPage(context, url);

    }

    /**
     * When the view becomes visible, the city text is re-read from the saved city if its display
     * name differs from what is shown, for example after the city was changed elsewhere.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mCityText != null) {
                String cityFromLocation = CityUtil.getDisplayName(getContext());
                if (!cityFromLocation.equals(getCityText())) {
                    updateCityText(CityUtil.getCityEntity(getContext()));
                }
            }
        }
    }

    /**
     * 更新关键字
     */
    public void refreshSearchText() {
        // The keyword is advanced before it is shown. In the used-car app, or for the default
        // prompt, the keyword is shown as it is; otherwise it is wrapped in a search prompt.
        if (mSearchText != null) {
            updateSearchKeyword();
            if (HomeUtils.isUsedCarApp ||
                    "输入品牌/车系/店铺试试吧".equals(HomeUtils.getSearchText())) {
                mSearchText.setText(HomeUtils.getSearchText());
            } else {
                mSearchText.setText("搜一搜“" + HomeUtils.getSearchText() + "”");
            }
        }
    }

    /**
     * 更新关键字列表索引 {@link #mSearchKeywordIndex}
     */
    public void updateSearchKeyword() {
        // In the used-car app the keyword is never rotated.
        if (HomeUtils.isUsedCarApp) {
            return;
        }
        List<RecommendSeriesBean> seriesList = OnlineConfigUtil.getRecommendSeries(AHNetWork.getApplicationContext());
        if (seriesList != null && !seriesList.isEmpty()) {
            int listSize = seriesList.size();
            //访问到最后，从第一个开始
            mSearchKeywordIndex = (mSearchKeywordIndex > listSize - 1) ? 0 : mSearchKeywordIndex;
            RecommendSeriesBean series = seriesList.get(mSearchKeywordIndex);
            if (series != null && !TextUtils.isEmpty(series.keyword)) {
                HomeUtils.setSearchText(series.keyword);
                // The index advances only after a non-empty keyword has been set.
                mSearchKeywordIndex++;
            }
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        void onChangeCity(CityEntity entity);
    }

    /**
     * Example for a 375 px screen: margin is 375*20/375 = 20, the margin total is 60, itemWid is
     * (375+60)/4 = 108 and itemLeft is 88. The tiles' left margins are 0, 88, 176 and 264, so each
     * 108 px tile overlaps the next by 20 px. Integer division truncates on other widths.
     */
    private void setViewDataTop(final Context context, RelativeLayout layout, List<BusinessEntryBean> list) {
        if (layout == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Stored before laying out so that onConfigurationChanged can lay out the same list again.
        mDataTop = list;
        RelativeLayout.LayoutParams params;

        int screenW = ScreenUtils.getScreenWidth(context);
        int margin = screenW * 20 / 375;
        int margineTotal = margin * 3;
        int itemWid = (screenW + margineTotal) / 4;
        int itemLeft = itemWid - margin;

        // Old tiles are removed first, so a refresh replaces the row instead of adding to it.
        layout.removeAllViews();
        layout.setVisibility(VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            final BusinessEntryBean bean = list.get(i);
            // A null entry is skipped, but later tiles keep positions based on their own index,
            // which leaves a gap.
            if (bean == null) {
                continue;
            }

            View topview = LayoutInflater.from(context).inflate(R.layout.home_merge_item_business_entry_top, null);
            SimpleDraweeView img = (SimpleDraweeView) topview.findViewById(R.id.item_be_img);
            TextView title = (TextView) topview.findViewById(R.id.item_be_top_title);

            title.setText(bean.title);
            UCImageUtils.initImageCorners(img, bean.iconurl, R.drawable.home_merge_bg_business_default);

            params = new RelativeLayout.LayoutParams(itemWid, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = itemLeft * i;
            topview.setLayoutParams(params);

            final int finalI = i;
            topview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.linkurl)) {
                        int indexLong = 0;
                        boolean hasIndex = false;
                        // Each of the four top positions sends its own fixed statistics code with
                        // flag 1; no other positions occur, because the top list holds at most
                        // four entries.
                        if (finalI == 0) {
                            indexLong = 4;
                            hasIndex = true;
                        } else if (finalI == 1) {
                            indexLong = 5;
                            hasIndex = true;
                        } else if (finalI == 2) {
                            indexLong = 7;
                            hasIndex = true;
                        } else if (finalI == 3) {
                            indexLong = 8;
                            hasIndex = true;
                        }
                        UCStatisticsUtil.usc_2sc_sy_module_click(getContext(), indexLong, hasIndex?1:0, bean.title);
                        RouterUtil.openSchemeActivity(mContext, bean.linkurl);
                    }
                }
            });

            layout.addView(topview);
        }
    }

    /**
     * Binds data onto the children already present in the layout; it never adds or removes views.
     * Example: 3 children and 2 entries hide the whole group.
     */
    private void setViewDataBottom(LinearLayout layout, List<BusinessEntryBean> list) {
        if (layout == null) {
            return;
        }
        int llCount = layout.getChildCount();
        if (list == null || list.size() != llCount) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);
        for (int i = 0; i < llCount; i++) {
            View child = layout.getChildAt(i);
            final BusinessEntryBean bean = list.get(i);
            // A null entry or a child that is not a ViewGroup is skipped, so it keeps whatever
            // listener and content it had before.
            if (child == null || bean == null || !(child instanceof ViewGroup)) {
                continue;
            }
            final int finalI = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.linkurl)) {
                        int indexLong = 0;
                        boolean hasIndex = false;
                        // The last child reports its own code with position 0; the others report
                        // position i+1. Example with 3 children: i=0 gives 1, i=1 gives 2, i=2
                        // gives 0.
                        if (finalI == llCount - 1) {
                            indexLong = 6;
                            hasIndex = false;
                        } else {
                            indexLong = 3;
                            hasIndex = true;
                        }
                        UCStatisticsUtil.usc_2sc_sy_module_click(getContext(), indexLong, hasIndex?finalI+1:0, bean.title);
                        RouterUtil.openSchemeActivity(mContext, bean.linkurl);
                    }
                }
            });
            SimpleDraweeView img = (SimpleDraweeView) child.findViewById(R.id.item_be_img);
            UCImageUtils.initImageCorners(img, bean.iconurl);

            TextView title = (TextView) child.findViewById(R.id.item_be_title);
            TextView tips = (TextView) child.findViewById(R.id.item_be_tips);
            // The tips label is shown only when the entry has tips text.
            if (TextUtils.isEmpty(bean.tips)) {
                tips.setVisibility(GONE);
            } else {
                tips.setVisibility(VISIBLE);
                tips.setText(bean.tips);
            }
            title.setText(bean.title);
        }
    }
}
