/*
 * Shows the user's subscribed cars in a home tab. It builds a MyAttentionView from a preset list
 * builder, then fetches pages from CarListViewModel.getSubscribeCarList and hands them to the list
 * view. Pull-down, background taps and sort-tab clicks restart from page 1, and pull-up asks for
 * the next page; both add their results to one shared LinkedHashMap of section title to cars. Cars
 * are grouped by publish day when the sort order is "0" and under a single key otherwise.
 * Returning from the filter or subscription screens re-reads the subscription list, and when
 * subscriptions exist a dialog may ask, at most once a week, to turn on push.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.push.PushModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.subscribe.SubscribeModel;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingStateLayout;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;
import com.google.gson.internal.LinkedTreeMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as MyAttentionView's callback, so refresh gestures, item clicks and tab changes come back
 * here; several callbacks have empty bodies and do nothing.
 */
public class MyAttentionFragment extends BaseFragment implements View.OnClickListener,
        MyAttentionView.MyAttentionViewInterface {

    private MyAttentionView myAttentionView;
    private SharedPreferences mSharedPreferences;
    private CarListViewNew mCarListView;
    /**
     * Current 1-based page: getNewCarList resets it to 1, getMoreCarList advances it before
     * requesting, and both take the server's pageindex on success.
     */
    public int mPageIndex;
    public int mPageCount;
    public int mRowCount;
    /**
     * One week in milliseconds, 7*24*60*60*1000 = 604,800,000, used by checkPush as the minimum
     * gap between reminders; the product fits in an int before it widens to long.
     */
    private long WEEK_MS = 7 * 24 * 60 * 60 * 1000;
    /**
     * Rows per request, also passed to APIHelper.appendPageNumData for the analytics event.
     */
    public int mPageSize = 24;
    /**
     * Shared accumulator for both grouping methods: getNewCarList clears it, while each next page
     * adds to it, so earlier sections keep their cars and new cars join matching keys; insertion
     * order keeps sections in the order the server returned the cars.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<>();
    /**
     * Parses the server's publish date in dataGrouping; a string that doesn't match throws
     * ParseException and that car is left out.
     */
    private SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    /**
     * Formats a parsed publish date as a year-month-day section title for cars older than
     * yesterday.
     */
    private SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Query parameters sent with every list request; only "orderby" is written, by initData and
     * onTabclick.
     */
    private Map<String, String> mSearchMap = new HashMap<>();
    /**
     * Height given to MyAttentionView in onCreateView; it stays -1 unless setHeight ran first.
     */
    private int mHeight = -1;
    /**
     * One builder per fragment, configured in the constructor before onCreateView passes it to
     * MyAttentionView.
     */
    private CarListViewNew.Builder mCarListBuilder = new CarListViewNew.Builder();
    /**
     * Both request codes lead to the same subscription re-read in onActivityResult.
     */
    private static final int REQUESTCODE_FILTER_ADD_SUBSCRIPTION = 1000;
    private static final int REQUESTCODE_FILTER_SEE_SUBSCRIPTION = 2000;

    public MyAttentionFragment() {
        // These flags must be set before onCreateView reads the builder: pull-down refresh on,
        // long press off, and the source tag for the home attention list.
        mCarListBuilder.isEnabledDownPull = true;
        mCarListBuilder.isItemLongClick = false;
        mCarListBuilder.mSource = CarListViewFragment.SourceEnum.HOME_MY_ATTENTION;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied to the activity before MyAttentionView builds its views.
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        myAttentionView = new MyAttentionView(mContext, mCarListBuilder, this);
        myAttentionView.setHeight(mHeight);
        mCarListView = myAttentionView.getCarListView();
        // Paging controls are off; further pages arrive only through onUpPullRefreshing.
        mCarListView.setShowPaging(false);
        return myAttentionView.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping the empty-state view starts the add-subscription filter flow.
        mCarListView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View view) {
                subscribe();
            }
        });

        // Loading shows first; getNewCarList's success and failure callbacks both dismiss it.
        showLoading();
        initData();
    }

    /**
     * Opens AFilterActivity in add-subscription mode; the result returns to onActivityResult under
     * REQUESTCODE_FILTER_ADD_SUBSCRIPTION, which re-reads subscriptions.
     */
    private void subscribe() {
        Intent intent = new Intent(mContext, AFilterActivity.class);
        intent.putExtra("Extra_Builder",
                new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_ADD));
        startActivityForResult(intent, REQUESTCODE_FILTER_ADD_SUBSCRIPTION);
    }

    private void initData() {
        // Preferences must be loaded before any click or result: onItemClick and checkPush read
        // mSharedPreferences without a null check.
        mSharedPreferences = SharedPreferencesData.getPreferences();
        // Default order "0" is the one isShowTimeGroup accepts, so the first load groups cars by
        // publish day.
        mSearchMap.put("orderby", "0");

        onDownPullRefreshing();
    }

    @Override
    public void onSubscribeClick() {

    }

    @Override
    public void onDownPullRefreshing() {
        // Only this path starts the list's loading animation; onTabclick calls getNewCarList
        // directly.
        mCarListView.starLoadingAnimation();
        getNewCarList();
    }

    @Override
    public void onUpPullRefreshing() {
        getMoreCarList();
    }

    @Override
    public void onClickBackgroundRefreshing() {
        onDownPullRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int groupPosition,
                            int childPosition, long id) {
        // groupPosition picks the section and childPosition the car inside it; the adapter can be
        // null before the first load.
        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
        if (parentView != null && adapter != null) {
            CarInfoBean data = adapter.getItem(groupPosition, childPosition);
            if (data != null) {
                // Passes the car id and preferences to UsedCarConstants.getGlancedSet, then
                // notifyDataSetChanged redraws the rows so any state that call changed shows up.
                UsedCarConstants.getGlancedSet(data.getCarId(), mSharedPreferences);
                adapter.notifyDataSetChanged();
                AnalyticAgent.cHomeMyAttentionCarList(mContext, getClass().getSimpleName(), data);
                // childPosition is the car's place within its section, not across the whole list.
                CarDetailFragment.startActivityForResult(mContext, CarListViewFragment.SourceEnum.HOME_MY_ATTENTION,
                        data, null, childPosition);
                SharedPreferencesData.setCarIdClicked(data.getCarId());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int groupPosition,
                                   int childPosition, long id) {
        // Returning false leaves the long press unconsumed, matching isItemLongClick set false in
        // the constructor.
        return false;
    }

    @Override
    public void onClickItemBottomLayout(CarInfoBean carInfoBean, CarListViewFragment.SourceEnum mSource) {

    }

    @Override
    public void onShowAdsClick(int state, ZoneEntity zoneEntity) {

    }

    @Override
    public void onCancelAdsClick() {

    }

    @Override
    public void onSubscribeListClick() {
        BuyCarListAdapterNew adapter = mCarListView.getAdapter();
        // With no adapter yet, the analytics event gets a count of 0.
        int count = adapter != null ? adapter.getCarInfoMapSize() : 0;
        AnalyticAgent.cHomeMyAttentionCheck(mContext, getClass().getSimpleName(), count);
        Intent intent = new Intent(mContext, ConcernCarListNewActivity.class);
        intent.setAction("action_my_attention");
        // The result returns under REQUESTCODE_FILTER_SEE_SUBSCRIPTION and triggers
        // getSubscriptionList.
        startActivityForResult(intent, REQUESTCODE_FILTER_SEE_SUBSCRIPTION);
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onTabclick(TabIndicatorClickListener.MethodEnum event) {
        // Maps each tab to the server's orderby code; an unmatched event keeps "0", which turns
        // date grouping back on. Example: PriceLow gives "2", so isShowTimeGroup returns false and
        // cars go through listToMap into one section.
        String order = "0";
        if (event == TabIndicatorClickListener.MethodEnum.PublishNew) {
            order = "4";
        } else if (event == TabIndicatorClickListener.MethodEnum.PriceLow) {
            order = "2";
        } else if (event == TabIndicatorClickListener.MethodEnum.PriceHigh) {
            order = "1";
        } else if (event == TabIndicatorClickListener.MethodEnum.AgeLow) {
            order = "6";
        } else if (event == TabIndicatorClickListener.MethodEnum.MileLow) {
            order = "5";
        } else if (event == TabIndicatorClickListener.MethodEnum.DetailHight) {
            order = "3";
        }
        mSearchMap.put("orderby", order);
        // A new order restarts from page 1 and clears the accumulated map on response.
        getNewCarList();
    }

    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean quickCar, String position) {

    }

    @Override
    public void onNoDataItemClickListener(BaseSearchBean searchBean) {

    }

    /**
     * Takes effect only if called before onCreateView, the only place mHeight is read.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void onListViewScroll(boolean showPricePanel) {

    }

    @Override
    public void onQuickCarViewOpen(boolean isOpen) {

    }

    private void checkPush() {
        // A stored time of 0 means the user has never been reminded.
        long lastRemindTime = mSharedPreferences.getLong("subscription_push_remind_time", 0);
        long now = Calendar.getInstance().getTimeInMillis();

        // Example: a reminder three days ago gives now - last = 259,200,000, under WEEK_MS, so no
        // dialog; eight days gives 691,200,000 and the dialog may show.
        if (lastRemindTime == 0 || now - lastRemindTime >= WEEK_MS) {
            // The dialog shows when either flag is not 1; setSubscribePushTime sets both to 1 on
            // success, which stops later prompts.
            if (mSharedPreferences.getInt("push_opened_message", 0) != 1
                    || mSharedPreferences.getInt("isPushOpen", 0) != 1) {
                new AlertDialog.Builder(mContext)
                        .setTitle("开启新消息通知")
                        .setMessage("开启通知后，有合您意的车源更新，我们会第一时间通知您哦").setPositiveButton("再看看", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dismiss button records the time so the next prompt waits a week; the
                        // enable button records nothing, so a failed enable can prompt again on
                        // the next check.
                        mSharedPreferences.edit().putLong("subscription_push_remind_time", Calendar.getInstance().getTimeInMillis()).commit();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("开启", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setSubscribePushTime("10");
                    }
                }).create().show();
            }
        }
    }

    /**
     * Sends push settings through PushModel; only for state "10" does a successful response set
     * both flags that checkPush reads.
     */
    private void setSubscribePushTime(final String state) {
        PushModel.setSubscribePushTime(mContext, state, "800", "2200", "0", "0", "0",
                new BaseModel.OnModelRequestCallback() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                        if (responseBean != null && responseBean.isSuccess()) {
                            if (state.equals("10")) {
                                mSharedPreferences.edit().putInt("push_opened_message", 1).commit();
                                mSharedPreferences.edit().putInt("isPushOpen", 1).commit();
                                Toast.makeText(mContext, "开启成功", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-success response reuses onFailure with a null error, so both
                            // cases show the same failure toast.
                            onFailure(httpRequest, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                        Toast.makeText(mContext, "开启失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not examined; any return from either screen re-reads
        // subscriptions.
        if (requestCode == REQUESTCODE_FILTER_ADD_SUBSCRIPTION) {
            getSubscriptionList();
        } else if (requestCode == REQUESTCODE_FILTER_SEE_SUBSCRIPTION) {
            getSubscriptionList();
        }
    }

    /**
     * Paging counters reset before the request so the view and later getMoreCarList calls count
     * from page 1.
     */
    private void getNewCarList() {
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;
        CarListViewModel.getSubscribeCarList(mContext, mPageSize, mPageIndex, mSearchMap,
                SharedPreferencesData.getLastDateSubscribe(), new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                        dismissLoading();

                        if (mCarListMap != null) {
                            // Clearing on response rather than on request keeps the old list
                            // visible until new data arrives; the grouping methods then fill this
                            // emptied map.
                            mCarListMap.clear();
                        }

                        // Any failed or incomplete response shows an empty list, since the map was
                        // just cleared.
                        if (responseBean == null || !responseBean.isSuccess()
                                || responseBean.result == null || responseBean.result.getCarlist() == null) {
                            mCarListView.updateList(mCarListMap);
                        } else {
                            CarInfoListBean bean = responseBean.result;
                            mPageIndex = bean.getPageindex();
                            mPageCount = bean.getPagecount();
                            mRowCount = bean.getRowcount();
                            mCarListView.setPageIndex(mPageIndex);
                            mCarListView.setPageCount(mPageCount);
                            mCarListView.setRowCount(mRowCount);
                            if (isShowTimeGroup(mSearchMap)) {
                                mCarListView.updateList(dataGrouping(bean.getCarlist()), true);
                            } else {
                                mCarListView.updateList(listToMap(bean.getCarlist()));
                            }
                            // A fresh first page replaced the list, so scrolling returns to the
                            // top.
                            mCarListView.backToTop();
                            // Stores the first returned car's publish date, only when the list is
                            // non-empty and that date is present.
                            if (bean.getCarlist() != null && !bean.getCarlist().isEmpty()
                                    && !TextUtils.isEmpty(bean.getCarlist().get(0).getCarPdate())) {
                                SharedPreferencesData.setMyattentionlastdataPublishdate(bean.getCarlist().get(0).getCarPdate());
                            }

                            AnalyticAgent.pvMyAttention(mContext, getClass().getSimpleName(), mRowCount);
                            TreeMap<String, String> params = new TreeMap<>();
                            APIHelper.appendPageNumData(params, mPageIndex, mPageSize);
                            AnalyticAgent.onEventCarListAPI(mContext,
                                    CarListViewFragment.SourceEnum.HOME_MY_ATTENTION,
                                    bean.getCarlist().size(),APIHelper.toSigndMap(mContext, params), false, null);
                        }
                        mCarListView.loadComplete(true);
                        // An empty map here means no cars or a bad response, so the empty state
                        // shows; its click leads to subscribe.
                        if (mCarListMap.isEmpty()) {
                            mCarListView.showNoData(LoadingStateLayout.PageSource.HOME_MY_ATTENTION);
                        }
                        
                        // Stamped after the response, so the next request sends this time.
                        SharedPreferencesData.setLastDateSubscribe(DateUtil.getTimeByFormat("yyyy/MM/dd HH:mm:ss"));
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                        dismissLoading();
                        mCarListView.loadComplete(true);
                        // A failed first page clears the list instead of keeping older cars.
                        mCarListMap.clear();
                        mCarListView.updateList(mCarListMap);
                    }
                });
    }

    /**
     * Puts every car under one fixed key, so non-date orders show a single section; cars add to
     * the shared map, so later pages extend that section in server order. A null or empty list
     * returns the map unchanged.
     */
    private LinkedHashMap<String, List<CarInfoBean>> listToMap(List<CarInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {

                CarInfoBean bean = list.get(i);
                String key = "我是本地车源，哈哈";

                if (mCarListMap.containsKey(key)) {
                    mCarListMap.get(key).add(bean);
                } else {
                    ArrayList<CarInfoBean> arrayList = new ArrayList<>();
                    arrayList.add(bean);
                    mCarListMap.put(key, arrayList);
                }
            }
        }
        return mCarListMap;
    }

    /**
     * True only when orderby is exactly "0"; a missing value or any other code gives false.
     */
    private boolean isShowTimeGroup(Map<String, String> searchMap) {
        boolean isShowTimeGroup = false;
        String orderBy = searchMap.get("orderby");
        if (!TextUtils.isEmpty(orderBy) && orderBy.equals("0")) {
            isShowTimeGroup = true;
        }
        return isShowTimeGroup;
    }

    private void getMoreCarList() {
        // Advanced before the request so the server gets the next page; both failure paths step it
        // back. Example: after page 1 this asks for page 2, and if that fails the index returns to
        // 1 so the next pull-up asks for page 2 again.
        mPageIndex += 1;
        CarListViewModel.getSubscribeCarList(mContext, mPageSize, mPageIndex, mSearchMap,
                SharedPreferencesData.getLastDateSubscribe(), new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                        if (mCarListView != null) {
                            mCarListView.loadComplete(true);
                        }
                        if (responseBean == null || !responseBean.isSuccess()
                                || responseBean.result == null || responseBean.result.getCarlist() == null) {
                            // Steps back so the next pull-up retries the same page.
                            mPageIndex -= 1;
                        } else {
                            CarInfoListBean bean = responseBean.result;
                            mPageIndex = bean.getPageindex();
                            mPageCount = bean.getPagecount();
                            mRowCount = bean.getRowcount();
                            if (mCarListView != null) {
                                mCarListView.setPageIndex(mPageIndex);
                                mCarListView.setPageCount(mPageCount);
                                mCarListView.setRowCount(mRowCount);
                            }
                            // Same grouping choice as the first page; both methods add to the
                            // existing map, so new cars join sections already shown.
                            if (isShowTimeGroup(mSearchMap)) {
                                mCarListView.updateList(dataGrouping(bean.getCarlist()), true);
                            } else {
                                mCarListView.updateList(listToMap(bean.getCarlist()));
                            }

                            AnalyticAgent.pvMyAttention(mContext, getClass().getSimpleName(), mRowCount);
                            TreeMap<String, String> params = new TreeMap<>();
                            APIHelper.appendPageNumData(params, mPageIndex, mPageSize);
                            AnalyticAgent.onEventCarListAPI(mContext,
                                    CarListViewFragment.SourceEnum.HOME_MY_ATTENTION,
                                    bean.getCarlist().size(), APIHelper.toSigndMap(mContext, params),false, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                        if (mCarListView != null) {
                            // The pre-decrement gives the view the restored index.
                            mCarListView.setPageIndex(--mPageIndex);
                            mCarListView.loadComplete(true);
                            // A failed next-page load leaves the pages already shown as they are.
                        }
                    }
                });
    }

    private void showNoDataView() {
        // Pushes whatever the map currently holds; called when the subscription list is empty.
        mCarListView.updateList(mCarListMap);
    }

    private void getSubscriptionList() {
        // Only the "productlist" entry of the response decides what happens next.
        SubscribeModel.getSubscriptionList(mContext, new BaseModel.OnModelRequestCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                boolean hasSubscription = false;
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    // The result is read as Gson's LinkedTreeMap, the type Gson uses for a JSON
                    // object with no declared class.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) responseBean.result;
                    ArrayList<String> arrayList = (ArrayList<String>) linkedTreeMap.get("productlist");

                    if (arrayList != null && !arrayList.isEmpty()) {
                        hasSubscription = true;
                    }
                }

                // A non-empty list leads to the weekly push check; otherwise the list view is
                // refreshed with the current map.
                if (hasSubscription) {
                    checkPush();
                } else {
                    showNoDataView();
                }
            }

            // A failure changes nothing on screen.
            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
            }
        });
    }

    /**
     * Groups cars into the shared map by publish day, titling each section from the date; sections
     * appear in the order their first car arrives.
     */
    private LinkedHashMap<String, List<CarInfoBean>> dataGrouping(List<CarInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {

                CarInfoBean bean = list.get(i);
                String publishDate = bean.getCarPdate();

                // Cars with an empty date are skipped, as are those whose date fails to parse.
                if (!TextUtils.isEmpty(publishDate)) {
                    try {
                        // Parsing both checks the format and gives the Date that formatter2 needs;
                        // getYTT is given the raw string.
                        Date date = formatter1.parse(publishDate);
                        String key = "";

                        // A getYTT result of 0 gives today's section, -1 yesterday's, and any
                        // other value a formatted date title; titles are keys, so same-day cars
                        // from different pages merge into one section.
                        int daysInfo = DateUtil.getYTT(publishDate);
                        if (daysInfo == 0) {
                            key = "今天更新的车";
                        } else if (daysInfo == -1) {
                            key = "昨天更新的车";
                        } else {
                            key = formatter2.format(date) + " 更新的车";
                        }

                        if (mCarListMap.containsKey(key)) {
                            mCarListMap.get(key).add(bean);
                        } else {
                            ArrayList<CarInfoBean> arrayList = new ArrayList<>();
                            arrayList.add(bean);
                            mCarListMap.put(key, arrayList);
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return mCarListMap;
    }

    private OnDataChangeListener mOnDataChangeListener;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public interface OnDataChangeListener {
        void onAttentionDataChange(boolean hasSubscription);
    }
}
