/*
 * Builds the browsed-cars page: it inflates a layout that holds a pull-to-refresh container, a
 * loading-state layout and a vertical RecyclerView with its adapter. The adapter's change
 * callback, the pull-to-refresh gesture and the no-data click are all passed to the owner's
 * Listener. The owner answers by calling setBrowsedCars, which ends the refresh and switches
 * between the list and the no-data state. The constructor has to run initView before
 * bindListeners.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class BrowsedCarView extends BaseCarView {

    private RecyclerView recyclerView;
    private BrowsedCarListAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingStateLayout loadingLayout;
    private Listener listener;


    /**
     * context is assigned first because initView inflates with it. initView must run before
     * bindListeners, which uses the adapter, refreshLayout and loadingLayout that initView
     * creates.
     */
    public BrowsedCarView(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        bindListeners();
    }


    @Override
    protected View getView() {
        return rootView;
    }


    public void setBrowsedCars(ArrayList<CarDetailHistory> carInfos) {
        // The pull header is closed before anything else, so it closes whether or not any cars
        // came back.
        refreshLayout.refreshComplete();
        // A null or empty list shows the no-data state tagged with this page's source. A non-empty
        // list hides the state layout so the RecyclerView shows through.
        if (carInfos != null && carInfos.size() > 0) {
            loadingLayout.hide();
            adapter.setData(carInfos);
        } else {
            loadingLayout.setPageSource(LoadingStateLayout.PageSource.CONTRAST_BROWSED_CAR);
            loadingLayout.showNoData();
        }

        if (carInfos != null) {
            adapter.setData(carInfos);
        }
    }


    @Override
    protected void initView() {
        // The layout is inflated with no parent; the host gets it through getView and attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_contrast_browsed_car, null);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.swipe_container);
        loadingLayout = (LoadingStateLayout) rootView.findViewById(R.id.layout_state);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        RefreshHeaderHelper.attachRefreshHeader(context, refreshLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BrowsedCarListAdapter(context);
        recyclerView.setAdapter(adapter);
    }


    private void bindListeners() {
        adapter.setListener(new BrowsedCarListAdapter.ChangeListener() {
            @Override
            public void onChanged() {
                // Any change reported by the adapter is passed to the owner as onEmptyActionClick.
                listener.onEmptyActionClick();
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefreshRequested();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The library's default check only allows a pull when the content is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        loadingLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View view) {
                listener.onNoDataClick(view);
            }
        });
    }


    /**
     * Makes the adapter redraw its current items, for example after the contrast selection changed
     * in another tab.
     */
    public void onEmptyActionClick() {
        if (adapter != null) {
            Log.d("GJP", "浏览的车View update()");
            adapter.refresh();
        }
    }


    /**
     * Closes any pull refresh in progress without touching the list data.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }


    @Override
    public void onClick(View view) {
    }


    /**
     * Callbacks that pass this view's user actions to its owner.
     */
    public interface Listener {
        void onNoDataClick(View emptyView);

        void onRefreshRequested();

        void onEmptyActionClick();
    }

}
