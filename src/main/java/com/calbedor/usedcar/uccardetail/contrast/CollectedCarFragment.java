/*
 * Loads the user's collected cars page by page through CollectApi and shows them in a
 * ContrastCollectedFragment view helper. Before display, it removes the car that is being
 * compared. It keeps the paging counters currentPage, totalCount and pageCount, and the server's
 * values replace them after each successful load. The helper's reload, refresh and load-more
 * callbacks all go to loadPage. After each load, success or failure, the car count is reported to
 * CountListener. The excluded car and the listeners take effect only if they are set before the
 * response they should apply to.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.collect.CollectApi;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;

import java.util.ArrayList;
import java.util.List;

public class CollectedCarFragment extends BaseFragment implements ContrastCollectedFragment.ContrastCollectedListener {

    /**
     * Number of cars requested per page.
     */
    private static final int PAGE_SIZE = 24;


    public int totalCount;
    public int pageCount;
    public int currentPage;
    private ContrastCollectedFragment listView;
    private ChangeListener changeListener;
    private CountListener countListener;
    private CarInfoBean excludedCar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper takes this fragment as its listener, and its root view becomes the fragment's
        // view.
        listView = new ContrastCollectedFragment(mContext , this);
        return listView.getView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is loaded as soon as the view exists, behind the loading indicator.
        showLoading();
        loadPage(1);
    }


    /**
     * page is a mode flag, not a page number. A value of 1 resets the counters and asks for the
     * first page; any other value advances currentPage by one. For example, loadPage(2) with
     * currentPage 3 requests page 4.
     */
    private void loadPage(final int page) {
        if (page == 1) {
            currentPage = 1;
            totalCount = 0;
            pageCount = 0;
        } else {
            currentPage += 1;
        }

        // The request sends currentPage, not the page argument.
        CollectApi.getCollectList(mContext, currentPage , PAGE_SIZE, new BaseRequest.ResponseCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> response) {
                dismissLoading();

                if (response != null && response.isSuccess() && response.result != null) {
                    PersonCollectGetListBean bean = response.result;
                    // The server's paging values replace the local ones, so the page the server
                    // reports is the one recorded.
                    currentPage = bean.getCurrentPage();
                    totalCount = bean.getTotalCount();
                    pageCount = bean.getPageCount();
                    listView.setPagination(currentPage, totalCount, pageCount);

                    ArrayList<CarInfoBean> carList = bean.getCarList();
                    // The excluded car is removed before the view sees the list, so a page can
                    // show fewer than PAGE_SIZE cars.
                    removeExcludedCar(carList);
                    // The helper receives the mode flag rather than the server's page number.
                    listView.updateData(page , carList);
                    notifyLoadFinished(true);
                } else {
                    // An unsuccessful response is a failed load, and a load-more undoes its
                    // advance as in onFailure.
                    if (page == 2 && currentPage > 1) {
                        currentPage -= 1;
                    }
                    notifyLoadFinished(false);
                }
            }


            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();

                // A failed load-more undoes its advance so the next load-more asks for the same
                // page: 3 went to 4 for the request and returns to 3. The check against 1 keeps
                // the counter from dropping below the first page.
                if (page == 2 && currentPage > 1) {
                    currentPage -= 1;
                }

                notifyLoadFinished(false);
            }
        });
    }


    /**
     * 过滤对比的车, 并不在列表中展示
     */
    private void removeExcludedCar(List<CarInfoBean> carInfos) {
        // With no excluded car the list is left as it is.
        if (excludedCar == null) {
            return;
        }

        for (int i = 0; i < carInfos.size(); i++) {
            // Cars are matched by car id.
            if (carInfos.get(i).getCarid() == excludedCar.getCarid()) {
                carInfos.remove(i);
            }
        }
    }


    private void notifyLoadFinished(boolean success) {
        // The view gets the outcome of the load, and the count is read back from the view after
        // filtering.
        listView.setRefreshing(success);

        if (countListener != null) {
            countListener.onCountChanged(listView.getCarCount());
        }
    }


    /**
     * Only makes the helper refresh its adapter; the main fragment calls this when selections
     * change in the other tab.
     */
    public void release() {
        if (listView != null) {
            listView.refreshAdapter();
        }
    }


    public void setExcludedCar(CarInfoBean car) {
        excludedCar = car;
    }


    public void setCountListener(CountListener listener) {
        countListener = listener;
    }


    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }


    @Override
    public void onEmptyClick() {
        // The empty-state action opens the main tab screen and closes the current activity.
        MainTabActivity.start(mContext);
        mContext.finish();
    }


    @Override
    public void onReload() {
        // Unlike onRefresh, a reload also shows the loading indicator.
        showLoading();
        loadPage(1);
    }


    @Override
    public void onLoadMore() {
        loadPage(2);
    }


    @Override
    public void onRefresh() {
        loadPage(1);
    }


    @Override
    public void onSelectionChanged() {
        // Selection changes are forwarded only when a ChangeListener has been set.
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }


    public interface ChangeListener {
        void onChanged();
    }


    public interface CountListener {
        void onCountChanged(int count);
    }

}
