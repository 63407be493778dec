/*
 * Shows the list of cars the user has browsed and lets them pick cars for comparison. When the
 * view is created, a worker thread reads the stored history and posts it to mHandler. The handler
 * then shows the list at once and asks the server for each car's sale status; a successful reply
 * triggers a second render with the statuses filled in. Each render leaves out the car held in
 * mCarInfoBean. The BrowsedCarView callbacks feed pull-to-refresh, the empty-state click and
 * selection changes back in here.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Name: BrowsedCarFragment
 * Description: 浏览的车
 */
public class BrowsedCarFragment extends BaseFragment implements BrowsedCarView.Callback
{
    /**
     * Set to false after the first history result arrives, so the full loading indicator only
     * shows for the initial load and not for pull-to-refresh.
     */
    private boolean mFirstLoad = true;

    private static final int MSG_HISTORY = 1;

    /**
     * Set in onDestroy so a history result the worker thread posts late is dropped instead of
     * touching a dead view.
     */
    private boolean mDestroyed = false;

    /** 浏览车辆的历史记录 */
    private Handler mHandler = new Handler()
    {
        // Runs on the looper of the thread that constructed the fragment, which lets the history
        // read off-thread be applied to the views.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_HISTORY:
                    if (mDestroyed)
                        break;
                    mFirstLoad = false;
                    final ArrayList<CarDetailHistory> histories = (ArrayList) msg.obj;
                    // 首次显示数据
                    updateData(histories);
                    // 请求接口获取车辆的在售状态
                    requestCarSaleStatus(histories);
                    // The count reported here is the raw history size, taken before the current
                    // car is removed. For example, 5 entries where one matches mCarInfoBean still
                    // reports 5.
                    if (mOnDataChangedListener != null)
                        mOnDataChangedListener.getListCount(histories != null ? histories.size() : 0);
                    break;
            }
        }
    };

    private CarInfoBean mCarInfoBean;

    private OnSelectedCarChangedListener mOnSelectedCarChangedListener;

    private OnDataChangedListener mOnDataChangedListener;

    public void setOnSelectedCarChangedListener(OnSelectedCarChangedListener onSelectedCarChangedListener)
    {
        this.mOnSelectedCarChangedListener = onSelectedCarChangedListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener)
    {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    public void setCarInfoBean(CarInfoBean carInfoBean)
    {
        this.mCarInfoBean = carInfoBean;
    }

    private BrowsedCarView mBrowsedCarView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mBrowsedCarView = new BrowsedCarView(mContext, this);
        return mBrowsedCarView.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        mDestroyed = true;
        // Clears any pending result so handleMessage does not run after teardown.
        mHandler.removeMessages(MSG_HISTORY);
    }

    /**
     *  数据加载
     */
    private void initData()
    {
        if (mFirstLoad)
            showLoading();

        // The history is read on a plain background thread, and only the handler touches the UI.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Drops a result still queued from an earlier load, so back-to-back refreshes
                // deliver only the newest list.
                mHandler.removeMessages(MSG_HISTORY);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_HISTORY;
                msg.obj = BrowsedCarModel.getHistory();
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     *  请求接口获取车辆的在售状态
     * @param lists
     */
    private void requestCarSaleStatus(final ArrayList<CarDetailHistory> lists)
    {
        // Builds a comma-separated id list and skips ids of 0. For example, histories with ids 12,
        // 0 and 34 give "12,34,", which is trimmed to "12,34". If every id is 0, no request is
        // sent.
        if (lists != null && lists.size() >= 1)
        {
            StringBuilder builder = new StringBuilder();
            for (CarDetailHistory history : lists)
            {
                if (history.getCarId() != 0)
                    builder.append(history.getCarId()).append(",");
            }

            String infoids = builder.toString();
            if (!TextUtils.isEmpty(infoids) && infoids.endsWith(","))
                infoids = infoids.substring(0, infoids.length() - 1);

            if (!TextUtils.isEmpty(infoids))
            {
                BrowsedCarModel.requestCarSaleStatus(mContext.getApplicationContext(), infoids, new BaseModel.OnModelRequestCallback<List<CarSaleStatus>>()
                {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<List<CarSaleStatus>> data)
                    {
                        // Matches each returned status to history entries by id and writes it into
                        // those same history objects, then renders them again. On failure nothing
                        // happens and the first rendering stays as it is.
                        if (data != null && data.isSuccess() && data.result != null)
                        {
                            List<CarSaleStatus> beanList = data.result;
                            if (beanList != null && beanList.size() > 0)
                            {
                                int length = beanList.size();
                                for (CarDetailHistory carDetailHistory : lists)
                                {
                                    for (int j = 0; j < length; j++)
                                    {
                                        if (carDetailHistory.getCarId() == beanList.get(j).infoid)
                                            carDetailHistory.setSalesStatus(beanList.get(j).status);
                                    }
                                }
                            }

                            updateData(lists);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) { }
                });
            }
        }
    }

    /**
     *  显示数据
     * @param result
     */
    private void updateData(ArrayList<CarDetailHistory> result)
    {
        // Stops both the initial loading indicator and any pull-to-refresh animation before the
        // new data is set.
        dismissLoading();
        swipeRefreshFinish();

        mBrowsedCarView.setData(removeDuplicate(result));
    }

    /**
     *  结束刷新
     */
    private void swipeRefreshFinish()
    {
        if (mBrowsedCarView != null)
            mBrowsedCarView.refreshComplete();
    }

    /**
     *  去重
     * @param result
     */
    private ArrayList<CarDetailHistory> removeDuplicate(ArrayList<CarDetailHistory> result)
    {
        // Works on a copy so the caller's list keeps every entry. requestCarSaleStatus mutates and
        // re-renders that full list later. Entries whose id equals the current car's id are
        // removed. With no current car set or a null list, the input is returned unchanged.
        if (mCarInfoBean != null && result != null)
        {
            final ArrayList<CarDetailHistory> arrayList = new ArrayList<>();
            arrayList.addAll(result);

            for (int i = 0; i < arrayList.size(); i++)
            {
                CarDetailHistory carDetailHistory = arrayList.get(i);
                if (carDetailHistory.getCarId() == mCarInfoBean.getCarId())
                    arrayList.remove(i);
            }

            return arrayList;
        }

        return result;
    }

    /**
     * Rebinds the rows so their selection, enabled and mask state are read again from
     * ContrastMainFragment.mSelectedCars.
     */
    public void update()
    {
        if (mBrowsedCarView != null)
        {
            Log.d("BrowsedCar", "浏览的车 onChanged()");
            mBrowsedCarView.update();
        }
    }

    @Override
    public void onRefresh()
    {
        initData();
    }

    /**
     * Empty-state action: records an analytics event, switches the main tab to the buy-car page
     * and finishes the host activity.
     */
    @Override
    public void onNoDataClick(View view)
    {
        AnalyticAgent.cBrowseRecordLook(mContext, this.getClass().getSimpleName());
        MainTabActivity.switchBuyCar(mContext);
        mContext.finish();
    }

    /**
     * Selection changes come up from the adapter through BrowsedCarView and are passed on to the
     * outside listener.
     */
    @Override
    public void onChanged()
    {
        if (mOnSelectedCarChangedListener != null)
            mOnSelectedCarChangedListener.onChanged();
    }

    public interface OnSelectedCarChangedListener
    {
        void onChanged();
    }

    /**
     * getListCount receives the number of history entries loaded, or 0 when the history is null.
     */
    public interface OnDataChangedListener
    {
        void getListCount(int count);
    }
}
