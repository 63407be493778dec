/*
 * Runs a car-search filter screen and hands the edited filter state back to its caller. onCreate
 * reads a Builder from the intent, or creates one for BUYCAR_FILTER. Builder.builder then fills
 * the shared FilterPackBean and sets the title and button flags for the given Source. Tapping a
 * list row opens a right-hand drawer with a city, brand or option picker, and each picker writes
 * into builder.mPackBean. Closing the drawer runs getCarNun, which asks for a matching-car count
 * and, when the count is zero, retries with needaroundtype set to "1" and then "2". The
 * subscription button adds, edits or deletes a server subscription through one shared request
 * field. Every normal exit goes through onBackPressed, which returns the Builder as the result.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.FilterMenuFragment;
import com.calbedor.usedcar.activitynew.FilterRecordFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.adapter.FilterSelectorAdapter;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all editable state in the Builder so that one Serializable object travels in both
 * directions: from the intent extra at start and into the result intent at exit.
 */
public class FilterActivity extends BaseActivity {

    /**
     * The same key is read in onCreate for the incoming Builder and written in onBackPressed and
     * selectFilterRecord for the outgoing one.
     */
    public static final String            EXTRA_BUILDER          = "Extra_Builder";
    /**
     * Carries isBackButton in the result, so the caller can tell a title-bar back tap (true) apart
     * from the find button, the system back key or a subscription exit (false).
     */
    public static final String            EXTRA_IS_BACK_BUTTON   = "EXTRA_IS_BACK_BUTTON";

    /**
     * Matched in onActivityResult to pick up the FilterRecordBean that the record screen returns.
     */
    private static final int              REQUESTCODE_FILTER_RECORD = 1001;                                                                                         //选车记录

    /**
     * Set in onCreate before anything else reads it, and not null after that; onClickClearAll and
     * selectFilterRecord replace only its pack bean.
     */
    private Builder           builder                      = null;

    /**
     * Set to true only by onClickTopBack, just before it calls onBackPressed.
     */
    private boolean                       isBackButton           = false;
    private DrawerLayoutManager           mDrawerManager;
    private SectionListView               mListView;
    /**
     * Holds only the latest subscription call. delSubscription, addSubscription and
     * editSubscription each cancel it before they start a new one, so at most one of those calls
     * is in flight.
     */
    private HttpRequest                   request;
    private FilterAdapter                 mAdapter;
    private TitleBar                      mTitleBar;
    private DrawerLayout                  mDrawerLayout;
    private FrameLayout                   mLayoutRight;                                                                                                                                                                     // 右侧选择项
    private TextView                      mTvSubscription ;
    private TextView                      mTvFind ;
    private FilterMenuFragment                      mFilterFragment;
    private BrandFragment                 mBrandFragment;                                                                                                                                                                   // 选品牌车
    private SelectCityFragment            mCityFragment;                                                                                                                                                                    // 选城市
    /**
     * The adapter from the most recent showFilter call; drawerClosed calls setSelectAll on it, and
     * it stays null until the first option row is opened.
     */
    private FilterSelectorAdapter         mFilterSelectorAdapter;

