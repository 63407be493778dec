/*
 * Shows the user's published cars in a SaleCarView and handles each per-item action: open, delete,
 * edit, republish, mark as sold, continue filling, view the rejection reason, submit and open the
 * payment link. onRefresh requests page 1 of up to 100 cars from CarManagerApi. It merges the
 * result with local cars that are not yet uploaded, local cars first, and passes the merged list
 * to the view. onResume calls onRefresh, as do successful deletes and mark-as-sold. Several
 * actions turn a CarInfoBean into JSON with Gson and pass the string to the sell-car page. Server
 * return codes can clear the session, prompt a quick login or show a toast.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.service.MapNavigator;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerApi;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.uccontent.mysalecar.adapter.MySaleCarAdapter;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布车辆
 */
public class ReleasedCarFragment extends BaseFragment implements MySaleCarAdapter.ItemActionListener, SaleCarView.SaleCarListener {

    /**
     * This is created in onCreateView. The refresh callback writes to it, so a refresh result
     * needs the view to exist already.
     */
    private SaleCarView releasedCarView;

    /**
     * This is reset to 1 on each refresh and then replaced by the server's pageIndex. No code here
     * requests a later page.
     */
    private int pageNum = 1;
    /**
     * With one request per refresh, the list shows at most 100 server cars plus any local ones.
     */
    private int pageSize = 100;
    /**
     * This value is sent unchanged as the sale-status argument of every list request.
     */
    private int saleStatus = 0;
    private boolean firstLoad = true;

    public static ReleasedCarFragment newInstance() {
        return new ReleasedCarFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is passed twice, once as the adapter's item-action listener and once as the
        // view's SaleCarListener.
        releasedCarView = new SaleCarView(mContext, this, this);
        return releasedCarView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        releasedCarView.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads the list, so changes made on pages opened from
        // here show up afterwards.
        onRefresh();
    }

    /**
     * reload the data
     */
    public void reload() {
        // The loading overlay is shown before refreshing. onRefresh does not show it itself, so a
        // pull refresh runs without the overlay. Every response path dismisses it.
        showLoading();
        onRefresh();
    }

    @Override
    public void onReload() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onNoDataClick() {
        BuyCarStatistics.trackMySaleCarClick(mContext, getClass().getSimpleName());
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_NODATA, mContext);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;

        CarManagerApi.requestCarList(mContext, saleStatus, pageNum, pageSize, new
                ResponseCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, com.calbedor.ahkit.bean.ResponseBean<CarInfoListBean> bean) {
                        // The overlay is dismissed on every success callback, including ones that
                        // carry an error code.
                        dismissLoading();

                        List<CarInfoBean> carInfoBeans = null;
                        if (bean != null) {
                            if (bean.isSuccess() && bean.result != null) {
                                // The server's page index replaces the local counter.
                                pageNum = bean.result.getPageIndex();
                                carInfoBeans = bean.result.getCarList();
                            } else {
                                // Either of these two codes clears the stored user and shows the
                                // server's message if there is one.
                                if (bean.returncode == 2049037 || bean.returncode == 2049038) {
                                    UserSessionManager.clearUser(mContext);

                                    if (!TextUtils.isEmpty(bean.message)) {
                                        ToastUtil.showToast(mContext, bean.message);
                                    }
                                } else if (bean.returncode == 2049005) {
                                    // This code shows a fixed string and opens quick login if
                                    // needed.
                                    ToastUtil.showToast(mContext, getString(R.string.status_code_2049005));
                                    MapNavigator.openQuickLoginIfNeeded(mContext);
                                } else if (bean.returncode != 0 && !TextUtils.isEmpty(bean.message)) {
                                    ToastUtil.showToast(mContext, bean.message);
                                }
                            }
                        }

                        // carInfoBeans stays null on every failure path, so the list is still
                        // rebuilt, showing only local cars.
                        showCarList(carInfoBeans);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        // A network failure is handled like an empty server result, so the local
                        // unuploaded cars still appear.
                        showCarList(null);
                    }

