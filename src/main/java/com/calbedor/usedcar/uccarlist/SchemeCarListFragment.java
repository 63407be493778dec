/*
 * Lists cars for a link-driven page. The base list is built with the WEB source, and the title,
 * filter parameters and origin come from the launching Intent. initViews turns the Intent's "data"
 * map into the FilterBuilder's selection and city. The filter button opens the full filter screen,
 * whose result returns through onActivityResult and replaces the builder. The search button
 * instead opens a BrandFragment. Its choice arrives as an EventBus event on a background thread,
 * is kept only if this page opened the picker (waitingBrandResult), and is passed through handler3
 * to apply the brand models and rebind the filter bar. Ranking-item clicks open another link and
 * finish the activity.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.BrandFragment;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.FragmentSchemeFilterBinding;
import com.calbedor.usedcar.funcmodule.carlistview.CarListFragment;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.RankingHolder;
import com.calbedor.usedcar.search.CarCountHelper;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchemeCarListFragment extends CarListFragment {

    public static final String SOURCE_SCHEME_KEY = "source_scheme";
    private static final int MSG_FILTER_BRAND = 1;
    /**
     * Set when this page opens the brand picker, and cleared by the first brand event handled
     * after that.
     */
    private boolean waitingBrandResult;
    public enum Source {
        HTML_FILTER,//筛选
        HTML_SEARCH;//搜索
    }

    private FragmentSchemeFilterBinding binding;
    private TitleBar titleBar;

    /**
     * Defaults to HTML_FILTER unless the SOURCE_SCHEME_KEY extra overrides it. It chooses the
     * fallback title and the statistics label.
     */
    private Source source2 = Source.HTML_FILTER;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment. It
     * carries brand events there from EventBus's background thread.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FILTER_BRAND:
                    // A null conversion leaves the brand models unchanged, but the filter bar is
                    // still rebound.
                    FilterBrandBean brandBean = FilterConfig.toFilterBrandBean((BrandBean) msg.obj);
                    if (brandBean != null) {
                        filterBuilder.setFilterModels(brandBean.mBrands, brandBean.mSeries, brandBean.mSpecList);
                    }
                    bindFilterBarCallbacks();
                    break;
            }
        }
    };

    public SchemeCarListFragment() {
        super(CarListViewFragment.SourceEnum.WEB);
    }

    @Override
    protected void initViews() {
        SystemStatusBarUtil.setStatusBarColor2(mContext, R.color.aBackground2, true);
        filterBuilder = new FilterBuilder("筛选scheme列表");
        Intent intent;
        String title = null;
        HashMap<String, String> map = null;

        if (mContext != null && mContext.getIntent() != null) {
            intent = mContext.getIntent();

            //取到来源source
            if (mContext.getIntent().getSerializableExtra(SOURCE_SCHEME_KEY) != null) {
                source2 = (Source) mContext.getIntent().getSerializableExtra(SOURCE_SCHEME_KEY);
            }

            //取到来源source
            if (mContext.getIntent().getSerializableExtra("KRouterMainSource") != null) {
                setSource((CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("KRouterMainSource"));
            }

            //取到title
            title = intent.getStringExtra("title");
            if (mContext.getIntent().getSerializableExtra("data") != null) {
                //筛选参数
                map = (HashMap<String, String>) mContext.getIntent().getSerializableExtra("data");
            }
        }
        // The label gets the Intent title even when it is null. Without a "data" map the method
        // stops here, and the title bar text is never set.
        getCriteria().setLabel(title);
        if (map == null) return;

        String title2 = map.get("title");
        String isPic = map.get("drainage");
        // With "drainage" equal to "1", that key is removed and "ispic" is left alone. Otherwise
        // "ispic" defaults to "0" unless already present. For example, {} becomes {ispic: "0"},
        // and {drainage: "1"} becomes {}.
        if ("1".equals(isPic)) {
            map.remove("drainage");
        } else if (!map.containsKey("ispic")) {
            map.put("ispic", "0");
        }

        if (source2 == Source.HTML_FILTER) {
            if (TextUtils.isEmpty(title2)) {
                title2 = "筛选结果";
            }
        } else if (source2 == Source.HTML_SEARCH) {
            if (TextUtils.isEmpty(title2)) {
                title2 = "搜索结果";
            }
        }
        // The title bar uses the map's title, or the source's fallback, rather than the Intent
        // title kept in the criteria label. Only exactly lowercase "mpv" or "suv" is upper-cased,
        // for example "suv" to "SUV".
        title = title2;
        if ("mpv".equals(title) || "suv".equals(title)) {
            title = title.toUpperCase();
        }

        titleBar.setTitleText(title);

        if (map != null) {
            FilterSelectCityBean cityBean = new FilterSelectCityBean();
            // cid and pid are parsed with Long.valueOf. An empty or non-numeric value leaves
            // that id unset.
            if (!TextUtils.isEmpty(map.get("cid"))) {
                String result = map.get("cid");
                try {
                    cityBean.setCityId(Long.valueOf(result));
                } catch (NumberFormatException e) {
                }
            }
            if (!TextUtils.isEmpty(map.get("pid"))) {
                String result = map.get("pid");
                try {
                    cityBean.setProvinceId(Long.valueOf(result));
                } catch (NumberFormatException e) {
                }
            }

            // The city is set even when neither id could be parsed.
            filterBuilder.setCity(cityBean);
        }
        // The whole remaining map, its "title" entry included, becomes the filter selection.
        filterBuilder.setSelMap(map);
    }

    @Override
    public void onFilterClick() {
        if (filterBuilder == null) return;
        if (source2 == Source.HTML_SEARCH) {
            filterBuilder.setSource("搜索scheme列表");
            BuyCarStatistics.trackScreeningClick(mContext, getClass().getSimpleName(), "搜索scheme列表");
        } else if (source2 == Source.HTML_FILTER) {
            filterBuilder.setSource("筛选scheme列表");
            BuyCarStatistics.trackScreeningClick(mContext, getClass().getSimpleName(), "筛选scheme列表");
        }
        // The base list's counts go to the filter screen to show the local and nearby totals.
        filterBuilder.setLocalCarCount(lastTotalCount);
        filterBuilder.setAroundCarCount(tabCount);
        FilterConfig.openFilter(getActivity(), filterBuilder);
    }

    /**
     * Opens the brand picker rather than a search page.
     */
    @Override
    public void onSearchClick() {
        //跳转到品牌页面
        updateFilterBar();
    }

    @Override
    protected View createListView() {
        // The list-view slot is filled with a TitleBar, and this is where the titleBar field is
        // assigned.
        titleBar = new TitleBar(mContext);
        return titleBar;
    }

    @Override
    protected View createHeaderView() {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scheme_filter, null, false);
        view = binding.getRoot();
        return view;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Back handling and ranking clicks are wired only when both the title bar and the adapter
        // exist.
        if (titleBar != null && adapter != null) {
            titleBar.setBackOnClickListener(onBackListener);
            adapter.setRankingListener(rankingClickListener);
        }
    }

    @Override
    protected void initData() {
        bindFilterBarCallbacks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1999 with an "Extra_Builder" extra is handled. Other results are
        // ignored, and super is not called.
        if (requestCode == 1999 && data != null && data.getSerializableExtra("Extra_Builder") != null) {
            // The current selection is copied before the builder is replaced, so the filter bar is
            // rebound only when the returned selection differs.
            Map<String, String> lastMap = new HashMap<>();
            lastMap.putAll(filterBuilder.buildSelectionMap(getContext()));

            FilterBuilder filterBuilder2 = (FilterBuilder) data.getSerializableExtra("Extra_Builder");
            filterBuilder = filterBuilder2;
            filterBuilder.setSource("买车列表");

            // The list source switches to SCREEN even when the selection did not change.
            setSource(CarListViewFragment.SourceEnum.SCREEN);

            if (filterBuilder != null && lastMap != null) {
                if (!lastMap.equals(filterBuilder.buildSelectionMap(getContext()))) {
                    bindFilterBarCallbacks();
                }
            }

        }
    }


    /**
     * 若已筛选过，带过去。
     */
    private void updateFilterBar() {
        if (!isVisible()) return;

        if (filterBuilder == null) {
            filterBuilder = new FilterBuilder("买车列表");
        }

        // Set before the picker opens, so that the brand event it sends is accepted by
        // onEventSelectBrand.
        waitingBrandResult = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowAll", true);
        bundle.putBoolean("multiple", true);
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(mContext);
        // provinceId is passed only when a city is selected.
        if (cityBean != null) bundle.putLong("provinceId", cityBean.getPI());
        FilterBrandBean brandBean = new FilterBrandBean();
        brandBean.setBrandInfo(filterBuilder.getBrand(), filterBuilder.getSeries(), filterBuilder.getSpecs());
        bundle.putSerializable("filter", FilterConfig.toBrandBean(brandBean));
        // The count preview works on a copy, so the list's own filter changes only when a
        // selection comes back.
        Map<String, String> selMap = filterBuilder.buildSelectionMap(mContext);
        final FilterBuilder countBuilder = new FilterBuilder(filterBuilder.getSource()).setSelMap(selMap == null ? null : new HashMap<>(selMap));
        final BrandFragment fragment = BrandFragment.newInstance(bundle);
        fragment.setBrandCallback(new BrandCallback() {
            @Override
            public void onSelectedBrand(BrandBean brandBean) {

            }

            // Each change in the picker updates the same countBuilder, so choices build on one
            // another, and the count is written into the TextView the picker supplies.
            @Override
            public void onFilterResult(BrandBean brandBean, final TextView textView) {
                FilterBrandBean filterBrandBean = FilterConfig.toFilterBrandBean(brandBean);
                if (filterBrandBean != null) {
                    countBuilder.setFilterModels(filterBrandBean.mBrands, filterBrandBean.mSeries, filterBrandBean.mSpecList);
                }

                CarCountHelper.loadCarCount(mContext, countBuilder, new CarCountHelper.TextCallback() {
                    @Override
                    public void showText(String text) {
                        textView.setText(text);
                    }
                });
            }
        });
        extraTransaction()
                .startDontHideSelf(fragment);
    }

    /**
     * ASYNC delivery runs on a background thread, so the sleep does not block the UI. The flag is
     * checked only after the wait.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventSelectBrand(BrandBean brandBean) {
        try {
            //等待0.5s，非本页发起的品牌选择直接忽略
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first event after the picker opens consumes the flag, even when it carries no brands
        // and so posts nothing.
        if (!waitingBrandResult) return;
        waitingBrandResult = false;

        if (brandBean != null && brandBean.mBrands != null) {
            Message message = handler3.obtainMessage();
            message.what = MSG_FILTER_BRAND;
            message.obj = brandBean;
            handler3.sendMessage(message);
        }
    }

    /**
     * Brand keys are added only when brandid is non-zero and brandname is non-null, and series
     * keys likewise. For example, brandid 5 with seriesid 0 yields only "brandid" and "brand".
     */
    private RankingHolder.OnRankingClickListener rankingClickListener = new RankingHolder.OnRankingClickListener() {

        @Override
        public void onItemClick(int position, CarInfoBean carInfo) {
            if (carInfo == null) {
                return;
            }
            BuyCarStatistics.trackSameLevelClick(mContext, CarListFragment.class.getSimpleName(), carInfo);
            HashMap<String, String> map = new HashMap<>();
            if (carInfo.brandid != 0 && carInfo.brandname != null) {
                map.put("brandid", String.valueOf(carInfo.brandid));
                map.put("brand", carInfo.brandname);
            }

            if (carInfo.seriesid != 0 && carInfo.seriesname != null) {
                map.put("seriesid", String.valueOf(carInfo.seriesid));
                map.put("series", carInfo.seriesname);
            }

            openScheme(JsonUtil.toJson(map));
        }
    };

    /**
     * The JSON is URL-encoded as UTF-8 into a "param" query value. If encoding throws, the URL
     * ends at "?". The activity is finished after the link is opened.
     */
    private void openScheme(String params) {
        String url = "usedcar://scheme.carsite.example/rnhomegobuycar?";
        if (!TextUtils.isEmpty(params)) {
            try {
                String param = "param=" + URLEncoder.encode(params, "UTF-8");
                url += param;
            } catch (Exception e) {
            }
        }
        RouterUtil.openSchemeActivity(getActivity(), url);

        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //栈顶不是本页时先出栈
        if (!(getTopFragment() instanceof SchemeCarListFragment)) {
            pop();
            return true;
        }
        // When this page is on top, the activity is finished before the base class handles the
        // key.
        finishActivity();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the current builder to the base list. It is called from initData, from the brand
     * handler, and after a changed filter result.
     */
    private void bindFilterBarCallbacks() {
        setFilterBuilder(filterBuilder);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        //清除浮层弹出
        clearPopupCallback();
    }

    @Override
    protected boolean shouldShowTopBanner() {
        return true;
    }
}
