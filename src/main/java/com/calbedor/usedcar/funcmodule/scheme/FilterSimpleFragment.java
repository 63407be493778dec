/*
 * Shows a paged list of cars matching search parameters handed over in the launching Intent.
 * onCreate reads the title, the parameter map and the source from the Intent, onCreateView builds
 * FilterSimpleView with this fragment as its callback, and onActivityCreated starts the first
 * load. Pull-down and background retry reset paging and replace the list, while pull-up requests
 * the next page and appends to it; both call CarListViewModel.getCarList with mParams and
 * mPageSize and copy the returned paging values into the list view. mCarListMap is the one store
 * both loaders change and pass to the view.
 */
package com.calbedor.usedcar.funcmodule.scheme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 方案详情列表页面
 */
public class FilterSimpleFragment extends BaseFragment implements FilterSimpleView.FilterSimpleInterface {
    private FilterSimpleView mFilterSimpleView;// 方案详情列表View
    private CarListViewNew mCarListView;
    /**
     * Holds one entry, the list getNewCarList puts in and getMoreCarList appends to; it is passed
     * to the view as is.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<>();

    /**
     * Paging state is overwritten with the server's pageindex, pagecount and rowcount after each
     * successful response.
     */
    public int mPageIndex;// 当前页
    public int mPageCount;// 页数
    public int mRowCount;// 总条数
    public int mPageSize = 24;// 每页展示的数量

