/*
 * Shows the user's collected cars in a CarListViewNew and lets the user open, delete or page
 * through them. Each page comes from CollectModel.getPersonCollectGetList. A refresh resets paging
 * and replaces the contents of mCarListMap, while a pull-up bumps mPageIndex, appends to the one
 * list held in the map and rolls the index back on failure. A confirmed long press calls the
 * delete endpoint, then drops the entry locally and plays removeAnim, whose end re-renders the
 * list. Coming back from the detail or guess screen reloads page one, and the listener learns
 * whether that load was empty.
 */
package com.calbedor.usedcar.funcmodule.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.funcmodule.home.HomeQuickGetCarModel;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the list view's callback: CarListViewNew calls back here for refresh, paging, item
 * clicks and long presses, while the ad, subscribe, scroll, bottom-layout and quick-car callbacks
 * are left empty.
 */
public class CollectFragment extends BaseFragment implements CarListViewNew.CarLitsViewInterface {

    /**
     * Both request codes are checked in onActivityResult, which reloads the list when either one
     * returns, so they must not clash with other codes the host uses.
     */
    public static final int REQUEST_CODE_DETAILS = 4561;
    public static final int REQUEST_CODE_GUESS   = 0x04DD;

    private TitleBar mTitleBar;
    private CarListViewNew mCarListView;
    private SharedPreferences sp;
    private long mUserId;
    /**
     * Holds at most one entry, under the fixed key repeated in rightOnClickListener,
     * getNewCollectList, removeItem and remove; all of these must use the same key or their
     * lookups return null. The whole map is passed to updateList.
     */
    private LinkedHashMap<String, List<CarInfoBean>> mCarListMap = new LinkedHashMap<String, List<CarInfoBean>>();
    /**
     * Loaded in initData. Its end listener re-renders the list, so a deleted row animates out
     * before the adapter refreshes.
     */
    private Animation removeAnim;

    /**
     * A 1-based page number. It is reset to 1 on refresh and bumped before a load-more request,
     * and on success it is overwritten by the page index the server returns.
     */
    public int mPageIndex;
    public int mPageCount;
    /**
     * Stays zero until a refresh succeeds with a result; zero drives both the no-data view and
     * onEmptyData(true).
     */
    public int mRowCount;
    public int mPageSize = 24;

    /**
     * Assigned in initData to the most recently initialized fragment.
     */
    public static CollectFragment instance;

    private OnCollectFragmentListener mCollectFragmentListener;

