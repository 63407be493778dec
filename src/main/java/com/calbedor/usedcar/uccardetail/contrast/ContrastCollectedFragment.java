/*
 * Shows the user's collected cars in a pull-to-refresh list backed by ContrastCarAdapter and
 * forwards the list's events to a ContrastCollectedListener. Pulling down and up become onRefresh
 * and onLoadMore calls. The owner feeds the results back through setPagination, updateData and
 * setRefreshing. Row taps toggle comparison selection in the adapter, and selection changes,
 * empty-state clicks and reload requests are all passed on to the listener.
 */
package com.calbedor.usedcar.uccardetail.contrast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.ahview.SectionListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import java.util.List;

public class ContrastCollectedFragment extends BaseCarView implements AbsListView.OnScrollListener,
        BasePullToRefreshView.DownPullListener,
        BasePullToRefreshView.UpPullListener {

    private BasePullToRefreshView refreshView;
    private SectionListView listView;
    private ContrastCarAdapter adapter;

    private int pageSize = 24;

    private ContrastCollectedListener listener;

    /**
     * initView must run before bindListeners, because bindListeners attaches listeners to the
     * adapter and list view that initView creates.
     */
    public ContrastCollectedFragment(Context context, ContrastCollectedListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        bindListeners();
    }

    @Override
    protected View getView() {
        return rootView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_contrast_collected_car, null);
        refreshView = (BasePullToRefreshView) rootView.findViewById(R.id.swipe_container);
        RefreshHeaderHelper.attachRefreshHeader(context, refreshView.getPtrClassicFrameLayout());
        listView = refreshView.getListView();
        listView.setOnScrollListener(this);
        refreshView.setOnDownPullListener(this);
        refreshView.setOnUpPullListener(this);
        refreshView.setPagingEnabled(true);

        adapter = new ContrastCarAdapter(context);
        refreshView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setSelectionListener(new ContrastCarAdapter.ContrastSelectionListener() {
            @Override
            public void onSelectionChanged() {
                listener.onSelectionChanged();
            }
        });
        refreshView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View view) {
                listener.onEmptyClick();
            }
        });
        refreshView.getLoadingLayout().setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                listener.onReload();
            }
        });
        listView.setOnItemClickListener(new SectionListView.OnSectionItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Only the position within the section is passed on; the adapter has one group, so
                // it maps straight to a car.
                adapter.toggleSelection(position);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
    }

    /**
     * pageSize is passed as the page count, and the paging footer is hidden on every call.
     */
    public void setPagination(int pageIndex, int pageSize, int totalRowCount) {
        refreshView.setPageIndex(pageIndex);
        refreshView.setPageCount(pageSize);
        refreshView.setRowCount(totalRowCount);
        refreshView.setPagingVisible(false);
    }

    public void updateData(int pageIndex, List<CarInfoBean> carInfos) {
        // Page 1 replaces the rows and any later page appends; on page 1 a null list empties the
        // adapter.
        if (pageIndex == 1) {
            adapter.replaceData(carInfos);
        } else {
            adapter.appendData(carInfos);
        }
    }

    public int getCarCount() {
        return adapter.getCount();
    }

    public void setRefreshing(boolean isLoading) {
        refreshView.onDataLoaded(isLoading);
        // When isLoading is true and the adapter holds no cars, the loading layout is switched to
        // the collected-car page source.
        if (isLoading && adapter.getChildCount(0) == 0) {
            refreshView.setPageSource(LoadingStateLayout.PageSource.CONTRAST_COLLECTED_CAR);
        }
    }

    public void refreshAdapter() {
        // Rebinds the rows so they reflect slot changes made elsewhere in the shared comparison
        // table.
        if (adapter != null) {
            adapter.refreshContrast();
        }
    }

    public interface ContrastCollectedListener {

        void onSelectionChanged();

        void onEmptyClick();

        void onReload();

        void onRefresh();

        void onLoadMore();

    }

    @Override
    public void onDownPull() {
        listener.onRefresh();
    }

    @Override
    public void onUpPull() {
        listener.onLoadMore();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Hides the paging footer on every scroll, so it stays hidden just as setPagination leaves
        // it.
        refreshView.setPagingVisible(false);
    }
}
