/*
 * Shows the auction cars as a pull-to-refresh list and passes user actions to an
 * AuctionCarViewListener given by the owner. The constructor inflates the layout and wires
 * everything through initViews. A pull-down calls the listener's onRefresh. The owner then sends
 * results back through setCars and stops the header animation with onRefreshComplete. An empty
 * result hides the list and shows the loading layout's no-data state. Reload and no-data taps go
 * to the listener, and the bottom button opens the sell-car page.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.AuctionCarViewBinding;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.uccontent.mysalecar.adapter.AuctionCarsListAdapter;
import com.calbedor.usedcar.uccontent.mysalecar.bean.AuctionCarListBean;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class AuctionCarView extends BaseCarView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private AuctionCarViewBinding binding;
    private AuctionCarsListAdapter carsAdapter;
    /**
     * This starts empty and is handed to the adapter at construction. Later data reaches the
     * adapter through setCarList, not through this list.
     */
    private List<AuctionCarListBean.AuctionCarBean> cars = new ArrayList<>();
    /**
     * This may be null. Each direct call into it below is guarded by a null check.
     */
    private AuctionCarViewListener listener;

    /**
     * Only onRefresh, onReload and onNoDataClick are called from this class. The adapter receives
     * the whole listener through setSelectListener and can use the click callbacks.
     */
    public interface AuctionCarViewListener {
        void onRefresh();
        void onReload();
        void onNoDataClick();
        void onCarClick(CarInfoBean carInfoBean);
        void onAuctionCarClick(AuctionCarListBean.AuctionCarBean auctionCarBean);
    }

    /**
     * initViews runs last, so context and listener are already set when the adapter and the click
     * handlers capture them.
     */
    public AuctionCarView(Context context, AuctionCarViewListener auctionCarViewListener) {
        this.context = context;
        this.listener = auctionCarViewListener;
        initViews();
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initViews() {
        // The layout is inflated with no parent and not attached, so it stays detached until the
        // owner adds getRootView's result to a container.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.auction_car_view,null,false);
        rootView = binding.getRoot();

        //设置下拉刷新
        RefreshHeaderHelper.attachRefreshHeader(context, binding.listViewFrame);
        // This ties the pull header's last-update-time record to this view instance.
        binding.listViewFrame.setLastUpdateTimeRelateObject(this);
        binding.listViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout pullFrameLayout) {
                requestRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout pullFrameLayout, View view, View view2) {
                // A pull only starts a refresh when the content cannot scroll any further up,
                // using the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(pullFrameLayout, view, view2);
            }
        });
        binding.auctionCarsLists.setVerticalScrollBarEnabled(false);
        binding.auctionCarsLists.setOnClickListener(this);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.auction_car_stroke));
        binding.auctionCarsLists.addItemDecoration(divider);
        binding.auctionCarsLists.setLayoutManager(new LinearLayoutManager(context));
        // This assumes that changes in the adapter's content never change the RecyclerView's own
        // size.
        binding.auctionCarsLists.setHasFixedSize(true);

        carsAdapter = new AuctionCarsListAdapter(context,cars);
        // Item selections go from the adapter straight to the owner's listener, without passing
        // through this class.
        carsAdapter.setSelectListener(listener);
        binding.auctionCarsLists.setAdapter(carsAdapter);

        binding.lgvLoading.setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
        binding.lgvLoading.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View view) {
                if (listener != null) {
                    listener.onNoDataClick();
                }
            }
        });

        binding.platformRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button opens the sell-car page tagged with the auction-car-bottom
                // source.
                CarManagerUtils.startSellCarPage(SellCarFragment.Source.AUCTIONCAR_BOTTOM,context);
            }
        });
    }

    /**
     * scroll to first item
     */
    public void scrollToTop() {
        if (binding != null || binding.auctionCarsLists != null) {
            binding.auctionCarsLists.scrollToPosition(0);
        }
    }
    /**
     * update car source list
     *
     * @param result
     */
    public void setCars(List<AuctionCarListBean.AuctionCarBean> result) {
        // result must not be null. A size of 0 hides the whole pull frame and shows the no-data
        // state with the SALE_CAR page source. Any size above 0 makes the frame visible and
        // replaces the adapter's list.
        if (result.size() > 0) {
            binding.listViewFrame.setVisibility(View.VISIBLE);
            carsAdapter.setCarList(result);
        } else {
            binding.listViewFrame.setVisibility(View.GONE);
            binding.lgvLoading.setPageSource(LoadingStateLayout.PageSource.SALE_CAR);
            binding.lgvLoading.showNoData();
        }
    }
    /**
     * complete down load refresh
     */
    public void onRefreshComplete() {
        // Call this after each onRefresh result is handled, so the pull header stops animating.
        if (binding.listViewFrame != null) {
            binding.listViewFrame.refreshComplete();
        }
    }

    /**
     * call down load refresher
     */
    private void requestRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstView = view.getChildAt(firstVisibleItem);
        // Pulling is enabled only when item 0 is first and its child is missing or its top sits
        // exactly at 0. Any other position disables the pull frame, so scrolling up inside the
        // list does not start a refresh.
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            binding.listViewFrame.setEnabled(true);
        } else {
            binding.listViewFrame.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
