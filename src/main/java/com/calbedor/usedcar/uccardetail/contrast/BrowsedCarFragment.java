/*
 * Shows browsed cars in a BrowsedCarView. History is read on a background thread, posted back
 * through a Handler, and rendered without the current car. It is then rendered again once a server
 * call fills in each car's sale status. The destroyed flag and message removal keep late results
 * away from a torn-down fragment, and refresh and count events go to listeners the host sets.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import com.calbedor.usedcar.funcmodule.contrast.CarSaleStatus;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览的车
 */

public class BrowsedCarFragment extends BaseFragment implements BrowsedCarView.Listener {
    private static final int MSG_LOAD_HISTORY = 1;

    private Handler handler;
    private BrowsedCarView presenter;
    private CarInfoBean carInfo;
    private boolean firstLoad = true;
    private boolean destroyed;
    private RefreshListener refreshListener;
    private CountListener countListener;

    public BrowsedCarFragment(){
        // A no-argument Handler runs handleMessage on the thread that builds the fragment, so
        // rendering happens there and not on the loader thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD_HISTORY && !destroyed) {
                    // After the first result, later reloads skip the loading spinner.
                    firstLoad = false;
                    ArrayList<CarDetailHistory> result = (ArrayList<CarDetailHistory>) msg.obj;
                    showHistory(result);
                    fetchSaleStatus(result);

                    if(countListener != null){
                        // The count is taken before the current car is excluded, so it includes
                        // that car when the car is in history.
                        countListener.onCountChanged(result != null ? result.size() : 0);
                    }
                }
            }
        };
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new BrowsedCarView(mContext, this);
        return presenter.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter exists only after onCreateView, so the first load starts here.
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops pending results; the destroyed flag also blocks any result the loader thread sends
        // afterwards.
        handler.removeMessages(MSG_LOAD_HISTORY);
    }

    /**
     * 加载浏览的车
     */
    private void loadHistory() {
        if (firstLoad) showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Removes a still-queued earlier result, so an older read is not shown after a
                // newer one is queued.
                handler.removeMessages(MSG_LOAD_HISTORY);
                Message msg = handler.obtainMessage();
                msg.what = MSG_LOAD_HISTORY;
                msg.obj = ContrastApi.getBrowsedCars();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 获取车辆在售状态
     */
    private void fetchSaleStatus(final ArrayList<CarDetailHistory> carInfoBeans) {
        if (carInfoBeans == null || carInfoBeans.size() < 1) {
            return;
        }
        // Builds a comma-separated id list, skipping zero ids: ids 101, 0, 205 give "101,205" once
        // the trailing comma is cut.
        StringBuilder infoIds = new StringBuilder();
        for (CarDetailHistory historyBean : carInfoBeans) {
            if (historyBean.getCarId() != 0) {
                infoIds.append(historyBean.getCarId());
                infoIds.append(",");
            }
        }

        String carInfoId = infoIds.toString();
        if (!TextUtils.isEmpty(carInfoId) && carInfoId.endsWith(",")) {
            carInfoId = carInfoId.substring(0, carInfoId.length() - 1);
        }

        // If every id was zero, nothing is sent and the first render stays.
        if (TextUtils.isEmpty(carInfoId)) {
            return;
        }

        ContrastApi.getCarSaleStatus(mContext.getApplicationContext(), carInfoId, new ResponseCallback<List<CarSaleStatus>>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<List<CarSaleStatus>> response) {
                if(response == null){
                    return;
                }
                if (response.isSuccess() && response.result != null) {
                    List<CarSaleStatus> statusList = response.result;

                    if (statusList != null && statusList.size() > 0) {
                        int currentSize = statusList.size();
                        // Matches each entry against every returned status by id and sets the
                        // status on the same objects, which are then rendered again; a failure
                        // leaves the first render as it was.
                        for (CarDetailHistory everyBean : carInfoBeans) {
                            for (int n = 0; n < currentSize; n++) {
                                if (everyBean.getCarId() == statusList.get(n).infoid) {
                                    everyBean.setSalesStatus(statusList.get(n).status);
                                }
                            }
                        }
                    }
                    // Runs even when the status list is empty, stopping any refresh indicator
                    // again.
                    showHistory(carInfoBeans);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
            }
        });
    }

    /**
     * 显示浏览的车
     */
    private void showHistory(ArrayList<CarDetailHistory> result) {
        dismissLoading();
        resetPresenter();
        presenter.setBrowsedCars(excludeCurrentCar(result));
    }

    private void resetPresenter() {
        if (presenter != null) {
            presenter.stopRefresh();
        }
    }

    /**
     * 去除当前车
     */
    private ArrayList<CarDetailHistory> excludeCurrentCar(ArrayList<CarDetailHistory> result) {
        // With no current car the same list is returned; otherwise a filtered copy is made, so the
        // list handed to fetchSaleStatus keeps every entry.
        if (carInfo == null) {
            return result;
        }
        ArrayList<CarDetailHistory> beans = new ArrayList<>();
        beans.addAll(result);
        long carId = carInfo.getCarid();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getCarId() == carId) {
                beans.remove(i);
            }
        }
        return beans;
    }

    /**
     * Forwards to the view only after it exists; calls before onCreateView do nothing.
     */
    public void onDataChanged() {
        if (presenter != null) {
            Log.d("DEV", "浏览的车 onChanged()");
            presenter.onEmptyActionClick();
        }
    }

    @Override
    public void onRefreshRequested() {
        loadHistory();
    }

    /**
     * Leaving for the main tab also finishes the hosting activity.
     */
    @Override
    public void onNoDataClick(View view) {
        BuyCarStatistics.trackBrowseRecordLook(mContext, getClass().getSimpleName());
        MainTabActivity.start(mContext);
        mContext.finish();
    }

    /**
     * The actual refresh is left to the host through refreshListener.
     */
    @Override
    public void onEmptyActionClick() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface CountListener {
        void onCountChanged(int count);
    }

}
