/*
 * DialogFragment shown as a drawer on the right edge that lists cars returned by
 * CarListApi.searchCarsWithCpc for the given params. showDrawer merges the params in and also
 * stores them in the arguments; onViewCreated rebuilds them from the arguments when context is
 * missing, then creates the list and adapter and loads page 1. Down-pull is disabled, and up-pull
 * calls loadNextPage, which raises currentPage before the request and lowers it again on failure.
 * Each successful response overwrites the paging fields, and load-more stays enabled while
 * currentPage is below totalPages.
 */
package com.calbedor.usedcar.funcmodule.carlistview.rightdrawer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.FragmentCarlistRightDrawerBinding;
import com.calbedor.usedcar.funcmodule.carlistview.CarRecyclerView;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarItemListener;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.CpcCarInfoBean;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * category 右侧抽屉车源列表
 */

public class RightDrawerCarListFragment extends DialogFragment implements CarRecyclerView.OnDownPullListener,
        CarRecyclerView.OnUpPullListener, CarItemListener<RightDrawerCarViewHolder> {

    /**
     * 每页车源数量
     */
    public static final int PAGE_SIZE = 24;

    protected CarRecyclerView recyclerView;
    private Context context;
    private FragmentCarlistRightDrawerBinding binding;
    private RightDrawerCarAdapter adapter;
    /**
     * 1-based page that was last requested or returned by the server.
     */
    public int currentPage;
    public int totalPages;
    public int totalCount;
    /**
     * Holds the page size from the last response (setPagingInfo stores pageSize here) and is
     * passed to trackCarListPageView.
     */
    public int position;
    /**
     * Set to HOME_PERSONALIZED only when params contain "source", otherwise it stays null.
     */
    private CarListViewFragment.SourceEnum source;
    /**
     * Request parameters; initParams merges new keys into this map rather than replacing it.
     */
    private Map<String, String> params = new HashMap<>();
    private String sourceParam;

    /**
     * Arguments go through initParams and are also kept in a Bundle, so a fragment recreated by
     * the system restores its params.
     */
    public static void showDrawer(SupportFragment f, Map<String, String> params) {
        // Nothing is shown when either the host fragment or params is null.
        if (f != null && params != null) {
            RightDrawerCarListFragment newFragment = new RightDrawerCarListFragment();
            newFragment.initParams(f.getContext(), params);
            Bundle args = new Bundle();
            // Copied into a HashMap because putSerializable needs a Serializable value and the Map
            // interface is not one.
            args.putSerializable("params", new HashMap<>(params));
            newFragment.setArguments(args);
            // Tagged with the host fragment's simple class name.
            newFragment.show(f.getFragmentManager(), f.getClass().getSimpleName());
        }
    }

    /**
     * Stores the context that the list, adapter and requests use later; a params argument that is
     * null or empty leaves the map unchanged.
     */
    private void initParams(Context context, Map<String, String> params) {
        this.context = context;
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }

        // The raw source value is kept in sourceParam, and the source enum does not depend on that
        // value.
        if (params != null && params.containsKey("source")) {
            sourceParam = params.get("source");
            source = CarListViewFragment.SourceEnum.HOME_PERSONALIZED;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content is set, so it is called here,
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets the window style that supplies the drawer's enter and exit animations.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.CustomRightDrawerCarListDialog;
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_carlist_right_drawer, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The transparent background lets the drawer layout's own shape show through; it is
        // skipped when context is null.
        Window window = getDialog().getWindow();
        if (context != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Right gravity, wrap-content width and full height make the dialog sit as a full-height
        // panel on the right edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fallback for a fragment created without initParams, e.g. recreated by the system.
        if (context == null) {
            Bundle args = getArguments();
            // Unchecked cast of the HashMap stored by showDrawer; with no arguments, null is
            // passed and params stay empty.
            initParams(getContext(), args != null ? (Map<String, String>) args.getSerializable("params") : null);
        }
        bindCloseListener();

        setupRecyclerView();
    }

    private void bindCloseListener() {
        binding.viewClose.setOnClickListener(dismissClickListener);
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private void setupRecyclerView() {
        // A new list is built each time the view is created, and layoutContent is emptied first so
        // that only one list is attached.
        recyclerView = new CarRecyclerView(context);

        binding.layoutContent.removeAllViews();
        binding.layoutContent.addView(recyclerView);

        adapter = new RightDrawerCarAdapter(context, recyclerView);
        // The fragment receives item clicks through onItemClick2.
        adapter.setViewHolderListener(this);

        recyclerView.setOnDownPullListener(this);
        recyclerView.setOnUpPullListener(this);

        // Down-pull is turned off, so the list itself does not start a refresh by pulling down.
        recyclerView.setEnabledDownPull(false);
        recyclerView.setAdapter(adapter);

        // Has to run after the adapter is attached, since the response callbacks call into both
        // the adapter and recyclerView.
        loadFirstPage();
    }

    @Override
    public void onItemClick2(RightDrawerCarViewHolder holder, CarInfoBean carInfo, int position) {
        if (holder == null || carInfo == null || adapter == null) {
            return;
        }

        // 车源点击
        BuyCarStatistics.trackTopicCarClick(context, this.getClass().getSimpleName(), carInfo,
                position, PAGE_SIZE);

        CarDetailRouter.openCarDetail(context, carInfo);

        // CPC 广告车源上报
        if (carInfo.getViewType() == 101 && carInfo instanceof CpcCarInfoBean) {
            CpcCarInfoBean cai = (CpcCarInfoBean) carInfo;
            if (cai.links != null) {
                AdvertReporter.sendReportOnce(cai.links);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * pageSize is stored in position, and that is the value later sent to trackCarListPageView.
     */
    private void setPagingInfo(int pageIndex, int pageSize, int pageCount, int totalCount) {
        this.currentPage = pageIndex;
        this.position = pageSize;
        this.totalPages = pageCount;
        this.totalCount = totalCount;
    }

    private void loadFirstPage() {
        // Resets to page 1 before the request, so the call asks for page 1.
        setPagingInfo(1, 0, 0, 0);
        CarListApi.searchCarsWithCpc(context, params, PAGE_SIZE, currentPage, 0, new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                if (ResponseBean.isSuccess(response)) {
                    CarInfoListBean result = response.result;
                    setPagingInfo(result.getPageIndex(), result.getPageSize(), result.getPageCount(), result.getTotalCount());

                    // Load-more is enabled only while pages remain; for example page 1 of 3 shows
                    // a footer, while page 3 of 3 shows none.
                    adapter.setData(result.getCarList(), RightDrawerCarListFragment.this.currentPage < RightDrawerCarListFragment.this.totalPages);

                    // 车源列表曝光
                    BuyCarStatistics.trackCarListPageView(context,
                            CarListViewFragment.SourceEnum.WEB_BIGBRAND_RECOMMEND_SALECAR,
                            RightDrawerCarListFragment.this.position, params, false, null);
                    BuyCarStatistics.trackTopicCarShow(context, RightDrawerCarListFragment.this.getClass().getSimpleName(),
                            CarListViewFragment.SourceEnum.WEB_BIGBRAND_RECOMMEND_SALECAR,
                            result.getCarList(),currentPage);
                } else if (response != null) {
                    // A failed response with a message shows it; a null response shows no prompt.
                    recyclerView.showPrompt(response.message);
                }
                // Up-pull stays enabled after any response, successful or not.
                adapter.setPullEnabled(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                recyclerView.showPrompt("连接失败，点击屏幕重试");
                // A network failure on the first page disables pull through stopRefresh(false).
                adapter.setPullEnabled(false);
            }
        });
    }

    private void loadNextPage() {
        // Raised before the request so it asks for the next page, for example currentPage 1
        // requests page 2.
        ++currentPage;
        CarListApi.searchCarsWithCpc(context, params, PAGE_SIZE, currentPage, 0, new BaseRequest.ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                if (ResponseBean.isSuccess(response)) {
                    CarInfoListBean result = response.result;
                    setPagingInfo(result.getPageIndex(), result.getPageSize(), result.getPageCount(), result.getTotalCount());
                    adapter.appendData(result.getCarList(), currentPage < totalPages);

                    // 车源列表曝光
                    BuyCarStatistics.trackCarListPageView(context,
                            CarListViewFragment.SourceEnum.WEB_BIGBRAND_RECOMMEND_SALECAR,
                            RightDrawerCarListFragment.this.position, params, false, null);
                    BuyCarStatistics.trackTopicCarShow(context, RightDrawerCarListFragment.this.getClass().getSimpleName(),
                            CarListViewFragment.SourceEnum.WEB_BIGBRAND_RECOMMEND_SALECAR,
                             result.getCarList(),currentPage);
                } else {  // 无更多数据
                    // Rolls back the page that returned nothing, and appendData with null only
                    // removes the footer and adds it again if pages remain.
                    --currentPage;
                    adapter.appendData(null, currentPage < totalPages);
                }
                // Ends the up-pull loading state in both response branches.
                adapter.finishRefresh();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                recyclerView.showPrompt("网络连接失败，请稍后重试");
                adapter.finishRefresh();
                // 减去失败的页
                --currentPage;
                // The null append removes the footer, and passing false turns up-pull off so the
                // list won't load the next page by itself.
                adapter.appendData(null, false);
            }
        });
    }

}
