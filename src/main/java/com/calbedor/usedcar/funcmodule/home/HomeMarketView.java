/*
 * Wraps a vertical RecyclerView of market items for the home page. The adapter starts with an
 * empty list and gets its rows from setRecyclerViewData; its navigation and details clicks are
 * forwarded to the HomeMarketViewListener as onNavigation and onClickMarket. The listener is read
 * at click time, so it can be set after construction, and clicks are dropped while it is null.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.home.market.MarketItemBean;
import com.calbedor.usedcar.funcmodule.home.market.MarketRecyclerAdapter;

import java.util.ArrayList;

public class HomeMarketView extends BaseView {

    private RecyclerView mMarketRecyclerView;

    interface HomeMarketViewListener {
        void onClickMarket(MarketItemBean marketItemBean);

        void onNavigation(MarketItemBean marketItemBean);
    }

    private MarketRecyclerAdapter mAdapter;
    private HomeMarketViewListener mListener;

    public void setHomeMarketViewListener(HomeMarketViewListener listener) {
        mListener = listener;
    }

    public HomeMarketView(Context context) {
        super();
        //视图
        mContext = context;
        // Inflated without a parent, so the caller must attach rootView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_market, null);
        initView();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        mMarketRecyclerView = (RecyclerView) findView(R.id.home_market_recycleview);
        // Starts empty so the list can be shown before any data is set.
        mAdapter = new MarketRecyclerAdapter(mContext, new ArrayList<MarketItemBean>());
        mMarketRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layout = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);

        mMarketRecyclerView.setLayoutManager(layout);
        mAdapter.setOnMarketItemClickListener(new MarketRecyclerAdapter.onMarketItemClickListener() {
            @Override
            public void onItemNavigationClick(MarketItemBean marketItemBean) {
                if (mListener != null) {
                    mListener.onNavigation(marketItemBean);
                }
            }

            @Override
            public void onItemDetailsClick(MarketItemBean marketItemBean) {
                if (mListener != null) {
                    mListener.onClickMarket(marketItemBean);

                }
            }
        });
    }

    public void onClick(View v) {

    }

    /**
     * Passes the list straight to the adapter's setDatas; does nothing if the adapter has not been
     * created.
     */
    public void setRecyclerViewData(ArrayList<MarketItemBean> lists) {
        if (mAdapter != null)
            mAdapter.setDatas(lists);
    }

}