    // 跳转猜你喜欢：有收藏时按第一辆收藏车的级别，否则按最近浏览的级别
    private View.OnClickListener rightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticAgent.cMineCollectGuess(mContext, getClass().getSimpleName(), mUserId);
            // The list is null until the first successful load, so the count below falls back to
            // 0.
            List<CarInfoBean> mlist = mCarListMap.get("我是本地车源，哈哈");
            if (ConnUtil.isNetworkAvailable(mContext)) {
                int collectCount = 0;
                if (mlist != null) {
                    collectCount = mlist.size();
                }
                // "noDate" is the default sentinel for "no level was ever stored", and it is
                // compared against in the branches below.
                String lastBrowse = sp.getString("LASTBROWSE", "noDate");
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.POSSIBLE_FAVORITE);
                // There are three outcomes. With no collected cars and no stored level, isNoData
                // is sent. With any collected car, the first car's level id wins over the stored
                // value, and a level of 0 also sends isNoData. Otherwise the stored level goes out
                // as leveid: for example, an empty list with LASTBROWSE "3" sends leveid "3".
                if (collectCount == 0 && "noDate".equals(lastBrowse)) {
                    intent.putExtra("isNoData", true);
                } else if (collectCount != 0) {
                    CarInfoBean cInfo = mlist.get(0);
                    lastBrowse = String.valueOf(cInfo.getLevelId());
                    if ("0".equals(lastBrowse)) {
                        intent.putExtra("isNoData", true);
                    } else {
                        intent.putExtra("leveid", lastBrowse);
                    }
                } else if (!"noDate".equals(lastBrowse)) {
                    intent.putExtra("leveid", lastBrowse);
                }
                AnalyticAgent.pvCollectionFavor(mContext, getClass().getSimpleName());
                // Started for result, so returning lands in onActivityResult and reloads the list.
                startActivityForResult(intent, REQUEST_CODE_GUESS);
            } else {
                CustomToast.showToast(mContext, getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds the view here; loading starts in onViewCreated, once the view exists.
        return initView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //增加loading
        showLoading();
        initData();
    }

    public void setTitleBar(TitleBar titleBar) {
        this.mTitleBar = titleBar;
        // The caller must pass a non-null bar, because the title is set on it at once.
        mTitleBar.setTitleText("收藏");
    }

    private View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.me_collect_carlist, null);

        FrameLayout relativeLayout = (FrameLayout) view.findViewById(R.id.collect_lv_list_RelativeLayout);
        CarListViewNew.Builder builder = new CarListViewNew.Builder();
        builder.mSource = CarListViewFragment.SourceEnum.COLLECT;
        // The list view is built in code with the COLLECT source and this fragment as its
        // callback. It is inserted at index 0, so it draws beneath the frame's other children.
        mCarListView = new CarListViewNew(mContext, builder, this, null);
        mCarListView.setOnClickBackgroundListener(new BasePullToRefreshView.OnClickBackgroundListener() {
            @Override
            public void onClickBackgroundRefreshing() {
                showLoading();
                onDownPullRefreshing();
            }
        });
        relativeLayout.addView(mCarListView, 0);
        mCarListView.getLoadingLayout().setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty state sends RESULT_OK with int_home_index 0 to the host
                // activity and closes it.
                Intent intent = new Intent();
                intent.putExtra("int_home_index", 0);
                mContext.setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        return view;
    }


    private void initData() {

        instance = this;
        // sp must be set before any click handler runs, since the guess and item handlers read
        // from it; initData runs from onViewCreated.
        sp = mContext.getSharedPreferences("usedcar_pre", Activity.MODE_PRIVATE);
        // Defaults to 0 when no user id is stored; in this class the value is only passed to
        // analytics.
        mUserId = sp.getLong("userId", 0);

        removeAnim = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
        removeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCarListView.updateList(mCarListMap);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // Hides the list view's paging indicator; further pages are loaded only through
        // onUpPullRefreshing.
        mCarListView.setShowPaging(false);
        onDownPullRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
        BuyCarListAdapterNew mAdapter = mCarListView.getAdapter();
        // Returns without action while the list view has no adapter yet.
        if (adapterView == null || mAdapter == null) return;
        CarInfoBean carInfo = mAdapter.getItem(section, position);
        if (carInfo != null) {
            // An isovertime value of 1 shows a notice instead of opening details.
            if (carInfo.getIsovertime() == 1) {
                new AlertDialog.Builder(mContext)
                        .setMessage("该车辆已被下架或被车主删除")
                        .setNegativeButton("确定", null)
                        .show();
            } else {
                AnalyticAgent.cBuyCarListClick(mContext, mContext.getClass().getSimpleName(), CarListViewFragment.SourceEnum.COLLECT, carInfo);
                // Records the car id in the glanced set in preferences, then redraws the rows so
                // the change shows at once.
                UsedCarConstants.getGlancedSet(carInfo.getCarId(), sp);
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                // A car with activitytype 1 opens a separate detail fragment through plain
                // startActivity, so no result comes back for it. Every other car is opened for
                // result with REQUEST_CODE_DETAILS and carries the sold flag from the adapter.
                if (carInfo.getActivitytype() == 1) {
                    intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL1111);
                    intent.putExtra("CarInfoBean", carInfo);
                    mContext.startActivity(intent);
                } else {
                    intent.putExtra("carid", carInfo.getCarId());
                    intent.putExtra("CarInfoBean", carInfo);
                    intent.putExtra("source", CarListViewFragment.SourceEnum.COLLECT);
                    intent.putExtra("car_sold", mAdapter.isSoldCar(carInfo));
                    AnalyticAgent.cCollecttionButton(mContext, getClass().getSimpleName(), "车辆列表操作类型", "点击车辆");
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL);
                    mContext.startActivityForResult(intent, REQUEST_CODE_DETAILS);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int section, final int position, long id) {
        AnalyticAgent.cCollecttionButton(mContext, getClass().getSimpleName(), "车辆列表操作类型", "长按车辆");
        android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; confirm starts the server-side delete for the
                // pressed row.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        AnalyticAgent.cCollecttionButton(mContext, CollectFragment.this.getClass().getSimpleName(), "车辆列表操作类型", "取消删除车辆");
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        AnalyticAgent.cCollecttionButton(mContext, CollectFragment.this.getClass().getSimpleName(), "车辆列表操作类型", "确认删除车辆");
                        removeCollectCar(adapterView, section, position, view);
                        break;
                }
            }
        };
        new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.isdelete)).setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener).show();
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }


    @Override
    public void onShowAdsClick(int type, ZoneEntity zoneBean) {

    }

    @Override
    public void onCancelAdsClick() {

    }

    @Override
    public void onSubscribeClick() {

    }

    @Override
    public void onClickItemBottomLayout(CarInfoBean carInfo, CarListViewFragment.SourceEnum sourceType) {
    }

    @Override
    public void onItemClickListener(HomeQuickGetCarModel.HomeQuickGetCarBean hotKeyworkBean,String url) {

    }

    @Override
    public void onNoDataItemClickListener(BaseSearchBean hotKeyworkBean) {

    }

    @Override
    public void onListViewScroll(boolean scrollOut) {

    }

    @Override
    public void onQuickCarViewOpen(boolean bol) {

    }

    @Override
    public void onDownPullRefreshing() {
        // Starts the list's loading animation and then reloads from page one.
        mCarListView.starLoadingAnimation();
        getNewCollectList();
    }

    @Override
    public void onUpPullRefreshing() {
        // Loads the page after mPageIndex and appends it.
        getMoreCollectList();
    }

    @Override
    public void onClickBackgroundRefreshing() {
        showLoading();
        onDownPullRefreshing();
    }

    private void getNewCollectList() {
        mPageIndex = 1;
        mPageCount = 0;
        mRowCount = 0;//每次刷新时作为是否空数据的判断时注意置位
        CollectModel.getPersonCollectGetList(mContext, mPageIndex, mPageSize, new BaseModel.OnModelRequestCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> responseBean) {
                dismissLoading();
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        // The map is cleared only when the response reports success, so a failed
                        // response leaves the old list on screen. A success with a null result
                        // leaves the map empty and mRowCount at 0, which leads to the no-data
                        // view.
                        mCarListMap.clear();
                        if (responseBean.result != null) {
                            PersonCollectGetListBean personCollectGetListBean = responseBean.result;
                            mCarListMap.put("我是本地车源，哈哈", personCollectGetListBean.getCarlist());
                            mCarListView.showTopToast("共找到" + personCollectGetListBean.getRowcount() + "辆车");
                            // The paging state comes from the server rather than from the request
                            // values, and it is copied into the list view so the view's paging
                            // matches.
                            mPageIndex = personCollectGetListBean.getPageindex();
                            mPageCount = personCollectGetListBean.getPagecount();
                            mRowCount = personCollectGetListBean.getRowcount();
                            mCarListView.setPageIndex(mPageIndex);
                            mCarListView.setPageCount(mPageCount);
                            mCarListView.setRowCount(mRowCount);
                        }
                        mCarListView.updateList(mCarListMap);
                    } else {
                        AnalyticAgent.reportCarlistHttpError(CarListViewFragment.SourceEnum.COLLECT, request);
                    }
                }
                // These steps run for any response that reaches onSuccess, including a null or
                // unsuccessful one. In those cases mRowCount stays 0, so the no-data view shows
                // and the listener receives true.
                AnalyticAgent.onEventCarListAPI(mContext, CarListViewFragment.SourceEnum.COLLECT, 0, null, false, null);
                AnalyticAgent.pvCollectionCar(mContext, CollectFragment.this.getClass().getSimpleName(), mRowCount);
                mCarListView.loadComplete(true);
                if (mRowCount == 0) {
                    mCarListView.showNoData(CarListViewFragment.SourceEnum.COLLECT);
                }
                if (mCollectFragmentListener != null) {
                    mCollectFragmentListener.onEmptyData(mRowCount == 0);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // On a transport failure the listener is not notified and the current list and
                // counters stay as they were.
                dismissLoading();
                mCarListView.loadComplete(false);
                AnalyticAgent.reportCarlistHttpError(CarListViewFragment.SourceEnum.COLLECT, request);
            }
        });
    }


    private void getMoreCollectList() {
        // The index is bumped before the request. On an unsuccessful response or a failure it is
        // decremented again, so the next pull retries the same page: index 2 requests page 3, and
        // if that fails it goes back to 2.
        mPageIndex++;
        CollectModel.getPersonCollectGetList(mContext, mPageIndex, mPageSize, new BaseModel.OnModelRequestCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        PersonCollectGetListBean personCollectGetListBean = responseBean.result;
                        String key = "";
                        // The loop keeps the last key in the map, which is the single key
                        // getNewCollectList stores.
                        for (Map.Entry<String, List<CarInfoBean>> entry : mCarListMap.entrySet()) {
                            if (!"".equals(entry.getValue())) {
                                key = entry.getKey();
                            }
                        }
                        if (mCarListMap.get(key) != null) {
                            // Appends in place to the list object already in the map; the adapter
                            // sees the new rows at the updateList call below.
                            mCarListMap.get(key).addAll(personCollectGetListBean.getCarlist());
                        }
                        mPageIndex = personCollectGetListBean.getPageindex();
                        mCarListView.setPageIndex(mPageIndex);
                        mCarListView.updateList(mCarListMap);
                    } else {
                        AnalyticAgent.reportCarlistHttpError(CarListViewFragment.SourceEnum.COLLECT, request);
                        mCarListView.setPageIndex(--mPageIndex);
                    }
                }
                mCarListView.loadComplete(true);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mCarListView.loadComplete(false);
                AnalyticAgent.reportCarlistHttpError(CarListViewFragment.SourceEnum.COLLECT, request);
                mCarListView.setPageIndex(--mPageIndex);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从猜你喜欢或详情页返回---刷新列表
        if (requestCode == REQUEST_CODE_GUESS || requestCode == REQUEST_CODE_DETAILS) {
            onDownPullRefreshing();
        }
    }

    @SuppressWarnings("unchecked")
    private void removeCollectCar(AdapterView<?> parent, int section, final int position, final View view) {
        // The row is looked up through the adapter by section and position, and the delete is sent
        // by car id.
        CarInfoBean carInfo = mCarListView.getAdapter().getItem(section, position);
        if (carInfo != null) {
            CollectModel.getPersonCollectDelete(mContext, carInfo.getCarId(), new BaseModel.OnModelRequestCallback<ResponseBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> responseBean) {
                    if (responseBean != null) {
                        if (responseBean.isSuccess()) {
                            // The local list shrinks only after the server confirms the delete. An
                            // unsuccessful response shows the server's message, and a transport
                            // failure shows a generic toast.
                            removeItem(view, position);
                        } else {
                            CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
                        }
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    CustomToast.showToast(mContext, "删除失败，请重试", R.drawable.icon_dialog_fail);
                }
            });
        }
    }


    private void removeItem(final View view, final int position) {

        // position indexes the single stored list directly; an out-of-range position is ignored.
        List<CarInfoBean> list = mCarListMap.get("我是本地车源，哈哈");
        if (list != null && position < list.size()) {
            // The entry is removed before the animation starts, so when removeAnim ends,
            // updateList draws the already shortened list.
            list.remove(position);
            if (view != null && removeAnim != null) {
                view.startAnimation(removeAnim);
            }
        }
    }

    /**
     * Removes an entry without animation and without calling updateList, so the visible rows
     * change only at the next update.
     */
    public void remove(int position) {
        List<CarInfoBean> list = mCarListMap.get("我是本地车源，哈哈");
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    public void setOnCollectFragmentListener(OnCollectFragmentListener listener) {
        this.mCollectFragmentListener = listener;
    }

    public interface OnCollectFragmentListener {

        /**
         * Receives true when a refresh ends with a row count of 0.
         */
        void onEmptyData(boolean bol);
    }
}
