/*
 * Runs the screen where the user picks search conditions, held in a FilterBuilder that arrives
 * through the intent or is created as a fallback. onCreate builds the bar and buttons in
 * initViews, then initFilters adds one view per FilterItem; each view reports changes back through
 * onFilterResult or onItemSelect. Each change is written into the builder, merged into the ordered
 * selectedResults summary and redrawn in the subscribe bar. On the default page it also schedules
 * a debounced count query whose reply sets the find button label. The find button then acts on the
 * builder's mode and on that label: it adds or edits a subscription, subscribes, cancels, or
 * closes and returns the builder.
 */
package com.calbedor.ucfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ucfilter.api.CitySelector.CitySelectListener;
import com.calbedor.ucfilter.api.FilterDataSource.BrandListener;
import com.calbedor.ucfilter.api.FilterKeys;
import com.calbedor.ucfilter.api.FilterLauncher.ChangeCallback;
import com.calbedor.ucfilter.api.FilterLauncher.ResultCallback;
import com.calbedor.ucfilter.bean.FilterBrandBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.bean.FilterResultBean;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;
import com.calbedor.ucfilter.view.FilterCustomView;
import com.calbedor.ucfilter.view.FilterIconView;
import com.calbedor.ucfilter.view.FilterNextOrEdtView;
import com.calbedor.ucfilter.view.FilterRangeView;
import com.calbedor.ucfilter.view.FilterResultListener;
import com.calbedor.ucfilter.view.FilterSwitchView;
import com.calbedor.ucfilter.view.FilterTitleBar;
import com.calbedor.ucfilter.view.FilterView;
import com.calbedor.ucfilter.view.TextViewOverFlowed;
import com.calbedor.ucfilter.view.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选页。
 */
public class FilterActivity extends Activity implements FilterKeys, FilterNextOrEdtView.OnItemSelectListener, FilterResultListener {

    public static final int REQUEST_CODE = 1999;// 筛选Request requestCode
    /**
     * Read by nearly every handler; onCreate puts a fallback in place when the intent has none, so
     * later code uses it without a null check.
     */
    private FilterBuilder builder = null;// 当前筛选条件承载者

    public static final String EXTRA_BUILDER = "Extra_Builder";// 筛选条件
    public static final String EXTRA_SUBSCRIBE_SOURCE = "Subscribe_Source";// 订阅入口
    /**
     * The find button's label doubles as state: onFindClick compares the label with this text to
     * decide whether a tap cancels the subscription.
     */
    public static final String SUBSCRIBED_TEXT = "已订阅";

    private static final String TAG = "FilterActivity";

    private static final String NO_CAR_SUBSCRIBE_HINT = "暂无车源，添加订阅，有车通知您";
    private static final String NO_CAR_SOURCE_TEXT = "暂无车源";
    private static final String CONFIRM_ADD_TEXT = "确认添加";
    private static final String CONFIRM_EDIT_TEXT = "确认编辑";
    private static final String SELECT_FILTER_HINT = "请选择筛选条件";
    private static final String SELECT_SUBSCRIBE_HINT = "请选择订阅条件";

    private Context context;
    private FilterTitleBar titleBar;// 标题栏

    private View subscribeLayout;// 已选条件栏
    private TextViewOverFlowed subscribeText;// 已选条件文案
    private Button subscribeButton;// 订阅按钮
    private Button subscribeButtonBottom;// 底部订阅按钮
    private Button floatSubscribeButton;// 悬浮窗订阅按钮
    private View subscribeArrow;// 已选条件尾部下箭头
    private LinearLayout filterContainer;// 筛选内容区域
    private TextView findButton;// 查看结果按钮
    private TextView resetButton;// 清空按钮

    private RelativeLayout subscribeRelativeLayout;
    private RelativeLayout floatSubscribeLayout;
    private TextView floatSubscribeText;// 浮层筛选文案
    private View floatSubscribeBg;

    private FilterView displacementView;// 排量
    private FilterCustomView displacementCustomView;// 排量自定义

