/*
 * Shows the user's collected cars as a paged list inside the contrast screen, asking CollectModel
 * for pages of 24 and handing them to a CollectedCarView. The view reports refresh, load-more,
 * reload, no-data clicks and selection changes through CollectedCarView.Callback. Refresh and
 * reload restart at page 1, while load-more asks for the next page. The paging state the server
 * returns replaces the locally advanced index, and a failed load-more steps it back. Cars whose id
 * matches the bean given to setCarInfoBean are dropped from each page, and the host hears about
 * new totals and selection changes through its two listeners.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.collect.CollectModel;

import java.util.List;

public class CollectedCarFragment extends BaseFragment implements CollectedCarView.Callback {
    /**
     * Rows requested per page; CollectedCarView assumes the same 24 when it works out the page
     * shown while scrolling.
     */
    private static final int PAGE_SIZE = 24;
    private CollectedCarView mCollectedCarView;
    private OnSelectedCarChangedListener mOnSelectedCarChangedListener;
    private OnDataChangedListener mOnDataChangedListener;
    /**
     * Car to leave out of every page; while null, nothing is filtered.
     */
    private CarInfoBean mCarInfoBean;
    /**
     * mPageIndex is advanced before a load-more request and then overwritten by the page index the
     * server returns.
     */
    public int mPageIndex;
    public int mPageCount;
    public int mRowCount;

    public interface OnSelectedCarChangedListener {
        void onChanged();
    }

    public void setOnSelectedCarChangedListener(OnSelectedCarChangedListener listener) {
        mOnSelectedCarChangedListener = listener;
    }

    public interface OnDataChangedListener {
        void getListCount(int totalCount);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setCarInfoBean(CarInfoBean carbean) {
        mCarInfoBean = carbean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCollectedCarView = new CollectedCarView(mContext, this);
        return mCollectedCarView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load shows the loading state, while onRefresh reuses loadData(1) without it.
        showLoading();
        loadData(1);
    }

    // mode 1 reloads from the first page, mode 2 loads the next page
    private void loadData(final int mode) {
        if (1 == mode) {
            mPageIndex = 1;
            mPageCount = 0;
            mRowCount = 0;
        } else {
            mPageIndex++;
        }

        // The request uses mPageIndex as just set, so a load-more made after page 2 asks for page
        // 3.
        CollectModel.getPersonCollectGetList(mContext, mPageIndex, PAGE_SIZE, new BaseModel.OnModelRequestCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> responseBean) {
                dismissLoading();
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    PersonCollectGetListBean personCollectGetListBean = responseBean.result;
                    mPageIndex = personCollectGetListBean.getPageindex();
                    mPageCount = personCollectGetListBean.getPagecount();
                    mRowCount = personCollectGetListBean.getRowcount();
                    // The view passes these on to the pull-to-refresh layout, whose stored page
                    // count is also read while scrolling.
                    mCollectedCarView.setPage(mPageIndex, mPageCount, mRowCount);

                    List<CarInfoBean> list = personCollectGetListBean.getCarlist();
                    // Filtering happens in place before setData, so the excluded car never reaches
                    // the adapter.
                    removeDuplicate(list);
                    mCollectedCarView.setData(mode, list);
                    // Called after setData so the data listener receives a count that already
                    // includes this page.
                    loadComplete(true);
                } else {
                    // A body that failed the check above is reported as a failed load, as in
                    // onFailure.
                    loadFailed(mode);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                loadFailed(mode);
            }
        });
    }

    /**
     * Only a failed load-more undoes its increment, so the next load-more retries the same page: a
     * failure at page 3 leaves mPageIndex at 2, and the retry asks for 3 again. A failed reload
     * has already set the index to 1.
     */
    private void loadFailed(int mode) {
        if (2 == mode) {
            if (mPageIndex > 1) {
                mPageIndex--;
            }
        }
        loadComplete(false);
    }

    private void removeDuplicate(List<CarInfoBean> list) {
        if(mCarInfoBean != null)
        for(int i = 0; i< list.size(); i++){
            CarInfoBean history = list.get(i);
            // Cars are matched by id alone.
            if(history.getCarId() == mCarInfoBean.getCarId()){
                list.remove(i);
            }
        }

    }

    private void loadComplete(boolean isSuccess) {
        mCollectedCarView.loadComplete(isSuccess);
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.getListCount(mCollectedCarView.getDataSize());
        }
    }

    public void update() {
        if (mCollectedCarView != null) {
            mCollectedCarView.update();
        }
    }

    @Override
    public void onNoDataClick() {
        // mContext must be an activity here, since it is finished after switching to the buy-car
        // tab.
        MainTabActivity.switchBuyCar(mContext);
        mContext.finish();
    }

    @Override
    public void onReload() {
        showLoading();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        loadData(2);
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

    @Override
    public void onChanged() {
        if (mOnSelectedCarChangedListener != null) {
            mOnSelectedCarChangedListener.onChanged();
        }
    }
}
