/*
 * Runs the favorites list screen by building a CollectView with itself as the
 * CollectActionListener, then requesting the first page and the count of invalid entries through
 * CollectApi. The paging counters and carList are owned here. loadFirstPage resets them and
 * replaces the list, and loadNextPage appends to it and rolls pageNo back when a page fails;
 * successful results are pushed to the view through showCars. Batch deletion and clear-invalid
 * reload page 1 from the server. A single long-press deletion removes the row locally and plays an
 * animation whose end lowers totalCount and redraws. An optional EmptyStateListener is told
 * whether the list ended up empty.
 */
package com.calbedor.usedcar.collect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.collect.CollectApi;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.ArrayList;

/**
 * 收藏列表界面
 */
public class CollectFragment extends BaseFragment implements CollectActionListener {

    /**
     * Request codes checked in onActivityResult; a result for either one reloads the list from
     * page 1 whatever the result code.
     */
    public static final int REQUEST_CODE_CAR_EDIT = 4561;
    public static final int REQUEST_CODE_CAR_DETAIL = 1245;

    private CollectView collectView;

    /**
     * Sent with every list request. pageNo is 1-based and taken from the server's pageIndex.
     * pageCount and totalCount are set only by loadFirstPage, so later pages never change them.
     */
    public int pageSize = 48;
    public int pageNo;
    public int pageCount;
    public int totalCount;

    /**
     * Fragment-side list of data rows. showCars copies it into the view's own list before adding
     * header and footer rows, so those rows never enter carList.
     */
    private ArrayList<CarInfoBean> carList = new ArrayList<>();

    private Animation removeAnimation;

    private EmptyStateListener emptyListener;

