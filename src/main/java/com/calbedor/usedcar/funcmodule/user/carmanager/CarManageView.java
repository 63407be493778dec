/*
 * Builds the car-management screen: a title bar with share and back buttons over a vertical
 * RecyclerView. Its AskPriceInfoAdapter is wrapped in a header-and-footer adapter, with a
 * CarManageViewHeader showing the car and its prices above the list. The constructor creates the
 * header and inflates the layout; initView then finds the views, installs the adapters and wires
 * the listeners. User actions (share, back, phone on a row, tapping the load-more footer) are only
 * forwarded to the CarManageViewInterface controller, which pushes data back through the setter
 * methods.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.BaseView;

import java.util.ArrayList;

public class CarManageView extends BaseView {
    private CarManageViewInterface mControl;

    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView = null;
    private AskPriceInfoAdapter mAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private CarManageViewHeader mHeaderView;

    /**
     * mHeaderView is non-null from here on, so the null checks in the header setters always pass.
     */
    public CarManageView(Context context, CarManageViewInterface control, CarManageViewHeader.CarManagerViewHeaderInterface headerInterface) {
        mContext = context;
        mControl = control;
        mHeaderView = new CarManageViewHeader(context);
        mHeaderView.setCarManagerViewHeaderListener(headerInterface);

        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_car_manager, null);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setTitleText("车源管理");
        mRecyclerView = (RecyclerView) findView(R.id.recyclerview_price_info);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new AskPriceInfoAdapter(mContext);
        // The RecyclerView sees only this wrapper, so row changes must be announced through it, as
        // notifyDataSetChanged does.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        RecyclerViewUtils.setHeaderView(mRecyclerView, mHeaderView);

        // 点击事件在此设置
        initListener();
    }

    /**
     * 点击事件在此设置
     */
    private void initListener() {
        mTitleBar.setRight1Icon(R.drawable.navbar_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener checks mControl first, so a view built with a null controller
                // ignores the tap.
                if (CarManageView.this.mControl != null) {
                    CarManageView.this.mControl.onShare();
                }
            }
        });
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CarManageView.this.mControl != null) {
                    CarManageView.this.mControl.onFinish();
                }
            }
        });
        mAdapter.setOnIemPhoneListener(new AskPriceInfoAdapter.OnItemPhoneListener() {
            @Override
            public void onItemClickListener(AskPriceInfo askPriceInfo) {
                if (CarManageView.this.mControl != null) {
                    CarManageView.this.mControl.onCallPhone(askPriceInfo);
                }
            }
        });

    }

    /**
     * Before initView, mAdapter is null and the list is silently dropped.
     */
    public void setAdapterData(ArrayList<AskPriceInfo> infoList) {
        if (mAdapter != null) {
            mAdapter.addItems(infoList);
        }
    }

    public void setPriceInfo(AssessPrice assessPrice) {
        if (mHeaderView != null) {
            mHeaderView.setPriceInfo(assessPrice);
        }
    }

    public void setPriceCount(int totalCounter) {
        if (mHeaderView != null) {
            mHeaderView.setPriceCount(totalCounter);
        }
    }

    /**
     * Counts only the inner adapter's rows, not the header or footer; returns 0 before initView.
     */
    public int getAdapterItemCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    public void initData(Context context, CarInfoBean carInfoBean) {
        if (mHeaderView != null) {
            mHeaderView.initCarInfo(context, carInfoBean);
        }
    }

    /**
     * 设置脚布局状态
     *
     * @param activity
     * @param state       LoadingFooter.State.Loading;
     * @param boolListner 是否需要点击监听
     */
    public void setFooterViewState(Activity activity, int length, LoadingFooter.State state, boolean boolListner) {
        // Does nothing before initView. With boolListner true the footer gets mFooterClick, so
        // tapping it asks the controller for the next page; with false it gets no click listener.
        if (mRecyclerView != null)
            RecyclerViewStateUtils.setFooterViewState(activity, mRecyclerView, length, state, boolListner ? mFooterClick : null);
    }

    public void notifyDataSetChanged() {
        // Has no null check, so it must only be called after initView has created the wrapper
        // adapter.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void setPriceNewest(String newPrice) {
        if (mHeaderView != null) {
            mHeaderView.setTxtCarInfoPrice(newPrice);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * onRequestData is reached only from the load-more footer; the other methods are reached from
     * the title bar and list rows.
     */
    interface CarManageViewInterface {
        void onRequestData();

        void onCallPhone(AskPriceInfo askPriceInfo);

        void onShare();

        void onFinish();

    }


    /**
     * 加载更多
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData();

        }
    };

    /**
     * 加载更多触发请求
     */
    private void requestData() {
        if (mControl != null) {
            mControl.onRequestData();
        }
    }

    public void setCarHasSoldState(boolean hasSold) {
        if (mHeaderView != null) {
            mHeaderView.setCarSellState(hasSold);
        }
    }

    public void setFullPriceVisibility(boolean visibility) {
        if (mHeaderView != null) {
            mHeaderView.setFullPriceVisibility(visibility);
        }
    }
}
