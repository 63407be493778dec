/*
 * Shows a car list filtered by parameters that arrive in the launching Intent, fetching 24 rows
 * per request through CarListApi.searchCarsWithCpc. onCreate reads the title, the filter map and
 * the source. onCreateView builds a CarFilterSimpleView, which both supplies the view and reports
 * user actions back through the listener methods here. onActivityCreated then fetches the first
 * page. Loaded cars collect in resultMap under a single empty-string key: the first page replaces
 * that entry and later pages append to it. pageSource records which empty or error state was last
 * shown, so the no-data button knows whether to retry or leave.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.CpcCarInfoBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.ucview.LoadingStateLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class FilterSimpleFragment extends BaseFragment implements CarFilterSimpleView.OnFilterActionListener {
    /**
     * pageIndex, pageCount and rowCount are overwritten from each successful response and copied
     * into listView. pageIndex is raised before a next-page request and lowered again if that
     * request does not succeed.
     */
    public int pageIndex;
    public int pageCount;
    public int rowCount;
    /**
     * Rows asked for per request; it is sent unchanged with every page.
     */
    public int pageSize = 24;
    private CarFilterSimpleView presenter;
    private CarListViewNew listView;
    /**
     * Holds one entry, keyed by the empty string, whose list grows page by page; the whole map is
     * handed to presenter.setData after each load.
     */
    private LinkedHashMap<String, List<CarInfoBean>> resultMap = new LinkedHashMap<>();
    private CarListViewFragment.SourceEnum source = null;
    private String title = "";
    /**
     * Filter parameters sent with every request; the TreeMap keeps them sorted by key.
     */
    private TreeMap<String, String> filterParams = new TreeMap<>();
    /**
     * Stays null until an empty or error state is shown; onNoDataClick reads it to pick between
     * retrying and leaving.
     */
    private LoadingStateLayout.PageSource pageSource = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mContext != null && mContext.getIntent() != null) {
            Intent intent = mContext.getIntent();
            title = intent.getStringExtra("title");
            if (intent.getSerializableExtra("data") != null) {
                //筛选参数
                HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("data");
                // The "title" extra wins. Only when it is empty is the map's "title" entry used,
                // and in that case the entry is removed so it is not sent as a filter parameter.
                if (TextUtils.isEmpty(title) && map.containsKey("title")) {
                    title = map.get("title");
                    map.remove("title");
                }
                // Cleared first so the Intent's map replaces, rather than merges with, any earlier
                // parameters.
                filterParams.clear();
                filterParams.putAll(map);
            }

            //取到来源source
            if (intent.getSerializableExtra("KRouterMainSource") != null) {
                source = (CarListViewFragment.SourceEnum) intent.getSerializableExtra("KRouterMainSource");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the source read in onCreate, so onCreate must have run first; this fragment
        // receives the view's actions.
        presenter = new CarFilterSimpleView(mContext, source, this);
        return presenter.getView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must be fetched before loadData, because the request callbacks write page
        // counts into listView.
        initListView();
        //加载数据
        loadData();
    }

    private void initListView() {
        listView = presenter.getCarListView();
        listView.setShowPaging(false);
    }

    protected void loadData() {
        presenter.setTitle(title);
        presenter.showContent();
        onTopRefresh();
    }

    @Override
    public void onBackClick() {
        mContext.finish();
    }

    @Override
    public void onNoDataClick() {
        // NEW_ADD_ERROR is set only when a first-page request fails with nothing loaded, so the
        // button retries. The FILTER_SIMPLE empty state, or no state at all, sends the user to the
        // main tab instead.
        if (pageSource != null && LoadingStateLayout.PageSource.NEW_ADD_ERROR == pageSource) {
            onTopRefresh();
        } else {
            MainTabActivity.start(mContext);
        }
    }

    @Override
    public void onTopRefresh() {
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
    public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        CarListAdapter adapter = listView.getAdapter();
        if (parent == null || adapter == null) {
            return;
        }
        // The adapter can return null for a position, in which case the click is ignored.
        // childPosition + 1 reports a 1-based position to statistics.
        CarInfoBean car = adapter.getCarInfo(groupPosition, childPosition);
        if (car == null) return;

        //车源点击统计
        BuyCarStatistics.trackGxjbClick(mContext, FilterSimpleFragment.class.getSimpleName(), car.getCarid(), childPosition + 1);
        CarDetailRouter.openCarDetail(mContext, car);
        //广告统计
        if (car.getViewType() == 101 && car instanceof CpcCarInfoBean) {
            CpcCarInfoBean cpcBean = (CpcCarInfoBean) car;
            if (cpcBean.links != null)
                AdvertReporter.sendReportOnce(cpcBean.links);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * 加载第一页数据
     */
    private void requestFirstPage() {
        // Counters are reset and page 1 is requested. The old list is not cleared here, so it
        // stays visible until a response arrives.
        pageIndex = 1;
        pageCount = 0;
        rowCount = 0;

        CarListApi.searchCarsWithCpc(mContext, filterParams, pageSize, pageIndex, 0, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                presenter.showEmpty();
                if (resultMap != null) {
                    resultMap.clear();
                    listView.getLoadMoreView().setState(true);
                }
                presenter.showLoading();
                // A response that is missing, unsuccessful or has no car list is treated as empty,
                // and the FILTER_SIMPLE state is shown.
                if (response != null && response.isSuccess() && response.result != null && response.result.getCarlist() != null) {
                    CarInfoListBean infoListBean = response.result;
                    pageIndex = infoListBean.getPageIndex();
                    pageCount = infoListBean.getPageCount();
                    rowCount = infoListBean.getRowCount();

                    listView.setPageIndex(pageIndex);
                    listView.setPageCount(pageCount);
                    listView.setRowCount(rowCount);

                    // The first page's list object becomes the one that requestNextPage appends
                    // to.
                    resultMap.put("", infoListBean.getCarlist());
                    presenter.setData(resultMap);

                    // An empty list is still handed to the presenter, and then the FILTER_SIMPLE
                    // state is shown over it.
                    if (infoListBean.getCarlist() == null || infoListBean.getCarlist().size() < 1) {
                        pageSource = LoadingStateLayout.PageSource.FILTER_SIMPLE;
                        presenter.showPageSource(pageSource);
                    }
                } else {
                    pageSource = LoadingStateLayout.PageSource.FILTER_SIMPLE;
                    presenter.showPageSource(pageSource);
                }

                listView.onDataLoaded(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                listView.onDataLoaded(true);
                // The error state appears only when nothing is loaded. For example, if an earlier
                // refresh loaded 24 cars, they are still in resultMap because it is cleared only
                // on success, so a failed refresh leaves them on screen.
                if (resultMap.get("") == null || resultMap.get("").size() == 0) {
                    pageSource = LoadingStateLayout.PageSource.NEW_ADD_ERROR;
                    presenter.showPageSource(pageSource);
                }
            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void requestNextPage() {
        // Raised before the request, so after page 1 the value sent is 2.
        pageIndex++;

        CarListApi.searchCarsWithCpc(mContext, filterParams, pageSize, pageIndex, 0, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                if (response != null && response.isSuccess() && response.result != null) {
                    CarInfoListBean infoListBean = response.result;
                    // The server's page index replaces the local guess.
                    pageIndex = infoListBean.getPageIndex();
                    pageCount = infoListBean.getPageCount();
                    rowCount = infoListBean.getRowCount();

                    listView.setPageIndex(pageIndex);
                    listView.setPageCount(pageCount);
                    listView.setRowCount(rowCount);

                    // Rows are appended only when a first page has already created the "" entry;
                    // otherwise the new rows are dropped.
                    if (resultMap.get("") != null && infoListBean != null && infoListBean.getCarlist() != null) {
                        resultMap.get("").addAll(infoListBean.getCarlist());
                    }
                    presenter.setData(resultMap);
                } else {
                    // An unsuccessful response undoes the earlier increment, for example 2 back to
                    // 1, and passes the restored index to listView.
                    listView.setPageIndex(--pageIndex);
                }

                listView.onDataLoaded(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Unlike every other path, a failure reports false to onDataLoaded; pageIndex is
                // then rolled back as in the unsuccessful case.
                listView.onDataLoaded(false);
                //请求失败
                listView.setPageIndex(--pageIndex);
            }
        });
    }
}
