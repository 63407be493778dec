/*
 * Runs the screen for managing one car that is listed for sale. It takes the car from the
 * launching intent, or fetches it by id, and binds it to a CarManagePage. It then loads an
 * assessed price range and pages of price inquiries. Header and page callbacks arrive through the
 * two listener interfaces: delete, modify, mark sold, submit price, share, retry and call. Most of
 * them end by closing the activity, and result code 1002 is set first when dataChanged is true.
 * Inquiry results and load errors pass through CarManageHandler. priceRange, filled by the
 * assessed-price request, is what onPriceSubmit checks a new price against.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import com.calbedor.usedcar.funcmodule.user.carmanager.SellCarManagerBean;
import com.calbedor.usedcar.funcmodule.user.carmanager.AskPriceInfo;
import com.calbedor.usedcar.funcmodule.user.carmanager.AssessPrice;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.service.MapNavigator;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CarManageFragment extends BaseFragment implements CarManageViewHeader.CarManageViewHeaderListener , CarManagePage.CarManagePageListener {

    /**
     * Intent extra keys read in onActivityCreated: SOURCE_KEY holds a Source value used only for
     * statistics, CARINFO_KEY holds a serialized CarInfoBean, and CARID_KEY holds a car id string
     * that is only used when no bean was passed.
     */
    public static final String SOURCE_KEY = "source";
    public static final String CARINFO_KEY = "carinfo";
    public static final String CARID_KEY = "carid";

    private CarManagePage carManageView;
    private CarInfoBean carInfo = null;
    private String carId;
    /**
     * Created in showCarInfo, so it is null until a car is shown; the inquiry-page callbacks post
     * to it.
     */
    private CarManageHandler messageHandler;
    /**
     * CarManageHandler switches on the numeric message codes; the list update is posted as
     * MSG_UPDATE_LIST.
     */
    private static final int MSG_SHOW_LIST = 1;
    private static final int MSG_REFRESH_FOOTER = 2;
    private static final int MSG_LOAD_ERROR = 3;

    private static final int MSG_UPDATE_LIST = 1;

    //车辆管理记录
    private int loadedPage; //询价当前页码
    private int listCount; //询价总条数
    /**
     * Read together with loadedPage by onRetry to decide whether another page exists. Both come
     * from the last successful page response and are 0 before one arrives, in which case onRetry
     * just shows the end footer.
     */
    private int pageCount; //总页数

    /**
     * Set after a modify, mark-sold, delete or price update; onBackClicked turns it into result
     * code 1002 for the host activity.
     */
    private boolean dataChanged;
    private String priceRange; //价格区间
    /**
     * Holds the price that submitPrice overwrote, so PriceUpdateCallback.onFailure can write it
     * back into carInfo.
     */
    private String priceBeforeUpdate;
    /**
     * Passed both to the inquiry request and to every showFooterState call, so the two refer to
     * the same footer.
     */
    private static final int LOADING_FOOTER_ID = 5;


    /**
     * Only selects the page-source label that onActivityCreated records.
     */
    public static enum Source {
        MY_SALE_CAR, MY;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is passed twice, once as the header listener and once as the page listener,
        // so every UI callback lands in this class.
        carManageView = new CarManagePage(mContext, this, this);
        return carManageView.getContentView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            finishActivity();
            return;
        }
        // A missing or unknown source records nothing, and loading carries on.
        Source source = (Source) intent.getSerializableExtra(SOURCE_KEY);
        if (source == Source.MY) {
            BuyCarStatistics.recordPageSource(mContext, getClass().getSimpleName(), "个人中心");
        } else if (source == Source.MY_SALE_CAR) {
            BuyCarStatistics.recordPageSource(mContext, getClass().getSimpleName(), "我卖的车");
        }

        // A passed bean takes precedence over the id; the screen only closes when both the bean is
        // missing and the id is empty.
        carInfo = (CarInfoBean) intent.getSerializableExtra(CARINFO_KEY);
        carId = intent.getStringExtra(CARID_KEY);
        if (carInfo == null) {
            if (TextUtils.isEmpty(carId)) {
                finishActivity();
                return;
            }
            loadCarInfo();
        } else {
            showCarInfo();
        }
    }

    private void loadCarInfo() {
        // Every outcome other than a successful, non-null result closes the activity, because the
        // screen cannot show anything without a car.
        CarManagerApi.requestCarDetail(mContext, carId, new BaseRequest.ResponseCallback<CarInfoBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoBean> response) {
                if (response == null) {
                    finishActivity();
                    return;
                }
                if (response.isSuccess()) {
                    carInfo = response.result;
                    if (carInfo == null) {
                        finishActivity();
                        return;
                    }
                    showCarInfo();

                } else {
                    finishActivity();
                }

            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                finishActivity();
            }
        });
    }

    private void showCarInfo() {
        // The handler must exist before loadSellManagerPage runs, because that request's callbacks
        // post to it.
        messageHandler = new CarManageHandler(mContext);
        carManageView.showContent();
        // The bean is changed in place before binding: sourceid is forced to 1 and
        // registrationdate is copied from firstregtime. These values then stay in carInfo for the
        // later JSON and API calls.
        carInfo.sourceid = 1;
        carInfo.registrationdate = carInfo.firstregtime;
        carManageView.bindCarInfo(mContext,carInfo);
        // The two requests are independent. Until the assessed price arrives, priceRange is null,
        // so a price submitted earlier always goes through the confirmation dialog.
        loadAssessPrice(carInfo.getCarid());
        loadSellManagerPage(1);

    }

    private void loadSellManagerPage(int page) {
        // On success, the paging counters and the inquiry count are updated and the list is handed
        // to the handler. A null response does nothing, and a non-success response only shows a
        // toast, leaving the footer unchanged.
        CarManagerApi.requestCarOfferOrderLog(mContext, LOADING_FOOTER_ID, page, carInfo.getCarid(), new BaseRequest.ResponseCallback<SellCarManagerBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SellCarManagerBean> response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    SellCarManagerBean result = response.result;
                    if (result == null) {
                        // A null result is treated as the end of the list.
                        carManageView.showFooterState(mContext, LOADING_FOOTER_ID, LoadingFooter.State.TheEnd, false);
                        return;
                    }
                    // The page index reported by the server is stored rather than the requested
                    // page, so onRetry continues from the index the server reports.
                    loadedPage = result.getPageindex();
                    listCount = result.getRowcount();
                    pageCount = result.getPagecount();
                    ArrayList<AskPriceInfo> data = result.list;

                    //设置询价总数
                    carManageView.setPriceCount(listCount);
                    // The count has already been shown at this point; a null list leaves the
                    // footer as it was.
                    if (data == null) {
                        return;
                    }

                    // The list goes through the handler, which drops it once the activity is
                    // finishing or gone.
                    Message message = messageHandler.obtainMessage();
                    message.what = MSG_UPDATE_LIST;
                    message.obj = data;
                    messageHandler.sendMessage(message);

                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // A failed page load shows the network-error footer, from which onRetry can
                // request again.
                messageHandler.sendEmptyMessage(MSG_LOAD_ERROR);
            }
        });

    }

    private void loadAssessPrice(long carId) {
        // Failures are silent, and a non-success response only shows a toast; in both cases
        // priceRange keeps its previous value.
        CarManagerApi.requestAssessPrice(mContext, carId, new BaseRequest.ResponseCallback<AssessPrice>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AssessPrice> response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    AssessPrice price = response.result;
                    if (price == null) {
                        return;
                    }
                    // The header shows the three prices only when all are non-empty and not "0",
                    // whereas priceRange below is built whenever the result is non-null.
                    carManageView.setPriceInfo(price);
                    // 4S trade-in (lowest) to private deal (highest) assessed price, e.g. "5.04-5.6".
                    priceRange = price.replace + "-" + price.personal;
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError hError) {

            }
        });
    }


    @Override
    public void onRetry() {
        // With loadedPage 2 and pageCount 3, the loading footer is shown and page 3 is requested;
        // with loadedPage 3, the end footer is shown and nothing is requested.
        if (loadedPage < pageCount) {
            carManageView.showFooterState(mContext, LOADING_FOOTER_ID, LoadingFooter.State.Loading, false);
            loadSellManagerPage(loadedPage + 1);
        } else {
            carManageView.showFooterState(mContext, LOADING_FOOTER_ID, LoadingFooter.State.TheEnd, false);

        }
    }

    @Override
    public void onShareClicked() {
        // A share error is ignored, so nothing is shown when the share config cannot be built.
        CarManagerApi.share(carInfo, new CarManagerApi.ShareCallback() {
            @Override
            public void onSuccess(ShareConfig shareConfig) {
                ShareDialog shareDialog = new ShareDialog(mContext, shareConfig);
                shareDialog.show();
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onBackClicked() {
        if (dataChanged) {
            Intent intent = new Intent();
            // The result is set on the host activity with an empty intent; when nothing changed,
            // no result is set before finishing.
            mContext.setResult(1002, intent);
        }
        finishActivity();
    }

    @Override
    public void onAskPriceClicked(AskPriceInfo info) {
        BuyCarStatistics.recordCallClick(mContext, getClass().getSimpleName());
        // The number of the inquiry that was tapped is handed to goCallIntent; the call click is
        // recorded first.
        goCallIntent(info.getMobile());
    }


    private void showToast(String msg) {
        ToastUtil.show(mContext, msg);
    }


    /**
     * Holds the activity through a WeakReference and ignores every message once the activity is
     * collected or finishing.
     */
    private class CarManageHandler extends Handler {
        private WeakReference<Activity> activityRef;

        CarManageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    ArrayList<AskPriceInfo> list = (ArrayList<AskPriceInfo>) msg.obj;
                    showAskPriceList(list);
                    // After the list is shown, the footer goes back to Normal so that further
                    // pages can be requested.
                    carManageView.showFooterState(mContext, LOADING_FOOTER_ID, LoadingFooter.State.Normal, true);
                    break;
                case MSG_REFRESH_FOOTER:
                    carManageView.notifyDataChanged();
                    break;
                case MSG_LOAD_ERROR:
                    carManageView.showFooterState(mContext, LOADING_FOOTER_ID, LoadingFooter.State.NetWorkError, true);
                    break;
                default:
                    break;
            }


        }
    }

    private void showAskPriceList(ArrayList<AskPriceInfo> list) {
        carManageView.setAskPriceList(list);
    }


    @Override
    public void onDelete() {
        // Deletion only starts from the dialog's listener, and only when carInfo is non-null.
        CarManagerUtils.showConfirmDialog(mContext, "是否确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo != null) {
                    deleteCar(carInfo);
                }
            }
        });

    }

    @Override
    public void onModify() {
        CarManagerUtils.showConfirmDialog(mContext, "修改信息后需要重新审核，是否确认修改？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If serialization throws, carInfoJson stays null and the edit page is still
                // opened with it.
                String carInfoJson = null;
                try {
                    CarInfoBean carModify = null;
                    // For state 1, 3 or 4, a locally stored copy of the car is preferred; for any
                    // other state, or when no local copy exists, carInfo itself is serialized.
                    if (carInfo.state==1||carInfo.state==3||carInfo.state==4) {
                        carModify = CarManagerUtils.getLocalCar(carInfo.getCarid());
                    }
                    if (carModify != null) {
                        carInfoJson = new Gson().toJson(carModify);
                    } else {
                        carInfoJson = new Gson().toJson(carInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_EDIT, mContext, carInfoJson);
                // dataChanged is set as soon as the edit page opens, so closing reports 1002
                // whatever happens on that page.
                dataChanged = true;
                onBackClicked();
            }
        });

    }

    @Override
    public void onMarkSold() {
        CarManagerUtils.showConfirmDialog(mContext, "是否标为已售", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //carInfo 为空的时候不做任何的处理
                if(carInfo==null){
                    return;
                }
                // The loading indicator shown here is dismissed in both callbacks below.
                showLoading(getResources().getString(R.string.adapter_loading));
                CarManagerApi.setCarSold(mContext, carInfo, new BaseRequest.ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean response) {

                        dismissLoading();
                        if (response != null) {
                            if (response.isSuccess()) {
                                carManageView.setCarSellState(true);
                                dataChanged = true;
                                onBackClicked();
                            } else if (response.returncode == 2049005) {
                                ToastUtil.show(mContext, getString(R.string.status_code_2049005));
                                MapNavigator.openQuickLoginIfNeeded(mContext);
                                carManageView.setCarSellState(false);
                            } else if (!TextUtils.isEmpty(response.message)) {
                                ToastUtil.show(mContext, response.message);
                                carManageView.setCarSellState(false);
                            } else {
                                carManageView.setCarSellState(false);
                            }
                        } else {
                            carManageView.setCarSellState(false);
                        }


                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError hError) {
                        dismissLoading();
                    }
                });

            }
        });


    }

    @Override
    public void onPriceSubmit(String price) {
        // Worked example with priceRange "5.04-5.6": the bounds are 5.04*0.8 = 4.032 and 5.6*1.5 =
        // 8.4. "6" is submitted directly, while "4", "9" and "250" all ask for confirmation first.
        if (TextUtils.isEmpty(price)) {
            showToast("请填写价格信息");
            return;
        }

        if (TextUtils.isEmpty(priceRange) || !priceRange.contains("-")) {
            confirmOutOfRangePrice(price);
            return;
        }

        try {
            // A range that does not split into exactly two parts, for example "-1-5", which gives
            // three parts, goes to confirmation.
            String[] range = priceRange.split("-");
            if (range == null || range.length != 2) {
                confirmOutOfRangePrice(price);
                return;
            }
            float startPrice = Float.valueOf(range[0]);
            float endPrice = Float.valueOf(range[1]);
            float modifyPrice = Float.valueOf(price);

            //价格不小于200，或低于区间下限*0.8，或高于区间上限*1.5时需确认
            if (modifyPrice >= 200 || modifyPrice < (float) (startPrice * 0.8) || modifyPrice > (float) (endPrice * 1.5)) {
                confirmOutOfRangePrice(price);
            } else {
                submitPrice(price);
            }

        } catch (Exception e) {
            // Any parse failure, whether in the range or in the entered price, leads to the
            // confirmation dialog rather than a rejection.
            confirmOutOfRangePrice(price);
        }

    }

    @Override
    public void onCarInfoClick() {
        if (carInfo != null) {
            CarDetailRouter.openCarDetail(mContext, carInfo);

        }
    }





    private void confirmOutOfRangePrice(final String price) {
        // The listener submits the price unchanged, so the user can still send an out-of-range
        // value.
        CarManagerUtils.showDialogWithButtons(mContext, "修改价格不在合理范围内哦~若为虚假信息将会强制下架哟", "确认提交", "返回修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitPrice(price);
            }
        });
    }

    private void submitPrice(String price) {
        if (carInfo != null) {
            // The new price is written to carInfo first, so the JSON given to the success page
            // carries it; a failed update puts the previous price back.
            priceBeforeUpdate = carInfo.price;
            carInfo.price = price;
            // The assessed range string is sent along with the new price, so it is null when no
            // assessment has loaded.
            CarManagerApi.updateCarPrice(mContext, carInfo.getCarid(), price, "", priceRange, new PriceUpdateCallback());
        }
    }


    /**
     * A negative car id returns without any request or feedback.
     */
    private void deleteCar(CarInfoBean carInfo) {
        if (carInfo != null && carInfo.getCarid() < 0) {
            return;
        }
        showLoading(mContext.getResources().getString(R.string.concern_tv));
        CarManagerApi.deleteCar(mContext, carInfo.getCarid(), new BaseRequest.ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean response) {

                dismissLoading();
                if (response.isSuccess()) {
                    if (carInfo != null) {
                        // For state 1, the screen closes only when the reason dialog reports
                        // finish. For other states, a success toast is shown and the screen closes
                        // at once.
                        if (carInfo.state == 1) {
                            SubmitDeleteCarReasonDialog dialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarid());
                            dialog.show();
                            dialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {

                                @Override
                                public void finish() {
                                    dataChanged = true;
                                    onBackClicked();
                                }
                            });
                            return;
                        }
                        ToastUtil.show(mContext, "删除成功");
                        dataChanged = true;
                        onBackClicked();
                        return;
                    }
                }
                // A non-success response falls through to here and shows the server message, if
                // there is one.
                if (!TextUtils.isEmpty(response.message)) {
                    ToastUtil.show(mContext, response.message);
                }

            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError hError) {
                dismissLoading();
                // A cancelled request closes the loading indicator without an error toast.
                if (hError != HttpRequest.HttpError.CANCEl) {
                    ToastUtil.show(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }


    /**
     * On success, the success page is opened with carInfo's JSON, which already holds the new
     * price, and then the screen closes. Only onFailure writes priceBeforeUpdate back.
     */
    class PriceUpdateCallback implements BaseRequest.ResponseCallback {

        @Override
        public void onSuccess(HttpRequest request, ResponseBean response) {
            if (response == null) {
                return;
            }
            if (response.isSuccess()) {
                dataChanged = true;
                showToast("修改成功");
                CarManagerUtils.startSellCarPage(SellCarFragment.Source.SALECAR_SUCCESS, mContext, new Gson().toJson(carInfo), true, true);
                onBackClicked();
            } else {
                showToast(response.message);
            }

        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError hError) {
            if (carInfo != null) {
                carInfo.price = priceBeforeUpdate;
            }
            if (hError != HttpRequest.HttpError.CANCEl) {
                ToastUtil.show(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            }
        }
    }


}