    /**
     * Read from the fragment arguments. When true, long-press deletion is allowed and car clicks
     * are logged as list clicks; otherwise long press does nothing.
     */
    private boolean isMyPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view receives this fragment as its listener, so every UI action comes back through
        // the methods below.
        collectView = new CollectView(mContext, this);
        return collectView.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before the view is created, or getArguments() returns null here.
        isMyPage = getArguments().getBoolean("isMyPage");
        //点击删除车源动画
        removeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
        // One Animation instance is shared by every row. removeCar has already taken the car out
        // of carList, so the redraw at the end shows the shorter list and the count lowered by
        // one.
        removeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                totalCount--;
                collectView.showCars(carList, pageNo, pageCount, totalCount);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Both requests are sent back to back, and their callbacks may arrive in either order.
        loadInitialData();
    }

    private void loadInitialData() {
        loadFirstPage();
        checkCollectCount();
    }

    @Override
    public void onHomeClick(View view) {
        MainTabActivity.start(mContext);
        finishActivity();
    }

    /**
     * 查询失效车辆数
     */
    private void checkCollectCount() {
        // Only toggles the clear-invalid label. A failure leaves the label as it was, and a count
        // of 0 or a null result hides it.
        CollectApi.getInvalidCollectCount(mContext, new BaseRequest.ResponseCallback<DeleteResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<DeleteResultBean> response) {
                if (response != null && response.isSuccess()) {
                    DeleteResultBean result = response.result;
                    collectView.setHasInvalidCars(result != null && result.count > 0);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
            }
        });
    }

    private void loadFirstPage() {
        // Counters are zeroed before the request. If it fails they stay zero, while carList keeps
        // its old rows.
        pageNo = 1;
        pageCount = 0;
        totalCount = 0;
        CollectApi.getCollectList(mContext, pageNo, pageSize, new BaseRequest.ResponseCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> response) {
                // The list is replaced only on a successful response. A success with a null result
                // shows an empty list with zero counts.
                dismissLoading();
                if (response != null && response.isSuccess()) {
                    carList.clear();
                    if(response.result!=null){
                        PersonCollectGetListBean result = response.result;
                        carList.addAll(result.getCarList());
                        collectView.showEmptyText("共找到" + result.getRowCount() + "辆车");
                        // The server's page index replaces the local 1.
                        pageNo = result.getPageIndex();
                        pageCount = result.getPageCount();
                        totalCount = result.getRowCount();
                    }
                    // showCars enables pull-up only while pageNo < pageCount, for example page 1
                    // of 3.
                    collectView.showCars(carList, pageNo, pageCount, totalCount);
                }
                //列表来源数据统计
                BuyCarStatistics.trackCarListPageView(
                        mContext,
                        CarListViewFragment.SourceEnum.COLLECT,
                        0,
                        null,
                        false,
                        null
                );

                //页面浏览数据统计
                BuyCarStatistics.trackCarCollectAmount(
                        mContext,
                        CollectFragment.this.getClass().getSimpleName(),
                        totalCount
                );
                // Ends the pull-down refresh on every success callback, including unsuccessful
                // responses; the statistics calls above also run in every case.
                collectView.setLoadingState(true);
                //通知空数据状态
                if (emptyListener != null) {
                    // totalCount is still 0 when the response failed or had no result, so those
                    // cases count as empty.
                    boolean isEmpty = (totalCount == 0);
                    emptyListener.onEmptyStateChanged(isEmpty);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                collectView.setLoadingState(true);
                //通知空数据状态
                if (emptyListener != null) {
                    // A network failure is reported as an empty list.
                    emptyListener.onEmptyStateChanged(true);
                }
            }
        });

    }

    private void loadNextPage() {
        // pageNo is advanced before the request. For example, with pageNo at 2, page 3 is
        // requested; an unsuccessful reply or a failure sets it back to 2, so the next pull-up
        // asks for page 3 again.
        pageNo++;
        CollectApi.getCollectList(mContext, pageNo, pageSize, new BaseRequest.ResponseCallback<PersonCollectGetListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PersonCollectGetListBean> response) {
                if (response != null) {
                    if (response.isSuccess() && response.result != null) {
                        PersonCollectGetListBean result = response.result;
                        carList.addAll(result.getCarList());
                        // Only the page index is taken from later pages; pageCount and totalCount
                        // keep their first-page values.
                        pageNo = result.getPageIndex();
                        collectView.showCars(carList, pageNo, pageCount, totalCount);
                    } else {
                        pageNo--;
                    }
                }
                // Resets the pull-up loading state after any success callback, so another
                // load-more can start.
                collectView.finishRefreshing();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                collectView.finishRefreshing();
                pageNo--;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; returning from either screen always reloads from page
        // 1.
        if (requestCode == REQUEST_CODE_CAR_DETAIL
                || requestCode == REQUEST_CODE_CAR_EDIT) {
            loadFirstPage();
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
     * 删除选定车源接口回调
     */
    @Override
    public void onDeleteSelected(final ArrayList<CarInfoBean> carItems) {

        // An empty or null selection shows a toast and sends no request.
        if (carItems == null || carItems.size() == 0) {
            ToastUtil.show(mContext, "删除失败,请重新选择删除的车源");
            return;
        }
        // Only rows with viewType 0 that are selected are joined, which skips the header (-1) and
        // footer (104) rows. Example: selected ids 11 and 42 give "11,42,".
        String idList = "";
        //拼装id列表
        for (int i = 0; i < carItems.size(); i++) {
            CarInfoBean carInfoBean = carItems.get(i);
            if (null != carInfoBean && carInfoBean.getViewType() == 0 && carInfoBean.isItemSelected) {
                idList += carInfoBean.getCarid() + ",";
            }
        }
        //剔除末尾逗号 ","
        if (!TextUtils.isEmpty(idList) && idList.lastIndexOf(",") != -1) {
            idList = idList.substring(0, idList.length() - 1);
        }
        //发送删除请求
        CollectApi.batchDeleteCollect(mContext, idList, new BaseRequest.ResponseCallback<DeleteResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<DeleteResultBean> response) {
                if (response != null && response.isSuccess()) {
                    DeleteResultBean result = response.result;
                    // Only retcode 1 counts as success; any other value or a null result shows the
                    // failure toast.
                    if (result != null && result.retcode == 1) {
                        // Leaves edit mode before reloading, so the rows from page 1 arrive
                        // unselected.
                        reloadAfterDelete(carItems);
                        ToastUtil.show(mContext, "删除成功");
                    } else {
                        ToastUtil.show(mContext, "删除失败");
                    }
                } else {
                    ToastUtil.show(mContext, "删除失败");
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                ToastUtil.show(mContext, "删除失败");
            }
        });
    }

    private void reloadAfterDelete(ArrayList<CarInfoBean> carItems) {
        // The reload happens only while the view exists.
        if (collectView != null) {
            collectView.exitEditMode();
            loadFirstPage();
        }
    }

    @Override
    public void onClearInvalid() {
        CollectApi.clearInvalidCollect(mContext, new BaseRequest.ResponseCallback<DeleteResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<DeleteResultBean> response) {
                // On retcode 1 the clear label is hidden at once and the list is reloaded from
                // page 1.
                if (response != null && response.isSuccess()) {
                    DeleteResultBean result = response.result;
                    if (result != null && result.retcode == 1) {
                        collectView.setHasInvalidCars(false);
                        ToastUtil.show(mContext, "清理成功");
                        loadFirstPage();
                    } else {
                        ToastUtil.show(mContext, "清理失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                ToastUtil.show(mContext, "清理失败");
            }
        });
    }

    @Override
    public boolean onCarLongClick(final View v, final CarInfoBean carInfo, int position) {

        // Returning false leaves the long press unconsumed when this is not the user's own page.
        if (!isMyPage) {
            return false;
        }
        BuyCarStatistics.trackCollectOperation(
                mContext,
                this.getClass().getSimpleName(),
                "车辆列表操作类型",
                "长按车辆"
        );
        // 提示框监听
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 取消
                    case DialogInterface.BUTTON_NEGATIVE:
                        BuyCarStatistics.trackCollectOperation(
                                mContext,
                                CollectFragment.this.getClass().getSimpleName(),
                                "车辆列表操作类型",
                                "取消删除车辆"
                        );
                        dialog.dismiss();
                        break;
                    // 确定
                    case DialogInterface.BUTTON_POSITIVE:
                        BuyCarStatistics.trackCollectOperation(
                                mContext,
                                CollectFragment.this.getClass().getSimpleName(),
                                "车辆列表操作类型",
                                "确认删除车辆"
                        );
                        deleteCar(v, carInfo);
                        break;
                }
            }
        };
        // 弹出提示框
        new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.isdelete))
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", onClickListener).show();

        // Consumes the long press once the confirmation dialog is shown.
        return true;
    }

    @Override
    public void onEditModeChanged(boolean isEditing) {

    }

    @Override
    public void onCarClick(CarInfoBean carInfo, int position) {
        // Both branches refuse null cars, and they answer expired cars (isovertime == 1) with the
        // same dialog. They differ only in which statistics they record before opening the detail
        // screen.
        if (isMyPage) {
            if (carInfo == null) {
                return;
            }
            if (carInfo.isovertime == 1) {
                new AlertDialog.Builder(mContext).setMessage("该车辆已被下架或被车主删除").setNegativeButton("确定", null).show();
                return;
            }

            //列表来源数据统计
            BuyCarStatistics.trackCarListClick(
                    mContext,
                    mContext.getClass().getSimpleName(),
                    CarListViewFragment.SourceEnum.COLLECT,
                    carInfo
            );

            //页面行为统计
            BuyCarStatistics.trackCollectOperation(
                    mContext,
                    this.getClass().getSimpleName(),
                    "车辆列表操作类型",
                    "点击车辆"
            );

            CarDetailRouter.openCarDetail(mContext, carInfo);
        } else {
            if (carInfo == null) {
                return;
            }
            if (carInfo.isovertime == 1) {
                new AlertDialog.Builder(mContext).setMessage("该车辆已被下架或被车主删除").setNegativeButton("确定", null).show();
                return;
            }

            //页面车源点击统计
            BuyCarStatistics.trackCollectCarClick(
                    mContext,
                    this.getClass().getSimpleName(),
                    carInfo,
                    position
            );

            CarDetailRouter.openCarDetail(mContext, carInfo);
        }
    }

    /**
     * Sends a single unfavorite request by car id. On success the row is removed locally and no
     * reload is made; a non-success response shows the server's message.
     */
    private void deleteCar(final View v, final CarInfoBean carInfo) {
        if (carInfo != null) {
            //发送取消收藏请求
            CollectApi.deleteCollect(mContext, carInfo.getCarid(), new BaseRequest.ResponseCallback<ResponseBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            removeCar(v, carInfo);
                        } else {
                            ToastUtil.showWithIcon(mContext, response.message, R.drawable.icon_dialog_fail);
                        }
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                    ToastUtil.showWithIcon(mContext, "删除失败，请重试", R.drawable.icon_dialog_fail);
                }
            });
        }
    }

    private void removeCar(View v, CarInfoBean carInfo) {
        // Matching uses CarInfoBean equality. If the car is no longer in the list, no animation
        // runs, so totalCount is not lowered.
        if (carList.contains(carInfo)) {
            carList.remove(carInfo);
            if (v != null && removeAnimation != null) {
                v.startAnimation(removeAnimation);
            }
        }

        //通知空数据状态
        if (emptyListener != null) {
            // Reported from carList right away, before the removal animation ends.
            emptyListener.onEmptyStateChanged(carList.size() == 0);
        }
    }

    /**
     * 设置空数据状态监听
     */
    public void setEmptyListener(EmptyStateListener l) {
        // May be null; every notification checks for a listener first.
        this.emptyListener = l;
    }

    /**
     * 空数据情况监听
     */
    public interface EmptyStateListener {

        void onEmptyStateChanged(boolean isEmpty);
    }
}