    /**
     * Shown on the subscription button when every search scope returns zero cars. addSubscription
     * compares the label against it to decide whether to switch to the subscribed text.
     */
    private static final String           SNOACCORDDATA          = "暂无车源，添加订阅，有车通知您";
    /**
     * Zero means no subscription is known for this screen. initData sets it from the edit map's
     * "id", an add response sets it from the returned id, and a successful delete sets it back to
     * zero.
     */
    private int                           mSubscriptionId        = 0;
    /**
     * Search parameters that getCarNun(null) builds; aroundCarNum then adds needaroundtype to this
     * same map and passes it back to getCarNun for each wider retry.
     */
    private HashMap<String, String>       mSearchMap             = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fragment_filter);

        // 初始化构建者builder
        if (getIntent().getSerializableExtra(EXTRA_BUILDER) != null) {
            // The caller's Builder comes back through deserialisation, so its pack bean, counts
            // and flags are the ones it was given before launching this screen.
            builder = (Builder)getIntent().getSerializableExtra(EXTRA_BUILDER);
        } else {
            builder = new Builder(Builder.Source.BUYCAR_FILTER);
        }
        // Must run before the analytics call and before initData, because it fills mPackBean and
        // sets the title and show flags that initData reads.
        builder.builder(mContext);

        // 埋点
        AnalyticAgent.pvFilter(mContext, FilterActivity.class.getSimpleName(), builder.mSource);

        // initView has to come first: initData uses mTitleBar, mTvSubscription, mTvFind and
        // mListView, which are looked up here.
        initView();
        initData();
    }

    private void initView() {

        mTitleBar = (TitleBar)findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard because the list's keyword field may still hold focus when
                // the back arrow is tapped.
                KeyBoardUtil.closeKeybord(v, mContext);
                onClickTopBack();
            }
        });

        // The history icon opens the saved filter records; initData hides it when
        // builder.showFilterRecordBtn is false.
        mTitleBar.setRight1Icon(R.drawable.navbar_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFilterRecord();
            }
        });
        // The delete icon resets every selection through onClickClearAll; initData always shows
        // it.
        mTitleBar.setRight2Icon(R.drawable.navbar_delete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickClearAll();
            }
        });

        mDrawerLayout = (DrawerLayout)findViewById(R.id.id_drawerLayout);
        mLayoutRight = (FrameLayout)findViewById(R.id.fl_screen_menu);
        mListView = (SectionListView)findViewById(R.id.slv_screen);
        mTvSubscription = (TextView)findViewById(R.id.tv_subscription);
        mTvFind = (TextView)findViewById(R.id.tv_find);

        mTvSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubscription();
            }
        });

        mTvFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFind();
            }
        });

        // Row handling depends on the item's type string. Type "0" with key "location" opens the
        // city picker, and type "0" with key "brand" opens the brand picker. Types "1", "2", "4"
        // and "5" open the option picker for that row. Any other type or key only sends the
        // analytics event.
        mListView.setOnItemClickListener(new SectionListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                KeyBoardUtil.closeKeybord(view, mContext);
                // Looks the tapped item up by section and position in builder.mPackBean. This
                // works only while the adapter was built from that same pack bean, which initData
                // keeps true by building a new adapter after the pack bean is replaced.
                FilterItemOneBean itemBean = builder.mPackBean.getFilter().get(section).getItems().get(position);
                AnalyticAgent.cFilterClick(mContext, FilterActivity.this.getClass().getSimpleName(), itemBean);
                if ("0".equals(itemBean.getType())) {
                    if ("location".equals(itemBean.getKey())) {
                        showCity();
                    } else if ("brand".equals(itemBean.getKey())) {
                        showBrand();
                    }
                } else if ("1".equals(itemBean.getType()) || "2".equals(itemBean.getType()) || "4".equals(itemBean.getType()) || "5".equals(itemBean.getType())) {
                    showFilter(builder.mPackBean, itemBean);
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });

        // The manager wraps the drawer and its right panel; showCity, showBrand and showFilter
        // place their fragments in the panel through it, and onBackPressed asks it to close the
        // panel.
        mDrawerManager = new DrawerLayoutManager(this, mDrawerLayout, mLayoutRight, 5);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            // Every time the panel closes, drawerClosed recomputes the city, the keywords and the
            // car count. This includes closes from closedMutableMenu in the picker callbacks.
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerClosed();
            }
        });

        // Locked closed so an edge swipe cannot open the panel; it appears only through the
        // mDrawerManager calls in the show methods.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void initData() {

    	mTitleBar.setBackVisibility(View.VISIBLE);
        mTitleBar.setTitleText(builder.title);
        mTitleBar.setRight1Visibility(builder.showFilterRecordBtn ? View.VISIBLE : View.GONE);
        mTitleBar.setRight2Visibility(View.VISIBLE);
        initBtnText();

        // Only an edit Builder carries this map. Integer.valueOf throws NumberFormatException if
        // "id" is missing or not numeric.
        if (builder.mSubscriptionEditMap != null)
            mSubscriptionId = Integer.valueOf(builder.mSubscriptionEditMap.get("id"));

        mAdapter = new FilterAdapter(this, builder.mPackBean, builder.mKeyWords, builder.showSoldCar);
        mAdapter.setFilterListener(new FilterAdapter.FilterListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Every check toggle in the list starts a new count query using the current pack
                // bean.
                getCarNun(null);
            }

            @Override
            public void onDoneKeyWords(TextView v) {
                KeyBoardUtil.closeKeybord(v, mContext);
                // Copies the typed keywords into the builder first, because getCarNun reads
                // builder.mKeyWords rather than the adapter.
                builder.mKeyWords = mAdapter.getKeyWords();
                getCarNun(null);
            }
        });

        mListView.setAdapter(mAdapter);

        // Skips the opening query when the caller passed any non-zero count, since initBtnText has
        // already shown it. For example, a local count of 8 shows a view-8 label straight away.
        if (builder.showFindBtn && builder.mLocalCarCount == 0 && builder.mAroundCarCount == 0 && builder.mNationCarCount == 0) {
            getCarNun(null);
        }

    }

    /**
     * Chooses the button labels. The subscription text depends on the Source. The find text uses
     * the first non-zero count in the order local, around, nation: with local 0 and around 12 it
     * shows the no-result-nearby-12 text, and with all three at 0 it keeps the plain view label.
     */
    private void initBtnText() {
        mTvSubscription.setVisibility(builder.showSubscriptionBtn ? View.VISIBLE : View.GONE);
        if (builder.showSubscriptionBtn) {
            // Subscription-add sources get a confirm-add label and the edit source gets a
            // confirm-edit label; all other sources start with the plus-subscribe label that
            // onClickSubscription later compares against.
            switch (builder.mSource) {
                case MY_SUBSCRIPTION_ADD:
                case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    mTvSubscription.setText("确认添加");
                    break;
                case MY_SUBSCRIPTION_EDIT:
                    mTvSubscription.setText("确认编辑");
                    break;
                default:
                    mTvSubscription.setText("+订阅");
                    break;
            }
        }
        mTvFind.setVisibility(builder.showFindBtn ? View.VISIBLE : View.GONE);
        if (builder.showFindBtn) {
            mTvFind.setText("查看车源");
            if (builder.mLocalCarCount > 0)
                mTvFind.setText("查看" + builder.mLocalCarCount + "条车源");
            else if (builder.mAroundCarCount > 0)
                mTvFind.setText("无结果，周边" + builder.mAroundCarCount + "条车源");
            else if (builder.mNationCarCount > 0)
                mTvFind.setText("无结果，全国" + builder.mNationCarCount + "条车源");
        }
    }

    /**
     * 选车筛选记录
     */
    private void onClickFilterRecord() {
        // Opens the record list for a result; onActivityResult passes any returned
        // FilterRecordBean to selectFilterRecord, which closes this screen.
        AnalyticAgent.cFilterRecord(mContext, getClass().getSimpleName());

        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.FILTER_RECORD);
        intent.putExtra("source", FilterRecordFragment.Source.HOME);
        startActivityForResult(intent, REQUESTCODE_FILTER_RECORD);
        overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
    }

    /**
     * 清空
     */
    private void onClickClearAll() {
        AnalyticAgent.onEventFilterClear(mContext, getClass().getSimpleName());

        try {
            // Starts from the object that FilterData holds, through deepCopy; if that throws, the
            // old pack bean stays and the selections are not cleared.
            builder.mPackBean =(FilterPackBean)FilterData.getInstance(mContext).getObj().deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MAP and SCHEME_MARKET keep their city. The fresh copy contains the location row again,
        // so it is removed as Builder.builder does. Other sources reset the city to nationwide,
        // with id 0.
        if (Builder.Source.MAP == builder.mSource||Builder.Source.SCHEME_MARKET == builder.mSource) {
            if (builder.mPackBean != null && (builder.mSource==Builder.Source.MAP||builder.mSource==Builder.Source.SCHEME_MARKET)) {
                // Removes only the first row whose key is "location" from the first filter group,
                // and leaves the loop at once after removing it.
                for (FilterItemOneBean oneBean : builder.mPackBean.getFilter().get(0).getItems()) {
                    if ("location".equals(oneBean.getKey())) {
                        builder.mPackBean.getFilter().get(0).getItems().remove(oneBean);
                        break;
                    }
                }
            }
        } else {
            SelectCityBean selectCityBean = new SelectCityBean();
            selectCityBean.setCI(0L);
            selectCityBean.setCN("全国");
            // Stores the nationwide city as the app-wide city only for the sources that setAppCity
            // allows; the pack bean gets it in every case here.
            setAppCity(selectCityBean);
            builder.mPackBean.setCityBean(selectCityBean);
        }

        // Zeroing all three counts makes the check at the end of initData send a fresh count query
        // for the cleared filters.
        builder.mLocalCarCount = 0;
        builder.mAroundCarCount = 0;
        builder.mNationCarCount = 0;
        // Rebuilds the adapter and labels from the replaced pack bean, so that list indices in the
        // item click handler match the new data.
        initData();
    }

    /**
     * Writes the chosen city to shared preferences only for browsing sources. MAP, SCHEME_MARKET
     * and the four subscription add or edit sources leave the global city untouched; for example,
     * a city picked while editing a subscription is not stored.
     */
    private void setAppCity(SelectCityBean selectCityBean) {
        if (builder != null && Builder.Source.MAP != builder.mSource && Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD != builder.mSource && Builder.Source.SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD != builder.mSource &&
                Builder.Source.MY_SUBSCRIPTION_ADD != builder.mSource && Builder.Source.MY_SUBSCRIPTION_EDIT != builder.mSource &&Builder.Source.MAP != builder.mSource&&Builder.Source.SCHEME_MARKET != builder.mSource) {
            SharedPreferencesData.setApplicationGeoInfo(selectCityBean);
        }
    }

    private void onClickTopBack() {
        AnalyticAgent.cFilterBackPressed(mContext, getClass().getSimpleName(), builder.mSource, builder.mPackBean);

        // Must be set before onBackPressed, which copies it into the result intent.
        isBackButton = true;
        onBackPressed();
    }

    /**
     * 查看车源
     */
    private void onClickFind() {
        AnalyticAgent.cFilterCheck(mContext, getClass().getSimpleName(), builder.mSource, builder.mPackBean);

        // Returns the builder through onBackPressed; the caller shows the cars for the current
        // filters. If the panel is open, this press only closes it.
        onBackPressed();
    }

    /**
     * 底部左侧订阅
     */
    private void onClickSubscription() {

        // Without a network connection, only a toast is shown and no request is made.
        if (ConnUtil.isNetworkAvailable(mContext)) {
            switch (builder.mSource) {
                case MY_SUBSCRIPTION_EDIT:
                    editSubscription();
                    break;
                default:
                    // Chooses between delete and add by comparing the button text with the
                    // subscribed label that a successful add sets. For example, tapping while the
                    // label reads subscribed sends a delete.
                    if("已订阅".equals(mTvSubscription.getText().toString())){
                        delSubscription();
                    }else{
                        addSubscription();
                    }
                    break;
            }
        } else {
            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    /**
     * Runs after every panel close. It applies the last option adapter's setSelectAll, saves the
     * city where setAppCity allows, pulls the keywords from the list, redraws the list and starts
     * a count query.
     */
    private void drawerClosed() {
        if (mFilterSelectorAdapter != null)
            mFilterSelectorAdapter.setSelectAll();
        setAppCity(builder.mPackBean.getCityBean());

        builder.mKeyWords = mAdapter.getKeyWords();
        mAdapter.notifyDataSetChanged();
        getCarNun(null);
    }

    /**
     * 启动的activity返回后被调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the record request code is handled here; a null intent or a missing
        // "FilterRecordBean" extra leaves this screen as it is.
        switch (requestCode) {
            case REQUESTCODE_FILTER_RECORD: {
                if (data != null && data.getSerializableExtra("FilterRecordBean") != null) {
                    FilterRecordBean recordBean = (FilterRecordBean)data.getSerializableExtra("FilterRecordBean");
                    selectFilterRecord(recordBean);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 通过选车记录填充筛选项
     */
    private void selectFilterRecord(FilterRecordBean recordBean) {
        try {
            // Starts from a fresh copy of the default filter data so that selections from the
            // current screen do not carry over into the chosen record.
            builder.mPackBean =(FilterPackBean)FilterData.getInstance(mContext).getObj().deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (builder.mPackBean != null && recordBean != null) {
            // Applies the record's saved key-value selections, then its brand, series and spec
            // choice, to the fresh pack bean.
            builder.mPackBean.setSelectedItemByMap(recordBean.getFilterMap());
            builder.mPackBean.setBrandSeriesSpec(recordBean.getBrand(), recordBean.getSeries(), recordBean.getSpecs());

            // Returns straight away without calling onBackPressed, so no filter record is saved
            // and EXTRA_IS_BACK_BUTTON is not put in this result.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BUILDER, builder);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 删除订阅车源
     */
    private void delSubscription() {

        // With no known subscription id there is nothing to delete on the server, so only the
        // label is reset.
        if (mSubscriptionId == 0) {
            mTvSubscription.setText("+订阅");
        } else {
            if (request != null) {
                request.cancel();
            }

            showLoading(mContext.getResources().getString(R.string.concern_tv));
            request = APIHelper.getInstance().postDelSubscription(mContext, String.valueOf(mSubscriptionId));
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();
                    // Starts from an empty object. If parsing fails, optInt gives -1 and the
                    // message is empty, so the call counts as a failure and shows no toast.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");

                    // A return code of 0 means success: the label goes back to plus-subscribe and
                    // the id is cleared, so the next tap adds a new subscription.
                    if (returnCode == 0) {
                        AnalyticAgent.pvSubscriptionCancle(mContext, FilterActivity.this.getClass().getSimpleName(), builder.mSource);
                        mTvSubscription.setText("+订阅");
                        mSubscriptionId = 0;
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "取消订阅成功" : message);
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(mContext, message);
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    dismissLoading();
                    // Cancelled requests end here too and show no toast; other errors show the
                    // connection toast.
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
            });

            request.start();
        }
    }

    /**
     * 添加订阅车源
     */
    private void addSubscription() {
        // Builds the request from the filter map, then the city map, then the brand map. A later
        // putAll replaces an earlier value for the same key.
        if (builder.mPackBean != null) {
            showLoading(mContext.getResources().getString(R.string.concern_tv));
            HashMap<String, String> mAddMap = new HashMap<String, String>();

            if (builder.mPackBean.getFilterMap().size() > 0)
                mAddMap.putAll(builder.mPackBean.getFilterMap());
            mAddMap.putAll(builder.mPackBean.getCityMap());
            mAddMap.putAll(builder.mPackBean.getBrandMap());

            // When keywords are set, a fuzzy brand match overrides brandid. For example, keywords
            // that match a row with BrandId "33" put brandid "33"; a match with no BrandId, or no
            // match at all, leaves the brand map's value.
            if (!TextUtils.isEmpty(builder.mKeyWords)) {
                HashMap<String, String> brand = BrandSeriesSpecDb.getInstance(mContext).fuzzyBrand(builder.mKeyWords);
                // Integer.parseInt throws NumberFormatException if the stored BrandId is not
                // numeric.
                int brandid = brand == null || brand.get("BrandId") == null ? 0 : Integer.parseInt(brand.get("BrandId"));
                if (brandid != 0)
                    mAddMap.put("brandid", String.valueOf(brandid));
            }

            if (request != null) {
                request.cancel();
            }
            request = APIHelper.getInstance().postAddOrEditSubscription(mContext, mAddMap);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();

                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");
                    JSONObject resultObj = json.optJSONObject("result");

                    if (returnCode == 0) {
                        AnalyticAgent.pvSubscriptionSuccessful(mContext, FilterActivity.this.getClass().getSimpleName(), builder.mSource);

                        // Keeps the earlier id when the response has no result or its id is 0.
                        if (resultObj != null && resultObj.optInt("id") != 0) {
                            mSubscriptionId = resultObj.optInt("id");
                        }

                        // For BUYCAR_FILTER the label always switches to subscribed. For other
                        // sources it switches only from the plus-subscribe or no-data text, so
                        // confirm-add labels stay as they are.
                        if (builder.mSource == Builder.Source.BUYCAR_FILTER || SNOACCORDDATA.equals(mTvSubscription.getText().toString()) || "+订阅".equals(mTvSubscription.getText().toString())) {
                            mTvSubscription.setText("已订阅");
                        }

                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message);

                        // MY_SUBSCRIPTION_ADD puts the server result in the intent before leaving.
                        // The two bottom-right add sources just leave through onBackPressed; other
                        // sources stay on the screen.
                        if (builder.mSource == Builder.Source.MY_SUBSCRIPTION_ADD) {
                            Intent intent = new Intent();
                            if (resultObj != null) {
                                intent.putExtra("result", resultObj.toString());
                            }
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        } else if (builder.mSource == Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD) {
                            onBackPressed();
                        } else if (builder.mSource == Builder.Source.SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD) {
                            onBackPressed();
                        }

                    } else {
                        // A failure with an empty message gives no feedback at all; the analytics
                        // events and the id update below happen only when a message is present.
                        if (!TextUtils.isEmpty(message)) {

                            // 达到订阅上限
                            if (returnCode == 2049523) {
                                AnalyticAgent.pvSubscriptionLimit(mContext, FilterActivity.this.getClass().getSimpleName(), builder.mSource);

                                // 订阅记录已存在
                            } else if (returnCode == 2049526) {
                                AnalyticAgent.pvSubscriptionRepeat(mContext, FilterActivity.this.getClass().getSimpleName(), builder.mSource);
                            }

                            // A failure response can still carry an id, which is kept. The label
                            // then shows subscribed, so the next tap deletes that subscription.
                            if (resultObj != null && resultObj.optInt("id") != 0) {
                                mSubscriptionId = resultObj.optInt("id");
                                if (SNOACCORDDATA.equals(mTvSubscription.getText().toString()) || "+订阅".equals(mTvSubscription.getText().toString())) {
                                    mTvSubscription.setText("已订阅");
                                }
                            }

                            CustomToast.showToast(mContext, message);
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    dismissLoading();
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
            });

            request.start();
        }
    }

    /**
     * 编辑订阅车源
     */
    private void editSubscription() {

        // Sends the same maps as addSubscription, led by the current id; no keyword brand lookup
        // is done here.
        if (builder.mPackBean != null) {
            showLoading(mContext.getResources().getString(R.string.concern_tv));
            HashMap<String, String> mEditMap = new HashMap<String, String>();

            // Put first, so any "id" key inside the later maps would replace it.
            mEditMap.put("id", String.valueOf(mSubscriptionId));
            if (builder.mPackBean.getFilterMap().size() > 0)
                mEditMap.putAll(builder.mPackBean.getFilterMap());
            mEditMap.putAll(builder.mPackBean.getCityMap());
            mEditMap.putAll(builder.mPackBean.getBrandMap());

            if (request != null) {
                request.cancel();
            }
            request = APIHelper.getInstance().postAddOrEditSubscription(mContext, mEditMap);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    dismissLoading();

                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");
                    JSONObject resultObj = json.optJSONObject("result");

                    // On success the server result goes into the result intent and the screen
                    // closes through onBackPressed.
                    if (returnCode == 0) {
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "修改成功" : message);
                        Intent intent = new Intent();
                        if (resultObj != null) {
                            intent.putExtra("result", resultObj.toString());
                        }
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(mContext, message);
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    dismissLoading();
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
            });

            request.start();
        }
    }

    /**
     * 开始请求车源数量
     *
     * @param map 周边车源用参数
     */
    private void getCarNun(HashMap<String, String> map) {
        // Subscription sources and MAP never query counts, so their find label is left as
        // initBtnText set it.
        switch (builder.mSource) {
            case MY_SUBSCRIPTION_ADD:
            case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
            case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
            case MY_SUBSCRIPTION_EDIT:
            case MAP:
                return;
        }

        // Resets the labels from the stored counts, then shows the filtering text while the
        // request runs.
        initBtnText();
        mTvFind.setText("正在筛选中...");

        // A null map starts a new search from the pack bean. A non-null map is a retry from
        // aroundCarNum and reuses mSearchMap with its needaroundtype.
        if (map == null) {
            mSearchMap = new HashMap<String, String>();
            if (builder.mPackBean != null && builder.mPackBean.getFilterMap() != null && builder.mPackBean.getFilterMap().size() > 0) {
                mSearchMap.putAll(builder.mPackBean.getFilterMap());
            }

            if (builder.mPackBean.getCityBean() != null)
                mSearchMap.putAll(AreaListData.getCityMap(builder.mPackBean.getCityBean()));

            // Keywords replace the brand selection: with keywords set, the brand map is not sent.
            if (!TextUtils.isEmpty(builder.mKeyWords)) {
                mSearchMap.put("keywords", builder.mKeyWords);
            } else {
                mSearchMap.putAll(builder.mPackBean.getBrandMap());
            }
        }

        // Null for every source except SCHEME_MARKET, which asks the car list model for market
        // results.
        CarListViewFragment.SourceEnum sourceEnum = null;
        if(builder.mSource == Builder.Source.SCHEME_MARKET){
            sourceEnum = CarListViewFragment.SourceEnum.MARKET;
        }
        // Only getRowcount from the response is used; the listing itself is ignored here.
        CarListViewModel.getCarList(mContext, sourceEnum, mSearchMap, 1, 1, 0, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> responseBean) {
                if (responseBean != null && responseBean.isSuccess()) {
                    if (responseBean.result != null) {
                        // Passes the field mSearchMap, which is the map that was just sent, so
                        // aroundCarNum can add to it and retry.
                        aroundCarNum(mSearchMap, responseBean.result.getRowcount());
                    } else {
                        // A successful response with no result shows its message, if there is one,
                        // and leaves the filtering text in place.
                        if (!TextUtils.isEmpty(responseBean.message)) {
                            CustomToast.showToast(mContext, responseBean.message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Cancelled queries stay silent; other failures show the connection toast.
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }

    /**
     * 查询周边车源数量
     */
    private void aroundCarNum(HashMap<String, String> searchMap, int rowCount) {
        // Widens the search when a query finds no cars. Example: a city whose CI passes
        // isCityOrBrandNeedValue finds 0 locally, so needaroundtype becomes "1" and the query is
        // sent again. Another 0 turns "1" into "2" for another query. A third 0 with "2" reaches
        // the no-data branch.
        if (rowCount == 0) {
            // Stops at once when there is no city, the city is nationwide, or the nationwide scope
            // ("2") has already been tried.
            if (builder.mPackBean.getCityBean() == null || builder.mPackBean.getCityBean().isNationwide() || "2".equals(searchMap.get("needaroundtype"))) {
                mTvSubscription.setText(SNOACCORDDATA);

                // Only SCHEME_MARKET keeps the find button, with a change-your-filters text; other
                // sources hide it, leaving the no-data subscription text as the only action.
                if (builder.mSource == Builder.Source.SCHEME_MARKET) {
                    mTvFind.setVisibility(View.VISIBLE);
                    mTvFind.setText("无结果，请更换筛选条件");
                } else {
                    mTvFind.setVisibility(View.GONE);
                }

            } else {
                if (builder.mPackBean.getCityBean() != null) {
                    if (StringFormat.isCityOrBrandNeedValue(builder.mPackBean.getCityBean().getCI())) {
                        if (!searchMap.containsKey("needaroundtype")) {
                            searchMap.put("needaroundtype", "1");
                        } else {
                            if ("1".equals(searchMap.get("needaroundtype")))
                                searchMap.put("needaroundtype", "2");
                        }
                    } else if (StringFormat.isCityOrBrandNeedValue(builder.mPackBean.getCityBean().getPI())) {
                        searchMap.put("needaroundtype", "2");
                    } else if (StringFormat.isCityOrBrandNeedValue(builder.mPackBean.getCityBean().getHI())) {
                        searchMap.put("needaroundtype", "2");
                    }

                    getCarNun(searchMap);
                }
            }
        } else {
            // Clears all three counts and records the one that matches the scope that found cars,
            // so initBtnText shows only that one later. Example: 12 cars with needaroundtype "1"
            // sets around to 12 and local and nation to 0.
            builder.mLocalCarCount = 0;
            builder.mAroundCarCount = 0;
            builder.mNationCarCount = 0;

            if ("1".equals(searchMap.get("needaroundtype"))) {
                builder.mAroundCarCount = rowCount;
                mTvFind.setText("无结果，周边" + builder.mAroundCarCount + "条车源");
            } else if ("2".equals(searchMap.get("needaroundtype"))) {
                builder.mNationCarCount = rowCount;
                mTvFind.setText("无结果，全国" + builder.mNationCarCount + "条车源");
            } else {
                builder.mLocalCarCount = rowCount;
                mTvFind.setText("查看" + builder.mLocalCarCount + "条车源");
            }
        }

    }

    // 找车 选择城市
    private void showCity() {
        // A new city picker is made each time; its finish callback stores the city, updates the
        // pack bean through FilterUtil.setFromType and runs drawerClosed before closing the panel.
        mCityFragment = null;
        mCityFragment = new SelectCityFragment();
        mCityFragment.setSoure(SelectCityFragment.Source.FITER);
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {

            @Override
            public void onBack() {
            }

            @Override
            public void finish(SelectCityBean selectCityBean) {
                builder.mPackBean.setCityBean(selectCityBean);
                FilterUtil.setFromType(builder.mPackBean);
                drawerClosed();
                mDrawerManager.closedMutableMenu();
            }
        });

        mDrawerManager.setLayoutRightContent(mCityFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 选品牌车
     */
    private void showBrand() {
        // The brand picker is built once and reused. Its first selection comes from the pack bean,
        // through initFilterSpec only when both brand and series are set; later opens keep the
        // picker's own state.
        if (mBrandFragment == null) {
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
            mBrandFragment.setIsChoseMore(true);
            if (builder.mPackBean != null && builder.mPackBean.getBrand() != null && builder.mPackBean.getSeries() != null) {
                mBrandFragment.initFilterSpec(builder.mPackBean.getBrand().getBrandId(), builder.mPackBean.getSeries().getSeriesId(), builder.mPackBean.getSpecs(), false);
            }

            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {

                @Override
                public void onDone(MBrands brand, MSeries series, List<MSpec> listSpecs) {
                    AnalyticAgent.cBuycarCreeningBrandClick(mContext, FilterActivity.class.getSimpleName(), brand);
                    // Writes the picked brand, series and specs into the pack bean; the count is
                    // refreshed by the drawer's close listener once closedMutableMenu closes the
                    // panel.
                    builder.mPackBean.setBrandSeriesSpec(brand, series, listSpecs);
                    mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onBack() {
                    mDrawerManager.closedMutableMenu();
                }
            });
        }
        mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 选择筛选内容
     */
    private void showFilter(FilterPackBean packBean, FilterItemOneBean itemBean) {
        // The option fragment is reused, but each row tap gets a new FilterSelectorAdapter bound
        // to the pack bean and the tapped item; drawerClosed later uses that adapter.
        if (mFilterFragment == null) {
            mFilterFragment = new FilterMenuFragment();
            mFilterFragment.setSource(FilterMenuFragment.Source.FILTER);
        }

        mFilterSelectorAdapter = new FilterSelectorAdapter(mContext, packBean, itemBean, new FilterSelectorAdapter.FilterSelectorListener() {
            @Override
            public void onBack() {
            }

            @Override
            public void finish(Object itemBean) {
                // Only FilterItemOneBean picks are sent to analytics; every finish closes the
                // panel, which triggers the count refresh.
                if(itemBean instanceof FilterItemOneBean){
                    AnalyticAgent.cBuycarCreeningItemClick(mContext, FilterActivity.class.getSimpleName(),
                            (FilterItemOneBean)itemBean);
                }
                mDrawerManager.closedMutableMenu();
            }
        });
        mFilterFragment.setMutableListAdapter(mFilterSelectorAdapter);

        mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * While the city picker's search box is showing, any key press only hides the search box and
     * is consumed, whatever its key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当选择城市，弹出搜索框显示时，则只响应隐藏搜索，不返回的操作
        if (mCityFragment != null && mCityFragment.isVisible() && mCityFragment.isSearchViewShowing()) {
            mCityFragment.hideSearchView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes an open panel first and stops there, so a back press, find tap or subscription exit
     * with the panel open only closes it. Otherwise it pops fragments, saves a record where
     * allowed, sets the result and finishes.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerManager.closedMutableMenu()) {
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack only queues the pop and does not run it at once, so the count read in
            // the loop condition stays the same and one pop is queued for each entry.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }

        // 最后生成记录
        if (builder.showFilterRecordBtn) {
            // Saves the current pack bean as a filter record only for sources that show the record
            // button, and flags the main tab to refresh its data.
            FilterModel.saveFilterRecord(builder.mPackBean);
            if (MainTabActivity.getInstance() != null) {
                MainTabActivity.getInstance().get().setIsRefreshData(true);
            }
        }

        Intent intent = new Intent();
        intent.putExtra(FilterActivity.EXTRA_BUILDER, builder);
        intent.putExtra(EXTRA_IS_BACK_BUTTON, isBackButton);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.activity_enter_left_right, R.anim.activity_exit_left_right);
    }

    /**
     * Serializable so it can travel as an intent extra. It holds the caller's inputs (selection
     * map, brand, series, specs, edit map), the values this screen changes (pack bean, keywords,
     * counts) and the UI flags that builder() sets.
     */
    public static class Builder implements Serializable {
        public enum Source {
            /** 首页找车页 **/
            HOME_QUICKGETCAR_MORE,
            /** 其它业务跳转 **/
            SCHEME_FILTER,
            /** 搜索结果跳转 **/
            SCHEME_SEARCH,
            /** 通用选车页 **/
            BUYCAR_FILTER,
            /** 订阅页跳转 **/
            BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD,
            /** 搜索页跳转**/
            SEARCH_BUYCAR_FILTER,
            /** 订阅页跳转**/
            SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD,
            /** 地图找车页 **/
            MAP,
            /** 我的订阅添加订阅车源 **/
            MY_SUBSCRIPTION_ADD,
            /** 我的订阅编辑订阅车源 **/
            MY_SUBSCRIPTION_EDIT,
            SCHEME_MARKET
        }

        /**
         * Decides the title, the flags, the count queries, which city writes are allowed and the
         * subscription flow; it is set only through the constructor.
         */
        private Source                  mSource;
        /**
         * Shared by the list adapter, the pickers and the subscription requests; it is replaced as
         * a whole by clear-all, by record selection or when builder() finds it null.
         */
        private FilterPackBean             mPackBean;
        private String                  mKeyWords;
        /**
         * Applied to the pack bean by builder(); a null value is passed on as it is.
         */
        private HashMap<String, String> mSelectedItemByMap; // 跳转条件
        private MBrands                 mBrand;                                 // 跳转品牌
        private MSeries                 mSeries;                               // 跳转车系
        private List<MSpec>             mSpecs;                              // 跳转车型


        /**
         * Present only for MY_SUBSCRIPTION_EDIT; supplies "id" and the city, brand, series and
         * spec keys that initEditSubscription reads.
         */
        private HashMap<String, String> mSubscriptionEditMap;                   // 编辑订阅车源<key,value>
        /**
         * Mutually exclusive after each count query: aroundCarNum leaves at most one of the three
         * non-zero.
         */
        private int                     mLocalCarCount   = 0;                 // 本地车源数量
        private int                     mAroundCarCount  = 0;                // 周边车源数量
        private int                     mNationCarCount  = 0;                // 全国车源数量
        /**
         * builder() sets this and the four flags below for every Source, so these starting values
         * are always replaced before initData reads them.
         */
        private String                  title            = "筛选";          // 标题
        private boolean                 showFilterRecordBtn = true;        // 是否显示筛选记录按钮
        private boolean                 showSubscriptionBtn      = true;    // 是否显示订阅按钮
        private boolean                 showFindBtn      = true ;         // 是否显示查找车源按钮
        private boolean                 showSoldCar = true;                   // 是否显示包含已售车

        public FilterPackBean getPackBean() {
            return mPackBean;
        }

        public String getKeyWords() {
            return mKeyWords;
        }

        /**
         * Only the source is required; every other input is optional and set through the chained
         * setters below.
         */
        public Builder(Source source) {
            mSource = source;
        }

        public Builder setSelectedItemByMap(HashMap<String, String> selectedItemByMap) {
            this.mSelectedItemByMap = selectedItemByMap;
            return this;
        }

        public Builder setBrandSeriesSpec(MBrands brand, MSeries series, List<MSpec> specs) {
            this.mBrand = brand;
            this.mSeries = series;
            this.mSpecs = specs;
            return this;
        }

        public Builder setSubscriptionEditMap(HashMap<String, String> subscriptionEditMap) {
            this.mSubscriptionEditMap = subscriptionEditMap;
            return this;
        }

        public Builder setKeyWords(String keyWords) {
            this.mKeyWords = keyWords;
            return this;
        }

        public Builder setFilterPackBean(FilterPackBean filterPackBean) {
            this.mPackBean = filterPackBean;
            return this;
        }

        public Builder setLocalCarCount(int localCarCount) {
            this.mLocalCarCount = localCarCount;
            return this;
        }

        public Builder setAroundCarCount(int aroundCarCount) {
            this.mAroundCarCount = aroundCarCount;
            return this;
        }

        public Builder setNationCarCount(int nationCarCount) {
            this.mNationCarCount = nationCarCount;
            return this;
        }

        /**
         * Applies the inputs in a fixed order. First a default pack bean if none was given, then
         * the selection map, the brand, series and spec choice, the app city when none is set,
         * removal of the location row for MAP and SCHEME_MARKET, and finally the title and flags
         * for the source.
         */
        private void builder(Context mContext) {

            if(mPackBean == null){
            	initFilterData(mContext);
            }
            
            if (mPackBean != null) {
                mPackBean.setSelectedItemByMap(mSelectedItemByMap);
            }
            // Runs when any of the three is set, even if the others are null, so a brand alone
            // replaces the pack bean's brand, series and specs.
            if (mBrand != null || mSeries != null || mSpecs != null) {
                mPackBean.setBrandSeriesSpec(mBrand, mSeries, mSpecs);
            }

            // Falls back to the city stored in shared preferences, the same one that setAppCity
            // writes.
            if (mPackBean != null && mPackBean.getCityBean() == null) {
                mPackBean.setCityBean(SharedPreferencesData.getApplicationGeoInfo());
            }

            // Map and market searches have their own location, so the city row is dropped from the
            // first filter group.
            if (mPackBean!=null && (mSource == Source.MAP||mSource == Source.SCHEME_MARKET)) {
                for (FilterItemOneBean oneBean : mPackBean.getFilter().get(0).getItems()) {
                    if ("location".equals(oneBean.getKey())) {
                        mPackBean.getFilter().get(0).getItems().remove(oneBean);
                        break;
                    }
                }
            }

            // 跳转
            switch (mSource) {
                case HOME_QUICKGETCAR_MORE:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
                case SCHEME_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
                case SCHEME_SEARCH:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
                case BUYCAR_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
                case SEARCH_BUYCAR_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
                case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showSoldCar = false;
                    break;
                case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showSoldCar = false;
                    break;
                case MAP:
                    title = "筛选";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = false;
                    showFindBtn = true;
                    showSoldCar = false;
                    break;
                case MY_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showSoldCar = false;
                    break;
                case MY_SUBSCRIPTION_EDIT:
                    title = "编辑订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showSoldCar = true;
                    // Runs after the generic steps, so the edit map's selections, city and brand
                    // override anything set above.
                    initEditSubscription(mContext, mSubscriptionEditMap);
                    break;
                case SCHEME_MARKET:
                    title = "筛选";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = false;
                    showFindBtn = true;
                    showSoldCar = false;
                    break;
                default:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    showSoldCar = true;
                    break;
            }
        }

        /**
         * 重新初始化筛选数据
         */
        private void initFilterData(Context mContext) {
            // On any exception mPackBean stays null, and the later null checks in builder() skip
            // the steps that depend on it.
            try {
                mPackBean = (FilterPackBean)FilterData.getInstance(mContext).getObj().deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 编辑订阅车源数据
         */
        private void initEditSubscription(Context mContext, HashMap<String, String> mSubscriptionEditMap) {
            // Rebuilds the pack bean from a stored subscription: the key-value selections first,
            // then a city bean from cid, pid and areaid, then brand, series and specs looked up in
            // BrandSeriesSpecDb.
            if (mPackBean != null && mSubscriptionEditMap != null) {

                mPackBean.setSelectedItemByMap(mSubscriptionEditMap);

                SelectCityBean cityBean = new SelectCityBean();
                // Each level that fails isCityOrBrandNeedValue is stored as id 0 with a null name,
                // so only the levels that pass are filled in.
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

                MBrands mBrand = null;
                MSeries mSeries = null;
                List<MSpec> mSpecs = null;
                if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("brandid"))) {
                    int brandId = Integer.valueOf(mSubscriptionEditMap.get("brandid"));
                    mBrand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(brandId);
                }
                if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("seriesid"))) {
                    int seriesId = Integer.valueOf(mSubscriptionEditMap.get("seriesid"));
                    mSeries = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(seriesId);
                }
                if (StringFormat.isCityOrBrandNeedValue(mSubscriptionEditMap.get("specid"))) {
                    // The spec ids are comma-separated: "101,102" becomes the array [101, 102].
                    // Integer.valueOf throws NumberFormatException on a piece that is not numeric.
                    String[] specids = mSubscriptionEditMap.get("specid").split(",");
                    int[] specIds = new int[specids.length];
                    for (int i = 0; i < specids.length; i++) {
                        specIds[i] = Integer.valueOf(specids[i]);
                    }
                    mSpecs = BrandSeriesSpecDb.getInstance(mContext).getSpecEntitys(specIds);
                }
                // Called even when all three are null, so a subscription with no brand clears any
                // brand the pack bean held before.
                mPackBean.setBrandSeriesSpec(mBrand, mSeries, mSpecs);
            }
        }
    }

}
