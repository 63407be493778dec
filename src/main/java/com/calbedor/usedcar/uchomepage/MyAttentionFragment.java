/*
 * Shows the user's subscribed cars, fetched page by page through CarListApi.getConcernGroupCars
 * with the current sort order and the stored last-visit time. Under the default sort, cars are
 * grouped under headings by publish day (today, yesterday, or a dated heading), and the list is
 * rebuilt from all groups with each heading's start position. Under any other sort, cars are
 * appended to one fixed group and shown flat. groupedCars is the cache that every render path
 * reads: a pull-down clears it once a reply arrives and resets paging, while a pull-up adds to it.
 * On result code 1999 it checks the subscriptions and may offer to turn on push notifications.
 */
package com.calbedor.usedcar.uchomepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.funcmodule.push.PushTimeRequest;
import com.calbedor.usedcar.funcmodule.subscribe.adapter.SubscribeCarListAdapter;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.BrowseCarsFragment;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.ConcernCarsApi;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.widget.indicator.TabIndicatorClickListener;
import com.calbedor.usedcar.util.DateUtils;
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
 * Description 首页-我的关注
 */
public class MyAttentionFragment extends BaseFragment implements View.OnClickListener, MyAttentionView.AttentionListener {

    /**
     * Owns the recycler view, adapter, title and decorations; it is created in onCreateView, so
     * every render path needs the view built first.
     */
    private MyAttentionView listController;
    private CarRecyclerView recyclerView;
    private SharedPreferences prefs;

    /**
     * Seven days in milliseconds (7 × 24 × 3600 × 1000); the push dialog stays hidden this long
     * after the user postpones it.
     */
    private long remindInterval = 604800000L;
    public int pageSize = 24;
    /**
     * pageIndex is advanced before a load-more request and stepped back when that request fails;
     * all three counters are overwritten by each successful reply.
     */
    public int pageIndex;
    public int pageCount;
    public int totalCount;
    /**
     * Cars keyed by group heading. Insertion order is kept, so headings appear in the order their
     * first car arrived.
     */
    private LinkedHashMap<String, List<CarInfoBean>> groupedCars = new LinkedHashMap<>();

    /**
     * Parses each car's publishdate string; dateFormat then renders the heading date for groups
     * older than yesterday.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Extra request parameters; only orderby is set here, and '0' selects the grouped default
     * view.
     */
    private Map<String, String> filterParams = new HashMap<>();

    /**
     * Given to setContentHeight when the view is built, so setPendingIndex only takes effect
     * before onCreateView; stays -1 if never set.
     */
    private int pendingIndex = -1;