    private FilterView specialFeatureView;
    private FilterNextOrEdtView locationView;// 地点选择
    private FilterNextOrEdtView brandView;// 品牌
    private FilterNextOrEdtView currentSearchView;// 当前搜索

    private FilterRangeView priceRangeView;// 价格
    private FilterRangeView carAgeRangeView;// 车龄
    private FilterRangeView mileageRangeView;// 里程

    /**
     * Holds the parameters of the latest count request; each reply compares its own snapshot with
     * this map, so replies to older requests are dropped.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * The handler and runnable debounce the count query; scheduleQuery removes any pending run
     * before posting a new one.
     */
    private Handler handler = new Handler();
    private Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            doQuery();// 尝试执行筛选
        }
    };

    /**
     * Falls back to 0 when the intent has no subscribe source; it is passed on when a subscription
     * is saved.
     */
    private int subscribeSource;// 订阅入口
    /**
     * Set when the open event was tracked in onCreate; onDestroy then tracks a second open event
     * with source 1 and clears the flag so that happens once.
     */
    private boolean subscribeOnEntry = false;// 进入时是否已统计打开
    /**
     * Summary of the current conditions keyed for FilterPanelHelper; LinkedHashMap keeps the order
     * in which entries were first inserted.
     */
    private LinkedHashMap<String, String> selectedResults = new LinkedHashMap<>();// 当前有效选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // 设置状态栏颜色
        StatusBarHelper.setStatusBar(this, R.color.aBackground2, true);
        setContentView(R.layout.activity_filter);

        if (getIntent().getSerializableExtra(EXTRA_BUILDER) != null) {
            // The extra is cast straight to FilterBuilder, so whatever the caller put under
            // EXTRA_BUILDER must be a FilterBuilder.
            builder = (FilterBuilder) getIntent().getSerializableExtra(EXTRA_BUILDER);// 拿到筛选条件
        } else {
            builder = new FilterBuilder("未知");// 防止空指针
        }

        // 设置筛选条件
        builder.initFilter(context);

        subscribeSource = getIntent().getIntExtra(EXTRA_SUBSCRIBE_SOURCE, 0);

        // The open event is tracked only on the default page when the builder reports no results
        // at entry.
        if (builder.isDefaultPage() && builder.getResultCount(context) == 0) {
            subscribeOnEntry = true;
            trackOpen(0);
        }

        // initViews must come first: initFilters and refreshSubscribeBar use filterContainer,
        // subscribeText, the buttons and the float panel it looks up.
        initViews();
        initFilters();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Tracks a close event with status 0 when the screen comes back from being stopped, under
        // the same default-page and zero-result condition as onCreate.
        if (builder.isDefaultPage() && builder.getResultCount(context) == 0) {
            trackClose(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Tracks a close event with status 1 each time the screen is stopped under that same
        // condition.
        if (builder.isDefaultPage() && builder.getResultCount(context) == 0) {
            trackClose(1);
        }
    }

    private void initViews() {
        titleBar = (FilterTitleBar) findViewById(R.id.filter_titlebar);
        titleBar.setBackVisibility(View.VISIBLE);
        titleBar.setTitleText(builder.title);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退回上级时收键盘
                CommonUtils.hideKeyboard(v, context);
                closePage(false);
            }
        });

        subscribeLayout = findViewById(R.id.filter_subscribe);
        // The selected-conditions bar is shown only in expected mode; it is still refreshed in
        // every mode.
        subscribeLayout.setVisibility(FilterLauncher.isExpectedMode() ? View.VISIBLE : View.GONE);

        subscribeRelativeLayout = (RelativeLayout) findViewById(R.id.filter_subscribe_rl);
        subscribeText = (TextViewOverFlowed) findViewById(R.id.filter_subscribe_tv);
        subscribeButton = (Button) findViewById(R.id.filter_subscribe_btn);
        subscribeButtonBottom = (Button) findViewById(R.id.filter_subscribe_btn_bottom);
        subscribeArrow = findViewById(R.id.filter_subscribe_arrow);

        filterContainer = (LinearLayout) findViewById(R.id.filter_ll_item);
        findButton = (TextView) findViewById(R.id.filter_tv_find);
        resetButton = (TextView) findViewById(R.id.filter_tv_reset);

        floatSubscribeLayout = (RelativeLayout) findViewById(R.id.float_subscribe_rl);
        floatSubscribeBg = findViewById(R.id.float_subscribe_bg);

        floatSubscribeText = (TextView) findViewById(R.id.float_subscribe_tv);
        // Lets the long summary in the float panel scroll inside the TextView.
        floatSubscribeText.setMovementMethod(ScrollingMovementMethod.getInstance());

        floatSubscribeButton = (Button) findViewById(R.id.float_subscribe_btn);

        // The float panel starts hidden; the overflow tap on the subscribe bar shows it through
        // animateShow.
        floatSubscribeLayout.setVisibility(View.GONE);

        floatSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterTracker.trackSelectedSubscription(context, FilterActivity.class.getSimpleName());
                subscribe();
            }
        });

        FilterPanelHelper.setTapToHide(context, floatSubscribeLayout, floatSubscribeText,
                subscribeButtonBottom, floatSubscribeButton, floatSubscribeBg, builder.isDefaultPage());

        filterContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so the touch is not consumed and the filter views still get their
                // normal handling.
                CommonUtils.hideKeyboard(v, v.getContext());
                return false;
            }
        });

        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看结果或确认订阅
                onFindClick();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClick();
            }
        });
    }

    /**
     * Applies a range item's default only when the view exists and the builder finds an item whose
     * title matches exactly; it pushes the item's result into the summary first, then shows the
     * default value.
     */
    private void applyRangeDefault(FilterRangeView view, String title) {
        if (!TextUtils.isEmpty(title) && view != null) {
            FilterItem item = builder.findItemByTitle(title);
            if (item != null && title.equals(item.title)) {
                onResultChanged(item.buildResult());
                view.setDefaultData(item.deafultValue);
            }
        }
    }

    /**
     * 初始化筛选项，并设置默认价格、车龄、里程
     */
    protected void initFilters() {
        // Clearing first lets reset call initFilters again without adding the filter views twice.
        filterContainer.removeAllViews();
        buildFilterItems(builder.datas, filterContainer);
        // Runs after the views are built, because specialFeatureView is only created inside
        // buildFilterItems.
        refreshSpecialFeature();

        applyRangeDefault(priceRangeView, "价格");
        applyRangeDefault(carAgeRangeView, "车龄");
        applyRangeDefault(mileageRangeView, "里程");

        // With no known local or nearby count a query is scheduled; otherwise the counts already
        // in the builder are shown at once.
        if (builder.isDefaultPage()) {
            if (builder.getLocalCarCount() == 0 && builder.getAroundCarCount() == 0) {
                scheduleQuery();
            } else {
                updateFindButton();
            }

            FilterTracker.trackPvScreening(context, FilterActivity.class.getSimpleName(), builder.getSource());
        } else {
            updateFindButton();
        }

        refreshSubscribeBar();
    }

    private void refreshSubscribeBar() {
        // The bar's click listener is cleared first and added again only when the text overflows,
        // so a short summary is never clickable.
        Spanned conditions = FilterPanelHelper.toSummaryHtml(selectedResults);
        subscribeLayout.setOnClickListener(null);

        LinearLayout.LayoutParams layoutParams;

        // With no conditions, the bar shows a hint that depends on the page type, reset is
        // disabled and every subscribe button is hidden.
        if (TextUtils.isEmpty(conditions)) {
            if (builder.isDefaultPage()) {
                subscribeText.setText(SELECT_FILTER_HINT);
            } else {
                subscribeText.setText(SELECT_SUBSCRIBE_HINT);
            }

            setResetEnabled(false);
            subscribeArrow.setVisibility(View.GONE);
            floatSubscribeButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
            subscribeButton.setOnClickListener(null);

            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            subscribeRelativeLayout.setLayoutParams(layoutParams);
        } else {
            setResetEnabled(true);
            // Both subscribe buttons appear only on the default page; other pages subscribe
            // through the find button.
            subscribeButton.setVisibility(builder.isDefaultPage() ? View.VISIBLE : View.GONE);
            floatSubscribeButton.setVisibility(builder.isDefaultPage() ? View.VISIBLE : View.GONE);

            // The overflow callback decides the bar's layout: overflowing text makes the bar 46dp
            // high with a 4dp top margin, shows the arrow and makes a tap open the float panel;
            // text that fits fills the parent without margins.
            subscribeText.setOverflowText(conditions, new TextViewOverFlowed.OverflowListener() {
                @Override
                public void onOverflow(boolean isOverflow) {
                    if (isOverflow) {
                        subscribeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FilterTracker.trackSelectedMore(context, FilterActivity.class.getSimpleName());
                                // The bar is redrawn before the panel animates in, so the panel
                                // opens with the current summary.
                                refreshSubscribeBar();

                                FilterPanelHelper.animateShow(context, floatSubscribeLayout, floatSubscribeText,
                                        subscribeButtonBottom, floatSubscribeButton, floatSubscribeBg, builder.isDefaultPage());
                            }
                        });

                        subscribeArrow.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams1;
                        layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 46));
                        layoutParams1.setMargins(0, CommonUtils.dpToPx(context, 4), 0, 0);
                        subscribeRelativeLayout.setLayoutParams(layoutParams1);
                    } else {
                        subscribeArrow.setVisibility(View.GONE);

                        LinearLayout.LayoutParams layoutParams2;
                        layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams2.setMargins(0, 0, 0, 0);
                        subscribeRelativeLayout.setLayoutParams(layoutParams2);
                    }
                }
            });

            floatSubscribeText.setText(conditions);

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterTracker.trackSelectedSubscription(context, FilterActivity.class.getSimpleName());
                    subscribe();
                }
            });
        }
    }

    /**
     * 构建筛选条件集合
     *
     * @param items     集合
     * @param container 载体
     */
    private void buildFilterItems(List<FilterItem> items, ViewGroup container) {
        // Null items or a null container add nothing; null entries in the list are skipped one by
        // one.
        if (items == null || container == null) {
            return;
        }
        // 按顺序添加条件
        for (FilterItem item : items) {
            if (item == null) {
                continue;
            } else {
                View view;
                String title = item.title;
                // Every item's current result enters the summary before its view is made,
                // including items that fall to the default case.
                updateSelectedResult(item.buildResult());
                // Switching on a String throws NullPointerException for a null title, so each item
                // reaching here needs a title.
                switch (title) {
                    case "品牌":
                        // The brand view is kept in a field so openBrandPicker can update its
                        // label and count later.
                        filterContainer.addView(brandView = new FilterNextOrEdtView(context, item, this));
                        brandView.setValue(builder.getBrandDisplayText(), builder.getSpecCount());
                        break;
                    case "排量":
                        // The preset and custom displacement views exclude each other: a choice in
                        // one clears the other before the result is stored and a query scheduled.
                        displacementView = new FilterView(context, item, new FilterResultListener() {
                            @Override
                            public void onFilterResult(FilterResult result) {
                                displacementCustomView.clear();
                                builder.putResult(result);
                                onResultChanged(result);
                                scheduleQuery();
                            }
                        });

                        displacementView.findViewById(R.id.item_filter_ll_root)
                                .setBackgroundResource(R.color.white);

                        displacementCustomView = new FilterCustomView(context, item, new FilterResultListener() {
                            @Override
                            public void onFilterResult(FilterResult result) {
                                displacementView.clearSelection();
                                builder.putResult(result);
                                onResultChanged(result);
                                scheduleQuery();
                            }
                        });
                        filterContainer.addView(displacementView);
                        filterContainer.addView(displacementCustomView);
                        break;
                    case "价格":
                        // 价格筛选
                        priceRangeView = new FilterRangeView(context, item, this);
                        filterContainer.addView(priceRangeView);
                        break;
                    case "车龄":
                        // 车龄筛选
                        carAgeRangeView = new FilterRangeView(context, item, this);
                        filterContainer.addView(carAgeRangeView);
                        break;
                    case "里程":
                        // 里程筛选
                        mileageRangeView = new FilterRangeView(context, item, this);
                        filterContainer.addView(mileageRangeView);
                        break;
                    case "所在地":
                        // 地点筛选
                        filterContainer.addView(locationView = new FilterNextOrEdtView(context, item, this));
                        locationView.setData(builder.getCity(context).getDisplayName());
                        break;
                    case "当前搜索":
                        // 当前搜索
                        filterContainer.addView(currentSearchView = new FilterNextOrEdtView(context, item, this));
                        currentSearchView.setData(builder.getKeyWords());
                        break;
                    case "特色选项":
                        // 特色选项
                        specialFeatureView = new FilterView(context, item, this);
                        filterContainer.addView(specialFeatureView);
                        break;
                    case "配置": {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 40);
                        FilterIconView configView = new FilterIconView(context, item, FilterActivity.this);
                        // The label and arguments are passed on unchanged; whether the extra label
                        // applies is read from builder.hasSpecialOption().
                        configView.setMoreLabel("查看更多亮点配置", 6, builder.hasSpecialOption());
                        filterContainer.addView(configView, layoutParams);
                        break;
                    }
                    case "排放标准": {
                        view = new FilterView(context, item, FilterActivity.this);
                        final FilterView emissionsView = (FilterView) view;
                        // The more action is offered only while the extra items are not yet
                        // loaded; a tap appends them to the end of filterContainer and hides the
                        // tapped control.
                        if (!builder.isInitDateMore) {
                            emissionsView.setMoreAction("更多筛选条件", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FilterTracker.trackMoreTerm(context, FilterActivity.this.getClass().getSimpleName());
                                    buildFilterItems(builder.loadExtraItems(), filterContainer);
                                    v.setVisibility(View.GONE);
                                }
                            });
                        }
                        filterContainer.addView(view);
                        break;
                    }

                    case "级别":
                        filterContainer.addView(new FilterIconView(context, item, this));
                        break;
                    case "只看维保可查车源":
                        filterContainer.addView(new FilterSwitchView(context, item, this));
                        break;
                    default:
                        view = new FilterView(context, item, FilterActivity.this);
                        filterContainer.addView(view);
                        break;
                }
            }
        }
    }

    /**
     * 当点击文本项，用于打开二级界面；
     *
     * @param title    条目标题
     * @param keyWords 搜索关键词
     */
    @Override
    public void onItemSelect(String title, String keyWords) {
        // An empty title is ignored, so no picker opens and nothing is stored.
        if (TextUtils.isEmpty(title))
            return;

        if ("所在地".equals(title)) {
            openCityPicker();
        } else if ("品牌".equals(title)) {
            openBrandPicker();
        } else if ("当前搜索".equals(title)) {
            // An empty keyword keeps the builder's previous keyword, but the summary and count
            // query are still refreshed.
            if (!TextUtils.isEmpty(keyWords)) {
                builder.setKeyWords(keyWords);
            }

            onResultChanged(builder.getResultByTitle("当前搜索"));
            scheduleQuery();// 更新查看按钮
        }
    }

    /**
     * 当任意FilterView的值改变时调用；
     *
     * @param result 筛选结果
     */
    @Override
    public void onFilterResult(FilterResult result) {
        // A null result is ignored before tracking, storing or querying.
        if (result == null) {
            return;
        }

        FilterTracker.trackFilterResult(context, getClass().getSimpleName(), result);

        // The builder is updated before the summary, because onResultChanged may read the
        // builder's state.
        builder.putResult(result);
        onResultChanged(result);
        scheduleQuery();// 更新查看按钮
    }


    /**
     * 选择城市
     */
    private void openCityPicker() {
        FilterLauncher.getFilterStore().showCityPicker(this, builder.isDefaultPage(), new CitySelectListener() {
            @Override
            public void onCitySelected(FilterSelectCityBean cityBean) {
                // A null city leaves the builder, label and special options unchanged.
                if (cityBean != null) {
                    builder.setCity(cityBean);
                    locationView.setData(cityBean.getDisplayName());
                    // Special options are reloaded after a city change because their visibility
                    // comes from builder.loadServiceItems, which runs with the new city.
                    refreshSpecialFeature();
                    onResultChanged(builder.getResultByTitle("所在地"));
                    scheduleQuery();// 更新查看按钮
                }
            }
        });
    }

    /**
     * 刷新特色选项
     */
    private void refreshSpecialFeature() {
        if (specialFeatureView != null) {
            // The boolean from loadServiceItems decides whether the special options view is shown
            // and refreshed or hidden.
            if (builder.loadServiceItems(context)) {
                specialFeatureView.setVisibility(View.VISIBLE);
                specialFeatureView.refresh();
            } else {
                specialFeatureView.setVisibility(View.GONE);
            }
        }

        // The summary entry for special options is updated even when that view was never created.
        onResultChanged(builder.getResultByTitle("特色选项"));
    }

    /**
     * 选择品牌
     */
    private void openBrandPicker() {
        // A second fallback so the picker always receives a builder.
        if (builder == null) {
            builder = new FilterBuilder("买车列表");
        }
        FilterLauncher.getFilterSource().showBrandPicker(this, builder, new BrandListener() {

            @Override
            public void onBrandCleared(FilterBrandBean filterBrandBean) {
                builder.setFilterModels(filterBrandBean.mBrands, filterBrandBean.mSeries, filterBrandBean.mSpecList);
            }

            @Override
            public void onBrandSelected(FilterBrandBean filterBrandBean) {
                // A null bean or null brand list ends the callback without tracking or changing
                // anything.
                if (filterBrandBean == null || filterBrandBean.mBrands == null) {
                    return;
                }

                FilterTracker.trackBrand(context, FilterActivity.this.getClass().getSimpleName(), filterBrandBean.mBrands);

                builder.setFilterModels(filterBrandBean.mBrands, filterBrandBean.mSeries, filterBrandBean.mSpecList);
                onResultChanged(builder.getResultByTitle("品牌"));
                // 更新品牌展示
                brandView.setValue(builder.getBrandDisplayText(), builder.getSpecCount());
                scheduleQuery();// 更新查看按钮
            }
        });
    }

    /**
     * 更新查看按钮文本
     */
    private void updateFindButton() {
        String text;
        // Label priority: add, then edit, then local count, then nearby count, then a no-result
        // hint chosen by mode. Example: local 0 and nearby 12 gives "无结果，周边12条车源 >".
        if (builder.isAddSubscription()) {
            text = CONFIRM_ADD_TEXT;// 确认添加
        } else if (builder.isEditSubscription()) {
            text = CONFIRM_EDIT_TEXT;// 确认编辑
        } else {
            if (builder.getLocalCarCount() > 0) {
                text = "查看" + builder.getLocalCarCount() + "条车源 >";// "查看xxx条车源"
            } else {
                if (builder.getAroundCarCount() > 0) {
                    text = "无结果，周边" + builder.getAroundCarCount() + "条车源 >";// "无结果，周边xxx条车源"
                } else {
                    if (FilterLauncher.isExpectedMode()) {
                        text = NO_CAR_SUBSCRIBE_HINT;// 暂无车源，添加订阅，有车通知您
                    } else {
                        text = NO_CAR_SOURCE_TEXT;// 暂无车源
                    }
                }
            }
            // Tracked only outside the subscription modes, with the trailing " >" stripped, so
            // "查看35条车源 >" is sent as "查看35条车源".
            FilterTracker.trackPvResultList(context, FilterActivity.class.getSimpleName(), text.replace(" >", ""));
        }
        findButton.setText(text);
    }

    /**
     * 当点击查看按钮
     */
    private void onFindClick() {
        // The branch after the two mode checks is chosen by the visible label, so it must equal
        // one of the constants exactly.
        String text = findButton.getText().toString();
        if (builder.isAddSubscription()) {
            FilterTracker.trackAttentionAdd(context, FilterActivity.class.getSimpleName(), builder);

            saveSubscription();
        } else if (builder.isEditSubscription()) {
            FilterTracker.trackAttentionEdit(context, FilterActivity.class.getSimpleName(), builder);
            updateSubscription();
        } else if (SUBSCRIBED_TEXT.equals(text)) {// 已订阅取消订阅
            cancelSubscribe();
        } else if (NO_CAR_SUBSCRIBE_HINT.equals(text)) {// 暂无车源，添加订阅，有车通知您
            subscribe();
        } else if (NO_CAR_SOURCE_TEXT.equals(text)) {
            // Both the no-car label and any count label close the page with a result that carries
            // the builder.
            closePage(true);
        } else {
            closePage(true);
        }
    }

    /**
     * 当点击清空按钮
     */
    private void onResetClick() {
        FilterTracker.trackRecordingClear(context, FilterActivity.class.getSimpleName());

        // Order matters: the builder is reset, the summary emptied, then initFilters rebuilds the
        // views and summary from the reset items. Reset is disabled last because
        // refreshSubscribeBar inside initFilters may have enabled it.
        builder.resetFilter();
        selectedResults.clear();
        initFilters();

        setResetEnabled(false);
    }

    private void setResetEnabled(boolean enabled) {
        resetButton.setEnabled(enabled);
        resetButton.setTextColor(context.getResources().getColor(enabled ? R.color.aColorGray1 : R.color.aColorGray3));
    }

    /**
     * 取消订阅
     */
    private void cancelSubscribe() {
        // The callback ignores its argument; it restores the no-car subscribe label and sets the
        // stored subscription id to 0.
        FilterLauncher.getFilterAdapter().openBrandSelector(context, builder.subscriptionId, new ResultCallback() {
            @Override
            public void onResult(FilterResultBean subscriptionId) {
                findButton.setText(NO_CAR_SUBSCRIBE_HINT);
                builder.subscriptionId = 0;

                ToastUtil.show(context, "取消订阅成功");
            }
        });
    }

    /**
     * 处理订阅结果
     *
     * @param bean 订阅结果
     */
    private void handleSubscription(FilterResultBean bean) {
        // On the default page the screen stays open and only records the new id; other pages
        // finish and return the bean.
        if (builder.isDefaultPage()) {
            // A null bean or an id of 0 is treated as no subscription and changes nothing.
            if (bean != null && bean.subscriptionId != 0) {
                builder.subscriptionId = bean.subscriptionId;
                // The label changes only if it still shows the no-car hint, so a count label set
                // meanwhile is not overwritten.
                if (NO_CAR_SUBSCRIBE_HINT.equals(findButton.getText().toString())) {// 暂无车源，添加订阅，有车通知您
                    findButton.setText(SUBSCRIBED_TEXT);// 已订阅
                }
            }
        } else {
            finishWithResult(bean);
        }
    }

    /**
     * 添加订阅
     */
    private void subscribe() {
        FilterLauncher.getFilterAdapter().refreshFilter(context, builder, new ResultCallback() {
            @Override
            public void onResult(FilterResultBean bean) {
                handleSubscription(bean);
            }
        });
    }

    /**
     * 确认添加订阅
     */
    private void saveSubscription() {
        // Sends the builder's selection map with the subscribe source; the reply goes through
        // handleSubscription like a normal subscribe.
        FilterLauncher.getFilterAdapter().openResultPage(context, builder.buildSelectionMap(context), subscribeSource, new ResultCallback() {
            @Override
            public void onResult(FilterResultBean bean) {
                handleSubscription(bean);
            }
        });
    }

    /**
     * 确认编辑订阅
     */
    private void updateSubscription() {
        FilterLauncher.getFilterAdapter().openFilterSelector(context, builder, new ResultCallback() {
            @Override
            public void onResult(FilterResultBean bean) {
                finishWithResult(bean);
            }
        });
    }

    /**
     * Debounces by 500 ms and only on the default page; three changes 200 ms apart lead to one
     * query, 500 ms after the last.
     */
    private void scheduleQuery() {
        if (builder.isDefaultPage()) {
            handler.removeCallbacks(filterRunnable);
            handler.postDelayed(filterRunnable, 500);
        }
    }

    /**
     * 获取有多少本地车辆，多少周边车辆
     */
    private void doQuery() {
        if (builder.isDefaultPage()) {
            // The snapshot is kept for the reply check, while queryParams is replaced on each
            // call, so a reply only counts if no newer query started.
            final Map<String, String> currentParams = builder.buildSelectionMap(context);
            // 缓存请求参数
            queryParams.clear();
            queryParams.putAll(currentParams);
            // Interim label, replaced by updateFindButton when the matching reply arrives.
            findButton.setText("正在筛选中...");
            FilterLauncher.getFilterAdapter().openSeriesSelector(context, queryParams, new ChangeCallback() {
                @Override
                public void onChanged(int localCount, int aroundCount) {
                    // Map.equals compares contents, so a reply is dropped once a newer query has
                    // stored different parameters.
                    if (!currentParams.equals(queryParams)) {
                        return;
                    }
                    builder.setLocalCarCount(localCount);
                    builder.setAroundCarCount(aroundCount);

                    updateFindButton();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as a close without confirming and consumed, so the default back handling
        // never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closePage(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(FilterResultBean resultBean) {
        Intent intent = new Intent();
        // A null bean still gives RESULT_OK, just without a "result" extra.
        if (resultBean != null) {
            intent.putExtra("result", CommonUtils.toJson(resultBean));
        }

        setResult(Activity.RESULT_OK, intent);
        // The enter flag is cleared before finishing on every exit path of this screen.
        builder.clearEnterFilterFlag();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Sends the second open event only if onCreate tracked the first, then clears the flag.
        if (subscribeOnEntry) {
            subscribeOnEntry = false;
            trackOpen(1);
        }

        // Removes a pending debounced query so doQuery cannot run after the screen is destroyed.
        handler.removeCallbacks(filterRunnable);
        super.onDestroy();
    }

    /**
     * 关闭筛选页面
     *
     * @param isFind 是否按确定键
     */
    private void closePage(boolean isFind) {
        // Confirming returns the whole builder under EXTRA_BUILDER with RESULT_OK; backing out
        // tracks the exit and sets no result.
        if (isFind) {
            FilterTracker.trackViewCar(context, FilterActivity.class.getSimpleName(), builder);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BUILDER, builder);
            setResult(Activity.RESULT_OK, intent);
        } else {
            FilterTracker.trackScreeningBack(context, FilterActivity.class.getSimpleName(), builder);
        }

        builder.clearEnterFilterFlag();
        finish();
    }


    /**
     * Used while building the views and does not redraw the bar; initFilters redraws it
     * afterwards. The result must be non-null because its title is read.
     */
    private void updateSelectedResult(FilterResult result) {
        // "当前搜索"取最新的结果
        if ("当前搜索".equals(result.title)) {
            // The search item's stored result is replaced with the builder's current one, so the
            // summary shows the latest keyword.
            result = builder.getResultByTitle("当前搜索");
        }

        FilterPanelHelper.updateSummary(context, selectedResults, result, builder);
    }

    /**
     * Called after each change: updates the summary map, then redraws the subscribe bar and reset
     * button from it.
     */
    private void onResultChanged(FilterResult result) {
        FilterPanelHelper.updateSummary(context, selectedResults, result, builder);

        refreshSubscribeBar();
    }


    /**
     * Load source 0 is sent from onCreate and 1 from onDestroy.
     */
    private void trackOpen(int loadSource) {
        FilterTracker.trackScreening(context, getClass().getSimpleName(), loadSource);
    }

    /**
     * Status 0 is sent from onRestart and 1 from onStop.
     */
    private void trackClose(int recordingStatus) {
        FilterTracker.trackScreeningChange(context, getClass().getSimpleName(), recordingStatus);
    }

}
