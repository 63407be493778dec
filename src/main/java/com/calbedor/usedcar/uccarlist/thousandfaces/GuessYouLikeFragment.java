/*
 * Shows one page of recommended cars inside a fragment, fetched through GuessYouLikeModel.
 * Creating the view builds GuessYouLikeView with this fragment as its callback. Once the activity
 * exists, the list is set up and loadInitialData shows the empty state and calls onTopRefresh,
 * which retry and section refresh also reach. requestGuessList sends recently viewed car ids plus
 * city parameters, and its callback stores the list in resultCache before handing the cache to the
 * view. Clicks on an item are tracked and open the car's detail page.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarIdHistory;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.thousandfaces.adapter.GuessYouLikeAdapter;
import com.calbedor.usedcar.uccarlist.thousandfaces.model.GuessYouLikeModel;
import com.calbedor.usedcar.uccarlist.thousandfaces.view.GuessYouLikeView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 猜你喜欢
 */
public class GuessYouLikeFragment extends BaseFragment
        implements GuessYouLikeView.Callback2 {

    /**
     * Sent as the page size of each request; pageIndex, pageCount and rowCount are reset before a
     * request and then overwritten from the response.
     */
    public int pageSize = 48;
    public int pageIndex;
    public int pageCount;
    public int rowCount;

    //View
    private GuessYouLikeView contentHelper;
    private CarListViewNew carListView;

    /**
     * Maps a group title to a car list for the view; only the empty-string key is used, so it
     * holds at most one list.
     */
    private LinkedHashMap<String, List<CarInfoBean>> resultCache = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentHelper = new GuessYouLikeView(mContext, this);
        return contentHelper.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run after onCreateView, because initListView reads the list view from the
        // contentHelper created there.
        super.onActivityCreated(savedInstanceState);
        initListView();
        loadInitialData();
    }

    private void initListView() {
        carListView = contentHelper.getCarListView();
        carListView.setShowPaging(false);
    }

    protected void loadInitialData() {
        contentHelper.showEmptyState();
        onTopRefresh();
    }

    @Override
    public void onBackClick() {
        mContext.finish();
    }

    @Override
    public void onNoDataRetry() {
        contentHelper.showEmptyState();
        onTopRefresh();
    }

    @Override
    public void onTopRefresh() {
        requestGuessList();
    }

    @Override
    public void onBottomLoad() {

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
        // The looked-up car feeds the click event, whose position is reported 1-based:
        // childPosition 2 is sent as "3".
        CarInfoBean carInfo = adapter.getCarInfo(groupPosition, childPosition);
        if (carInfo == null) {
            return;
        }
        //五样点击统计
        BuyCarStatistics.trackInterestCarClick(mContext,
                "点击-猜你喜欢-更多车源",
                "" + carInfo.getCarid(),
                "" + (childPosition + 1)
        );
        // 详情页
        CarDetailRouter.openCarDetail(mContext, carInfo);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * 猜你喜欢
     */
    private void requestGuessList() {
        // Every request starts again from page 1 with counters cleared, so a refresh replaces the
        // list rather than extending it.
        pageIndex = 1;
        pageCount = 0;
        rowCount = 0;
        TreeMap<String, String> params = new TreeMap<>();

        String recentlyCarIds = CarIdHistory.getCarIds();
        // Cuts the id string at its last comma, so "101,102," becomes "101,102"; an empty string
        // is sent as it is.
        if (!("").equals(recentlyCarIds)) {
            recentlyCarIds = recentlyCarIds.substring(0, recentlyCarIds.lastIndexOf(","));
        }
        params.put("carids", recentlyCarIds);
        // City parameters are merged after carids; any key present in both would take the city
        // value.
        TreeMap<String, String> cityParams = CityParamsUtil.buildCityParams();
        params.putAll(cityParams);
        GuessYouLikeModel.fetchGuessYouLikeList(mContext,
                GuessYouLikeModel.RequestType.MORE, pageSize, pageIndex, params,
                new BaseRequest.ResponseCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                        contentHelper.showCarList();
                        // The old list is dropped only when the response reports success; on an
                        // unsuccessful response the earlier list stays in the cache.
                        if (resultCache != null && result != null && result.isSuccess()) {
                            resultCache.clear();
                            carListView.getLoadMoreView().setState(true);
                        }
                        contentHelper.hideLoading();
                        if (result != null && result.isSuccess()) {
                            if (result.result != null && result.result.getCarList() != null) {
                                CarInfoListBean data = result.result;
                                pageIndex = data.getPageIndex();
                                pageCount = data.getPageCount();
                                rowCount = data.getRowCount();
                                carListView.setPageIndex(pageIndex);
                                carListView.setPageCount(pageCount);
                                carListView.setRowCount(rowCount);
                                // The list replaces the single cache entry and the whole cache is
                                // pushed to the view, then the number of cars shown is tracked.
                                resultCache.put("", data.getCarList());
                                contentHelper.updateCarList(resultCache,
                                        GuessYouLikeAdapter.SourceFrom.GUESS_MORE);
                                //五样展现统计
                                BuyCarStatistics.trackInterestCarAmount(mContext,
                                        "展现-猜你喜欢-更多",
                                        "" + data.getCarList().size()
                                );
                            }
                        }
                        // Checked on every success callback: if no list was stored, for example
                        // after a successful reply without a car list, the failure page is shown
                        // instead.
                        if (resultCache.isEmpty()) {
                            contentHelper.showLoadFailure(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_MORE_ERROR);
                        }
                        // Ends the list's loading state whatever the outcome.
                        carListView.onDataLoaded(true);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        carListView.onDataLoaded(true);
                        // On a network failure the failure page appears only when nothing from an
                        // earlier load is cached; otherwise the old list stays.
                        List<CarInfoBean> dataList = resultCache.get("");
                        if (dataList == null || dataList.size() == 0) {
                            contentHelper.showLoadFailure(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_MORE_ERROR);
                        }
                    }
                });
    }


}
