/*
 * Shows the user's locally stored history of browsed cars, refreshes each entry's sale status from
 * the network, and lets the user open, delete or clear entries. CarHistoryManager is the store:
 * loadPrices re-reads it, shows the cached list at once, then asks CarApi for the status of every
 * non-zero car id. It writes the returned statuses back into the store before redrawing. refreshUi
 * rebuilds the adapter each time and switches between the list and a no-data page. The fragment
 * also watches the list's scroll position so pull-to-refresh can start only when the list is at
 * its top.
 */
package com.calbedor.usedcar.uccarlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.StringCallback;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccardetail.contrast.ContrastLauncher;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.adapter.BrowseCarsAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseCarsFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * These keys are written by startBrowseCars and read back in onViewCreated, so both sides must
     * keep the same strings.
     */
    private static final String SOURCE_KEY = "source";
    private static final String TITLE_KEY = "title";
    private static final String IS_BUY_CAR_KEY = "isBuyCar";
    private BrowseCarsAdapter adapter;
    /**
     * Used only when the fragment has no arguments; if arguments exist but lack the key,
     * getSerializable replaces this default with null.
     */
    private CarListViewFragment.SourceEnum source = CarListViewFragment.SourceEnum.BROWSECARS;
    private PtrClassicFrameLayout pullToRefreshFrame;
    private MutableListView listView;
    private TitleBar titleBar;
    /**
     * In-memory copy re-read from CarHistoryManager on each load, delete and status update; sale
     * statuses are set on its elements.
     */
    private ArrayList<CarDetailHistory> historyList;
    /**
     * The single outstanding sale-status request; a new load cancels it before replacing it.
     */
    private HttpRequest priceRequest;
    private LoadingStateLayout loadingLayout;
    private String title;
    private boolean isBuyCar;

    /**
     * Does nothing for a null context; the "fragment" extra carries LoadFragment.BROWSE_CARS along
     * with source, title and buy-car flag for FragmentRootActivity.
     */
    public static void startBrowseCars(Context context, CarListViewFragment.SourceEnum source, String title, boolean isBuyCar) {
        if (context != null) {
            Intent intent = new Intent(context, FragmentRootActivity.class);
            intent.putExtra(SOURCE_KEY, source);
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(IS_BUY_CAR_KEY, isBuyCar);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.BROWSE_CARS);
            context.startActivity(intent);
        }
    }
    public static BrowseCarsFragment newInstance(Bundle bundle){
        BrowseCarsFragment fragment = new BrowseCarsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's root element keeps no layout params from container.
        return inflater.inflate(R.layout.browse_cars,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the title bar is set up, because initTitleBar reports source
        // and title, and the no-data click uses isBuyCar.
        if (getArguments() != null){
            source = (CarListViewFragment.SourceEnum) getArguments().getSerializable(SOURCE_KEY);
            title = getArguments().getString(TITLE_KEY);
            isBuyCar = getArguments().getBoolean(IS_BUY_CAR_KEY,false);
        }
        // Views must exist before showLoading and initTitleBar, since initTitleBar ends by calling
        // loadPrices, which touches the list, title bar and loading layout.
        initViews(view);
        showLoading();
        initTitleBar();
    }

    private MutableListView.MutableItemClickListener itemClickListener = new MutableListView.MutableItemClickListener() {
        @Override
        public void onSectionClick(MutableListView listView, AdapterView<?> parent, View view, int group, int section, long id) {

        }

        @Override
        public void onItemClick(MutableListView listView, AdapterView<?> parent, View view, int group, int section, int item, long id) {
            // Entries keep the car as a JSON string; an entry without it cannot be opened.
            CarDetailHistory data1 = getHistoryAt(listView, group, section, item);
            if (data1 != null && !TextUtils.isEmpty(data1.getCarItemJson())) {
                CarInfoBean param = new Gson().fromJson(data1.getCarItemJson(),CarInfoBean.class);
                // Gson gives null for JSON that holds no object, so nothing is tracked or opened
                // then.
                if (param == null)return;
                BuyCarStatistics.trackReservationCarClick(mContext,BrowseCarsFragment.this.getClass().getSimpleName(),param);
                if (param != null)
                    CarDetailRouter.openCarDetail(mContext,param);
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView listView, AdapterView<?> parent, View view, int group, int section, int item, long id) {
            CarDetailHistory data1 = getHistoryAt(listView, group, section, item);
            if (data1 != null)
                confirmDelete(view, data1);
            return true;
        }

        // Returns null unless the list's adapter is a BrowseCarsAdapter and that position holds an
        // item.
        private CarDetailHistory getHistoryAt(MutableListView listView, int group, int section, int item) {
            if (listView.getMutableListAdapter() instanceof BrowseCarsAdapter) {
                BrowseCarsAdapter browseCarsAdapter= (BrowseCarsAdapter) listView.getMutableListAdapter();
                if (browseCarsAdapter.getItem(group, section, item) != null)
                    return (CarDetailHistory) browseCarsAdapter.getItem(group, section, item);
            }
            return null;
        }
    };

    private void initViews(View view){
        titleBar = (TitleBar) view.findViewById(com.calbedor.R.id.titlebar);
        pullToRefreshFrame=(PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_list_view_frame);
        initPullToRefresh();
        listView=(MutableListView)view.findViewById(R.id.browse_listsview);
        loadingLayout = (LoadingStateLayout)view.findViewById(R.id.layout_start_page_browse_cars);
        listView.setOnMutableItemClickListener(itemClickListener);
        // The no-data page's action records a statistics event and opens the main tab screen,
        // passing the inverse of isBuyCar.
        loadingLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View v2) {// 点击去逛车
                BuyCarStatistics.trackBrowseRecordLook(BrowseCarsFragment.this.mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                MainTabActivity.startWithBackTop(mContext,!isBuyCar);
            }
        });
    }

    /**
     * A pull gesture reloads history and sale statuses through loadPrices, which calls stopRefresh
     * on every path.
     */
    private void initPullToRefresh(){
        RefreshHeaderHelper.attachRefreshHeader(mContext,pullToRefreshFrame);
        pullToRefreshFrame.setLastUpdateTimeRelateObject(this);
        pullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPrices();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Besides this check, onScroll enables or disables the whole frame depending on
                // the list position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }
        });
    }
    @Override
    public void onDestroyView() {
        // Cancels any in-flight sale-status request as the views are torn down.
        if (priceRequest != null) {
            priceRequest.cancel();
        }
        super.onDestroyView();
    }

    private void stopRefresh(){
        if (pullToRefreshFrame != null){
            pullToRefreshFrame.refreshComplete();
        }
    }





    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setTitleText("浏览的车");
        titleBar.setBackOnClickListener(onBackListener);


        titleBar.setRight1Icon(R.drawable.navigation_contrast, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCarStatistics.trackReservationContrastClick(BrowseCarsFragment.this.mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                ContrastLauncher.startContrastActivity(BrowseCarsFragment.this.getClass().getSimpleName(),mContext,null,
                        ContrastMainFragment.Source.CAR_BROWSED_CONTRAST, CarListViewFragment.SourceEnum.BROWSECARS_CAR_LIST,"");
            }

        });
        // A clear button in grey text, hidden again by refreshUi whenever the history is empty.
        titleBar.setRight2Text("清空",clearClickListener);
        titleBar.getRight2().setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray2));


        historyList = CarHistoryManager.getHistory();

        // Reports the page view with the entry count, 0 when the store returns null.
        BuyCarStatistics.trackBrowseRecordPv(mContext,getClass().getSimpleName(),historyList== null ? 0 : historyList.size(),source,title);
        loadPrices();
    }

    /**
     * Example: stored ids 12, 0 and 34 build "12,34," and then "12,34"; the zero id is never sent
     * to the server.
     */
    private void loadPrices() {
        historyList = CarHistoryManager.getHistory();
        // The cached list is drawn before the request, so entries show at once and an empty store
        // shows the no-data page straight away.
        refreshUi();
        if (historyList == null || historyList.size() < 1){
            dismissLoading();
            stopRefresh();
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (CarDetailHistory carDetailHistory : historyList) {
            if (carDetailHistory.getCarId() == 0) continue;
            ids.append(carDetailHistory.getCarId()).append(",");
        }

        String idss = ids.toString();
        if (!TextUtils.isEmpty(idss) && idss.endsWith(",")){
            idss = idss.substring(0, idss.length() -1);
        }

        // Every entry had id 0, so there is nothing to ask the server about.
        if (TextUtils.isEmpty(idss)) {
            dismissLoading();
            stopRefresh();
            return;
        }

        // Only one status request runs at a time; a pull during a load replaces the earlier one.
        if (priceRequest != null)priceRequest.cancel();

        priceRequest = CarApi.getCarSaleStatus(mContext, idss, new StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String result) {
                dismissLoading();
                // If the body is not valid JSON, the empty object yields returncode 0 and no
                // result array, so the list is left as it is.
                JSONObject priceRet = new JSONObject();
                try {
                    priceRet = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int code = priceRet.optInt("returncode");
                JSONArray array = priceRet.optJSONArray("result");
                if (code == 0 && array != null && array.length() > 0) {
                    int count = array.length();
                    // Every entry is compared with every result; if an infoid appears twice, the
                    // later status wins.
                    for (CarDetailHistory carDetailHistory : historyList) {
                        for (int i = 0; i < count; i++) {
                            JSONObject obj = array.optJSONObject(i);
                            long id = obj.optLong("infoid");
                            if (carDetailHistory.getCarId() == id){
                                carDetailHistory.setSalesStatus(obj.optString("status"));
                            }
                        }
                    }
                    // Statuses are saved to the store and the list re-read, so the redraw shows
                    // exactly what the store now holds.
                    CarHistoryManager.setHistoryCache(historyList);
                    historyList = CarHistoryManager.getHistory();
                    refreshUi();
                }
                // The refresh header is closed whatever the returncode was.
                stopRefresh();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError errorInfo) {
                dismissLoading();
                stopRefresh();
            }
        });
    }


    /**
     * Builds a new adapter from historyList on every call; an empty or null list hides the
     * contrast and clear buttons and the list, and shows the browsing-history no-data page
     * instead.
     */
    private void refreshUi() {
        dismissLoading();
        if (historyList != null && historyList.size() > 0) {
            adapter = new BrowseCarsAdapter(mContext, historyList);
            listView.setMutableListAdapter(adapter);
            if (adapter != null && adapter.getMutableListView() != null){
                // The fragment's onScroll is attached to the first child's inner list, and only if
                // that child and its list exist.
                if (adapter.getMutableListView().getChild(0)!=null && adapter.getMutableListView().getChild(0).getListView() != null){
                    adapter.getMutableListView().getChild(0).getListView().setOnScrollListener(this);
                }
            }
            titleBar.setRight1Visibility(View.VISIBLE);
            titleBar.setRight2Visibility(View.VISIBLE);
            pullToRefreshFrame.setVisibility(View.VISIBLE);
            loadingLayout.hide();
        }else{
            titleBar.setRight1Visibility(View.GONE);
            titleBar.setRight2Visibility(View.GONE);
            pullToRefreshFrame.setVisibility(View.GONE);
            loadingLayout.setPageSource(LoadingStateLayout.PageSource.BROWSING_HISTORY);
            loadingLayout.showNoData();
        }
    }

    /**
     * Created on the first delete and reused afterwards; its end listener reloads the list.
     */
    private Animation removeAnimation = null;

    private void confirmDelete(final View view, final CarDetailHistory item) {
        new AlertDialog.Builder(mContext)
                .setMessage("是否删除该条浏览记录？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry leaves the store at once, but the row stays on screen until
                        // the animation ends and loadPrices redraws.
                        CarHistoryManager.removeHistory(item);
                        historyList = CarHistoryManager.getHistory();
                        if (removeAnimation == null){
                            removeAnimation = AnimationUtils.loadAnimation(mContext,R.anim.collect_remove);
                            removeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    loadPrices();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        view.startAnimation(removeAnimation);

                    }
                })
                .setNegativeButton("否", null)
                .show();
    }


    /**
     * Asks for confirmation before wiping the whole browsing history.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(mContext)
                    .setMessage("是否清空浏览记录？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The store is cleared only when an in-memory list exists; refreshUi
                            // then shows the no-data page either way.
                            if (historyList != null){
                                historyList.clear();
                                CarHistoryManager.clearHistory();
                            }
                            refreshUi();
                        }
                    })
                    .setNegativeButton("否", null)
                    .show();
        }
    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh stays enabled only while the first item is at position 0 and its view is
        // missing or flush with the top.
        View firstView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
            pullToRefreshFrame.setEnabled(true);
        } else {
            pullToRefreshFrame.setEnabled(false);
        }
    }


}
