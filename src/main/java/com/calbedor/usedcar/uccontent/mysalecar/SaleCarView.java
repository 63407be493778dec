package com.calbedor.usedcar.uccontent.mysalecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.mysalecar.adapter.MySaleCarAdapter;
import com.calbedor.usedcar.ucview.BaseCarView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Shows the user's cars for sale, with pull-to-refresh, a loading layer and an empty state. Every
 * user action goes out through SaleCarListener; a null listener makes those actions no-ops.
 */
public class SaleCarView extends BaseCarView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView listView;

    private MySaleCarAdapter carAdapter;

    private ArrayList<CarInfoBean> carList = new ArrayList<>();

    private LoadingStateLayout loadingLayout;
    //刷新
    private PtrClassicFrameLayout refreshLayout;

    private SaleCarListener listener;

    private MySaleCarAdapter.ItemActionListener adapterListener;

    public SaleCarView(Context context, SaleCarListener listener, MySaleCarAdapter.ItemActionListener adapterListener) {
        this.context = context;
        this.listener = listener;
        this.adapterListener = adapterListener;
        // With no parent passed, the layout params declared on the XML root are dropped until the
        // view is attached somewhere.
        rootView = LayoutInflater.from(context).inflate(R.layout.released_car_view, null);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingStateLayout) findViewById(R.id.lgvLoading);
        initRefresh();
        listView = (ListView) findViewById(R.id.mysalecars_lists);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        // The adapter is built over carList, and setCarList refills this same instance instead of
        // replacing it.
        carAdapter = new MySaleCarAdapter(context, carList);
        carAdapter.setListener(adapterListener);
        listView.setAdapter(carAdapter);

        loadingLayout.setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                if (SaleCarView.this.listener != null) {
                    SaleCarView.this.listener.onReload();
                }
            }
        });
        loadingLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View view) {
                if (SaleCarView.this.listener != null) {
                    SaleCarView.this.listener.onNoDataClick();
                }
            }
        });
    }

    private void initRefresh(){
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        RefreshHeaderHelper.attachRefreshHeader(context, refreshLayout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                notifyRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void stopRefresh(){
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Call only after initViews, because the adapter and layouts must exist. A null argument
     * throws at addAll.
     */
    public void setCarList(ArrayList<CarInfoBean> carList) {
        this.carList.clear();
        this.carList.addAll(carList);
        carAdapter.notifyDataSetChanged();
        loadingLayout.hide();
        stopRefresh();
        // An empty result hides the whole refresh container and shows the sale-car no-data page. A
        // non-empty one shows the list.
        if(this.carList!=null&&this.carList.size()>0){
            refreshLayout.setVisibility(View.VISIBLE);
            loadingLayout.hide();
        }else{
            refreshLayout.setVisibility(View.GONE);
            loadingLayout.setPageSource(LoadingStateLayout.PageSource.SALE_CAR);
            loadingLayout.showNoData();
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void notifyRefresh(){
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,long l) {
        if (listener != null && carAdapter != null && carAdapter.getCarInfo(position)!=null) {
            listener.onCarSelected(carAdapter.getCarInfo(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
        View firstVisibleItemView = absListView.getChildAt(firstVisibleItem);
        // Pull-to-refresh is enabled only while item 0 is first visible and its view sits flush at
        // the top. A missing child view also counts as at top.
        if (firstVisibleItem == 0&&(firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    public interface SaleCarListener {
        void onCarSelected(CarInfoBean carInfoBean);

        void onReload();

        void onNoDataClick();

        void onRefresh();
    }
}
