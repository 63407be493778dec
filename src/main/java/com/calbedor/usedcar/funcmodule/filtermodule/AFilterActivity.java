/*
 * Runs the car filter screen. A list of filter rows is backed by the nested Builder, which holds
 * the filter list, the selection map, the city, the car counts and the per-source flags that
 * decide which buttons and rows appear. Tapping a row opens a right-hand panel with an option
 * menu, a city picker or a brand picker. When the panel closes, the screen saves the city, redraws
 * the rows and asks the server how many cars match, updating the find button. The subscription
 * button posts the current selection to add, edit or delete a subscription. Every normal exit
 * hands the Builder back to the caller through the result intent.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.FilterRecordFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.AroundCitiesBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.filter.FilterModel;
import com.calbedor.usedcar.funcmodule.filtermodule.adapter.FilterAdapter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.modularrecycler.OnItemListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Builder field is the one shared store of selection state that every handler reads and
 * writes. The other fields are view references, the single in-flight subscription request, the
 * known subscription id and the timing flag.
 */
public class AFilterActivity extends BaseActivity {
    /**
     * Used both to read the incoming Builder in onCreate and to hand the Builder back in the
     * result intent. The caller can read EXTRA_IS_BACK_BUTTON to learn whether the title-bar back
     * arrow closed the page.
     */
    public static final String EXTRA_BUILDER = "Extra_Builder";
    public static final String EXTRA_IS_BACK_BUTTON = "EXTRA_IS_BACK_BUTTON";

    /**
     * getSelectMap inserts CLOSE_DEALERTYPE and CLOSE_PIC as the "dealertype" and "ispic" values
     * when those rows are shown but the filter list gave no value for them.
     */
    public static final String CLOSE_DEALERTYPE = "9";
    public static final String OPEN_DEALERTYPE = "0";
    public static final String OPEN_PIC = "0";
    public static final String CLOSE_PIC = "1";

    public static final String CLOSE_LOAN = "0";
    public static final String OPEN_LOAN = "1";
    /**
     * aroundCarNum writes this label into the subscription button when neither the local search
     * nor the nearby-cities query found cars. addSubscription compares the button text against it
     * to decide whether to switch the label to the subscribed text.
     */
    private static final String SNOACCORDDATA = "暂无车源，添加订阅，有车通知您";

    private FilterAdapter mAdapter;
    private TitleBar mTitleBar;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;
    private TextView mTvSubscription;
    private TextView mTvFind;
    private RecyclerView mRecyclerView;
    private DrawerLayoutManager mDrawerManager;

    private FilterMenuFragment mFilterFragment;
    private SelectCityFragment mCityFragment;
    private BrandFragment mBrandFragment;

    /**
     * Each of addSubscription, editSubscription and the server branch of delSubscription cancels
     * this request before replacing it, so at most one subscription call is active. Their
     * listeners ignore the CANCEl error apart from dismissing the loading dialog.
     */
    private HttpRequest request;

