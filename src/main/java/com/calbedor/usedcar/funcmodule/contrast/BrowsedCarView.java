/*
 * Builds the browsed-car screen: a pull-to-refresh container around a vertical RecyclerView, plus
 * a loading/empty-state layout. It owns a BrowsedCarListAdapter and passes that adapter's
 * selection changes, pull-to-refresh starts and empty-state clicks up through Callback. setData
 * switches between the list and the empty state.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Name: BrowsedCarView
 * Description: 浏览的车View层
 */
public class BrowsedCarView extends BaseView
{
    private Callback mCallback;

    private RecyclerView mRecyclerView;

    private BrowsedCarListAdapter mAdapter;

    /** 下拉刷新控件 */
    private PtrClassicFrameLayout mSwipeRefreshLayout;

    private LoadingStateLayout mLoadingStateLayout;

    public BrowsedCarView(Context context, Callback callback)
    {
        mContext = context;
        mCallback = callback;

        // initView must run before setListeners, because the listeners are attached to the adapter
        // and layouts that initView creates.
        initView();
        setListeners();
    }

    @Override
    protected View getRootView()
    {
        return rootView;
    }

    @Override
    public void onClick(View v) { }

    public void setData(ArrayList<CarDetailHistory> result)
    {
        // Ends any running pull-to-refresh before the result is shown, including when the result
        // is empty.
        mSwipeRefreshLayout.refreshComplete();

        // A non-empty result hides the state layout and fills the list. A null or empty result
        // shows the empty page for the browsed-car source instead.
        if (result != null && result.size() > 0)
        {
            mLoadingStateLayout.gone();
            mAdapter.setDataList(result);
        }
        else
        {
            mLoadingStateLayout.setPageSource(LoadingStateLayout.PageSource.CONTRAST_BROWSED_CAR);
            mLoadingStateLayout.showNoData();
        }

        if (result != null)
        {
            mAdapter.setDataList(result);
        }
    }

    @Override
    protected void initView()
    {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contrast_browsed_car_old, null);

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mLoadingStateLayout = rootView.findViewById(R.id.layout_state);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);

        HeaderView headerView = new HeaderView(mContext);
        mSwipeRefreshLayout.setHeaderView(headerView.getRootView());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new BrowsedCarListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners()
    {
        mAdapter.setOnSelectedCarChangedListener(new BrowsedCarListAdapter.OnSelectedCarChangedListener()
        {
            @Override
            public void onChanged()
            {
                mCallback.onChanged();
            }
        });

        mSwipeRefreshLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                mCallback.onRefresh();
            }

            // Allows a pull only when the list content is already at its top, so a downward drag
            // in mid-list scrolls instead of refreshing.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mLoadingStateLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mCallback.onNoDataClick(view);
            }
        });
    }

    public void update()
    {
        if (mAdapter != null)
        {
            Log.d("BrowsedCar", "浏览的车View update()");
            mAdapter.update();
        }
    }

    public void refreshComplete()
    {
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.refreshComplete();
        }
    }

    /**
     * Implemented by BrowsedCarFragment. onChanged reports a selection toggle, onRefresh reports a
     * pull-to-refresh, and onNoDataClick reports a tap on the empty page.
     */
    public interface Callback
    {
        void onChanged();
        void onRefresh();
        void onNoDataClick(View view);
    }
}
