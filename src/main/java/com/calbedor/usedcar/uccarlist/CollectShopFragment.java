/*
 * Shows the user's collected dealer shops in a paged, pull-to-refresh section list, where a tap
 * opens the shop's page and a long press removes the shop from the collection. onViewCreated wires
 * the views, listeners and adapter and shows a loading indicator, then onResume starts a full
 * reload through onDownPull. Pulling up appends the next page. Every load goes through loadPage,
 * which cancels any request still in flight, keeps pageIndex and steps it back when a page fails.
 * A confirmed deletion calls the server, removes the row locally, then reloads from page one.
 */
package com.calbedor.usedcar.uccarlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.SectionListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccardetail.CarDetailWebStoreFragment;
import com.calbedor.usedcar.uccarlist.bean.ShopCollectBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;
import com.calbedor.usedcar.ucview.LoadingStateLayout;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.RefreshHeaderHelper;

import java.util.List;

/**
 * 收藏车商
 */
public class CollectShopFragment extends BaseFragment implements BasePullToRefreshView.ClickBackgroundListener,
        BasePullToRefreshView.DownPullListener, BasePullToRefreshView.UpPullListener {

    /**
     * Page size sent with every list request.
     */
    private static final int PAGE_SIZE = 24;
    private ListView listView;
    private BasePullToRefreshView refreshView;
    private com.calbedor.usedcar.uccarlist.adapter.ShopCollectAdapter adapter;
    /**
     * Stays true until the first onDownPull, which hides the pull-to-refresh frame so only the
     * loading state shows until updateEmptyState(false) makes it visible again.
     */
    private boolean firstLoad = true;
    /**
     * One-based page of the latest request: reset to 1 on refresh, incremented on load more, and
     * decremented when that page fails.
     */
    private int pageIndex = 1;
    /**
     * The list request in flight, kept so that a newer load can cancel it.
     */
    private HttpRequest request;
    /**
     * Counts list responses with returncode 0; only the first of them reports the total row count
     * to statistics.
     */
    private int loadCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_collect_shoplist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setItemListeners();
        initAdapter();
        // The indicator stays up until a load callback calls dismissLoading; onResume triggers
        // that first load.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page one, so this is both the initial load and the refresh
        // when returning from another screen.
        onDownPull();
    }

    private void initViews(View view) {
        refreshView = (BasePullToRefreshView) view.findViewById(R.id.collect_lv_list);
        RefreshHeaderHelper.attachRefreshHeader(mContext, refreshView.getPtrClassicFrameLayout());
        refreshView.setOnDownPullListener(this);
        refreshView.setOnUpPullListener(this);
        refreshView.setOnClickBackgroundListener(this);
        listView = refreshView.getListView();
        // When there is no list view, the activity is closed and the no-data click handler below
        // is not set.
        if (listView == null) {
            finishActivity();
            return;
        }
        // The no-data state's action opens the main tab activity and closes this one.
        refreshView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick2(View view) {
                MainTabActivity.start(mContext);
                finishActivity();
            }
        });
    }

    private void setItemListeners() {
        listView.setOnItemClickListener(new SectionListView.OnSectionItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // The adapter resolves the section-relative position; a null result ignores the
                // click.
                ShopCollectBean.Result.ShopData shopData = adapter.getShopData(section, position);
                if (shopData == null) {
                    return;
                }

                BuyCarStatistics.recordEvent(mContext, CollectShopFragment.this.getClass().getSimpleName(), "店铺列表操作类型", "点击店铺");

                // Gold shops (isGoldShop == 1) use the gold-shop URL with a query, e.g. dealer 123
                // gives goldShopUrl + "?dealerid=123"; other shops get dealerPageUrl + "123.html".
                String dealerId = "" + shopData.getDealerid();
                String goToUrl = DynamicDomainBean.getDealerPageUrl() + dealerId + ".html";
                if (shopData.getIsGoldShop() == 1) {
                    goToUrl = DynamicDomainBean.getGoldShopUrl() + String.format("?dealerid=%s", shopData.getDealerid());
                }
                // The store page opens inside FragmentRootActivity, tagged as coming from the
                // collection, sliding in from the right.
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
                intent.putExtra("url", goToUrl);
                intent.putExtra("source_shop", CarDetailWebStoreFragment.Source.COLLECTION);
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setOnItemLongClickListener(new SectionListView.OnSectionItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int section, final int position, long id) {
                BuyCarStatistics.recordEvent(mContext, CollectShopFragment.this.getClass().getSimpleName(), "店铺列表操作类型", "长按店铺");

                // Captured so the row can be animated once the server confirms the deletion.
                final View itemView = view;
                DialogInterface.OnClickListener lsn = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive deletes and negative only dismisses; both choices are logged.
                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                BuyCarStatistics.recordEvent(mContext, CollectShopFragment.this.getClass().getSimpleName(), "店铺列表操作类型", "确认删除店铺");
                                deleteShop(section, position, itemView);
                                break;
                            case AlertDialog.BUTTON_NEGATIVE:
                                BuyCarStatistics.recordEvent(mContext, CollectShopFragment.this.getClass().getSimpleName(), "店铺列表操作类型", "取消删除店铺");
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.isdelete)).setPositiveButton("确定", lsn)
                        .setNegativeButton("取消", lsn).show();

                return true;
            }
        });
    }

    private void deleteShop(final int section, final int position, final View itemView) {
        // The shop is looked up again at confirmation time, and a null result means nothing is
        // sent.
        final ShopCollectBean.Result.ShopData shopData = adapter.getShopData(section, position);
        if (shopData == null) {
            return;
        }
        String dealerID = String.valueOf(shopData.getDealerid());
        showLoading("正在删除...");
        CarApi.cancelCollectShop(mContext, UserInfoUtil.getUserKey(mContext), dealerID,new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String response) {
                dismissLoading();
                BaseBean base = JsonUtil.fromJson(response, BaseBean.class);
                // Only returncode 0 removes the row. A non-zero code shows the server message,
                // while an unparsable response or a network failure only hides the loading
                // indicator and keeps the row.
                if (base != null && base.returncode == 0) {
                    removeItemView(itemView, position);
                } else if (base != null) {
                    ToastUtil.show(mContext, base.message, R.drawable.icon_dialog_fail);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
            }
        });
    }

    private void removeItemView(final View itemView, final int position) {
        // The adapter receives only the position, not the section. The row view is animated, then
        // page one is reloaded so the list and empty state match the server.
        adapter.removeItem(position);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
        if (itemView != null && anim != null) {
            itemView.startAnimation(anim);
        }
        onDownPull();
    }

    private void initAdapter() {
        adapter = new com.calbedor.usedcar.uccarlist.adapter.ShopCollectAdapter(mContext);
        refreshView.setAdapter(adapter);
    }

    @Override
    public void onDownPull() {
        if (firstLoad) {
            // Only the first pull hides the frame; afterwards the list stays visible during
            // refreshes.
            refreshView.getPtrClassicFrameLayout().setVisibility(View.GONE);
        }
        firstLoad = false;
        // Type 0 means refresh from the first page.
        loadPage(0);

    }

    @Override
    public void onUpPull() {
        // Type 1 means load the next page.
        loadPage(1);

    }

    private void loadPage(final int type) {
        // Hides the empty state and shows the list before the request starts.
        updateEmptyState(false);
        if (type == 0) {
            pageIndex = 1;
        } else {
            pageIndex += 1;
        }
        //取消上一次未完成请求，开始新请求
        if (request != null)
            request.cancel();
        request = CarApi.getCollectShopList(mContext, pageIndex, PAGE_SIZE, new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String response) {
                dismissLoading();
                ShopCollectBean data = JsonUtil.fromJson(response, ShopCollectBean.class);

                int totalCount = 0;
                if (data != null) {
                    if (data.returncode == 0) {
                        // Page count and the current page are copied into the refresh view's
                        // public fields.
                        refreshView.pageCount = data.getResult() == null ? 0 : data.getResult().getPagecount();
                        refreshView.pageIndex = pageIndex;
                        List<ShopCollectBean.Result.ShopData> shopList = null;
                        if (data.getResult() != null) {
                            shopList = data.getResult().getList();
                        }
                        // Only successful responses count, so the first one is the moment the list
                        // total is reported.
                        loadCount += 1;
                        totalCount = data.getResult() == null ? 0 : data.getResult().getRowcount();
                        if (loadCount == 1){
                            BuyCarStatistics.recordListCount(mContext, CollectShopFragment.this.getClass().getSimpleName(),totalCount);
                        }
                        // A non-empty page replaces the data on refresh or is appended on load
                        // more. An empty page clears the data on refresh and leaves it unchanged
                        // on load more.
                        if (shopList != null && shopList.size() > 0) {
                            if (type == 0) {
                                adapter.setData(shopList);
                            } else {
                                adapter.addData(shopList);
                            }
                        } else if (type == 0) {
                            adapter.clearData();
                        }

                    } else {
                        ToastUtil.show(mContext, data.message, R.drawable.icon_dialog_fail);
                    }
                }
                // Example: load more asks for page 3 and gets returncode 5, so pageIndex goes back
                // to 2 and the next pull asks for page 3 again. On refresh pageIndex is 1, so
                // nothing changes.
                if ((data == null || data.returncode != 0) && pageIndex > 1) {
                    pageIndex -= 1;
                }
                // The load-more footer gets true for any response and false only from onFailure.
                if (type == 1) {
                    refreshView.getLoadMoreView().setState(true);
                }
                refreshView.onDataLoaded(true);
                // On refresh, totalCount stays 0 when data is null or the code is non-zero, so
                // those responses also show the empty state.
                if (type == 0) {
                    updateEmptyState(totalCount == 0);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                // Same rollback as on an error code, so a failed next page can be requested again.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                if (type == 1) {
                    refreshView.getLoadMoreView().setState(false);
                }
                refreshView.onDataLoaded(false);
            }
        });
    }

    /**
     * True logs the empty list and sets the refresh view's page source to the shop-collection
     * kind. False shows the frame and list and hides the loading layout.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            BuyCarStatistics.recordEmptyList(mContext, getClass().getSimpleName());
            refreshView.setPageSource(LoadingStateLayout.PageSource.SHOP_COLLECT);
        } else {
            refreshView.getPtrClassicFrameLayout().setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
            refreshView.getLoadingLayout().hide();
        }
    }

    @Override
    public void onBackgroundClick() {
        // Tapping the background shows the loading indicator and retries from page one.
        showLoading();
        onDownPull();
    }

}
