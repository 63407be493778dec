/*
 * Lists recommended cars in pages of 24, reloading on pull-down and appending the next page on
 * pull-up, both through RecommendCarsModel.getRecommendCarsList. A reload rebuilds carsInfoList,
 * inserts one subscription placeholder entry and numbers the real cars from 1. A load-more appends
 * the next page and continues that numbering through curPosition. Both loaders put the shared list
 * under one fixed key of mCarListMap and hand the map to CarListViewNew. onSubscibe opens the
 * filter screen in its add-subscription mode, and tapping a car opens its detail page.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.thousandfaces.model.RecommendCarsModel;
import com.calbedor.usedcar.funcmodule.thousandfaces.view.RecommendCarsView;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// 推荐车源
public class RecommendCarsActivity extends BaseActivity implements RecommendCarsView.RecommendCarsViewInterface{

    private RecommendCarsView mRecommendCarsView;

    /**
     * Page size sent with every reload and load-more request.
     */
    public int mPageSize = 24;

    /**
     * Raised by one before a load-more request and replaced by the server's page index when the
     * response is usable. It is lowered again when the request fails or returns no list, so a
     * failed page 2 leaves it at 1.
     */
    public int mPageIndex;

    public int mPageCount;

    public int mRowCount;

    private CarListViewNew mCarListView;

    /**
     * Holds a single section under one fixed key; both loaders put carsInfoList there again after
     * changing it.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();

    /**
     * Every car shown, across all pages, plus the placeholder added on reload; the same list
     * object is kept and is cleared on reload.
     */
    private List<CarInfoBean> carsInfoList = new ArrayList<>();

    private CarListViewNew.Builder mCarListBuilder;

    /**
     * Last 1-based rank given to a real car; a reload resets it to 0 and load-more carries it on.
     */
    private int curPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The builder is filled in before it goes to the RecommendCarsView constructor: pull-down
        // on, long click and up button off, source RECOMMEND_CARS.
        mCarListBuilder = new CarListViewNew.Builder();
        mCarListBuilder.isEnabledDownPull = true;
        mCarListBuilder.isItemLongClick = false;
        mCarListBuilder.isShowUpButton = false;
        mCarListBuilder.mSource = CarListViewFragment.SourceEnum.RECOMMEND_CARS;
        mRecommendCarsView = new RecommendCarsView(this, mCarListBuilder);
        setContentView(mRecommendCarsView.getRootView());

        // initView must come first, as onDownPullRefreshing, reached from initData, uses
        // mCarListView.
        initView();
        initData();
    }

    private void initView() {
        mCarListView = mRecommendCarsView.getCarListView();
        mCarListView.setShowPaging(false);
    }

    @Override
    protected void initData() {
        showLoading();
        onDownPullRefreshing();
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onSubscibe() {
        Intent magActivityIntent = new Intent(mContext, AFilterActivity.class);
        // The filter screen receives its builder under "Extra_Builder" with source
        // MY_SUBSCRIPTION_ADD.
        magActivityIntent.putExtra("Extra_Builder", new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_ADD));
        startActivity(magActivityIntent);
    }

    @Override
    public void onDownPullRefreshing() {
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
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        BuyCarListAdapterNew mAdapter = mCarListView.getAdapter();
        if (adapterView != null && mAdapter != null) {
            CarInfoBean carInfo = mAdapter.getItem(section, position);

            if (carInfo != null) {
                // Analytics gets the car's stored rank, which skips the placeholder: with a 24-car
                // first page, the car right after the placeholder is the 17th entry in the list
                // but reports rank 16.
                AnalyticAgent.cAppTuijianCarlistCarclick(mContext, RecommendCarsActivity.this.getClass().getSimpleName(), carInfo.getCarId() + "", carInfo.getCurPosition() + "");

                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("carid", carInfo.getCarId());
                intent.putExtra("CarInfoBean", carInfo);
                intent.putExtra("sourceid", carInfo.getCarBelong());
                // The detail page is told its source is HOME_MY_ATTENTION and is started for
                // result with request code 0.
                intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_MY_ATTENTION);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                mContext.startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
        return false;
    }

    @Override
    public void onShowAdsClick(int position, ZoneEntity entity) {

    }

    @Override
    public void onCancelAdsClick() {

    }

    @Override
    public void onSubscribeClick() {

    }

    @Override
    public void onClickItemBottomLayout(CarInfoBean model, CarListViewFragment.SourceEnum source) {

    }

    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean info, String type) {

    }

    @Override
    public void onNoDataItemClickListener(BaseSearchBean bean) {

    }

    @Override
    public void onListViewScroll(boolean isScrollDown) {

    }

    @Override
    public void onQuickCarViewOpen(boolean isOpen) {

    }

    // 下拉刷新
    private void getNewCarList() {
        // A reload always starts again from page 1, with both counts cleared.
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;

        RecommendCarsModel.getRecommendCarsList(mContext, mPageSize, mPageIndex, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                dismissLoading();
                // The list, the map, the load-more footer and the rank counter are all reset
                // before the response is checked.
                if (mCarListMap != null) {
                    mCarListMap.clear();
                    carsInfoList.clear();
                    mCarListView.getLoadMoreView().setState(true);
                    curPosition = 0;
                }

                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null
                        && responseBean.result.getCarlist() != null) {
                    CarInfoListBean carInfoList = responseBean.result;
                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    mRowCount = carInfoList.getRowcount();

                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);

                    carsInfoList.addAll(carInfoList.getCarlist());

                    // One entry with view type 1 is inserted as the subscription placeholder. With
                    // more than 15 cars it goes to index 15, the 16th row. With 1 to 15 cars it is
                    // appended last, so 10 cars put it 11th. With no cars, none is added.
                    CarInfoBean subscibeInfo = new CarInfoBean();
                    subscibeInfo.setViewType(1);
                    if (carsInfoList.size() > 15) {
                        carsInfoList.add(15,subscibeInfo);
                    }else if(carsInfoList.size() > 0){
                        carsInfoList.add(subscibeInfo);
                    }

                    // Only entries whose view type is 0 get a rank; the placeholder's type 1 keeps
                    // it out of the count.
                    for (int i = 0; i < carsInfoList.size(); i++) {
                        if (carsInfoList.get(i).getViewType() == 0) {
                            curPosition++;
                            carsInfoList.get(i).setCurPosition(curPosition);
                        }
                    }

                    mCarListMap.put("不需要分组", carsInfoList);
                    mCarListView.updateList(mCarListMap);
                    mCarListView.backToTop();
                    // Analytics is given the server's list, which does not contain the
                    // placeholder.
                    AnalyticAgent.sAppTuijianCarlistCarshow(mContext, RecommendCarsActivity.this.getClass().getSimpleName(), carInfoList.getCarlist());
                }

                mCarListView.loadComplete(true);

                // The current time is saved as the last subscription date after every successful
                // callback, whether or not the response held a list.
                SharedPreferencesData.setLastDateSubscribe(DateUtil.getTimeByFormat("yyyy/MM/dd HH:mm:ss"));
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                // A failed reload ends loading and leaves the current list as it was.
                dismissLoading();
                mCarListView.loadComplete(true);
            }
        });
    }

    private void getMoreCarList() {
        // The index is raised before the request; the callbacks lower it again if the page does
        // not arrive.
        mPageIndex++;

        RecommendCarsModel.getRecommendCarsList(mContext, mPageSize, mPageIndex, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                if (mCarListView != null) {
                    mCarListView.loadComplete(true);
                }
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null
                        && responseBean.result.getCarlist() != null) {
                    CarInfoListBean carInfoList = responseBean.result;
                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    mRowCount = carInfoList.getRowcount();

                    if (mCarListView != null) {
                        mCarListView.setPageIndex(mPageIndex);
                        mCarListView.setPageCount(mPageCount);
                        mCarListView.setRowCount(mRowCount);
                    }
                    // Load-more pages get no placeholder, and every entry is ranked in order:
                    // after a 24-car first page, the next page starts at 25.
                    for (CarInfoBean carInfoBean : carInfoList.getCarlist()) {
                        curPosition++;
                        carInfoBean.setCurPosition(curPosition);
                    }
                    carsInfoList.addAll(carInfoList.getCarlist());

                    mCarListMap.put("不需要分组", carsInfoList);

                    mCarListView.updateList(mCarListMap);

                    AnalyticAgent.sAppTuijianCarlistCarshow(mContext, RecommendCarsActivity.this.getClass().getSimpleName(), carInfoList.getCarlist());

                    // The footer switches to no-more-data when the server's page index reaches its
                    // page count or the page is empty, for example after page 3 of 3.
                    if (mPageIndex == carInfoList.getPagecount() || carInfoList.getCarlist().size() == 0) {
                        mCarListView.getLoadMoreView().setNoMoreData("没有更多车源了");
                    }
                } else if (mCarListView != null) {
                    // A response without a list rolls the page index back, so the same page is
                    // asked for next time.
                    mCarListView.setPageIndex(--mPageIndex);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (mCarListView != null) {
                    // On failure the rollback and the end of loading happen only while the list
                    // view exists.
                    mCarListView.setPageIndex(--mPageIndex);
                    mCarListView.loadComplete(true);
                }
            }
        });
    }
}
