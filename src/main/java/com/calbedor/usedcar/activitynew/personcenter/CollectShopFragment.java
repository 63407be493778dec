/*
 * Shows the user's favourited shops as a paged list with pull-to-refresh, and lets them open or
 * delete a shop. Every refresh path (onResume, pull-down, background tap, deletion) goes through
 * onDownPullRefreshing to onLoadData(0), which reloads page 1 and replaces the adapter rows, while
 * a pull-up calls onLoadData(1) to fetch the next page and append it. The list request is kept in
 * a field so that each new load cancels the previous one first. Tapping a row opens the shop's web
 * page; a long press asks for confirmation, deletes the favourite on the server, then removes the
 * row and reloads page 1.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.adapter.ShopCollectAdapter;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.ShopCollectBean;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.List;

/**
 * Acts as its own listener for the pull view's down-pull, up-pull and background-tap events, so
 * those callbacks are the entry points for every load.
 */
public class CollectShopFragment extends BaseFragment
        implements BasePullToRefreshView.OnUpPullListener
        , BasePullToRefreshView.OnDownPullListener
        , BasePullToRefreshView.OnClickBackgroundListener {

    private BasePullToRefreshView mPullRefreshView;
    private ListView mListView;
    /**
     * Current list request; onLoadData cancels it before starting a replacement. Deletion builds
     * its own local request and is not held here.
     */
    private HttpRequest mRequest;
    private ShopCollectAdapter mAdapter;
    /**
     * True until the first down-pull refresh, which uses it to hide the pull-to-refresh frame
     * once.
     */
    private boolean firstLoad = true;
    private static final int PAGE_SIZE = 24;     // 单页列表最大条数
    /**
     * 1-based page last requested; reset to 1 on refresh, incremented before a load-more and
     * stepped back when that load fails.
     */
    private int pageIndex = 1;
    /**
     * Incremented on each successful response, so the page-view statistic is sent only for the
     * first one.
     */
    private int mCount = 0 ;       //用于统计 pv

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.me_collect_shoplist_old, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setListeners and initData use the list and pull views
        // it finds.
        initView(view);
        setListeners();
        initData();
        // The loading state stays until the first response; the load itself starts in onResume,
        // which runs after this method.
        showLoading();
    }

    /**
     * fragment切换或程序切换展示首屏数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so coming back to this screen always re-fetches the
        // first page.
        onDownPullRefreshing();
    }

    private void initView(View view) {
        mPullRefreshView = (BasePullToRefreshView) view.findViewById(R.id.collect_lv_list);
        mPullRefreshView.setOnDownPullListener(this);
        mPullRefreshView.setOnUpPullListener(this);
        mPullRefreshView.setOnClickBackgroundListener(this);

        mListView = mPullRefreshView.getListView();
        // Without a list view the screen cannot work, so the hosting activity is closed.
        if (mListView == null) {
            finishActivity();
        } else {
            // Tapping the empty-state view closes the activity with RESULT_OK and int_home_index 0
            // in the result intent for the caller to read.
            mPullRefreshView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentNew = new Intent();
                    intentNew.putExtra("int_home_index", 0);
                    mContext.setResult(Activity.RESULT_OK, intentNew);
                    finishActivity();
                }
            });
        }
    }

    private void setListeners() {
        //设置listview点击事件
        mListView.setOnItemClickListener(new SectionListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Rows are looked up by section and position; a null result is ignored.
                ShopCollectBean.Result.ShopData shopData = mAdapter.getItem(section, position);
                if (shopData != null) {
                    AnalyticAgent.cCollecttionButton(mContext, CollectShopFragment.this.getClass().getSimpleName(), "店铺列表操作类型", "点击店铺");
                    String shopUrl = DynamicDomainBean.getDealerPageUrl();
                    // A gold shop (flag 1) uses a different base page; any other value keeps the
                    // dealer page.
                    if (shopData.getIsGoldShop() == 1) {
                        shopUrl = DynamicDomainBean.getGoldShopUrl();
                    }
                     // Appends the dealer id as a query parameter, e.g. dealer 123 gives
                     // "<base>?dealerid=123".
                     shopUrl = String.format("%s?dealerid=%s",shopUrl, shopData.getDealerid());
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    // The extras name the store web fragment to load, the URL it opens and that
                    // the visit came from the collection list.
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
                    intent.putExtra("url", shopUrl);
                    intent.putExtra("source_shop", CarDetailWebStoreFragment.Source.COLLECTION);
                    startActivity(intent);

                    mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }
        });

        //设置listview长点击事件(删除)
        mListView.setOnItemLongClickListener(new SectionListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
                AnalyticAgent.cCollecttionButton(mContext, CollectShopFragment.this.getClass().getSimpleName() , "店铺列表操作类型", "长按店铺");
                // One listener serves both dialog buttons by switching on which; only the positive
                // button deletes the pressed row.
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:          //取消
                                AnalyticAgent.cCollecttionButton(mContext, CollectShopFragment.this.getClass().getSimpleName() , "店铺列表操作类型", "取消删除店铺");
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:            //确定
                                AnalyticAgent.cCollecttionButton(mContext, CollectShopFragment.this.getClass().getSimpleName() , "店铺列表操作类型", "确认删除店铺");
                                // section, position and view come from the long press that opened
                                // the dialog.
                                removeCollectShop(section,position,view);
                                break;
                        }
                    }
                };
                new android.app.AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.isdelete))
                        .setPositiveButton("确定", listener)
                        .setNegativeButton("取消", listener)
                        .show();
                return true;           //消费长按事件
            }
        });
    }

    /**
     * Deletes the favourite on the server by dealer id and removes the row locally only when
     * returncode is 0; a non-zero code shows the server message, while an error or an unparseable
     * body just dismisses the loading state.
     */
    private void removeCollectShop(int section,int position,final View view) {
        ShopCollectBean.Result.ShopData shopData = mAdapter.getItem(section, position);
        if (shopData != null) {
            String dealerId = String.valueOf(shopData.getDealerid());
            showLoading("正在删除...");
            // A local request, not the field, so a list reload started meanwhile does not cancel
            // this deletion.
            HttpRequest mRequest = APIHelper.getInstance().deleteShopCollect(mContext, PersonCenterUtil.getUserKey(), dealerId);
            mRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onError(HttpRequest.HttpError error) {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String s) {
                    dismissLoading();
                    BaseBean baseBean = JsonParser.fromJson(s, BaseBean.class);
                    if (baseBean != null && baseBean.returncode == 0) {
                        removeItem(view, position);
                    } else if (baseBean != null) {
                        CustomToast.showToast(mContext, baseBean.message, R.drawable.icon_dialog_fail);
                    }
                }
            });
            mRequest.start();
        }
    }

    /**
     * Removes the row from the adapter, plays the removal animation on its view when both exist,
     * then reloads page 1 so the list matches the server.
     */
    private void removeItem(View v,final int position) {
        mAdapter.removeData(position);

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
        if (v != null && anim != null) {
            v.startAnimation(anim);
        }

        onDownPullRefreshing();
    }

    /**
     * The adapter is created once here; later loads only replace, extend or clear its data.
     */
    private void initData() {
        mAdapter = new ShopCollectAdapter(mContext);
        mPullRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onDownPullRefreshing() {
        if (firstLoad) {
            mPullRefreshView.getPtrClassicFrameLayout().setVisibility(View.GONE);
        }
        firstLoad = false;
        onLoadData(0);
    }

    @Override
    public void onUpPullRefreshing() {
        onLoadData(1);
    }

    /**
     * state 0 reloads page 1 and replaces the rows; any other value loads the next page and
     * appends it. Example: with pages 1 and 2 shown, a pull-up asks for page 3; if that fails
     * pageIndex drops back to 2, so the next pull-up asks for page 3 again.
     */
    private void onLoadData(final int state) {
        // Shows the list and hides the empty or loading state before the request goes out.
        showRecord(false);
        if (state == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = APIHelper.getInstance().getShopCollect(mContext, pageIndex, PAGE_SIZE);
        mRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();

                // Undoes the increment so the failed page is requested again; page 1 is never
                // decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Only a load-more has a footer to reset, and it is told the load failed.
                if (state == 1) {
                    mPullRefreshView.getLoadMoreView().setState(false);
                }
                mPullRefreshView.loadComplete(false);
            }

            @Override
            public void onSuccess(String s) {

                dismissLoading();

                ShopCollectBean shopCollectBean = JsonParser.fromJson(s, ShopCollectBean.class);
                //展示店铺总数
                int count = 0;
                if (shopCollectBean != null) {
                    if (shopCollectBean.returncode == 0) {
                        // Passes the server page count and the current page to the pull view; a
                        // missing result counts as zero pages.
                        mPullRefreshView.mPageCount = shopCollectBean.getResult() == null ? 0 : shopCollectBean.getResult().getPagecount();
                        mPullRefreshView.mPageIndex = pageIndex;
                        List<ShopCollectBean.Result.ShopData> list = null;
                        if (shopCollectBean.getResult() != null){
                            list = shopCollectBean.getResult().getList() ;
                        }

                        mCount ++ ;
                        // Total row count from the server, used both for the statistic and to
                        // decide the empty state below.
                        count =  shopCollectBean.getResult()==null?0:shopCollectBean.getResult().getRowcount();
                        //统计数量
                        if (mCount == 1) {
                            AnalyticAgent.pvCollectionShop(mContext, CollectShopFragment.this.getClass().getSimpleName(), count);
                        }

                        // An empty or missing list clears all rows on a page-1 load.
                        if (list != null && list.size() > 0) {
                            if (state == 0) {
                                mAdapter.setDataList(list);
                            } else {
                                mAdapter.addDataList(list);
                            }
                        } else if (state == 0) {   //没数据时清空列表
                            mAdapter.clearAll();
                        }
                    } else {
                        CustomToast.showToast(mContext, shopCollectBean.message, R.drawable.icon_dialog_fail);
                    }
                }
                // Same rollback as in onError, for an unparseable body or a non-zero returncode.
                if ((shopCollectBean == null || shopCollectBean.returncode != 0) && pageIndex > 1) {
                    pageIndex--;
                }
                if (state == 1) {
                    // The footer is reset as successful even when the server returned an error
                    // code.
                    mPullRefreshView.getLoadMoreView().setState(true);
                }
                mPullRefreshView.loadComplete(true);

                // Only a page-1 load decides the empty state: zero total rows shows the no-data
                // view, and so does an unparseable or failed response, since count then stays 0.
                if (state == 0) {
                    boolean showNoData = false;
                    if (count == 0) {
                        showNoData = true;
                    }
                    showRecord(showNoData);
                }
            }
        });
        mRequest.start();
    }


    /**
     * true logs the empty-record statistic and shows the shop-collection empty view; false makes
     * the frame and pull view visible and hides the loading layout.
     */
    private void showRecord(boolean isEmpty) {
        if (isEmpty) {
            AnalyticAgent.pvAppointmentRecordNo(mContext, getClass().getSimpleName());
            mPullRefreshView.showNoData(LoadingStateLayout.PageSource.SHOP_COLLECT);
        } else {
            mPullRefreshView.getPtrClassicFrameLayout().setVisibility(View.VISIBLE);
            mPullRefreshView.setVisibility(View.VISIBLE);
            mPullRefreshView.getLoadingLayout().gone();
        }
    }

    /**
     * 点击背景重新加载
     */
    @Override
    public void onClickBackgroundRefreshing() {
        // Shows the loading state first, because the refresh path does not show it.
        showLoading();
        onDownPullRefreshing();
    }
}
