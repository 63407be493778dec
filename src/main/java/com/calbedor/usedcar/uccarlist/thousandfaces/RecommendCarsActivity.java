/*
 * Shows a paged list of recommended cars in an activity. onCreate builds the list config and view,
 * then initData shows the loading state and requests page 1. Pull-to-refresh and section refresh
 * start over from page 1, and bottom loading asks for the next page. Both requests append into one
 * shared carList, wrapped in groupedCache under a single key. Each car is numbered through
 * positionCounter, so clicks and display tracking report its running position. The first page also
 * gets a marker row of view type 1 inserted into the list.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.thousandfaces.model.RecommendModel;
import com.calbedor.usedcar.uccarlist.thousandfaces.view.RecommendCarsView;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.util.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 您可能感兴趣
 */
public class RecommendCarsActivity extends BaseActivity
        implements RecommendCarsView.Callback2 {

    /**
     * Page size sent with each request, 24 cars; pageIndex is the last requested page and is wound
     * back when a next-page request fails.
     */
    public int pageSize = 24;
    public int pageIndex;
    public int pageCount;
    public int rowCount;

    //View
    private RecommendCarsView contentHelper;
    private CarListViewNew carListView;
    private CarListViewNew.ListConfig listConfig;

    /**
     * Holds carList under one fixed key; the same list object is re-put after every page, so
     * appends show up through the cache.
     */
    private LinkedHashMap<String, List<CarInfoBean>> groupedCache = new LinkedHashMap<>();
    private List<CarInfoBean> carList = new ArrayList<>();
    /**
     * Running count of numbered cars across pages, reset to 0 on every first-page success
     * callback.
     */
    private int positionCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listConfig = new CarListViewNew.ListConfig();
        listConfig.downPullEnabled = true;
        listConfig.longClickEnabled = false;
        listConfig.showPaging = false;
        listConfig.source = CarListViewFragment.SourceEnum.RECOMMEND_CARS;
        contentHelper = new RecommendCarsView(this, listConfig);
        setContentView(contentHelper.getView());
        initListView();
        initData();
    }

    private void initListView() {
        carListView = contentHelper.getCarListView();
        carListView.setShowPaging(false);
    }

    @Override
    protected void initData() {
        showLoading();
        onTopRefresh();
    }

    @Override
    public void onBackClick() {
        finishActivity();
    }

    @Override
    public void onRetry() {
        // Retrying opens the filter screen with a new FilterBuilder rather than sending the
        // request again.
        FilterBuilder filterBuilder = new FilterBuilder("我的订阅");
        FilterConfig.openFilter(mContext, filterBuilder);
    }

    @Override
    public void onTopRefresh() {
        // The list is prepared for a refresh before page 1 is requested again (the first-load mark
        // is cleared, as the older copy's starLoadingAnimation does at the same place).
        carListView.isFooterNeeded();
        requestFirstPage();
    }

    @Override
    public void onBottomLoad() {
        requestNextPage();

    }

    @Override
    public void onSectionRefresh() {
        onTopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long id) {
        CarListAdapter adapter = carListView.getAdapter();
        if (adapterView == null || adapter == null) {
            return;
        }
        // Click tracking reports curPosition, the car's running number set when its page was
        // loaded.
        CarInfoBean carInfo = adapter.getCarInfo(groupPosition, childPosition);
        if (carInfo == null) {
            return;
        }
        // 五样点击
        BuyCarStatistics.trackRecommendCarClick(mContext,
                this.getClass().getSimpleName(),
                "" + carInfo.getCarid(),
                "" + carInfo.curPosition
        );
        // 详情页
        CarDetailRouter.openCarDetail(mContext, carInfo);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long id) {
        return false;
    }

    private void requestFirstPage() {
        // Refresh always restarts at page 1; the zeroed pageCount and rowCount stay zero until a
        // successful response replaces them.
        pageIndex = 1;
        pageCount = 0;
        rowCount = 0;
        RecommendModel.fetchRecommendCars(mContext, pageSize, pageIndex,
                new BaseRequest.ResponseCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                        dismissLoading();
                        // Any success callback empties the list, re-arms load-more and restarts
                        // numbering, even when the response then turns out to hold no cars.
                        if (groupedCache != null) {
                            groupedCache.clear();
                            carList.clear();
                            carListView.getLoadMoreView().setState(true);
                            positionCounter = 0;
                        }
                        if (result != null && result.isSuccess()
                                && result.result != null && result.result.getCarList() != null) {
                            CarInfoListBean data = result.result;
                            pageIndex = data.getPageIndex();
                            pageCount = data.getPageCount();
                            rowCount = data.getRowCount();
                            carListView.setPageIndex(pageIndex);
                            carListView.setPageCount(pageCount);
                            carListView.setRowCount(rowCount);
                            carList.addAll(data.getCarList());
                            CarInfoBean moreReLoadItem = new CarInfoBean();
                            moreReLoadItem.setViewType(1);
                            // With 24 cars the marker goes in at index 15, after the fifteenth
                            // car, making 25 rows; with 15 or fewer it goes at the end, and with
                            // none it is not added.
                            if (carList.size() > 15) {
                                carList.add(15, moreReLoadItem);
                            } else if (carList.size() > 0) {
                                carList.add(moreReLoadItem);
                            }
                            // Only view type 0 rows are numbered, so the marker gets no position:
                            // with 24 cars the numbers run 1 to 24, and the car right after the
                            // marker is 16.
                            for (CarInfoBean car : carList) {
                                if (car.getViewType() == 0) {
                                    positionCounter++;
                                    car.curPosition = positionCounter;
                                }
                            }
                            groupedCache.put("不需要分组", carList);
                            carListView.setCarList(groupedCache);
                            // After the footer update, display tracking receives
                            // data.getCarList(), which holds only this response's cars and not the
                            // marker row.
                            carListView.updateFooter();
                            // 五样展现
                            BuyCarStatistics.trackRecommendCarShow(mContext,
                                    RecommendCarsActivity.this.getClass().getSimpleName(),
                                    data.getCarList());
                        }
                        carListView.onDataLoaded(true);
                        // The subscription timestamp is saved on every success callback, whether
                        // or not the response carried cars.
                        AppPreferences.setLastDateSubscribe(DateUtils.formatNow("yyyy/MM/dd HH:mm:ss"));
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        carListView.onDataLoaded(true);
                    }
                });
    }

    private void requestNextPage() {
        // pageIndex is advanced before the request and stepped back on failed or empty responses,
        // so the next bottom load asks for the same page again.
        pageIndex++;
        RecommendModel.fetchRecommendCars(mContext, pageSize, pageIndex,
                new BaseRequest.ResponseCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                        if (carListView != null) {
                            carListView.onDataLoaded(true);
                        }

                        if (result != null && result.isSuccess()) {
                            if (result.result == null || result.result.getCarList() == null) {
                                pageIndex--;
                                return;
                            }
                            CarInfoListBean data = result.result;
                            pageIndex = data.getPageIndex();
                            pageCount = data.getPageCount();
                            rowCount = data.getRowCount();
                            if (carListView != null) {
                                carListView.setPageIndex(pageIndex);
                                carListView.setPageCount(pageCount);
                                carListView.setRowCount(rowCount);
                            }
                            // Next-page cars are numbered without a view type check, continuing
                            // from the first page: with 24 cars on page 1, page 2 starts at 25.
                            for (CarInfoBean car : data.getCarList()) {
                                positionCounter++;
                                car.curPosition = positionCounter;
                            }
                            // carList grows in place and is re-put under the same key, so
                            // setCarList receives the whole accumulated list.
                            carList.addAll(data.getCarList());
                            groupedCache.put("不需要分组", carList);
                            carListView.setCarList(groupedCache);
                            // 五样展现
                            BuyCarStatistics.trackRecommendCarShow(mContext,
                                    RecommendCarsActivity.this.getClass().getSimpleName(),
                                    data.getCarList());
                            // Load-more switches to no-more-data when the server's page index
                            // reaches its page count or the page is empty; for example, page 3 of
                            // 3 ends the list.
                            if (pageIndex == data.getPageCount() || data.getCarList().size() == 0) {
                                carListView.getLoadMoreView().setNoMoreData("没有更多车源了");
                            }
                        } else {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (carListView != null) {
                            // The pre-decrement rolls pageIndex back to the last loaded page
                            // before the list view is told, undoing the increment from
                            // requestNextPage.
                            carListView.setPageIndex(--pageIndex);
                            carListView.onDataLoaded(true);
                        }
                    }
                }
        );
    }


}