                    private void showCarList(List<CarInfoBean> requestedCars) {
                        ArrayList<CarInfoBean> cars = new ArrayList<>();

                        // The server list, which may be null, is passed in along with the request
                        // for local cars not yet uploaded.
                        List<CarInfoBean> unuploadedCars = CarManagerUtils.getUnuploadedLocalCars(requestedCars);
                        if (unuploadedCars != null && !unuploadedCars.isEmpty()) {
                            // Local cars come first. For example, 2 local drafts plus 3 server
                            // cars make 5 rows, with the drafts at positions 0 and 1.
                            cars.addAll(unuploadedCars);
                        }

                        if (requestedCars != null && !requestedCars.isEmpty()) {
                            cars.addAll(requestedCars);
                        }

                        releasedCarView.setCarList(cars);

                        // The count is reported under MySaleCarFragment's class name, not this
                        // class. An empty list reports 0.
                        int carCount =
                                cars.size() > 0 ? cars.size() : 0;
                        BuyCarStatistics.trackMyCarAmount(mContext, MySaleCarFragment.class.getSimpleName(), carCount);
                    }
                });
    }

    @Override
    public void onCarSelected(CarInfoBean carInfo) {
        if (carInfo != null) {
            // State 1 opens the car-manage page with the car as an extra. State 2 opens the car
            // detail. Any other state does nothing.
            if ((carInfo.state == 1)) {
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_MANAGE);
                intent.putExtra("source", CarManageFragment.Source.MY_SALE_CAR);
                intent.putExtra("carinfo", carInfo);
                startActivity(intent);
            } else if (carInfo.state == 2) {
                CarDetailRouter.openCarDetail(mContext, carInfo);
            }
        }
    }

    @Override
    public void onDelete(final CarInfoBean carInfo, int position) {
        CarManagerUtils.showConfirmDialog(mContext, "是否确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo != null) {
                    // A car goes to the server delete only if its state is at least 1 and its id
                    // is positive. Otherwise only the local copy is removed. For example, a
                    // state-0 draft with id 5 is removed locally and the list refreshes right
                    // away.
                    if (carInfo.state >= 1 && carInfo.getCarid() > 0) {
                        deleteCar(carInfo);
                    } else {
                        CarManagerUtils.removeLocalCar(carInfo.getCarid());
                        onRefresh();
                    }
                }
            }
        });
    }

    @Override
    public void onEdit(final CarInfoBean carInfo, int position) {
        new AlertDialog.Builder(mContext).setMessage("修改信息后需要重新审核，是否确认修改？")
                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String carBeanString = null;
                        try {
                            CarInfoBean localCarInfo = null;
                            // For states 1, 3 and 4, a stored local copy is preferred when one
                            // exists. Otherwise the tapped item is serialized.
                            if (carInfo.state == 1
                                    || carInfo.state == 3
                                    || carInfo.state == 4) {
                                localCarInfo = CarManagerUtils.getLocalCar(carInfo.getCarid());
                            }
                            if (localCarInfo != null) {
                                carBeanString = new Gson().toJson(localCarInfo);
                            } else {
                                carBeanString = new Gson().toJson(carInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If serialization throws, the sell page still opens, with a null string.
                        CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_EDIT, mContext, carBeanString);
                    }
                })
                .setNegativeButton("取消", null).show();

    }

    @Override
    public void onRepublish(final CarInfoBean carInfo) {
        if (carInfo == null && carInfo.getCarid() > 0) {
            return;
        }

        showLoading(getResources().getString(R.string.adapter_loading));
        // On success, the sell page opens at the success source with this car's JSON. Error code
        // 2049005 prompts a login, other errors show the server message, and a network failure
        // only dismisses the overlay.
        CarManagerApi.updateCar(mContext, carInfo.getCarid(), new
                ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean bean) {
                        dismissLoading();

                        if (bean != null) {
                            if (bean.isSuccess()) {
                                String carBeanString = null;
                                try {
                                    carBeanString = new Gson().toJson(carInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CarManagerUtils.startSellCarPage(SellCarFragment.Source.SALECAR_SUCCESS, mContext,
                                        carBeanString, true, true);
                            } else if (bean.returncode == 2049005) {
                                ToastUtil.showToast(mContext, getString(R.string.status_code_2049005));
                                MapNavigator.openQuickLoginIfNeeded(mContext);
                            } else if (!TextUtils.isEmpty(bean.message)) {
                                ToastUtil.showToast(mContext, bean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onSold(final CarInfoBean carInfo) {
        CarManagerUtils.showConfirmDialog(mContext, "是否标为已售", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo == null) {
                    return;
                }

                // The loading overlay appears only after the user confirms, and it is dismissed in
                // both callbacks.
                showLoading(getResources().getString(R.string.adapter_loading));
                CarManagerApi.setCarSold(mContext, carInfo, new ResponseCallback() {
                            @Override
                            public void onSuccess(HttpRequest request, final ResponseBean responseBean) {
                                dismissLoading();

                                if (responseBean != null) {
                                    if (responseBean.isSuccess()) {
                                        // A successful mark-as-sold reloads the list instead of
                                        // editing the row in place.
                                        onRefresh();
                                    } else if (responseBean.returncode == 2049005) {
                                        ToastUtil.showToast(mContext, getString(R.string.status_code_2049005));
                                        MapNavigator.openQuickLoginIfNeeded(mContext);
                                    } else if (!TextUtils.isEmpty(responseBean.message)) {
                                        ToastUtil.showToast(mContext, responseBean.message);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                                dismissLoading();
                            }
                        }
                );
            }
        });

    }

    @Override
    public void onContinueFill(CarInfoBean carInfo, int position) {
        String carBeanString = null;
        try {
            carBeanString = new Gson().toJson(carInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The incomplete car's JSON is passed so the sell page can resume filling it in.
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_UNDONE, mContext, carBeanString);
    }

    @Override
    public void onViewReason(CarInfoBean carInfo) {
        CarManagerUtils.showRejectDialog(mContext, carInfo);
    }

    @Override
    public void onSubmit(final CarInfoBean carInfo) {
        if (carInfo == null) {
            return;
        }

        showLoading(getResources().getString(R.string.adapter_loading));
        // On success with a non-null result, the local copy is removed first. The success page
        // then gets the server's result string, not the local car JSON. Unlike republish and
        // mark-as-sold, a network failure here shows a connection toast.
        CarManagerApi.updatePersonalCar(mContext, carInfo, new ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> bean) {
                dismissLoading();

                if (bean != null && bean.isSuccess() && bean.result != null) {
                    CarManagerUtils.removeLocalCar(carInfo.getCarid());
                    CarManagerUtils.startSellCarPage(SellCarFragment.Source.SALECAR_SUCCESS, mContext,
                            bean.result, true, true);
                } else if (bean != null && !TextUtils.isEmpty(bean.message)) {
                    ToastUtil.showToast(mContext, bean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                ToastUtil.showToastRes(mContext, R.string.connect_error_toast);
            }
        });
    }

    @Override
    public void onPlatformShow(CarInfoBean carInfo) {
        // The payment link opens through the router only when payurl is non-empty.
        if (mContext != null && !TextUtils.isEmpty(carInfo.payurl)) {
            RouterUtil.openSchemeActivity(mContext, carInfo.payurl);
        }

    }

    private void deleteCar(final CarInfoBean carInfo) {
        if (carInfo != null && carInfo.getCarid() < 0) {
            return;
        }

        showLoading(mContext.getResources().getString(R.string.concern_tv));

        CarManagerApi.deleteCar(mContext, carInfo.getCarid(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean bean) {
                        dismissLoading();

                        if (bean.isSuccess() && carInfo != null) {
                            // After a server delete succeeds, the local copy is removed too. For
                            // state 1, a delete-reason dialog is shown, and the list refreshes
                            // when it finishes. Other states show a toast and refresh right away.
                            CarManagerUtils.removeLocalCar(carInfo.getCarid());
                            if (carInfo.state == 1) {
                                SubmitDeleteCarReasonDialog carDeleteDialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarid());
                                carDeleteDialog.show();
                                carDeleteDialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {
                                    @Override
                                    public void finish() {
                                        onRefresh();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(mContext, "删除成功");
                                onRefresh();
                            }
                        } else if (!TextUtils.isEmpty(bean.message)) {
                            ToastUtil.showToast(mContext, bean.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        dismissLoading();
                        // Cancelled requests fail without any toast. Other errors show the
                        // connection-error toast with a fail icon.
                        if (error != HttpRequest.HttpError.CANCEl) {
                            ToastUtil.showToastWithIcon(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                        }
                    }
                });
    }
}
