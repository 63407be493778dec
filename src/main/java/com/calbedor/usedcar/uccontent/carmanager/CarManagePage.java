/*
 * Builds the car-management screen: a title bar above a vertical list of ask-price entries, with
 * the car header view placed as the list's first row through a header/footer wrapping adapter. The
 * constructor inflates the layout and creates the header, so header setters work at once. The
 * title bar, list and both adapters exist only after showContent runs initViews, so the
 * list-related setters do nothing before then. Share, back, taps on an ask-price entry and retries
 * from an error footer are all forwarded to the CarManagePageListener, each guarded against a null
 * listener.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import com.calbedor.usedcar.funcmodule.user.carmanager.AskPriceInfo;
import com.calbedor.usedcar.funcmodule.user.carmanager.AssessPrice;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;

import java.util.ArrayList;

/**
 * 车源管理
 */

public class CarManagePage extends BaseCarView {

    /**
     * recyclerView and adapter stay null until initViews runs; the null checks in setAskPriceList,
     * getAskPriceCount and showFooterState rely on this.
     */
    private RecyclerView recyclerView = null;
    private AskPriceInfoAdapter adapter = null;

    private CarManageViewHeader carHeader;
    /**
     * Wraps adapter and is the adapter actually set on the RecyclerView, so list-wide refreshes
     * must go through it to keep the header row counted.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAdapter = null;
    private TitleBar titleBar;
    private CarManagePageListener listener;

    /**
     * Header and contentView are created here rather than in initViews, so bindCarInfo,
     * setPriceInfo and the other header setters can be called before showContent.
     */
    public CarManagePage(Context context, CarManagePageListener listener, CarManageViewHeader.CarManageViewHeaderListener headerlistener){
        this.context = context;
        this.listener  = listener;
        carHeader = new CarManageViewHeader(context);
        carHeader.setCarManagerViewHeaderListener(headerlistener);
        contentView = LayoutInflater.from(context).inflate(R.layout.fragment_car_manager, null);
    }

    @Override
    protected View createView() {
        return contentView;
    }

    /** Builds the page (title, ask-price list under the car header) once the car has loaded. */
    public void showContent() {
        initViews();
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) findView(com.calbedor.R.id.titlebar);
        titleBar.setTitleText("车源管理");

        recyclerView = (RecyclerView) findView(R.id.recyclerview_price_info);

        // Vertical, not reversed, so the header added below sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new AskPriceInfoAdapter(context);
        // The RecyclerView's adapter must be set before addHeaderView, which reads it back and
        // only adds the header when it is a HeaderAndFooterRecyclerViewAdapter with no header yet;
        // a second call leaves one header.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);
        HeaderFooterUtils.addHeaderView(recyclerView, carHeader);

        // Must run after the title bar and adapter exist, since both are dereferenced there.
        initListeners();
    }

    protected void initListeners(){
        titleBar.setRight1Icon(R.drawable.navbar_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onShareClicked();
                }
            }
        });

        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onBackClicked();
                }

            }
        });

        adapter.setListener(new AskPriceInfoAdapter.AskPriceClickListener() {
            @Override
            public void onCallClick(AskPriceInfo priceInfo) {
                if (listener != null) {
                    listener.onAskPriceClicked(priceInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Hands the list to adapter.addItems; ignored before initViews.
     */
    public void setAskPriceList(ArrayList<AskPriceInfo> askPriceList){
        if (adapter != null){
            adapter.addItems(askPriceList);
        }
    }

    public void setPriceInfo(AssessPrice priceInfo){
        if (carHeader == null){
            return;
        }
        carHeader.setPriceInfo(priceInfo);
    }

    public void setPriceCount(int count){
        if (carHeader == null){
            return;
        }
        carHeader.setPriceCount(count);
    }

    /**
     * Counts the inner adapter, so the header row is not included; 0 before initViews.
     */
    public int getAskPriceCount(){
        if (adapter == null){
            return 0;
        }

        return adapter.getItemCount();
    }

    public void bindCarInfo(Context context, CarInfoBean carInfoBean){
        if (carHeader == null){
            return;
        }
        carHeader.bindCarInfo(context,  carInfoBean);
    }

    public void setCarSellState(boolean isSell){
        if (carHeader == null){
            return;
        }
        carHeader.setCarSellState(isSell);
    }

    /**
     * retryClickListener is passed only when hasError is true, otherwise null; FooterStateUtils
     * attaches it only in the NetWorkError and Normal states.
     */
    public void showFooterState(Activity activity, int count, LoadingFooter.State mState, boolean hasError){
        if (recyclerView == null){
            return;
        }
        FooterStateUtils.showLoadingFooter(activity, recyclerView, count, mState, hasError ? retryClickListener : null);
    }

    /**
     * Must be called after showContent, because headerAdapter is null until initViews.
     */
    public void notifyDataChanged(){
        headerAdapter.notifyDataSetChanged();
    }

    public void setCarInfoPrice(String carInfoPrice){
        if (carHeader == null){
            return;
        }
        carHeader.setTxtCarInfoPrice(carInfoPrice);
    }

    /**
     * One shared instance, so each footer that is given it calls onRetryRequested.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetryRequested();
        }
    };

    private void onRetryRequested() {
        if (listener != null){
            listener.onRetry();
        }
    }

    /**
     * Package-private; implemented by the code that creates this page and receives every user
     * action from it.
     */
    interface  CarManagePageListener{
        void onRetry();
        void onAskPriceClicked(AskPriceInfo priceInfo);
        void onShareClicked();
        void onBackClicked();
    }
}