    private CarListViewFragment.SourceEnum mSource = null;// 调取哪个页面
    private String mTitle = "";
    /**
     * Query parameters for every page request, built from the Intent's "data" map without its
     * "title" entry.
     */
    private TreeMap<String,String> mParams = new TreeMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext != null && mContext.getIntent() != null) {
            Intent intent = mContext.getIntent();

            // A title extra takes priority; the map's "title" is used only when this is empty, and
            // it is always removed so it never reaches the request.
            mTitle = intent.getStringExtra("title");
            if(intent.getSerializableExtra("data") != null){
                HashMap<String,String> searchMap = (HashMap<String, String>) intent.getSerializableExtra("data");
                if(TextUtils.isEmpty(mTitle) && searchMap.containsKey("title")){
                	mTitle = searchMap.get("title");
                	searchMap.remove("title");
                }
                mParams.clear();
                mParams.putAll(searchMap);
            }
            // Left null when absent; the source is passed to the view, the request and the detail
            // page.
            if(intent.getSerializableExtra("source") != null){
                mSource = (CarListViewFragment.SourceEnum) intent.getSerializableExtra("source");
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mSource must already be set by onCreate, as the view hands it to the list builder.
        mFilterSimpleView = new FilterSimpleView(mContext,mSource, this);
        return mFilterSimpleView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view must be set up before loading, because initData and the load callbacks use
        // mCarListView.
        initView();
        initData();
    }

    private void initView() {
        mCarListView = mFilterSimpleView.getCarListView();
        // Page controls are hidden; further pages come only from pull-up loading.
        mCarListView.setShowPaging(false);
    }

    protected void initData() {
        mFilterSimpleView.setTitle(mTitle);
        mFilterSimpleView.showLoading();
        // 直接获取车型列表
        onDownPullRefreshing();
    }


    @Override
    public void onFinish() {
        mContext.finish();
    }

    @Override
    public void onNoDataClick() {
        MainTabActivity.switchBuyCar(mContext);
    }


    @Override
    public void onDownPullRefreshing() {
        getNewCarList();
    }

    @Override
    public void onUpPullRefreshing() {
        getMoreCarList();
    }

    @Override
    public void onClickBackgroundRefreshing() {
        // A retry from the background is the same as a full pull-down reload.
        onDownPullRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        // Items are looked up by section and position in the list adapter; nothing happens if the
        // adapter or item is missing.
        BuyCarListAdapterNew mAdapter = mCarListView.getAdapter();
        if (adapterView != null && mAdapter != null) {
            CarInfoBean info = mAdapter.getItem(section, position);
            if (info != null) {
                // Position is reported starting from 1.
                AnalyticAgent.cApp2scHomepageGxjb(mContext, FilterSimpleFragment.class.getSimpleName(), info.getCarId(), position + 1);

                String title = "";
                // Only this source gets a fixed title on the detail page; every other source
                // passes an empty title.
                if(CarListViewFragment.SourceEnum.HOME_SUBJECT == mSource){
                    title = "高性价比";
                }
                CarDetailFragment.startActivityForResult(mContext,mSource, info,title,position);

            }
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    @Override
    public void onShowAdsClick(int type, ZoneEntity zoneBean) {

    }

    @Override
    public void onClickItemBottomLayout(CarInfoBean carInfoBean, CarListViewFragment.SourceEnum mSource) {

    }

    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean carInfo, String urlKey) {

    }

    @Override
    public void onNoDataItemClickListener(BaseSearchBean searchBean) {

    }

    @Override
    public void onCancelAdsClick() {

    }

    @Override
    public void onSubscribeClick() {

    }

    @Override
    public void onListViewScroll(boolean isScrollDown) {

    }

    @Override
    public void onQuickCarViewOpen(boolean isOpen) {

    }

    /**
     * 获取方案详情下某个车系列表（下拉刷新）
     */
    private void getNewCarList() {
        // A refresh always starts again at page 1 with counts cleared, whatever was loaded before.
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;
        CarListViewModel.getCarList(mContext, mSource,mParams,mPageSize, mPageIndex,0, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                // The old list is cleared and the list shown again before the result is checked,
                // so a response without data leaves an empty list.
                mFilterSimpleView.dismissLoading();
                if (mCarListMap != null) {
                    mCarListMap.clear();
                    mCarListView.getLoadMoreView().setState(true);
                }
                mFilterSimpleView.setNoDataStateHide();
                if (result != null && result.isSuccess() && result.result != null && result.result.getCarlist() != null) {
                    CarInfoListBean carInfoListBean = result.result;
                    // For example, pageindex 1, pagecount 3 and rowcount 60 allow two more
                    // pull-ups of 24 rows each.
                    mPageIndex = carInfoListBean.getPageindex();
                    mPageCount = carInfoListBean.getPagecount();
                    mRowCount = carInfoListBean.getRowcount();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);
                    // Replaces the whole list; the view gets the full map each time.
                    mCarListMap.put("",carInfoListBean.getCarlist());
                    mFilterSimpleView.updateList(mCarListMap);
                    // An empty but successful result shows the no-data state for this page.
                    if (carInfoListBean.getCarlist() == null || carInfoListBean.getCarlist().size() < 1) {
                        mFilterSimpleView.setNoDataStateShow(LoadingStateLayout.PageSource.FILTER_SIMPLE);
                    }

                }
                // Loading is finished on the list in both the data and the no-data case.
                mCarListView.loadComplete(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // The failure state is shown only when no earlier rows are held, so a failed
                // refresh keeps the rows already on screen.
                dismissLoading();
                mCarListView.loadComplete(true);
                if (mCarListMap.get("") == null || mCarListMap.get("").size() == 0)
                    mFilterSimpleView.setNoDataStateShow(LoadingStateLayout.PageSource.NEW_ADD_ERROR);
            }
        });

    }

    /**
     * 获取方案详情下某个车系列表(上拉加载)
     */
    private void getMoreCarList() {
        // The page is advanced before the request and rolled back if it fails.
        mPageIndex += 1;
        CarListViewModel.getCarList(mContext, mSource,mParams,mPageSize, mPageIndex,0, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> result) {
                // On success the server's page number replaces the local one, even if it differs
                // from the page asked for.
                if (result != null && result.isSuccess() && result.result != null) {
                    CarInfoListBean carInfoListBean = result.result;
                    mPageIndex = carInfoListBean.getPageindex();
                    mPageCount = carInfoListBean.getPagecount();
                    mRowCount = carInfoListBean.getRowcount();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);
                    // Rows are appended only when a first page exists in the map.
                    if (mCarListMap.get("") != null && carInfoListBean != null && carInfoListBean.getCarlist() != null)
                        mCarListMap.get("").addAll(carInfoListBean.getCarlist());
                    mFilterSimpleView.updateList(mCarListMap);
                } else
                    mCarListView.setPageIndex(--mPageIndex);
                mCarListView.loadComplete(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Unlike a failed refresh, this leaves the loaded rows in place and only marks the
                // load as failed.
                mCarListView.loadComplete(false);
                mCarListView.setPageIndex(--mPageIndex);
            }
        });

    }
}
