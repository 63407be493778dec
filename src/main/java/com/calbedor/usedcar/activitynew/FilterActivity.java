/*
 * Shows the used-car filter screen, where the user edits a FilterPackBean of search conditions,
 * sees a live count of matching cars and can add, edit or remove a subscription for those
 * conditions. onCreate reads the source and starting conditions from the intent. initView then
 * wires the views and the drawer, and initData picks the title, the buttons and a FilterAdapter
 * for that source. Tapping a row opens a city, brand or option fragment in the right-hand drawer;
 * closing the drawer refreshes the list, the clear icon and the car count. The counting, adding,
 * editing and deleting calls share the single request field, and each new call cancels the pending
 * one. On a normal exit through onBackPressed, the conditions, keywords and back-button flag are
 * returned as the activity result, and for the home source they are also saved to the filter
 * history cache.
 */
package com.calbedor.usedcar.activitynew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.adapter.FilterAdapter;
import com.calbedor.usedcar.adapter.FilterSelectorAdapter;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.utilnew.HashMapUtils;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选
 */
@SuppressLint("RtlHardcoded")
public class FilterActivity extends BaseActivity {

    /**
     * Outcome of an add-subscription request; subscription_analyticAgent maps it to the value sent
     * with the analytics event.
     */
    private enum Subscription_AnalyticAgentType {

        SUCCESS, TOOMUCH, EXIST;
    }

    /**
     * Where the screen was opened from, read from the "SOURCE" extra. initData, getCarNun, the
     * subscription calls and the analytics helpers all switch on it to choose behaviour.
     */
    public enum Source {
        /**
         * 首页
         */
        HOME,
        /**
         * 订阅列表添加订阅
         */
        SUBSCRIPTION_ADD,
        /**
         * 订阅列表编辑订阅
         */
        SUBSCRIPTION_EDIT,
        /**
         * 地图
         */
        MAP,
        /**
         * 搜索
         */
        SEARCH,
        /**
         * 搜索列表添加订阅
         */
        SEARCH_LIST_ADD_SUBSCRIBE,
        /**
         * 搜索周边车源添加订阅
         */
        SEARCH_NEAR_ADD_SUBSCRIBE,
        /**
         * 首页周边车源添加订阅
         */
        HOME_NEAR_ADD_SUBSCRIBE,
        /**
         * 首页筛选列表添加订阅
         */
        HOME_FILTER_ADD_SUBSCRIBE,
        /**
         * 二手车高级搜索
         */
        WEB_FILTER,
        /**
         * 二手车关键字搜索
         */
        WEB_SEACH,
        /**
         * 筛选历史记录
         */
        FILTER_RECORD,
        /**
         * 我的关注跳转
         */
        ATTENTION
    }

    /**
     * Result key under which the edited FilterPackBean is returned, both from onBackPressed and
     * when a history record is chosen.
     */
    public static final String EXTRA_FILTERSOURCE = "FILTER_SOURCE";
    /**
     * Intent key for the starting search keywords, copied into mKeyWords in onCreate.
     */
    public static final String EXTRA_SEARCH_KEYWORDS = "SEARCH_KEYWORDS";
    /**
     * Intent key for the serialized map of an existing subscription; its "id" entry and its
     * location, brand, series and spec ids are read when editing.
     */
    public static final String EXTRA_MAP_SUBSCRIPTION_EDIT = "MAP_SUBSCRIPTION_EDIT";
    /**
     * Intent key for a car count the caller already knows; when it is positive, initData shows it
     * instead of querying.
     */
    public static final String EXTRA_INT_CARNUM = "CARNUM";
    public static final String EXTRA_FILTERPACKBEAN = "FILTERPACKBEAN";
    /**
     * Result keys for the final keywords and for whether the title-bar back button, rather than
     * the find button or system back, closed the screen.
     */
    public static final String EXTRA_FILTER_KEYWORDS = "FILTER_KEYWORDS";
    public static final String EXTRA_IS_BACK_BUTTON = "EXTRA_IS_BACK_BUTTON";
    /**
     * Text shown on the subscription button when no cars are found even after widening;
     * addSubscription compares the button label to it to decide whether to switch to the
     * subscribed label.
     */
    private static final String SNOACCORDDATA = "暂无车源，添加订阅，有车通知您";

    /**
     * Intent flag for the nearby-cars entry; it is passed on to the history screen and forces the
     * nearby key in subscription analytics.
     */
    public static final String NEARBY_CAR = "nearby_car";
    /**
     * Set only by the title-bar back listener and reset in initData, then returned with the
     * result.
     */
    private boolean isBackButton = false;
    /**
     * 从哪个页面打开筛选
     */
    private Source mSource;
    private Context mContext;
    /**
     * 查询条件数据
     */
    private FilterPackBean mPackBean;
    /**
     * 车源数量
     */
    private TextView mTvFind;
    /**
     * 根据车源数量判断是否还需要订阅 有数量时隐藏显示“已订阅”、无车源时显示，添加订阅，有车通知您
     */
    private TextView mTvSubscription;
    /**
     * The one in-flight network request for this screen, shared by counting, adding, editing and
     * deleting. Each of those cancels it before starting a new one, and their error handlers skip
     * the toast for cancellation.
     */
    private HttpRequest request;
    private SectionListView mListView;
    private TitleBar mTitleBar;
    private FilterAdapter mAdapter;
    private CustomProgressDialog dialogs;
    /**
     * Only rowcount is read from the list response, so the count query asks for page one with a
     * page size of one.
     */
    private final int mPageSize = 1;
    private final int mPageIndex = 1;
    /**
     * Latest car count; it starts from the intent extra and is overwritten by each successful
     * count query.
     */
    int mCarNum = 0;
    /**
     * Brand, series and specs of a saved subscription, filled only by
     * combinationSubscriptionEditMap and then passed to the pack bean.
     */
    private MBrands mBrand = null;
    private MSeries mSeries = null;
    private List<MSpec> mSpecs = null;
    /**
     * Server id of the subscription being edited or just added. Zero means none, which makes
     * delSubscription only reset the label.
     */
    private int id = 0;
    /**
     * 下拉列表选项框
     */
    private FilterSelectorAdapter mFilterSelectorAdapter;