    public CarListViewFragment.SourceEnum source = CarListViewFragment.SourceEnum.HOME_MY_ATTENTION;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.Theme_PageIndicatorDefaults);
        listController = new MyAttentionView(mContext, this, false);
        // Uses pendingIndex as it stands at view creation.
        listController.setContentHeight(pendingIndex);
        recyclerView = listController.getCarRecyclerView();
        return listController.getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source must be set before the first load, because the statistics calls made on
        // success report it.
        initSource();
        showLoading();
        loadInitial();
    }

    private void initSource() {
        if (getActivity() instanceof SubscriberActivity) {
            source = ((SubscriberActivity) getActivity()).source;
        }
    }

    private void openFilter() {
        FilterConfig.openFilter(mContext, new FilterBuilder("我的订阅"));
    }

    private void loadInitial() {
        if (listController != null) {
            listController.setTitle("我的订阅");
            listController.showMoreButton();
        }
        // prefs is assigned here, before the first load; onCarClick and the push dialog read it.
        prefs = AppPreferences.getPreferences();
        filterParams.put("orderby", "0");
        onPullDown();
    }

    /**
     * Pull-down, the refresh button and the 1999 result all reload from page 1.
     */
    @Override
    public void onPullDown() {
        loadCarList();
    }

    @Override
    public void onPullUp() {
        loadMoreCars();
    }

    @Override
    public void onRefreshClick() {
        onPullDown();
    }

    @Override
    public void onFooterClick() {
        openFilter();
    }

    @Override
    public void onHistoryClick() {
        // 数数-浏览足迹按钮点击
        BuyCarStatistics.trackFootprintClick(mContext, getClass().getSimpleName(), source, null);
        BrowseCarsFragment.startBrowseCars(mContext, source, null, false);
    }

    @Override
    public void onCarClick(CarInfoBean carInfo, int position) {
        if (listController == null || carInfo == null) {
            return;
        }
        final SubscribeCarListAdapter adapter = listController.getAdapter();
        if (adapter == null) {
            return;
        }
        // Records the car in browse history first, then refreshes the adapter so the list reads
        // the updated history.
        BrowseHistory.addGlancedCar(carInfo.getCarid(), prefs);
        adapter.notifyDataSetChanged();
        BuyCarStatistics.trackHomeAttentionCarClick(mContext, getClass().getSimpleName(), carInfo);// 数数-我的订阅车源卡片点击
        CarDetailRouter.openCarDetail(mContext, carInfo);
        AppPreferences.setLatestFlag(carInfo.getCarid());
    }

    @Override
    public void onBackClick() {
        finishActivity();
    }

    /**
     * @param type 排序类型
     */
    @Override
    public void onTabSelected(TabIndicatorClickListener.MethodEnum type) {
        // Maps each tab to the server's orderby code: newest 4, price low 2, price high 1, age low
        // 6, mileage low 5, DetailHight 3, anything else 0.
        String orderBy = "0";
        if (type == TabIndicatorClickListener.MethodEnum.PublishNew) {
            orderBy = "4";
        } else if (type == TabIndicatorClickListener.MethodEnum.PriceLow) {
            orderBy = "2";
        } else if (type == TabIndicatorClickListener.MethodEnum.PriceHigh) {
            orderBy = "1";
        } else if (type == TabIndicatorClickListener.MethodEnum.AgeLow) {
            orderBy = "6";
        } else if (type == TabIndicatorClickListener.MethodEnum.MileLow) {
            orderBy = "5";
        } else if (type == TabIndicatorClickListener.MethodEnum.DetailHight) {
            orderBy = "3";
        } else {
            orderBy = "0";// 默认排序
        }
        // A sort change reloads from page 1; only '0' keeps the day grouping.
        filterParams.put("orderby", orderBy);
        loadCarList();
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    //待用户同意的push时间戳如果没有赋值 或者它与本次调取时间差大于7天，说明用户7天以内没有点击再看看按钮
    private void showPushDialog() {
        // 0 means the dialog was never postponed. A postpone 8 days ago is 691,200,000 ms, over
        // the 604,800,000 ms interval, so the dialog shows again.
        long subscription_push_remind_time = prefs.getLong("subscription_push_remind_time", 0);
        long now = Calendar.getInstance().getTimeInMillis();

        if (subscription_push_remind_time == 0 || (now - subscription_push_remind_time) >= remindInterval) {

            //推送均已开启时不再提示
            if (prefs.getInt("push_opened_message", 0) == 1 && prefs.getInt("isPushOpen", 0) == 1) {
                return;
            }
            new AlertDialog.Builder(mContext).setTitle("开启新消息通知").setMessage("开启通知后，有合您意的车源更新，我们会第一时间通知您哦")
                    .setPositiveButton("再看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Postponing stores the current time, which hides the dialog for the
                            // next seven days.
                            prefs.edit().putLong("subscription_push_remind_time", Calendar.getInstance().getTimeInMillis()).commit();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // '10' is the only type for which enablePush stores the opened flags.
                    enablePush("10");
                }
            }).create().show();
        }

    }

    private void enablePush(final String type) {
        PushTimeRequest.setPushTime(mContext, type, "800", "2200", "0", "0", "0", new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                if (responseBean != null && responseBean.isSuccess()) {

                    // Flags are written only for type '10'; commit writes them synchronously.
                    if (type.equals("10")) {
                        prefs.edit().putInt("push_opened_message", 1).commit();
                        prefs.edit().putInt("isPushOpen", 1).commit();
                        Toast.makeText(mContext, "开启成功", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // A reply that arrives but is not successful ends in the same failure toast.
                    onFailure(httpRequest, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                Toast.makeText(mContext, "开启失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On request code 1999, the subscriptions are checked again and the list is reloaded.
            case 1999:
                checkPushStatus();
                onPullDown();
                break;
        }
    }

    private void loadCarList() {
        // A pull-down restarts paging at page 1; the counters stay zero until the reply arrives.
        pageIndex = 1;
        pageCount = 0;
        totalCount = 0;
        // The stored last-visit time goes out with the request; it is replaced with the current
        // time whenever a reply succeeds, even one without data.
        CarListApi.getConcernGroupCars(mContext, pageSize, pageIndex, filterParams, AppPreferences.getLastDateSubscribe(), new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                dismissLoading();
                if (groupedCars != null) {
                    // The cache is cleared only once a reply arrives, so the old list stays on
                    // screen while the request is loading.
                    groupedCars.clear();
                }
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null && responseBean.result.getCarlist() != null) {

                    CarInfoListBean carInfoListBean = responseBean.result;
                    pageIndex = carInfoListBean.getPageIndex();
                    pageCount = carInfoListBean.getPageCount();
                    totalCount = carInfoListBean.getTotalCount();
                    if (isSortByDefault(filterParams)) {// 默认排序下
                        renderGrouped(carInfoListBean.getCarlist(), pageIndex, pageCount);
                    } else {// 其它排序
                        appendLocal(carInfoListBean.getCarlist(), pageIndex, pageCount);
                    }

                    recyclerView.scrollToTop();// 数据加载成功后列表回到顶部

                    // 数数-页面pv
                    BuyCarStatistics.trackInterestPv(mContext, getClass().getSimpleName(), totalCount);
                    TreeMap<String, String> map = new TreeMap<>();
                    CarListApi.putPageParams(map, pageIndex, pageSize);
                    // 数数-列表展示
                    BuyCarStatistics.trackCarListPageView(mContext, source, carInfoListBean.getCarlist().size(), ApiParams.signParams(mContext, map), false, null);
                } else {
                    // With no usable data, the cleared cache is rendered; the fixed group is
                    // missing, so updateCarList receives null.
                    renderAll(groupedCars, pageIndex, pageCount);
                }
                listController.setRefreshing(true);
                AppPreferences.setLastDateSubscribe(DateUtils.formatNow("yyyy/MM/dd HH:mm:ss"));
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                listController.setRefreshing(false);
                // A failed refresh empties the list rather than keeping the stale cars.
                groupedCars.clear();
                renderAll(groupedCars, pageIndex, pageCount);
            }
        });
    }

    private boolean isSortByDefault(Map<String, String> filterParams) {
        String orderBy = filterParams.get("orderby");
        // Only the exact string '0' counts; a missing or empty orderby is not treated as the
        // default sort.
        return !TextUtils.isEmpty(orderBy) && orderBy.equals("0");
    }

    private void loadMoreCars() {
        // The page is advanced before the request, and the failure paths below step it back, so
        // the next pull-up asks for the same page again.
        pageIndex += 1;
        CarListApi.getConcernGroupCars(mContext, pageSize, pageIndex, filterParams, AppPreferences.getLastDateSubscribe(), new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                if (listController != null) {
                    listController.setRefreshing(true);
                }
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null && responseBean.result.getCarlist() != null) {
                    CarInfoListBean carInfoListBean = responseBean.result;
                    pageIndex = carInfoListBean.getPageIndex();
                    pageCount = carInfoListBean.getPageCount();
                    totalCount = carInfoListBean.getTotalCount();
                    if (isSortByDefault(filterParams)) {// 默认排序下
                        renderGrouped(carInfoListBean.getCarlist(), pageIndex, pageCount);
                    } else {
                        appendLocal(carInfoListBean.getCarlist(), pageIndex, pageCount);
                    }

                    // 数数-页面pv
                    BuyCarStatistics.trackInterestPv(mContext, getClass().getSimpleName(), totalCount);
                    TreeMap<String, String> map = new TreeMap<>();
                    CarListApi.putPageParams(map, pageIndex, pageSize);
                    // 数数-列表展示
                    BuyCarStatistics.trackCarListPageView(mContext, source, carInfoListBean.getCarlist().size(), ApiParams.signParams(mContext, map), false, null);
                } else {
                    // An unsuccessful or empty reply undoes the advance and leaves the cached
                    // groups as they are.
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (recyclerView != null) {
                    pageIndex--;
                    listController.setRefreshing(false);
                    // A failed next page keeps the loaded groups on show.
                }
            }
        });
    }

    /**
     * Redraws the cache without fetching new data: the grouped view under the default sort, the
     * flat fixed group otherwise.
     */
    private void renderCached() {
        if (isSortByDefault(filterParams)) {
            renderGrouped(null, pageIndex, pageCount);
        } else {
            renderAll(groupedCars, pageIndex, pageCount);
        }
    }

    private void checkPushStatus() {
        if (null == mContext) {
            return;
        }
        ConcernCarsApi.requestConcernCarsAfterLogin(mContext, new BaseRequest.ResponseCallback() {

            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                boolean hasData = false;
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    // Here the result is a Gson LinkedTreeMap, and productlist is read as the
                    // ArrayList that Gson builds for a JSON array.
                    ArrayList productList = (ArrayList) ((LinkedTreeMap) responseBean.result).get("productlist");
                    if (productList != null && !productList.isEmpty()) {
                        hasData = true;
                    }
                }
                // Any subscribed product brings up the push offer; with none, the cached list is
                // simply redrawn.
                if (hasData) {
                    showPushDialog();
                } else {
                    renderCached();
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {

            }
        });
    }

    private void renderGrouped(List<CarInfoBean> carList, int pageIndex, int pageCount) {
        // Passing null or an empty list skips grouping and only rebuilds the view from the
        // existing cache.
        if (carList != null && !carList.isEmpty()) {

            for (int i = 0; i < carList.size(); i++) {
                CarInfoBean car = carList.get(i);
                String date = car.publishdate;// 格式为 yyyy-MM-dd hh:mm:ss
                if (!TextUtils.isEmpty(date)) {
                    try {
                        Date date2 = timeFormat.parse(date);
                        // An offset of 0 gets the today heading and -1 the yesterday heading; any
                        // other offset, such as -2, gets a heading built from the formatted date.
                        int offset = DateUtils.daysUntil(date);
                        String key;
                        if (offset == 0) {
                            key = "今天更新的车";
                        } else if (offset == -1) {
                            key = "昨天更新的车";
                        } else {
                            String date3 = dateFormat.format(date2);
                            key = date3 + " 更新的车";
                        }
                        // Cars with the same heading share one list, so cars from page two join a
                        // heading that page one started.
                        if (groupedCars.containsKey(key)) {
                            groupedCars.get(key).add(car);// 车源信息添加到组列表
                        } else {
                            List<CarInfoBean> cars = new ArrayList<>();
                            cars.add(car);
                            groupedCars.put(key, cars);// 组列表关联车源关系
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Flattens the groups in order and records where each heading starts: groups of 3 and 2
        // cars give starts 0 and 3 and a list of 5.
        Map<String, Integer> groupStartMap = new HashMap<>();
        int position = 0;
        List<CarInfoBean> newList = new ArrayList<>();
        for (Map.Entry<String, List<CarInfoBean>> entry : groupedCars.entrySet()) {
            groupStartMap.put(entry.getKey(), position);
            newList.addAll(entry.getValue());
            position += entry.getValue().size();
        }
        // Decorations are set before the data, so the headings line up with the new positions.
        listController.refreshDecoration(groupStartMap, null);
        listController.updateCarList(newList, pageIndex, pageCount);
    }

    private void appendLocal(List<CarInfoBean> carList, int pageIndex, int pageCount) {
        if (groupedCars == null) return;
        if (carList != null && !carList.isEmpty()) {
            // Under any non-default sort, all cars go to one fixed key, kept in server order
            // across pages.
            if (groupedCars.containsKey("我是本地车源，哈哈")) {
                groupedCars.get("我是本地车源，哈哈").addAll(carList);
            } else {
                List<CarInfoBean> newList = new ArrayList<>();
                newList.addAll(carList);
                groupedCars.put("我是本地车源，哈哈", newList);// 组列表关联车源关系
            }
        }
        renderAll(groupedCars, pageIndex, pageCount);
    }

    private void renderAll(LinkedHashMap<String, List<CarInfoBean>> groupedCars, int pageIndex, int pageCount) {
        listController.refreshDecoration(null, null);
        // Shows only the fixed group; headings from a grouped cache are not shown, and a missing
        // group passes null.
        listController.updateCarList(groupedCars.get("我是本地车源，哈哈"), pageIndex, pageCount);
    }

    @Override
    public void onMoreClick() {
    }
}
