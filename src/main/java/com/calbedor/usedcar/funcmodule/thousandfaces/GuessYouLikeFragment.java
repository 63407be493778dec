/*
 * Shows one page of guess-you-like cars in a GuessYouLikeView and opens a car's detail page when
 * it is tapped. After the host activity is created, initView takes the list view from
 * GuessYouLikeView. Then initData shows loading and calls getNewCarList, which the no-data click
 * and background refresh also reach through onDownPullRefreshing. getNewCarList builds parameters
 * from recently browsed car ids and the selected city, requests page 1 of the MORE list, and
 * stores the response under the empty key of mCarListMap for the view. The pull-up callback does
 * nothing, so only the first page is ever requested.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.buycar.localdatamanage.LatestBrowseCarsManage;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.funcmodule.thousandfaces.adapter.GuessYouLikeAdapter;
import com.calbedor.usedcar.funcmodule.thousandfaces.model.GuessYouLikeModel;
import com.calbedor.usedcar.funcmodule.thousandfaces.view.GuessYouLikeView;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class GuessYouLikeFragment extends BaseFragment implements GuessYouLikeView.GuessYouLikeInterface{
    
    private GuessYouLikeView mGuessYouLikeView;
    
    /**
     * Sent as the page size with each request from getNewCarList.
     */
    public int mPageSize = 48;
    
    /**
     * Set to 1, with count and rows set to 0, before each request, then replaced by the server's
     * pageindex, pagecount and rowcount when the response is usable.
     */
    public int mPageIndex;

    public int mPageCount;

    public int mRowCount;
    
    /**
     * Sections for the list, keyed by title; only the empty key is used, and it holds the whole
     * car list. onFailure reads it to decide whether any cars are still on screen.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();

    private CarListViewNew mCarListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGuessYouLikeView = new GuessYouLikeView(mContext,GuessYouLikeFragment.this, GuessYouLikeView.SourceFrom.GUESS_MORE);
        return mGuessYouLikeView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first, since the request callbacks started by initData use
        // mCarListView.
        initView();
        initData();
    }

    private void initView() {
        mCarListView = mGuessYouLikeView.getCarListView();
        mCarListView.setShowPaging(false);
    }

    protected void initData() {

        mGuessYouLikeView.showLoading();
        onDownPullRefreshing();
    }

    @Override
    public void onFinish() {
        // mContext is an activity here, so this closes the whole screen.
        mContext.finish();
    }

    @Override
    public void onNoDataClick() {
        mGuessYouLikeView.showLoading();
        onDownPullRefreshing();
    }

    @Override
    public void onDownPullRefreshing() {
        getNewCarList();
    }

    @Override
    public void onUpPullRefreshing() {

    }

    @Override
    public void onSubscribeClick() {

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
                // The position sent to analytics is made 1-based, so the third row in its section
                // (position 2) is sent as "3".
                AnalyticAgent.cApp2scInterestcarAmount(mContext, "点击-猜你喜欢-更多车源", carInfo.getCarId() + "", (position + 1) + "");

                // Opens the car detail inside FragmentRootActivity with the car, its id and owner,
                // and the GUESS_LINE_MORE origin; the host activity starts it with request code 0.
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("carid", carInfo.getCarId());
                intent.putExtra("CarInfoBean", carInfo);
                intent.putExtra("sourceid", carInfo.getCarBelong());
                intent.putExtra("source", CarListViewFragment.SourceEnum.GUESS_LINE_MORE);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                mContext.startActivityForResult(intent, 0);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        return false;
    }

    @Override
    public void onShowAdsClick(int position, ZoneEntity entity) {

    }

    @Override
    public void onCancelAdsClick() {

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

    private void getNewCarList() {
        // Paging restarts at page 1 on every call, so first load, retry and refresh all fetch the
        // same first page.
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;

        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        TreeMap<String, String> tagParam = new TreeMap<>();
        String curCars = LatestBrowseCarsManage.getBrowseCars();
        // Everything from the last comma onward is cut off, so a browse string such as "101,102,"
        // is sent as "101,102"; an empty browse string is sent unchanged.
        tagParam.put("carids", "".equals(curCars) ? "" : curCars.substring(0, curCars.lastIndexOf(",")));
        // City parameters are added only when a city has been selected; getPI, getCI and getHI
        // fill pid, cid and areaid.
        if (cityBean != null) {
            tagParam.put("pid", String.valueOf(cityBean.getPI()));
            tagParam.put("cid", String.valueOf(cityBean.getCI()));
            tagParam.put("areaid", String.valueOf(cityBean.getHI()));
        }

        // The MORE request type, page size and page 1 go with the tag parameters; both callbacks
        // end the list's loading state.
        GuessYouLikeModel.getGuessYouLikeCarsList(mContext, GuessYouLikeModel.RequestType.MORE, mPageSize, mPageIndex, tagParam, new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                mGuessYouLikeView.dismissLoading();
                // Old cars are dropped and the load-more footer is reset before the response is
                // checked, so a response without a list leaves the map empty and shows the error
                // state.
                if (mCarListMap != null) {
                    mCarListMap.clear();
                    mCarListView.getLoadMoreView().setState(true);
                }
                // The no-data state is hidden before the response is checked, and the error state is
                // shown again below when the response carries no usable car list.
                mGuessYouLikeView.setNoDataStateHide();
                // A response is usable only when it succeeded and carries a non-null car list; an
                // empty list still passes and shows an empty section.
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null
                        && responseBean.result.getCarlist() != null) {
                    CarInfoListBean carInfoList = responseBean.result;
                    // Server paging values replace the reset ones and are copied to the list view.
                    mPageIndex = carInfoList.getPageindex();
                    mPageCount = carInfoList.getPagecount();
                    mRowCount = carInfoList.getRowcount();
                    mCarListView.setPageIndex(mPageIndex);
                    mCarListView.setPageCount(mPageCount);
                    mCarListView.setRowCount(mRowCount);
                    
                    mCarListMap.put("", carInfoList.getCarlist());
                    
                    mGuessYouLikeView.updateList(mCarListMap, GuessYouLikeAdapter.SourceFrom.GUESS_MORE);
                    
                    // Analytics receives the number of cars in this response.
                    AnalyticAgent.sApp2scInterestcarAmount(mContext,"展现-猜你喜欢-更多", carInfoList.getCarlist().size() + "");
                } else {
                    mGuessYouLikeView.setNoDataStateShow(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_MORE_ERROR);
                }
                mCarListView.loadComplete(true);
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                mCarListView.loadComplete(true);
                // The error state is shown only when no cars are held, so a list from an earlier
                // success stays on screen after a failed refresh.
                if(mCarListMap.get("") == null || mCarListMap.get("").size() == 0){
                    mGuessYouLikeView.setNoDataStateShow(LoadingStateLayout.PageSource.GUESS_YOU_LIKE_MORE_ERROR);
                }
            }
        });

    }
}