    /**
     * The drawer fragments are created on first use and reused for later openings.
     */
    private SelectCityFragment mCityFragment;
    private FilterMenuFragment mFilterFragment;
    private BrandFragment mBrandFragment;
    /**
     * 右侧下拉操作layout
     */
    private FrameLayout mLayoutRight;
    /**
     * The drawer is locked closed in initView, so the user cannot swipe it open; the show methods
     * open it through mDrawerManager.
     */
    private DrawerLayout mDrawerLayout;
    private DrawerLayoutManager mDrawerManager;

    /*下拉关闭进行更新筛选框*/
    public DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Every drawer selection ends here: the option adapter is told to setSelectAll, the
            // keywords are re-read from the list adapter, and the list is redrawn. The clear icon
            // and the car count are then recomputed from the updated mPackBean.
            if (mFilterSelectorAdapter != null)
                mFilterSelectorAdapter.setSelectAll();
            mKeyWords = mAdapter.getKeyWords();
            mAdapter.notifyDataSetChanged();
            initClearAll();
            getCarNun(null);
            if (mTvSubscription.getVisibility() == View.VISIBLE) {
                if (mSource == Source.HOME) {
                    mTvSubscription.setText("+订阅");
                }
            }
        }
    };
    /**
     * Current keyword text; seeded from the intent, refreshed from the adapter, and sent as the
     * keywords parameter for the search sources.
     */
    private String mKeyWords;
    private boolean mNearbyCar;
    /**
     * Query built by getCarNun and widened in place by aroundCarNum, which passes it back for the
     * retry.
     */
    HashMap<String, String> mSearchMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fragment_filter_old);
        mContext = this;
        // The page view is logged twice: once here with only the class name, and again at the end
        // of onCreate with the source and the conditions.
        AnalyticAgent.pvFilter(mContext, getClass().getSimpleName());
        // Extras must be read before initView and initData, because initData switches on mSource
        // and builds the adapter from mPackBean.
        mNearbyCar = getIntent().getBooleanExtra(NEARBY_CAR, false);
        if (getIntent().getSerializableExtra("SOURCE") != null) {
            mSource = (Source) getIntent().getSerializableExtra("SOURCE");
        }
        if (getIntent().getSerializableExtra(EXTRA_FILTERPACKBEAN) != null) {
            mPackBean = (FilterPackBean) getIntent().getSerializableExtra(EXTRA_FILTERPACKBEAN);
        }
        if (getIntent().getStringExtra(EXTRA_SEARCH_KEYWORDS) != null) {
            mKeyWords = getIntent().getStringExtra(EXTRA_SEARCH_KEYWORDS);
        }
        // Subscription and attention sources replace any pack bean from the intent with the result
        // of deepCopy on the shared FilterData template. If that throws, the stack trace is
        // printed and mPackBean keeps whatever the intent supplied.
        if (mSource == Source.SUBSCRIPTION_ADD || mSource == Source.SUBSCRIPTION_EDIT || mSource == Source.ATTENTION) {
            try {
                mPackBean = (FilterPackBean) FilterData.getInstance(mContext).getObj().deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new subscription starts from the app's current location.
            if (mSource == Source.SUBSCRIPTION_ADD) {
                if (mPackBean != null) {
                    mPackBean.setCityBean(SharedPreferencesData.getApplicationGeoInfo());
                }
            }
            if (getIntent().getSerializableExtra(EXTRA_MAP_SUBSCRIPTION_EDIT) != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> mSubscriptionEditMap = (HashMap<String, String>) getIntent()
                        .getSerializableExtra(EXTRA_MAP_SUBSCRIPTION_EDIT);
                // Integer.parseInt throws NumberFormatException for a missing (null) or
                // non-numeric id, so id falls back to zero.
                try {
                    id = Integer.parseInt(mSubscriptionEditMap.get("id"));
                } catch (NumberFormatException e) {
                    id = 0;
                }

                // Overwrites the template's selections, location and brand with the saved
                // subscription's values.
                combinationSubscriptionEditMap(mSubscriptionEditMap);

            }
        }
        // Read before initData, which uses it to decide whether to query a count.
        mCarNum = getIntent().getIntExtra(EXTRA_INT_CARNUM, 0);
        initView();
        initData();
        AnalyticAgent.pvFilter(this, getClass().getSimpleName(), mSource, mPackBean);
    }

    /**
     * 组合编辑订阅信息
     */
    private void combinationSubscriptionEditMap(
            HashMap<String, String> mSubscriptionEditMap) {
        // Relies on mPackBean having been set in onCreate; the map's filter keys become the
        // selected items.
        mPackBean.setSelectedItemByMap(mSubscriptionEditMap);
        SelectCityBean cityBean = new SelectCityBean();

        // City, province and area are each copied only when StringFormat.isCityOrBrandNeedValue
        // accepts the id. Otherwise that level gets id zero and a null name, so an absent level
        // stays unset in the rebuilt SelectCityBean.
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("cid"))) {
            cityBean.setCI(Long.valueOf(mSubscriptionEditMap.get("cid")));
            cityBean.setCN(String.valueOf(mSubscriptionEditMap.get("city")));
        } else {
            cityBean.setCI(0L);
            cityBean.setCN(null);
        }
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("pid"))) {
            cityBean.setPI(Long.valueOf(mSubscriptionEditMap.get("pid")));
            cityBean.setPN(String.valueOf(mSubscriptionEditMap.get("province")));
        } else {
            cityBean.setPI(0L);
            cityBean.setPN(null);
        }
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("areaid"))) {
            cityBean.setHI(Long.valueOf(mSubscriptionEditMap.get("areaid")));
            cityBean.setHN(String.valueOf(mSubscriptionEditMap.get("areaname")));
        } else {
            cityBean.setHI(0L);
            cityBean.setHN(null);
        }
        mPackBean.setCityBean(cityBean);

        // Brand and series are looked up by id in the local BrandSeriesSpecDb and stay null when
        // the map has no usable id.
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("brandid"))) {
            mBrand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(
                    Integer.valueOf(mSubscriptionEditMap.get("brandid")));
        }
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("seriesid"))) {
            mSeries = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(
                    Integer.valueOf(mSubscriptionEditMap.get("seriesid")));
        }
        if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("specid"))) {
            // specid holds comma-separated ids: "12,15" becomes {12, 15}, and the matching specs
            // are fetched in one call.
            String[] specids = mSubscriptionEditMap.get("specid").split(",");
            int[] specIds = new int[specids.length];
            for (int i = 0; i < specids.length; i++) {
                specIds[i] = Integer.valueOf(specids[i]);
            }
            mSpecs = BrandSeriesSpecDb.getInstance(mContext).getSpecEntitys(
                    specIds);
        }
        // Applied together, so brand, series and specs in the pack bean all come from the same
        // saved subscription.
        mPackBean.setBrandSeriesSpec(mBrand, mSeries, mSpecs);
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        mLayoutRight = (FrameLayout) this.findViewById(R.id.fl_screen_menu);
        mListView = (SectionListView) this.findViewById(R.id.slv_screen);
        mTvSubscription = (TextView) this.findViewById(R.id.tv_subscription);
        mTvFind = (TextView) this.findViewById(R.id.tv_find);
        // Both buttons route to this activity's onClick.
        mTvSubscription.setOnClickListener(this);
        mTvFind.setOnClickListener(this);
        mListView.setOnItemClickListener(filterOnItemClickListener);

        // The manager puts fragments into the right-hand frame and opens or closes the drawer for
        // the show methods and for onBackPressed.
        mDrawerManager = new DrawerLayoutManager(this, mDrawerLayout, mLayoutRight, 5);
        mDrawerLayout.setDrawerListener(mDrawerListener);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onClick(View v) {
        // The find button logs the check and leaves through onBackPressed, which returns the
        // current conditions as the result; other ids go to BaseActivity.
        switch (v.getId()) {
            case R.id.tv_subscription:
                subscription();
                break;
            case R.id.tv_find:
                AnalyticAgent.cFilterCheck(mContext, getClass()
                        .getSimpleName(), mSource, mPackBean);
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void initData() {

        mTitleBar.setBackVisibility(View.VISIBLE);
        mTitleBar.setRight2Visibility(View.VISIBLE);
        mTitleBar.setRight2Icon(R.drawable.navbar_delete, onClearListener);
        mTitleBar.setTitleText("筛选");

        // These defaults are reset on every call, because the clear listener calls initData again
        // after replacing mPackBean.
        isBackButton = false;
        mTvSubscription.setVisibility(View.GONE);
        mTvFind.setText("查看车源");
        // Each source sets the title, which buttons show and a new FilterAdapter over mPackBean. A
        // source with no case here, such as FILTER_RECORD, closes the screen before any adapter is
        // set.
        switch (mSource) {
            case SUBSCRIPTION_ADD:
            case ATTENTION:
                //添加订阅
                mTitleBar.setTitleText("添加订阅车源");
                mTvFind.setVisibility(View.GONE);
                mTvSubscription.setVisibility(View.VISIBLE);
                mTvSubscription.setText("确认添加");
                mAdapter = new FilterAdapter(this, mPackBean, true, true);
                break;
            case SUBSCRIPTION_EDIT:
                mTitleBar.setTitleText("编辑订阅车源");
                mTvFind.setVisibility(View.GONE);
                mTvSubscription.setVisibility(View.VISIBLE);
                mTvSubscription.setText("确认编辑");
                mAdapter = new FilterAdapter(this, mPackBean, true, true);
                break;
            case MAP:
                mAdapter = new FilterAdapter(this, mPackBean, false, true, FilterAdapter.Source.MAP);
                break;
            case WEB_SEACH:
            case WEB_FILTER:
                // A count passed in by the caller is shown directly; otherwise one is fetched.
                if (mCarNum > 0) {
                    mTvFind.setText("查看" + mCarNum + "条车源");
                } else {
                    getCarNun(null);
                }
                // With keywords present the keyword constructor is used, otherwise the plain one.
                if (!TextUtils.isEmpty(mKeyWords)) {
                    mAdapter = new FilterAdapter(this, mPackBean, mKeyWords);
                } else {
                    mAdapter = new FilterAdapter(this, mPackBean, false, true);
                }
                break;
            case SEARCH:
                if (mCarNum > 0) {
                    mTvFind.setText("查看" + mCarNum + "条车源");
                } else {
                    getCarNun(null);
                }
                mAdapter = new FilterAdapter(this, mPackBean, mKeyWords);
                break;
            case HOME:
                // Only the home source gets the history icon; the chosen record comes back through
                // onActivityResult with REQUESTCODE_FILTER_RECORD.
                mTitleBar.setRight1Icon(R.drawable.navbar_history, new View.OnClickListener() { // 查看历史记录
                    @Override
                    public void onClick(View v) {
                        AnalyticAgent.cFilterRecord(mContext, FilterActivity.this.getClass().getSimpleName(), mSource);
                        Intent intent = new Intent(mContext, FragmentRootActivity.class);
                        intent.putExtra("fragment",
                                FragmentRootActivity.LoadFragment.FILTER_RECORD);
                        intent.putExtra("source", FilterRecordFragment.Source.HOME);
                        intent.putExtra(NEARBY_CAR, mNearbyCar);
                        startActivityForResult(intent, REQUESTCODE_FILTER_RECORD);
                        overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
                    }
                });
                mTvSubscription.setVisibility(View.VISIBLE);
                mTvSubscription.setText("+订阅");
                if (mCarNum > 0) {
                    mTvFind.setText("查看" + mCarNum + "条车源");
                } else {
                    getCarNun(null);
                }
                mAdapter = new FilterAdapter(this, mPackBean, false, true);
                break;
            case HOME_NEAR_ADD_SUBSCRIBE:
            case SEARCH_NEAR_ADD_SUBSCRIBE:
            case SEARCH_LIST_ADD_SUBSCRIBE:
            case HOME_FILTER_ADD_SUBSCRIBE:
                mTitleBar.setTitleText("添加订阅车源");
                mTvFind.setVisibility(View.GONE);
                mTvSubscription.setVisibility(View.VISIBLE);
                mTvSubscription.setText("确认添加");
                mAdapter = new FilterAdapter(this, mPackBean, true, true);
                break;
            default:
                finish();
                return;
        }
        // Runs before the adapter is attached, so the clear icon matches the starting conditions.
        initClearAll();
        mListView.setAdapter(mAdapter);
        // The adapter reports keyword entry and checkbox changes. Both trigger a recount, and a
        // checkbox change also refreshes the clear icon.
        mAdapter.setFilterListener(new FilterAdapter.FilterListener() {

            @Override
            public void onDoneKeyWords(TextView v) {
                KeyBoardUtil.closeKeybord(v, mContext);
                mKeyWords = mAdapter.getKeyWords();
                getCarNun(null);
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                initClearAll();
                getCarNun(null);
            }
        });
    }

    /**
     * Request code shared by the history launch in initData and by onActivityResult.
     */
    private static final int REQUESTCODE_FILTER_RECORD = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a returned FilterRecordBean is enough to apply it.
        switch (requestCode) {
            case REQUESTCODE_FILTER_RECORD:
                // 选中历史记录
                if (data != null && data.getSerializableExtra("FilterRecordBean") != null) {
                    FilterRecordBean recordBean = (FilterRecordBean) data
                            .getSerializableExtra("FilterRecordBean");
                    selectFilterRecord(recordBean);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void selectFilterRecord(FilterRecordBean recordBean) {


        // Starts from a fresh template copy so that conditions absent from the record are cleared;
        // the home source then gets the app's location back.
        try {
            this.mPackBean = (FilterPackBean) FilterData.getInstance(mContext).getObj().deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (mSource) {
            case HOME:
                mPackBean.setCityBean(SharedPreferencesData.getApplicationGeoInfo());
                break;

        }

        // Returns the rebuilt conditions and finishes directly, bypassing onBackPressed. This path
        // therefore neither saves a history record nor returns keywords or the back-button flag.
        if (mPackBean != null && recordBean != null) {
            mPackBean.setSelectedItemByMap(recordBean.getFilterMap());
            mPackBean.setBrandSeriesSpec(recordBean.getBrand(), recordBean.getSeries(), recordBean.getSpecs());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILTERSOURCE, mPackBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the clear icon only when at least one condition is set. The count is the filter map
     * size plus HashMapUtils.getRmsCount of the brand map, and for subscription add or edit also
     * of the city map; for example, two filter entries and no brand give two, so the icon shows.
     */
    private void initClearAll() {
        if (mPackBean != null) {

            int filterMapCount = mPackBean.getFilterMap().size();
            int brandMapCount = HashMapUtils.getRmsCount(mPackBean.getBrandMap());
            int count;
            if (mSource == Source.SUBSCRIPTION_ADD || mSource == Source.SUBSCRIPTION_EDIT) {//如果是订阅添加或者编辑
                int cityCount = HashMapUtils.getRmsCount(mPackBean.getCityMap());
                count = filterMapCount + brandMapCount + cityCount;
            } else {
                count = filterMapCount + brandMapCount;
            }
            if (count > 0) {
                mTitleBar.setRight2Visibility(View.VISIBLE);
            } else {
                mTitleBar.setRight2Visibility(View.GONE);
            }
        } else {
            mTitleBar.setRight2Visibility(View.GONE);
        }
    }

    /**
     * 保存筛选条件到历史记录中
     */
    private void saveFilterRecord() {

        // Builds three display rows for the history list from mPackBean and stores the record at
        // the front of the cached list under Filter_Record_Data.
        if (mPackBean != null) {

            String row1 = null;
            int row1Num = 0;
            String priceregionStr = "价格不限";
            String mileageregionStr = "里程不限";
            String registeageregionStr = "车龄不限";
            StringBuffer row3Buffer = null;
            HashMap<String, ArrayList<String>> selectedMap;
            // Row one is the brand title or the all-brands text, and row1Num holds how many specs
            // are chosen.
            if (mPackBean.getShowBrandTitle() == null) {
                row1 = "全部品牌";
            } else {
                row1 = mPackBean.getShowBrandTitle();

            }
            if (mPackBean.getSpecs() != null && mPackBean.getSpecs().size() > 0) {
                row1Num = mPackBean.getSpecs().size();
            }

            row3Buffer = new StringBuffer();
            // 筛选按钮集合
            int selectedCount = mPackBean.getSelectedList().size();
            // Price, mileage and age each keep only the first selected title for row two,
            // defaulting to their no-limit text. Every other selection is appended to row three
            // followed by a comma.
            if (selectedCount > 0) {
                for (int i = 0; i < selectedCount; i++) {
                    FilterItemOneBean oneBean = mPackBean.getSelectedList().get(i);

                    if ("priceregion".equals(oneBean.getKey())) {
                        selectedMap = FilterPackBean.getSelectedTitleMap2(oneBean);
                        if (selectedMap != null && selectedMap.get(oneBean.getTitle()) != null
                                && selectedMap.get(oneBean.getTitle()).size() > 0) {
                            priceregionStr = selectedMap.get(oneBean.getTitle()).get(0);
                        }

                    } else if ("mileageregion".equals(oneBean.getKey())) {
                        selectedMap = FilterPackBean.getSelectedTitleMap2(oneBean);
                        if (selectedMap != null && selectedMap.get(oneBean.getTitle()) != null
                                && selectedMap.get(oneBean.getTitle()).size() > 0) {
                            mileageregionStr = selectedMap.get(oneBean.getTitle()).get(0);
                        }
                    } else if ("registeageregion".equals(oneBean.getKey())) {
                        selectedMap = FilterPackBean.getSelectedTitleMap2(oneBean);
                        if (selectedMap != null && selectedMap.get(oneBean.getTitle()) != null
                                && selectedMap.get(oneBean.getTitle()).size() > 0) {
                            registeageregionStr = selectedMap.get(oneBean.getTitle()).get(0);
                        }
                    } else {
                        selectedMap = FilterPackBean.getSelectedTitleMap2(oneBean);
                        if (selectedMap != null && selectedMap.get(oneBean.getTitle()) != null
                                && selectedMap.get(oneBean.getTitle()).size() > 0) {
                            ArrayList<String> values = selectedMap.get(oneBean.getTitle());
                            for (String str : values) {
                                row3Buffer.append(str).append(",");
                            }
                        }
                    }
                }
            }

            // The picture and sold-car flags are always appended, so row three is never empty and
            // the trailing-comma cut below always runs. For example, a selected option "A" gives
            // "A,有图车源,在售车源," which becomes "A,有图车源,在售车源".
            if (!mPackBean.getFilterMap().containsKey("ispic")) {
                row3Buffer.append("有图车源").append(",");
            } else {

                row3Buffer.append("含无图车源").append(",");
            }

            if (!mPackBean.getFilterMap().containsKey("dealertype")) {
                row3Buffer.append("在售车源").append(",");
            } else {
                row3Buffer.append("含已售车源").append(",");
            }


            // Row two joins the three range texts with spaces, e.g. "价格不限 里程不限 车龄不限" when none is
            // chosen.
            StringBuffer row2Buffer = new StringBuffer();
            row2Buffer.append(priceregionStr).append(" ");
            row2Buffer.append(mileageregionStr).append(" ");
            row2Buffer.append(registeageregionStr);
            String row3 = null;
            if (row3Buffer != null && row3Buffer.length() > 1) {
                row3 = row3Buffer.toString();
                row3 = row3.substring(0, row3.length() - 1);
            }

            FilterRecordBean recordBean = new FilterRecordBean();
            // Plain history records carry subscription id zero.
            recordBean.setSubscriptionId(0);
            recordBean.setRow1(row1);
            recordBean.setRow1Num(row1Num);
            recordBean.setRow2(row2Buffer.toString());
            recordBean.setRow3(row3);
            recordBean.setBrand(mPackBean.getBrand());
            recordBean.setSeries(mPackBean.getSeries());
            recordBean.setSpecs(mPackBean.getSpecs());
            recordBean.setFilterMap(mPackBean.getFilterMap());

            @SuppressWarnings("unchecked")
            ArrayList<FilterRecordBean> records = AHkitCache
                    .get("Filter_Record_Data") != null ? (ArrayList<FilterRecordBean>) AHkitCache
                    .get("Filter_Record_Data") : new ArrayList<FilterRecordBean>();
            // Stored records have their subscription id set to zero before comparing, to match the
            // new record. A stored record whose Gson JSON equals the new one's is removed, so the
            // same conditions move to the front rather than appear twice.
            Gson gson = new Gson();
            for (int i = 0; i < records.size(); i++) {
                FilterRecordBean bean = records.get(i);
                bean.setSubscriptionId(0);
                if (gson.toJson(bean).equals(gson.toJson(recordBean))) {
                    records.remove(bean);
                }
            }
            // The newest record goes first.
            records.add(0, recordBean);
            int recordsCount = records.size();
            if (recordsCount > 29) {
                for (int i = 0; i < recordsCount; i++) {
                    if (i > 29) {
                        records.remove(i);
                    }
                }
            }
            // Writes the whole list back to the cache under the same key it was read from.
            AHkitCache.put("Filter_Record_Data", records);
        }
    }

    /**
     * Entry point for the subscription button, and it requires a network connection. The edit
     * source saves its changes; other sources treat the "已订阅" label as a toggle that deletes, and
     * any other label as a request to add.
     */
    private void subscription() {
        if (ConnUtil.isNetworkAvailable(mContext)) {
            switch (mSource) {
                case SUBSCRIPTION_EDIT:
                    editSubscription();
                    break;
                default:
                    if ("已订阅".equals(mTvSubscription.getText().toString())) {
                        AnalyticAgent.cFilterSubscribeDelete(mContext, getClass().getSimpleName(), mSource);
                        delSubscription();

                    } else {
                        AnalyticAgent.cFilterSubscribe(mContext, getClass().getSimpleName(), mSource, mPackBean);
                        addSubscription();

                    }
                    break;
            }
        } else {
            // 网络链接失败 请检查网络
            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                    R.drawable.icon_dialog_fail);
        }
    }

    /**
     * 取消订阅
     */
    private void delSubscription() {
        // With no server id there is nothing to delete, so only the label is reset.
        if (id == 0) {

            mTvSubscription.setText("+订阅");

        } else {
            if (request != null) {
                request.cancel();
            }
            dialogs = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.concern_tv));
            request = APIHelper.getInstance().postDelSubscription(mContext, String.valueOf(id));
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    // If the body is not JSON, json stays an empty object: optInt gives -1 and
                    // optString gives an empty string, so the failure branch runs without a toast.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");
                    // Success clears id, so a later tap adds the subscription again.
                    if (returnCode == 0) {
                        mTvSubscription.setText("+订阅");
                        id = 0;
                        AnalyticAgent.cSubscription(mContext,
                                FilterActivity.this.getClass().getSimpleName(),
                                "买车筛选页面",
                                "取消订阅");
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "取消订阅成功" : message,
                                R.drawable.icon_dialog_success);
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(mContext, message,
                                    R.drawable.icon_dialog_fail);
                        }
                    }
                    // The progress dialog is dismissed after either outcome.
                    dialogs.dismiss();
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext,
                                mContext.getString(R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                    }
                    dialogs.dismiss();
                }
            });
            request.start();
        }

    }

    /**
     * 添加订阅
     */
    private void addSubscription() {
        // Does nothing without conditions. The request map is layered with HashMap.putAll, so
        // later layers win on shared keys: filter entries first, then location (the app's current
        // location for home, otherwise the pack bean's city map), then brand.
        if (mPackBean != null) {
            dialogs = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.concern_tv));
            final HashMap<String, String> mAddMap = new HashMap<String, String>();
            if (mPackBean.getFilterMap().size() > 0) {
                mAddMap.putAll(mPackBean.getFilterMap());
            }
            if (mSource == Source.HOME && SharedPreferencesData.getApplicationGeoInfo() != null) {
                mAddMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getApplicationGeoInfo()));
            } else {
                mAddMap.putAll(mPackBean.getCityMap());
            }
            mAddMap.putAll(mPackBean.getBrandMap());
            // For keyword search, the keyword is matched against local brands, and a match adds
            // its BrandId, replacing any brandid taken from the brand map.
            if (mSource == Source.SEARCH) {
                HashMap<String, String> brand = BrandSeriesSpecDb.getInstance(mContext).fuzzyBrand(mKeyWords);
                int brandid = brand == null || brand.get("BrandId") == null ? 0 : Integer.parseInt(brand.get("BrandId"));
                if (brandid != 0) {
                    mAddMap.put("brandid", String.valueOf(brandid));
                }
            }
            if (request != null) {
                request.cancel();
            }
            request = APIHelper.getInstance().postAddOrEditSubscription(mContext, mAddMap);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    // Dismissed first, since several success paths below leave the screen.
                    dialogs.dismiss();
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");
                    JSONObject resultObj = json.optJSONObject("result");
                    // On success the returned id is kept for a later delete. The label changes to
                    // subscribed for home, or when it showed the add or no-cars text.
                    if (returnCode == 0) {
                        if (resultObj != null && resultObj.optInt("id") != 0) {
                            id = resultObj.optInt("id");
                        }
                        if (mSource == Source.HOME
                                || SNOACCORDDATA.equals(mTvSubscription.getText().toString()) || "+订阅".equals(mTvSubscription.getText().toString())) {
                            mTvSubscription.setText("已订阅");
                        }

                        subscription_analyticAgent(Subscription_AnalyticAgentType.SUCCESS);
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message,
                                R.drawable.icon_dialog_success);
                        // Subscription-list and attention callers get the result JSON back, and
                        // the four other add-subscribe sources just close; home and search stay
                        // open.
                        if (mSource == Source.SUBSCRIPTION_ADD || mSource == Source.ATTENTION) {
                            Intent intent = new Intent();
                            if (resultObj != null) {
                                intent.putExtra("result", resultObj.toString());
                            }
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        } else if (mSource == Source.SEARCH_NEAR_ADD_SUBSCRIBE) {
                            onBackPressed();
                        } else if (mSource == Source.HOME_NEAR_ADD_SUBSCRIBE) {
                            onBackPressed();
                        } else if (mSource == Source.SEARCH_LIST_ADD_SUBSCRIBE) {
                            onBackPressed();
                        } else if (mSource == Source.HOME_FILTER_ADD_SUBSCRIBE) {
                            onBackPressed();
                        }

                        AnalyticAgent.cSubscribeResult(mContext, FilterActivity.this.getClass().getSimpleName(),
                                mSource, mAddMap, "订阅成功", mNearbyCar);
                    } else if (!TextUtils.isEmpty(message)) {
                        // On failure with a message, two specific return codes choose different
                        // analytics labels. If the response still carries an id, the screen adopts
                        // it and shows the subscribed label for home or after the no-cars prompt.
                        if (returnCode == 2049523) {
                            subscription_analyticAgent(Subscription_AnalyticAgentType.TOOMUCH);
                            AnalyticAgent.cSubscribeResult(mContext, FilterActivity.this.getClass().getSimpleName(),
                                    mSource, mAddMap, "订阅个数达到上限", mNearbyCar);
                        } else if (returnCode == 2049526) {
                            AnalyticAgent.cSubscribeResult(mContext, FilterActivity.this.getClass().getSimpleName(),
                                    mSource, mAddMap, "已订阅此类车源", mNearbyCar);
                        }
                        if (resultObj != null && resultObj.optInt("id") != 0) {
                            id = resultObj.optInt("id");
                            if (mSource == Source.HOME
                                    || SNOACCORDDATA.equals(mTvSubscription.getText().toString())) {
                                mTvSubscription.setText("已订阅");
                            }
                            subscription_analyticAgent(Subscription_AnalyticAgentType.EXIST);
                        }
                        CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext,
                                mContext.getString(R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                    }
                    dialogs.dismiss();
                }
            });
            request.start();
        }
    }

    /**
     * Builds the analytics key from the source and the value from the outcome. The nearby flag
     * overrides the key after the switch, so it wins for every source.
     */
    private void subscription_analyticAgent(Subscription_AnalyticAgentType agentType) {
        String key = "";
        String value = "";
        switch (mSource) {
            case SUBSCRIPTION_ADD:
                key = "订阅列表-添加订阅筛选页面";
                break;
            case ATTENTION:
                key = "首页我的关注-添加添加订阅筛选页面";
                break;
            case HOME_NEAR_ADD_SUBSCRIBE:
            case SEARCH_NEAR_ADD_SUBSCRIBE:
                key = "周边车源推荐-添加订阅筛选页面";
                break;
            case SEARCH_LIST_ADD_SUBSCRIBE:
                key = "搜索列表-添加订阅筛选页面";
                break;
            case HOME_FILTER_ADD_SUBSCRIBE:
                key = "筛选列表-添加订阅筛选页面";
                break;
            case SEARCH:
            case WEB_SEACH:
            case HOME:
            default:
                key = "买车筛选页面";
                break;
        }
        switch (agentType) {
            case SUCCESS:
                value = "订阅成功";
                break;
            case TOOMUCH:
                value = "订阅个数到达上限";
                break;
            case EXIST:
                value = "已订阅此类车源";
                break;
        }
        if (mNearbyCar) {
            key = "周边车源推荐-添加订阅筛选页面";
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        AnalyticAgent.cSubscription(mContext, getClass().getSimpleName(), key, value);
    }

    /**
     * 编辑订阅
     */
    private void editSubscription() {
        // Puts the stored id, then the filter, city and brand maps, into the request. Unlike
        // addSubscription, the city here always comes from the pack bean and no keyword brand
        // lookup is made.
        if (mPackBean == null) {
            return;
        }
        dialogs = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.concern_tv));
        HashMap<String, String> mEditMap = new HashMap<String, String>();
        mEditMap.put("id", String.valueOf(id));
        if (mPackBean.getFilterMap().size() > 0) {
            mEditMap.putAll(mPackBean.getFilterMap());
        }
        mEditMap.putAll(mPackBean.getCityMap());
        mEditMap.putAll(mPackBean.getBrandMap());
        if (request != null) {
            request.cancel();
        }
        request = APIHelper.getInstance().postAddOrEditSubscription(mContext, mEditMap);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                dialogs.dismiss();
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returnCode = json.optInt("returncode", -1);
                String message = json.optString("message");
                JSONObject resultObj = json.optJSONObject("result");
                // Only success returns the result JSON and closes the screen; a failure leaves it
                // open for another try.
                if (returnCode == 0) {
                    CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "修改成功" : message,
                            R.drawable.icon_dialog_success);
                    Intent intent = new Intent();
                    if (resultObj != null) {
                        intent.putExtra("result", resultObj.toString());
                    }
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        CustomToast.showToast(mContext, message,
                                R.drawable.icon_dialog_fail);
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext,
                            mContext.getString(R.string.connect_error_toast),
                            R.drawable.icon_dialog_fail);
                }
                dialogs.dismiss();
            }
        });
        request.start();
    }


    /**
     * 获取车源数量
     *
     * @param map 为空时根据当前筛选条件重新组合查询条件
     */
    private void getCarNun(final HashMap<String, String> map) {
        // Counting runs only for home, search and the two web sources; for every other source the
        // call does nothing. The map argument only signals a retry: when it is null mSearchMap is
        // rebuilt from the current conditions, otherwise the existing mSearchMap, already widened
        // by aroundCarNum, is sent again.
        if (mSource == Source.HOME || mSource == Source.SEARCH || mSource == Source.WEB_FILTER
                || mSource == Source.WEB_SEACH) {
            // 查询车源
            mTvFind.setText("正在筛选中...");
            mTvFind.setVisibility(View.VISIBLE);
            mTvSubscription.setText("+订阅");
            // During counting the subscribe button shows only for home.
            mTvSubscription.setVisibility(mSource != Source.HOME ? View.GONE : View.VISIBLE);
            if (request != null) {
                request.cancel();
            }
            if (map == null) {
                mSearchMap = new HashMap<String, String>();
                if (mPackBean != null && mPackBean.getFilterMap() != null && mPackBean.getFilterMap().size() > 0) {
                    mSearchMap.putAll(mPackBean.getFilterMap());
                }
                // The location always comes from the app's stored location, not from the pack
                // bean's city.
                if (AreaListData.getCityMap(SharedPreferencesData.getApplicationGeoInfo()) != null) {
                    mSearchMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getApplicationGeoInfo()));
                }
                if (mSource == Source.HOME || mSource == Source.WEB_FILTER) {
                    if (mPackBean != null && mPackBean.getBrandMap() != null && mPackBean.getBrandMap().size() > 0) {
                        mSearchMap.putAll(mPackBean.getBrandMap());
                    }
                } else if (mSource == Source.SEARCH || mSource == Source.WEB_SEACH) {
                    // The search sources also send the keywords.
                    mSearchMap.put("keywords", mKeyWords);
                    if (mPackBean != null && mPackBean.getBrandMap() != null && mPackBean.getBrandMap().size() > 0) {
                        mSearchMap.putAll(mPackBean.getBrandMap());
                    }
                }
            }

            request = APIHelper.getInstance().getBuyCarList(mContext, mSearchMap,
                    mPageIndex, mPageSize);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        // An unparsable body resets the button text and shows the connection
                        // error.
                        mTvFind.setText("查看车源");
                        CustomToast.showToast(mContext,
                                mContext.getString(R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                        return;
                    }
                    if (json != null) {
                        if ("0".equals(json.optString("returncode"))) {
                            JSONObject resultObj = json.optJSONObject("result");
                            if (resultObj != null) {
                                // rowcount is the total match count; aroundCarNum decides whether
                                // to widen the area or display it.
                                mCarNum = resultObj.optInt("rowcount");
                                aroundCarNum(mSearchMap, mCarNum);
                            }
                        } else {
                            if (json.optString("message") != null) {
                                CustomToast.showToast(mContext, json.optString("message"),
                                        R.drawable.icon_dialog_fail);
                            }
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext,
                                mContext.getString(R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                    }
                }
            });
            request.start();
        }
    }

    /**
     * 无车源时逐级扩大到周边、全国范围重新查询
     */
    private void aroundCarNum(HashMap<String, String> searchMap, final int rowCount) {
        // Widens a zero-result query step by step and labels a non-zero one. With a city selected,
        // the first empty answer adds needaroundtype 1 and retries; a second changes it to 2 and
        // retries; a third, now at 2, falls through to the no-cars prompt. With only a province or
        // area id, the first retry goes straight to 2, and a nationwide or missing location shows
        // the prompt at once.
        SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
        if (rowCount == 0) {
            if (cityBean != null && !cityBean.isNationwide()
                    && !"2".equals(searchMap.get("needaroundtype"))) {
                if (cityBean != null) {
                    if (StringFormat.isCityOrBrandNeedValue(cityBean.getCI())) {
                        if (!searchMap.containsKey("needaroundtype")) {
                            searchMap.put("needaroundtype", "1");
                        } else if ("1".equals(searchMap.get("needaroundtype"))) {
                            searchMap.put("needaroundtype", "2");
                        }
                    } else if (StringFormat.isCityOrBrandNeedValue(cityBean.getPI())) {
                        searchMap.put("needaroundtype", "2");
                    } else if (StringFormat.isCityOrBrandNeedValue(cityBean.getHI())) {
                        searchMap.put("needaroundtype", "2");
                    }
                    getCarNun(searchMap);

                }
            } else {
                // No cars even after widening: the find button hides and the subscription button
                // offers to notify.
                mTvSubscription.setVisibility(View.VISIBLE);
                mTvSubscription.setText("暂无车源，添加订阅，有车通知您");
                mTvFind.setVisibility(View.GONE);
            }
        } else {
            // The label names the scope that found the cars: 1 for the surrounding area, 2 for the
            // whole country, none for the chosen location. For example, needaroundtype 2 with 40
            // results reads "无结果，查看全国40条车源".
            if ("1".equals(searchMap.get("needaroundtype"))) {
                mTvFind.setText("无结果，查看周边" + mCarNum + "条车源");
            } else if ("2".equals(searchMap.get("needaroundtype"))) {
                mTvFind.setText("无结果，查看全国" + mCarNum + "条车源");
            } else {
                mTvFind.setText("查看" + mCarNum + "条车源");
            }

        }
    }

    /**
     * 跳转城市筛选
     */
    private void showCity() {
        // The fragment and its callback are built once. The callback writes the chosen city into
        // whatever mPackBean holds at that time and closes the menu through mDrawerManager.
        if (mCityFragment == null) {
            mCityFragment = new SelectCityFragment();
            mCityFragment.setSoure(SelectCityFragment.Source.FITER);
            mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {
                @Override
                public void onBack() {

                }

                @Override
                public void finish(SelectCityBean selectCityBean) {
                    mPackBean.setCityBean(selectCityBean);
                    mDrawerManager.closedMutableMenu();
                }
            });
        }
        // Each call puts this fragment into the right-hand frame and toggles the drawer through
        // the manager.
        mDrawerManager.setLayoutRightContent(mCityFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 跳转品牌筛选
     */
    private void showBrand() {
        // The preselected brand, series and specs are passed only when the fragment is first
        // created, and only when both brand and series are set; later openings keep the fragment's
        // own state.
        if (mBrandFragment == null) {
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
            mBrandFragment.setIsChoseMore(true);
            if (mPackBean != null && mPackBean.getBrand() != null && mPackBean.getSeries() != null) {
                mBrandFragment.initFilterSpec(mPackBean.getBrand().getBrandId(), mPackBean
                                .getSeries().getSeriesId(), mPackBean.getSpecs(),
                        false);
            }
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {
                @Override
                public void onBack() {

                    mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands brand, MSeries series,
                                   List<MSpec> specs) {
                    // Done writes brand, series and specs into the pack bean in one call.
                    mPackBean.setBrandSeriesSpec(brand, series, specs);
                    mDrawerManager.closedMutableMenu();
                }
            });
        }
        mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 跳转筛选
     */
    private void showFilter(FilterPackBean packBean, FilterItemOneBean itemBean) {
        // The menu fragment is reused, but each tapped item gets a new FilterSelectorAdapter. It
        // is kept in mFilterSelectorAdapter so onDrawerClosed can call setSelectAll on it.
        if (mFilterFragment == null) {
            mFilterFragment = new FilterMenuFragment();
            mFilterFragment.setSource(FilterMenuFragment.Source.FILTER);
        }
        mFilterSelectorAdapter = new FilterSelectorAdapter(mContext, packBean, itemBean, filterSelectorListener);

        mFilterFragment.setMutableListAdapter(mFilterSelectorAdapter);
        mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();

    }

    SectionListView.OnItemClickListener filterOnItemClickListener = new SectionListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
            // Section and position index mPackBean's filter groups directly, so the list adapter
            // must present the same grouping.
            KeyBoardUtil.closeKeybord(view, mContext);
            FilterItemOneBean itemBean = mPackBean.getFilter().get(section).getItems().get(position);
            AnalyticAgent.cFilterClick(mContext, FilterActivity.this.getClass().getSimpleName(), itemBean);
            // Type 0 items open the city or brand picker by key, and types 1, 2, 4 and 5 open the
            // option selector; any other type is ignored.
            if ("0".equals(itemBean.getType())) {
                if ("location".equals(itemBean.getKey())) {
                    showCity();
                } else if ("brand".equals(itemBean.getKey())) {
                    showBrand();
                }
            } else if ("1".equals(itemBean.getType()) || "2".equals(itemBean.getType()) || "4".equals(itemBean.getType()) || "5".equals(itemBean.getType())) {
                showFilter(mPackBean, itemBean);
            }
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

        }
    };

    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the exit as coming from the title-bar back button before taking the shared
            // exit path.
            KeyBoardUtil.closeKeybord(v, mContext);
            AnalyticAgent.cFilterBackPressed(mContext, FilterActivity.this.getClass().getSimpleName(), mSource, mPackBean);
            isBackButton = true;
            onBackPressed();
        }
    };

    private View.OnClickListener onClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears by replacing mPackBean with a fresh template copy and restoring the app
            // location for home, then rebuilding the screen. initData builds a new adapter on the
            // new pack bean, and the final getCarNun cancels any count that initData started, so
            // one count remains in flight.
            AnalyticAgent.onEventFilterClear(mContext, FilterActivity.this.getClass().getSimpleName(), mSource);

            try {
                mPackBean = (FilterPackBean) FilterData.getInstance(mContext).getObj().deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (mSource) {
                case HOME:
                    mPackBean.setCityBean(SharedPreferencesData.getApplicationGeoInfo());
                    break;
                default:
                    break;
            }
            initClearAll();
            initData();
            getCarNun(null);
        }
    };


    FilterSelectorAdapter.FilterSelectorListener filterSelectorListener = new FilterSelectorAdapter.FilterSelectorListener() {
        @Override
        public void onBack() {
        }

        @Override
        public void finish(Object itemBean) {
            // Confirmation only closes the drawer menu; nothing here changes mPackBean.
            mDrawerManager.closedMutableMenu();
        }

    };


    @Override
    public void onBackPressed() {
        // When the manager reports that no menu was closed, fragments are popped and home saves a
        // history record. The conditions, keywords and back-button flag are then returned with
        // RESULT_OK.
        if (!mDrawerManager.closedMutableMenu()) {
            // 菜单已关闭时才退出activity

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // getBackStackEntryCount is re-read on each pass, but popBackStack is
                // asynchronous, so the count does not drop inside the loop and one pop is queued
                // per entry.
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            // The history record is saved from the same mPackBean that is returned below.
            if (mSource == Source.HOME) {
                saveFilterRecord();
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILTERSOURCE, mPackBean);
            intent.putExtra(EXTRA_FILTER_KEYWORDS, mKeyWords);
            intent.putExtra(EXTRA_IS_BACK_BUTTON, isBackButton);

            FilterActivity.this.setResult(RESULT_OK, intent);
            FilterActivity.this.finish();

            overridePendingTransition(R.anim.activity_enter_left_right, R.anim.activity_exit_left_right);

        }
    }

}