    /**
     * Set once in onCreate, either from the intent extra or as a fresh BUYCAR_FILTER builder,
     * before any view code reads it.
     */
    private Builder builder = null;
    /**
     * Only the title-bar back click sets this flag. onBackPressedSupport copies it into the result
     * so the caller can tell that exit apart from the find button or the hardware back key.
     */
    private boolean isBackButton = false;
    /**
     * Zero means no known subscription. It is loaded from the "id" entry in edit mode and set from
     * a non-zero "id" in an add response, including some failure responses. A successful delete
     * sets it back to 0. delSubscription contacts the server only when it is non-zero.
     */
    private int mSubscriptionId = 0;
    /**
     * True between recordTime(0) in onCreate and the first exit path. Each exit path clears it
     * before calling recordTime(1), so the exit time is sent at most once.
     */
    private boolean mIsStartTime = false;
    /**
     * Snapshot of the selection used by the count request. aroundCarNum receives this same map for
     * the nearby-cities query, so both requests describe the same selection even if the builder
     * changes in between.
     */
    private Map<String, String> mSearchMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fragment_filter);
        if (getIntent().getSerializableExtra(EXTRA_BUILDER) != null) {
            builder = (Builder) getIntent().getSerializableExtra(EXTRA_BUILDER);
        } else {
            builder = new Builder(Builder.Source.BUYCAR_FILTER);
        }
        // Applies the per-source title and button flags and then runs init, which pushes any
        // preset selection, city and keywords into the filter list. initView and initData read
        // these flags, so this call must come before them.
        builder.builder();

        // 记录进入时间
        AnalyticAgent.pvFilterNew(mContext, AFilterActivity.class.getSimpleName(), builder.mSource);
        // The stay timer starts only when the filter list has no selection after init. For
        // example, a caller passing a builder with a brand chosen skips recordTime(0), and the
        // exit paths then skip recordTime(1) because mIsStartTime stays false.
        if(builder != null && builder.getSelectMapCount() == 0){
            mIsStartTime = true;
            recordTime(0);
        }

        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(v, mContext);
                onClickTopBack();
            }
        });
        // The history action is hidden in initData unless showFilterRecordBtn is set. The reset
        // action is always visible, but setClearEnabled enables it and colours it only when
        // something is selected.
        mTitleBar.setRight1Text("历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFilterRecord();
            }
        });
        mTitleBar.setRight2Text("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClearAll();
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        mLayoutRight = (FrameLayout) findViewById(R.id.fl_screen_menu);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FilterViewUtil.initRecyclerStyle(mContext, mRecyclerView);
        mTvSubscription = (TextView) findViewById(R.id.tv_subscription);
        mTvFind = (TextView) findViewById(R.id.tv_find);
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

        mDrawerManager = new DrawerLayoutManager(this, mDrawerLayout, mLayoutRight, 5);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float offset) {
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            // Every close of the side panel, whether after choosing a value or backing out,
            // triggers the refresh, recount and reset-button update in drawerClosed.
            @Override
            public void onDrawerClosed(View view) {
                drawerClosed();
            }
        });
        // Locked closed so an edge swipe cannot open the panel. It opens only when showFilter,
        // showCity or showBrand go through mDrawerManager.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void initData() {
        mTitleBar.setBackVisibility(View.VISIBLE);
        mTitleBar.setTitleText(builder.title);
        mTitleBar.setRight1Visibility(builder.showFilterRecordBtn ? View.VISIBLE : View.GONE);
        mTitleBar.setRight2Visibility(View.VISIBLE);

        initBtnText();

        // In edit mode the caller's selection map carries the subscription id under "id".
        // Integer.valueOf throws NumberFormatException if that value is not a whole number.
        if (Builder.Source.MY_SUBSCRIPTION_EDIT == builder.mSource && builder.mSelectedMap != null && builder.mSelectedMap.containsKey("id")) {
            mSubscriptionId = Integer.valueOf(builder.mSelectedMap.get("id"));
        }
        if (builder.getFilters() != null) {
            mAdapter = new FilterAdapter(builder.getFilters());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemListener(onItemListener);
            mAdapter.setFilterListener(filterListener);
        }
        // A count request is sent only when the caller supplied neither count. If either count is
        // positive, initBtnText has already shown it and no request goes out.
        if (builder.showFindBtn && builder.mLocalCarCount == 0 && builder.mAroundCarCount == 0) {
            getCarNun(null);
        }
        setClearEnabled();
    }

    // 初始化按钮文本
    private void initBtnText() {
        // The edit source shows a confirm-edit label, the three add sources show a confirm-add
        // label, and all others show "+订阅". onClickSubscription later treats only the "已订阅" label
        // as meaning a delete.
        mTvSubscription.setVisibility(builder.showSubscriptionBtn ? View.VISIBLE : View.GONE);
        if (builder.showSubscriptionBtn) {
            switch (builder.mSource) {
                case MY_SUBSCRIPTION_EDIT:
                    mTvSubscription.setText("确认编辑");
                    break;
                case MY_SUBSCRIPTION_ADD:
                case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    mTvSubscription.setText("确认添加");
                    break;
                default:
                    mTvSubscription.setText("+订阅");
                    break;
            }
        }

        // The label follows the counts. With a local count of 25 it reads "查看25条车源 >". With a
        // local count of 0 and a nationwide count of 40 it reads "无结果，全国40条车源 >". With both at 0
        // it keeps the plain label.
        mTvFind.setVisibility(builder.showFindBtn ? View.VISIBLE : View.GONE);
        if (builder.showFindBtn) {
            mTvFind.setText("查看车源 >");
            if (builder.mLocalCarCount > 0) {
                mTvFind.setText("查看" + builder.mLocalCarCount + "条车源 >");
            } else if (builder.mAroundCarCount > 0) {
                mTvFind.setText("无结果，全国" + builder.mAroundCarCount + "条车源 >");
            }
        }
    }

    /**
     * The history screen answers under REQUESTCODE_FILTER_RECORD. onActivityResult then applies
     * the chosen record and closes this page at once.
     */
    private void onClickFilterRecord() {
        AnalyticAgent.cFilterRecord(mContext, getClass().getSimpleName());
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.FILTER_RECORD);
        intent.putExtra("source", FilterRecordFragment.Source.HOME);
        intent.putExtra("isStartTime",mIsStartTime);
        startActivityForResult(intent, REQUESTCODE_FILTER_RECORD);
    }

    /**
     * reset discards the filter list and drops most selection keys, so initData must follow to
     * rebuild the adapter over the new list and refresh the buttons.
     */
    private void onClickClearAll() {
        AnalyticAgent.onEventFilterClear(mContext, getClass().getSimpleName());
        builder.reset();
        initData();
    }

    /**
     * The back arrow, the find button and the hardware back key share one exit sequence: send the
     * exit time if it is pending, then call onBackPressedSupport. That method closes an open side
     * panel instead of leaving the page.
     */
    private void onClickTopBack() {
        AnalyticAgent.cFilterBackPressed(mContext, getClass().getSimpleName(), builder);
        if (mIsStartTime) {
            mIsStartTime = false;
            recordTime(1);
        }
        isBackButton = true;
        onBackPressedSupport();
    }

    /**
     * Find runs no search here. It leaves the page, and the caller reads the returned Builder to
     * load the matching cars.
     */
    private void onClickFind() {
        AnalyticAgent.cFilterCheck(mContext, getClass().getSimpleName(), builder);
        if (mIsStartTime) {
            mIsStartTime = false;
            recordTime(1);
        }
        onBackPressedSupport();
    }

    /**
     * The edit source always saves an edit. Other sources toggle: when the button reads "已订阅" a
     * tap deletes the stored subscription, and any other label adds one. Without a network
     * connection only the error toast appears.
     */
    private void onClickSubscription() {
        if (ConnUtil.isNetworkAvailable(mContext)) {
            switch (builder.mSource) {
                case MY_SUBSCRIPTION_EDIT:
                    editSubscription();
                    break;
                default:
                    if ("已订阅".equals(mTvSubscription.getText().toString())) {
                        delSubscription();
                    } else {
                        addSubscription();
                    }
                    break;
            }
        } else {
            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    /**
     * Runs after each panel closes and after a city is chosen. The rows are redrawn so new
     * selections show, then a fresh count request updates the find button and the reset button
     * state is recomputed.
     */
    private void drawerClosed() {
        KeyBoardUtil.closeKeybord(mContext);
        setAppCity();
        mAdapter.notifyDataSetChanged();
        getCarNun(null);
        setClearEnabled();
    }

    /**
     * Works only while the reset button is visible. The filter-list count is raised by one for a
     * deselected "ispic" row, a selected "dealertype" row and a selected "isloan" row. For
     * example, with nothing chosen except "ispic" switched off, the count is 1 and reset stays
     * enabled.
     */
    private void setClearEnabled() {
        if (mTitleBar.getRight2().getVisibility() == View.VISIBLE && builder != null) {
            int selCount = builder.getSelectMapCount();
            Filter filterIspic = builder.getFilterByKey("ispic");
            Filter filterDealertype = builder.getFilterByKey("dealertype");
            if (filterIspic != null && !filterIspic.isSel()) {
                selCount++;
            }
            if (filterDealertype != null && filterDealertype.isSel()) {
                selCount++;
            }
            Filter filterLoan = builder.getFilterByKey("isloan");
            if(filterLoan != null  && filterLoan.isSel()){
                selCount++;
            }
            if (selCount > 0) {
                mTitleBar.getRight2().setEnabled(true);
                mTitleBar.getRight2().setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            } else {
                mTitleBar.getRight2().setEnabled(false);
                mTitleBar.getRight2().setTextColor(mContext.getResources().getColor(R.color.aColorBlue50));
            }
        }
    }

    private void setAppCity() {
        // Subscription sources and the market source keep their city choice to this screen. Every
        // other source writes it to shared preferences, and Builder.init reads it from there when
        // a later builder has no city.
        if (builder != null && !builder.isForSubscribe() && Builder.Source.SCHEME_MARKET != builder.mSource) {
            SharedPreferencesData.saveSelectedCity(builder.getCityBean());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only the history request code is handled here. Any other code is passed on to the base
        // class unchanged.
        switch (requestCode) {
            case REQUESTCODE_FILTER_RECORD:
                if (data != null && data.getSerializableExtra("FilterRecordBean") != null) {
                    FilterRecordBean recordBean = (FilterRecordBean) data.getSerializableExtra("FilterRecordBean");
                    selectFilterRecord(recordBean);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    // 查看历史
    private void selectFilterRecord(FilterRecordBean recordBean) {
        // setSelectMap with isFilterLoan set to true writes the record's map into the filter rows
        // and the sort order, and the builder is returned straight away. This exit calls finish
        // directly, skipping onBackPressedSupport, so no history is saved and no back-button flag
        // is set.
        if (recordBean != null && builder != null) {
            builder.setSelectMap(recordBean.getSelMap(), true);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BUILDER, builder);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Without a stored id there is nothing on the server to delete, so only the label is reset
     * locally. Otherwise the id is sent as text and the loading dialog stays up until a listener
     * answers.
     */
    private void delSubscription() {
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
                    // An unparsable response leaves an empty object, so the return code reads -1
                    // and nothing counts as deleted.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only return code 0 counts as a delete. It clears the id and restores the
                    // "+订阅" label. Any other code leaves the id and the label as they were and
                    // shows the server message if there is one.
                    int returnCode = json.optInt("returncode", -1);
                    String message = json.optString("message");
                    if (returnCode == 0) {
                        AnalyticAgent.pvSubscriptionCancle(mContext, AFilterActivity.this.getClass().getSimpleName(), builder.mSource);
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
                    // Cancellation is silent. Every other error shows the connection toast, and
                    // the loading dialog is dismissed in both cases.
                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
            });
            request.start();
        }
    }

    /**
     * Looks up the keywords in the local brand database and adds any matched brand or series id to
     * the given map. String.valueOf turns a missing map entry into the text "null", which is why
     * that literal is rejected. For example, a match with BrandId 33 and no SeriesId adds only
     * "brandid" = "33". A null map comes back as null, and empty keywords leave the map unchanged.
     */
    public static HashMap<String, String> addBrandOrSeries(HashMap<String, String> resultMap, Context context, String keyWords) {
        if (resultMap == null) {
            resultMap = null;
        } else if (!TextUtils.isEmpty(keyWords)) {
            HashMap<String, String> maps = BrandSeriesSpecDb.getInstance(context).fuzzyBrand(keyWords);
            if (maps != null) {
                String brandId = String.valueOf(maps.get("BrandId"));
                String seriesId = String.valueOf(maps.get("SeriesId"));
                if (!TextUtils.isEmpty(brandId) && !"null".equals(brandId)) {
                    resultMap.put("brandid", brandId);
                }
                if (!TextUtils.isEmpty(seriesId) && !"null".equals(seriesId)) {
                    resultMap.put("seriesid", seriesId);
                }
            }
        }
        return resultMap;
    }

    private void addSubscription() {
        if (builder.getFilters() != null) {
            showLoading(mContext.getResources().getString(R.string.concern_tv));
            // The selection is copied into a new map, so the brand and series ids derived from the
            // keywords never enter the builder's own map.
            HashMap<String, String> mAddMap = new HashMap<>();
            mAddMap.putAll(builder.getSelectMap());
            mAddMap = addBrandOrSeries(mAddMap, mContext, builder.mKeyWords);

            AnalyticAgent.cApp2scConfirmappend(mContext, getClass().getSimpleName(), mAddMap);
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
                    // On success a non-zero "id" from the result is kept, so a later tap on the
                    // subscribed label can delete it. The label changes for BUYCAR_FILTER, or when
                    // it currently shows "+订阅" or the no-data text. A confirm-add label stays as
                    // it is, and those sources close the page below.
                    if (returnCode == 0) {
                        AnalyticAgent.pvSubscriptionSuccessful(mContext, AFilterActivity.this.getClass().getSimpleName(), builder.mSource);
                        if (resultObj != null && resultObj.optInt("id") != 0) {
                            mSubscriptionId = resultObj.optInt("id");
                        }
                        if (builder.mSource == Builder.Source.BUYCAR_FILTER || SNOACCORDDATA.equals(mTvSubscription.getText().toString())
                                || "+订阅".equals(mTvSubscription.getText().toString())) {
                            mTvSubscription.setText("已订阅");
                        }
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message);

                        // Only MY_SUBSCRIPTION_ADD returns the server result, as a JSON string
                        // under "result". The two bottom-right sources just close the page. All
                        // other sources stay open showing the subscribed label.
                        if (builder.mSource == Builder.Source.MY_SUBSCRIPTION_ADD) {
                            Intent intent = new Intent();
                            if (resultObj != null) {
                                intent.putExtra("result", resultObj.toString());
                            }
                            setResult(RESULT_OK, intent);
                            onBackPressedSupport();
                        } else if (builder.mSource == Builder.Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD) {
                            onBackPressedSupport(); // 选车页右下角订阅
                        } else if (builder.mSource == Builder.Source.SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD) { //搜索车列表订阅
                            onBackPressedSupport();
                        }
                    } else {
                        // A failure with an empty message shows nothing and changes nothing. When
                        // a failure response still carries a non-zero id, that id is stored and
                        // the label flips as on success, so the next tap deletes that subscription
                        // instead of adding another.
                        if (!TextUtils.isEmpty(message)) {
                            // These two return codes each add their own analytics event. The id
                            // handling and the toast that follow are the same for every failure
                            // that has a message.
                            if (returnCode == 2049523) {
                                // 记录订阅车源数限制统计
                                AnalyticAgent.pvSubscriptionLimit(mContext, AFilterActivity.this.getClass().getSimpleName(), builder.mSource);
                            } else if (returnCode == 2049526) {
                                // 避免重复订阅统计
                                AnalyticAgent.pvSubscriptionRepeat(mContext, AFilterActivity.this.getClass().getSimpleName(), builder.mSource);
                            }
                            // 如果返回值中有订阅id  暂存 避免重复订阅
                            if (resultObj != null && resultObj.optInt("id") != 0) {
                                mSubscriptionId = resultObj.optInt("id");
                                if (SNOACCORDDATA.equals(mTvSubscription.getText().toString())
                                        || "+订阅".equals(mTvSubscription.getText().toString())) {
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

    private void editSubscription() {
        // The stored id is put first and the current selection is merged over it. Both go through
        // the same add-or-edit endpoint that addSubscription uses. On return code 0 the result
        // JSON is handed back and the page closes. Any other code leaves the page open and shows
        // the message if present.
        if (builder.getFilters() != null || mSubscriptionId != 0) {
            showLoading(mContext.getResources().getString(R.string.concern_tv));
            HashMap<String, String> mEditMap = new HashMap<>();
            mEditMap.put("id", String.valueOf(mSubscriptionId));
            mEditMap.putAll(builder.getSelectMap());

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
                    if (returnCode == 0) {
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "修改成功" : message);
                        Intent intent = new Intent();
                        if (resultObj != null) {
                            intent.putExtra("result", resultObj.toString());
                        }
                        setResult(RESULT_OK, intent);
                        onBackPressedSupport();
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

    // 获取车数量
    private void getCarNun(Map<String, String> map) {
        // The four subscription sources never count cars. Every other source first resets both
        // button labels through initBtnText, then shows the filtering text until a callback
        // replaces it. Every call in this class passes null, so mSearchMap is always a fresh copy
        // of getSelectMap at call time.
        switch (builder.mSource) {
            case MY_SUBSCRIPTION_ADD:
            case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
            case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
            case MY_SUBSCRIPTION_EDIT:
                break;
            default:
                initBtnText();
                mTvFind.setText("正在筛选中...");
                if (map == null) {
                    mSearchMap = new HashMap<>();
                    mSearchMap.putAll(builder.getSelectMap());
                }

                CarListViewFragment.SourceEnum sourceEnum = null;
                // Only the market source passes a source enum to the count request. All other
                // sources pass null.
                if (builder.mSource == Builder.Source.SCHEME_MARKET) {
                    sourceEnum = CarListViewFragment.SourceEnum.MARKET;
                }

                CarListViewModel.getCarList(mContext, sourceEnum, mSearchMap, 1, 1, 0, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> responseBean) {
                        // A successful response without a result shows the server message. An
                        // unsuccessful response is ignored, so the find button keeps the filtering
                        // text.
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (responseBean.result != null) {
                                aroundCarNum(mSearchMap, responseBean.result.getRowcount());
                            } else if (!TextUtils.isEmpty(responseBean.message)) {
                                CustomToast.showToast(mContext, responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (error != HttpRequest.HttpError.CANCEl) {
                            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                        }
                    }
                });
                break;
        }
    }

    // 获取周边车源数量
    private void aroundCarNum(Map<String, String> searchMap, int rowCount) {
        if (rowCount == 0) {
            builder.mLocalCarCount = 0;
            builder.mAroundCarCount = 0;
            CarListViewModel.getAroundCities(mContext, searchMap, new BaseModel.OnModelRequestCallback<AroundCitiesBean>() {

                @Override
                public void onSuccess(HttpRequest request, ResponseBean<AroundCitiesBean> responseBean) {
                    if (responseBean != null && responseBean.result != null) {
                        List<AroundCitiesBean.City> cities = responseBean.result.getList();
                        if (cities != null && cities.size() > 0) {
                            // Only the first entry of the returned list is read, and its count
                            // becomes the nationwide figure. For example, a first entry with count
                            // 40 makes the button read "无结果，全国40条车源 >".
                            builder.mAroundCarCount = cities.get(0).getCount();
                        }
                    }
                    initFindText();
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    initFindText();
                }

                // With no nearby cars the subscription button gets the no-data label, which
                // addSubscription later recognises. The find button is hidden, except for the
                // market source, where it stays visible with a prompt to change the conditions.
                private void initFindText() {
                    if (builder.mAroundCarCount > 0) {
                        AnalyticAgent.pvBuycarFilterResultlist(mContext, AFilterActivity.class.getSimpleName(), "无结果，全国" + builder.mAroundCarCount + "条车源");
                        mTvFind.setText("无结果，全国" + builder.mAroundCarCount + "条车源 >");
                    } else {
                        AnalyticAgent.pvBuycarFilterResultlist(mContext, AFilterActivity.class.getSimpleName(), "暂无车源，添加订阅，有车通知您");
                        mTvSubscription.setText("暂无车源，添加订阅，有车通知您");
                        if (builder.mSource == Builder.Source.SCHEME_MARKET) {
                            mTvFind.setVisibility(View.VISIBLE);
                            mTvFind.setText("无结果，请更换筛选条件");
                        } else {
                            mTvFind.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            builder.mLocalCarCount = rowCount;
            builder.mAroundCarCount = 0;
            AnalyticAgent.pvBuycarFilterResultlist(mContext, AFilterActivity.class.getSimpleName(), "查看" + builder.mLocalCarCount + "条车源");
            mTvFind.setText("查看" + builder.mLocalCarCount + "条车源 >");

        }
    }

    /**
     * A new city fragment is built each time the panel opens. It is set to subscribe mode when the
     * builder's source is a subscription source, and to filter mode otherwise.
     */
    private void showCity() {
        mCityFragment = null;
        mCityFragment = new SelectCityFragment();
        if (builder.isForSubscribe()) {
            mCityFragment.setSoure(SelectCityFragment.Source.SUBSCRIBE);
        } else {
            mCityFragment.setSoure(SelectCityFragment.Source.FITER);
        }
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void finish(SelectCityBean selectCityBean) {
                builder.setCityBean(selectCityBean);
                builder.resetIsShowLoan();
                FilterViewUtil.initRecyclerStyle(AFilterActivity.this.mContext, AFilterActivity.this.mRecyclerView);
                drawerClosed();
                mDrawerManager.closedMutableMenu();
            }
        });
        mDrawerManager.setLayoutRightContent(mCityFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    private void showBrand() {
        // The brand panel allows several choices and starts with the builder's current brand row
        // selected. Its onDone writes brand, series and specs into the filter list before closing
        // the panel.
        mBrandFragment = new BrandFragment();
        mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
        mBrandFragment.setIsChoseMore(true);
        mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {

            @Override
            public void onBack() {
                mDrawerManager.closedMutableMenu();
            }

            @Override
            public void onDone(MBrands brand, MSeries series, List<MSpec> specs) {
                AnalyticAgent.cBuycarCreeningBrandClick(mContext, AFilterActivity.this.getClass().getSimpleName(), brand);
                builder.setBrandSeriesSpec(brand, series, specs);
                mDrawerManager.closedMutableMenu();
            }
        });

        mBrandFragment.setSelBrandFilter(builder.getFilterBrand());

        mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.fl_screen_menu);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * Called when an option menu finishes. Type id 3 logs the click, refreshes the reset button
     * and recounts cars. Type id 4 only recounts. Every call closes the panel, including one with
     * a null filter.
     */
    private FilterMenuListener filterListener = new FilterMenuListener() {
        @Override
        public void finish(Filter filter) {

            AnalyticAgent.cBuycarCreeningItemClick(mContext, AFilterActivity.this.getClass().getSimpleName(), filter);
            if (filter != null && 3 == filter.TypeId) {
                // 记录统计
                AnalyticAgent.cFilterClickNew(mContext, AFilterActivity.this.getClass().getSimpleName(), filter);
                setClearEnabled();
                getCarNun(null);
            }

            // 筛选车源数
            if (filter != null && 4 == filter.TypeId) {
                getCarNun(null);
            }

            // 关闭右侧fragment
            mDrawerManager.closedMutableMenu();
        }
    };

    /**
     * Each row carries its Filter as the view tag. A tap on a view whose tag is not a Filter does
     * nothing, and long presses are never consumed.
     */
    private OnItemListener onItemListener = new OnItemListener() {
        @Override

        public void onItemClick(View view, int position, int itemViewType) {
            if (view.getTag() != null && view.getTag() instanceof Filter) {
                Filter filter = (Filter) view.getTag();

                AnalyticAgent.cFilterClickNew(mContext, AFilterActivity.this.getClass().getSimpleName(), filter);

                showFilter(filter);
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position, int itemViewType) {
            return false;
        }
    };

    /**
     * Chooses the panel by type id. Ids 1, 2, 11 and 12 open an option menu, but only when the
     * filter has items. Id 20 opens the city picker and id 21 opens the brand picker. Any other id
     * does nothing.
     */
    private void showFilter(final Filter filter) {
        if (filter == null) {
            return;
        }

        if (1 == filter.TypeId || 2 == filter.TypeId || 12 == filter.TypeId || 11 == filter.TypeId) {
            if (filter.getItems() == null || filter.getItems().isEmpty()) {
                return;
            }
            mFilterFragment = FilterMenuFragment.newInstance(filter);
            mFilterFragment.setSource(FilterMenuFragment.Source.FILTER);
            mFilterFragment.setCallbacksListener(filterListener);
            mDrawerManager.setLayoutRightContent(mFilterFragment, R.id.fl_screen_menu);
            mDrawerManager.changeMutableMenuVisible();
        } else if (20 == filter.TypeId) {
            showCity();
        } else if (21 == filter.TypeId) {
            showBrand();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (mCityFragment != null && mCityFragment.isVisible() && mCityFragment.isSearchViewShowing()) {
            mCityFragment.hideSearchView();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsStartTime) {
                mIsStartTime = false;
                recordTime(1);
            }
            onBackPressedSupport();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /*
     * 返回事件：侧栏打开时先关闭侧栏，否则带回筛选结果并关闭页面
     */
    @Override
    public void onBackPressedSupport() {
        // With no panel open, the result intent carries the builder and the back-arrow flag.
        // History is saved only for sources that show the history button, and those saves also
        // tell the main tab to refresh its data.
        if (!mDrawerManager.closedMutableMenu()) {

            // 清空回退栈
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            // 保存历史记录
            if (builder.showFilterRecordBtn) {
                FilterModel.saveFilterRecord(builder);

                if (MainTabActivity.getInstance() != null) {
                    MainTabActivity.getInstance().get().setIsRefreshData(true);
                }
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BUILDER, builder);
            intent.putExtra(EXTRA_IS_BACK_BUTTON, isBackButton);
            setResult(RESULT_OK, intent);
            mContext.finish();
        }
    }

    // 进入和退出时记录时间
    private void recordTime(int timeType){
        AnalyticAgent.stayApp2scBuycarCreening(mContext, getClass().getSimpleName(), timeType);
    }

    /**
     * A serializable description of one filter session: the source, the filter rows, the sort
     * order, the selection map, the city, the counts and the display flags. A caller creates it
     * with a source and may preset a selection, city or keywords. The activity then calls builder
     * to fix the flags and push the presets into the rows. The same object is returned as the
     * result.
     */
    public static class Builder implements Serializable {

        /**
         * builder turns each source into a title and a set of flags. isForSubscribe groups four of
         * them for city handling.
         */
        public enum Source {
            HOME_QUICKGETCAR_MORE,//首页快速选车更多
            SCHEME_FILTER,//筛选方案
            SCHEME_SEARCH,//搜索方案
            BUYCAR_FILTER,//选车筛选
            BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD,//订阅页
            SEARCH_BUYCAR_FILTER,//搜索车列表筛选
            SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD,//搜索车列表订阅
            MY_SUBSCRIPTION_ADD,
            MY_SUBSCRIPTION_EDIT,
            SCHEME_MARKET,
            CAR_LIST_NO_DATA,//订阅页

        }

        /**
         * Captured from the freshly built filter list, so resetIsShowLoan can put the loan row
         * back at index mLoanPosition - 1 after it was hidden. That means the position must be at
         * least 1.
         */
        private int mLoanPosition;
        private Filter mLoan;
        /**
         * Recomputed from the current city by resetIsShowLoan. While it is false, getSelectMap
         * forces "isloan" to "0" and deselects the loan row.
         */
        private boolean IsShowLoan = true;

        private List<Filter> mFilters;//筛选项数据
        private Filter mOrderBy;//排序数据

        /**
         * Callers can preset these counts. The activity's count requests overwrite them, reset
         * zeroes them, and initBtnText turns them into the find-button text.
         */
        private int mLocalCarCount = 0;//本市车数量
        private int mAroundCarCount = 0;//周边车数量

        private String mKeyWords;
        private Source mSource;
        private Map<String, String> mSelectedMap;

        private SelectCityBean cityBean;

        private String title = "筛选";
        private boolean showFilterRecordBtn = true;
        private boolean showSubscriptionBtn = true;
        private boolean showFindBtn = true;
        /**
         * builder sets these to false for sources that hide the picture or dealer-type rows.
         * Nothing in this class sets them back to true, so init keeps hiding those rows and
         * getSelectMap keeps leaving their keys out.
         */
        private boolean showIsPic = true;
        private boolean showDealertype = true;

        public Builder(Source source) {
            mSource = source;
        }

        public Builder setSource(Source source) {
            mSource = source;
            return this;
        }

        public Source getSource() {
            return mSource;
        }

        /**
         * Built lazily, and the loan row and its position are recorded only when the list is first
         * created. The live list is returned, and resetIsShowLoan adds the loan row to it
         * directly.
         */
        private List<Filter> getFilters() {
            if (mFilters == null) {
                mFilters = FilterUtils.initData();
                mLoan = FilterUtils.getFilterByKey(mFilters,"isloan");
                mLoanPosition = FilterUtils.getItemPosition(mFilters,"isloan");
            }
            return mFilters;
        }

        public Filter getFilterCity() {
            return FilterUtils.getFilterByKey(getFilters(), "location");
        }

        public Filter getFilterBrand() {
            return FilterUtils.getFilterByKey(getFilters(), "brand");
        }

        public Filter getOrderBy() {
            if (mOrderBy == null) {
                mOrderBy = FilterUtils.initOrderBy();
            }
            return mOrderBy;
        }

        public Filter getFilterByKey(String key) {
            return FilterUtils.getFilterByKey(getFilters(), key);
        }

        public Filter getFilterPriceregion() {
            return FilterUtils.getFilterByKey(getFilters(), "priceregion");
        }

        public Filter getFilterRegisteageregion() {
            return FilterUtils.getFilterByKey(getFilters(), "registeageregion");
        }

        /**
         * Rebuilds the map from the filter rows on every call, after clearing the previous map
         * object. Any caller still holding the earlier map sees it emptied. addSubscription,
         * editSubscription and getCarNun avoid this by copying the result.
         */
        public Map<String, String> getSelectMap() {
            if (mSelectedMap != null && mSelectedMap.size() > 0) {
                mSelectedMap.clear();
            }
            mSelectedMap = FilterUtils.getSelMap(getFilters());

            if (mSelectedMap == null) {
                mSelectedMap = new HashMap<>();
            }

            // Missing keys get defaults. With both rows shown and nothing chosen, the map gains
            // "ispic" = "1" and "dealertype" = "9". With a row hidden, its key is removed even if
            // the filter list produced it.
            if(showIsPic){
                if (!mSelectedMap.containsKey("ispic")) {
                    mSelectedMap.put("ispic", CLOSE_PIC);
                }
            }else{
                mSelectedMap.remove("ispic");
            }

            if(showDealertype){
                if (!mSelectedMap.containsKey("dealertype")) {
                    mSelectedMap.put("dealertype", CLOSE_DEALERTYPE);
                }
            }else{
                mSelectedMap.remove("dealertype");
            }

            // "isloan" is always present afterwards. It is "1" only when the loan row is shown and
            // the rows already gave "1". Otherwise it is "0", and a hidden loan row is also
            // deselected.
            if(IsShowLoan){
                if (mSelectedMap.containsKey("isloan") && "1".equals(mSelectedMap.get("isloan"))) {
                    mSelectedMap.put("isloan", "1");
                } else {
                    mSelectedMap.put("isloan", "0");
                }
            }else{
                mSelectedMap.put("isloan", "0");

                if(mLoan!=null){
                    mLoan.setSel(false);
                }
            }


            // The sort order is added only when its selection has an "orderby" value other than
            // "0".
            if (getOrderBy() != null && getOrderBy().getSelKeyValue() != null) {
                Map<String, String> map = getOrderBy().getSelKeyValue();
                if (map.containsKey("orderby") && !"0".equals(map.get("orderby"))) {
                    mSelectedMap.put("orderby", map.get("orderby"));
                }
            }
            return mSelectedMap;
        }

        public Map<String, List<String>> getSelectTitleMapExcludeKey(String... keys) {
            return FilterUtils.getSelTitleMap(getFilters(), keys);
        }

        /**
         * Counts selections in the filter rows. setClearEnabled adds the picture, dealer-type and
         * loan states on top of this number.
         */
        public int getSelectMapCount() {
            return FilterUtils.getSelMapCount(getFilters());
        }

        /**
         * Stores the given map itself, not a copy, and applies it to both the filter rows and the
         * sort order. The next getSelectMap call clears that same map object.
         */
        public Builder setSelectMap(Map<String, String> selectMap, boolean isFilterLoan) {
            mSelectedMap = selectMap;
            FilterUtils.setSelMap(getFilters(), mSelectedMap, isFilterLoan);
            FilterUtils.setSelMap(getOrderBy(), mSelectedMap, isFilterLoan);
            return this;
        }

        public Builder setBrandSeriesSpec(MBrands brand, MSeries series, List<MSpec> specs) {
            // Only the filter rows change here. The selection map picks up the new brand the next
            // time getSelectMap is called.
            FilterUtils.setSelBrand(getFilters(), brand, series, specs);

            return this;
        }

        /**
         * Loan visibility depends on the city id, so setting a city always recomputes it.
         */
        public Builder setCityBean(SelectCityBean cityBean) {
            this.cityBean = cityBean;
            FilterUtils.setSelCity(getFilters(), cityBean);
            resetIsShowLoan();
            return this;
        }

        /**
         * The keywords are written into the filter rows and the brand row is hidden.
         */
        public Builder setKeyWords(String keyWords) {
            mKeyWords = keyWords;
            FilterUtils.setSelKeyWords(getFilters(), mKeyWords);
            FilterUtils.setHideItem(getFilters(), "brand");
            return this;
        }

        public Builder setLocalCarCount(int localCarCount) {
            mLocalCarCount = localCarCount;
            return this;
        }

        public Builder setAroundCarCount(int aroundCount) {
            mAroundCarCount = aroundCount;
            return this;
        }

        public String getKeyWords() {
            return FilterUtils.getKeyWords(getFilters());
        }

        public SelectCityBean getCityBean() {
            return cityBean;
        }

        //是否为订阅
        public boolean isForSubscribe() {
            return mSource == Source.BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD
                    || mSource == Source.SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD
                    || mSource == Source.MY_SUBSCRIPTION_ADD
                    || mSource == Source.MY_SUBSCRIPTION_EDIT;
        }


        //重置
        private void reset() {
            // Builds a fresh filter list and re-records the loan row. Only city keys, "keywords"
            // and "id" survive in the selection map. builder then runs init, which pushes those
            // kept keys into the new rows, so city, keywords and subscription id outlast a reset.
            mFilters = FilterUtils.initData();
            mLoan = FilterUtils.getFilterByKey(mFilters,"isloan");
            mLoanPosition = FilterUtils.getItemPosition(mFilters,"isloan");
            if (mSelectedMap != null && !mSelectedMap.isEmpty()) {
                Iterator<String> it = mSelectedMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!FilterUtils.isContainCity(key) && !"keywords".equals(key) && !"id".equals(key)) {
                        it.remove();
                        mSelectedMap.remove(key);
                    }
                }
            }

            mLocalCarCount = 0;
            mAroundCarCount = 0;
            builder();
        }

        private void init() {
            // A preset map is applied before the city, so the city step below has the final say on
            // the location row.
            if (mSelectedMap != null) {
                FilterUtils.setSelMap(getFilters(), mSelectedMap, true);
                FilterUtils.setSelMap(getOrderBy(), mSelectedMap, true);
            }
            // Apart from edit, every non-null source falls back to the saved city from preferences
            // when none was set and applies it to the rows. For the edit source, a city is built
            // from the map's "pid", "cid" and "areaid" entries. Long.valueOf throws
            // NumberFormatException if any of them is not numeric.
            if (mSource != null && mSource != Source.MY_SUBSCRIPTION_EDIT) {
                if (cityBean == null) {
                    cityBean = SharedPreferencesData.getSelectedCity();
                }
                FilterUtils.setSelCity(getFilters(), cityBean);
            } else {
                if (mSelectedMap != null && cityBean == null) {
                    cityBean = new SelectCityBean();
                    if (mSelectedMap.containsKey("pid")) {
                        cityBean.setPI(Long.valueOf(mSelectedMap.get("pid")));
                    }
                    if (mSelectedMap.containsKey("cid")) {
                        cityBean.setCI(Long.valueOf(mSelectedMap.get("cid")));
                    }
                    if (mSelectedMap.containsKey("areaid")) {
                        cityBean.setHI(Long.valueOf(mSelectedMap.get("areaid")));
                    }
                }
            }

            // Without keywords the keyword row is hidden. Otherwise setKeyWords fills it and hides
            // the brand row.
            if (TextUtils.isEmpty(mKeyWords)) {
                FilterUtils.setHideItem(getFilters(), "keywords");
            } else {
                setKeyWords(mKeyWords);
            }

            resetIsShowLoan();

            if (mSource != null && mSource == Source.SCHEME_MARKET) {
                FilterUtils.setHideItem(getFilters(), "location");
            }
            if(!showIsPic){
                FilterUtils.setHideItem(getFilters(), "ispic");
            }

            if(!showDealertype){
                FilterUtils.setHideItem(getFilters(), "dealertype");
            }
        }

        private void resetIsShowLoan(){
            // Loan starts hidden and is shown only when the finance city list and the city both
            // exist and the chosen id is in that list. The id is the first positive value of
            // getCI, getPI and getHI, compared as text. For example, with CI 0 and PI 310000, the
            // text "310000" is looked up.
            IsShowLoan = false;
            ArrayList<String> cityIds = DynamicDomainBean.getFinancecityId();
            if (cityIds != null && cityBean != null) {
                long hotId = cityBean.getHI();
                long cityId = cityBean.getCI();
                long pId = cityBean.getPI();
                long assetId = 0;
                if (cityId > 0) {
                    assetId = cityId;
                } else if (pId > 0) {
                    assetId = pId;
                } else if (hotId > 0) {
                    assetId = hotId;
                }

                if (cityIds.contains(assetId + "")) {
                    IsShowLoan = true;
                }
            }

            //选择城市时，在贷款可选城市范围内，则动态展示，不在范围内则不展示。
            if(IsShowLoan){
                // The loan row is put back only if it is known, missing from the list, and its
                // position lies between 1 and the list size. Its map entry is then reset to "0",
                // so a re-shown loan row starts unselected.
                if(getFilters()!=null && mLoanPosition<=getFilters().size() && mLoanPosition > 0&&mLoan!=null && !getFilters().contains(mLoan)){
                    getFilters().add(mLoanPosition-1,mLoan);
                    if(mSelectedMap!=null)
                    {
                        mSelectedMap.put("isloan","0");
                    }

                }
            }else{
                // For a city outside the finance list the loan row is hidden and deselected, so no
                // stale loan choice reaches getSelectMap.
                FilterUtils.setHideItem(getFilters(), "isloan");
                if(mLoan!=null) {
                    mLoan.setSel(false);
                }
            }
        }

        /**
         * The source must be non-null, because switching on a null enum throws
         * NullPointerException. The plain filter sources and the default get every button. The
         * subscription-style sources drop history and find and hide the picture and dealer-type
         * rows. The market source drops history and subscription and hides only the dealer-type
         * row.
         */
        private void builder() {
            switch (mSource) {
                case HOME_QUICKGETCAR_MORE:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
                case SCHEME_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
                case SCHEME_SEARCH:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
                case BUYCAR_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
                case BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;

                    showDealertype = false;
                    showIsPic = false;
                    break;
                case SEARCH_BUYCAR_FILTER:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
                case SEARCH_BUYCAR_BOTTOMRIGHT_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showDealertype = false;
                    showIsPic = false;
                    break;
                case MY_SUBSCRIPTION_ADD:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showDealertype = false;
                    showIsPic = false;
                    break;
                case MY_SUBSCRIPTION_EDIT:
                    title = "编辑订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showDealertype = false;
                    showIsPic = false;
                    break;
                case SCHEME_MARKET:
                    title = "筛选";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = false;
                    showFindBtn = true;
                    showDealertype = false;
                    break;
                case CAR_LIST_NO_DATA:
                    title = "添加订阅车源";
                    showFilterRecordBtn = false;
                    showSubscriptionBtn = true;
                    showFindBtn = false;
                    showDealertype = false;
                    showIsPic = false;
                    break;
                default:
                    title = "筛选";
                    showFilterRecordBtn = true;
                    showSubscriptionBtn = true;
                    showFindBtn = true;
                    break;
            }
            init();
        }
    }

    /**
     * Request code for the history screen, matched in onActivityResult.
     */
    private static final int REQUESTCODE_FILTER_RECORD = 1001;

}
