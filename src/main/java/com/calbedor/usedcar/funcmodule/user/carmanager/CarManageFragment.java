/*
 * Drives the management screen for one of the user's cars listed for sale. It takes the car from
 * the launching intent or fetches it by id, then shows the car's details, an appraised price range
 * and a paged list of buyers who enquired. CarManageView renders everything and calls back into
 * the interface methods here for paging, sharing, calling a buyer, deleting, editing, marking
 * sold, re-appraising and changing the asking price. Network replies arrive through CarManageModel
 * callbacks, and buyer pages reach the view through PreviewHandler. Actions that change the
 * listing set isRefreshData, so onFinish reports result code 1002 to the caller.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.tool.EvaluteDetailActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.bean.EvaluteBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.ShareDialog;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CarManageFragment extends BaseFragment implements CarManageView.CarManageViewInterface, CarManageViewHeader.CarManagerViewHeaderInterface {

    /**
     * Intent extra keys: SOURCE holds a Source value that only picks the analytics label, CAR_INFO
     * holds a serialized CarInfoBean, and CAR_ID holds the id that is used when no bean is
     * supplied.
     */
    public static final String SOURCE = "source";
    public static final String CAR_INFO = "carinfo";
    public static final String CAR_ID = "carid";

    // 请求加载的页码
    private int mCurrentPage;
    // 总共条数
    private int mTotalCounter;
    // 总共页码
    private int mTotalPage;

    /**
     * PreviewHandler switches on these codes. MSG_ADD_DATA has the same value 1 as NEXT_PAGE, but
     * one is a message code and the other is a page step, so the two never meet.
     */
    private static final int MSG_UPDATE_DATA = 2;
    private static final int MSG_NET_ERROR = 3;

    private static final int NEXT_PAGE = 1;
    private static final int MSG_ADD_DATA = 1;

    // 每页请求数
    private static final int REQUEST_COUNT = 5;

    private CarManageView mView;
    /**
     * Set from the intent or from the car-info request; several actions check it for null before
     * using it.
     */
    private CarInfoBean mCarInfo = null;
    /**
     * Price range text from the last appraisal, read as two numbers joined by a dash. It is null
     * until evalute succeeds and is sent with every price change.
     */
    private String mResultValuate;
    private String mCarId;
    /**
     * Set once the listing is edited, deleted, marked sold or repriced, so onFinish tells the
     * caller to reload.
     */
    private boolean isRefreshData;
    private PreviewHandler mHandler;

    /**
     * Where the screen was opened from; it only decides the page-view label logged in
     * onActivityCreated.
     */
    public enum Source {
        MY_SALE_CAR,
        MY
    }
    /**
     * Only builds the view, passing this fragment as both the view's action callback and its
     * header callback; data is loaded later in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = new CarManageView(mContext, this, this);

        return mView.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The car comes from the host activity's intent. A full bean goes straight to init, a bare
        // id is fetched first, and with neither the activity closes.
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            finishActivity();
        } else {
            // A missing or unknown source skips the page-view event but does not stop loading.
            Source source = (Source) intent.getSerializableExtra(SOURCE);
            if (source == Source.MY) {
                AnalyticAgent.pvApp2scMycarManageForsale(mContext, getClass().getSimpleName(), "个人中心");
            } else if (source == Source.MY_SALE_CAR) {
                AnalyticAgent.pvApp2scMycarManageForsale(mContext, getClass().getSimpleName(), "我卖的车");
            }
            mCarInfo = (CarInfoBean) intent.getSerializableExtra(CAR_INFO);
            mCarId = intent.getStringExtra(CAR_ID);
            if (mCarInfo == null) {
                if (TextUtils.isEmpty(mCarId)) {
                    finishActivity();
                } else {
                    requestCarInfo();
                }
            } else {
                init();
            }
        }

    }

    /**
     * Any outcome other than a successful reply carrying a non-null car closes the activity, so
     * init only runs with a usable bean.
     */
    private void requestCarInfo() {
        CarManageModel.requestCarInfoBean(mContext, mCarId, new BaseModel.OnModelRequestCallback<CarInfoBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoBean> responseBean) {
                if (responseBean == null) {
                    finishActivity();
                } else if (responseBean.isSuccess()) {
                    mCarInfo = responseBean.result;
                    if (mCarInfo == null) {
                        finishActivity();
                    } else {
                        init();
                    }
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

    private void init() {
        // Must exist before getEnquiryInfo runs below, because that request's callbacks post to
        // it.
        mHandler = new PreviewHandler(mContext);

        mView.initView();
        // Sets the car's origin to 1 and copies the first registration time into the registration
        // date before the view binds the bean; onEnterDetailsPage later forwards this origin as
        // sourceid.
        mCarInfo.setCarBelong(1);
        mCarInfo.setRegistrationdate(mCarInfo.getFirstRegtime());
        mView.initData(mContext, mCarInfo);
        // 获取评估价信息
        getAssessPrice(mCarInfo.getCarId());
        // Paging starts at page 1. The appraisal call that follows passes false, so it opens no
        // detail page and only fills mResultValuate for the range check in onPriceSubmit.
        getEnquiryInfo(NEXT_PAGE);
        onFullPrice(false);
    }

    /**
     * 获取最近有意向客户的信息
     */
    private void getEnquiryInfo(int currentPage) {
        // Requests one page of five enquiries for this car. On success the server's page index,
        // row count and page count replace the paging fields, and a non-null list goes to the
        // handler as MSG_ADD_DATA. A reply with a failure flag shows its message, a null reply is
        // ignored, and a network failure posts MSG_NET_ERROR.
        CarManageModel.requestSellCarManager(mContext, 5, currentPage, mCarInfo.getCarId(), new BaseModel.OnModelRequestCallback<SellCarManagerBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SellCarManagerBean> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        SellCarManagerBean bean = responseBean.result;
                        if (bean == null) {
                            // A successful reply with no body is treated as the end of the list.
                            mView.setFooterViewState(mContext, REQUEST_COUNT, LoadingFooter.State.TheEnd, false);
                        } else {
                            mCurrentPage = bean.getPageindex();
                            mTotalCounter = bean.getRowcount();
                            mTotalPage = bean.getPagecount();
                            mView.setPriceCount(mTotalCounter);
                            ArrayList<AskPriceInfo> lists = bean.list;
                            if (lists != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = MSG_ADD_DATA;
                                msg.obj = lists;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        onErrorMessage(responseBean.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mHandler.sendEmptyMessage(MSG_NET_ERROR);
            }
        });
    }

    /**
     * 获取评估价信息
     */
    private void getAssessPrice(long carId) {
        // A missing body, a failure flag or a network error each hide the full-price section; only
        // a non-null AssessPrice is shown.
        CarManageModel.requestAssessPrice(mContext, carId, new BaseModel.OnModelRequestCallback<AssessPrice>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AssessPrice> responseBean) {
                if (responseBean == null) {
                    mView.setFullPriceVisibility(false);
                } else if (responseBean.isSuccess()) {
                    AssessPrice assessPrice = responseBean.result;
                    if (assessPrice == null) {
                        mView.setFullPriceVisibility(false);
                    } else {
                        mView.setPriceInfo(assessPrice);
                    }
                }else {
                    onErrorMessage(responseBean.message);
                    mView.setFullPriceVisibility(false);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mView.setFullPriceVisibility(false);
            }
        });
    }

    @Override
    public void onRequestData() {
        // The view calls this when it wants more rows. mCurrentPage is the last page the server
        // reported, so with index 2 of 3 pages this requests page 3. Once a reply reports index 3
        // of 3, the footer switches to TheEnd and no further request is made.
        if (mCurrentPage < mTotalPage) {
            mView.setFooterViewState(mContext, REQUEST_COUNT, LoadingFooter.State.Loading, false);
            getEnquiryInfo(mCurrentPage + NEXT_PAGE);
        } else {
            mView.setFooterViewState(mContext, REQUEST_COUNT, LoadingFooter.State.TheEnd, false);
        }
    }

    @Override
    public void onShare() {
        // Share data is built from the current car; when that fails, nothing is shown.
        CarManageModel.getShareData(mCarInfo, new CarManageModel.OnGetShareDataListener() {
            @Override
            public void getShareDataSuccess(ShareData data) {
                ShareDialog shareDialog = new ShareDialog(mContext, data);
                shareDialog.show();
            }

            @Override
            public void getShareDataFailure() {

            }
        });
    }

    @Override
    public void onFinish() {
        // Result code 1002 is set only after the listing changed, so the caller knows to reload;
        // otherwise no result is set here.
        if (isRefreshData) {
            Intent intent = new Intent();
            mContext.setResult(1002, intent);
        }
        finishActivity();
    }

    @Override
    public void onCallPhone(AskPriceInfo info) {
        // The call is logged before the enquirer's mobile number is dialled.
        AnalyticAgent.cRegisterCall(mContext, getClass().getSimpleName());
        goCallIntent(info.getMobile());
    }

    private void onErrorMessage(String message) {
        CustomToast.showToast(mContext, message);
    }

    /**
     * Hands one page of enquiries to the view's adapter; only the handler calls this, on
     * MSG_ADD_DATA.
     */
    private void addItems(ArrayList<AskPriceInfo> list) {
        mView.setAdapterData(list);
    }

    @Override
    public void onCarDelete() {
        // Deletion runs only after the user confirms, and only when a car is loaded.
        MySaleCarUtil.showConfirmDialog(mContext, "是否确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (mCarInfo != null){
                   deleteServer(mCarInfo);
               }
            }
        });
    }

    @Override
    public void onCarModify() {
        MySaleCarUtil.showConfirmDialog(mContext, "修改信息后需要重新审核，是否确认修改？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String carInfoJsonStr = null;
                CarInfoBean tmpCarInfo = null;
                try {

                    // For states 1, 3 and 4, a locally stored edit copy looked up by car id
                    // replaces the current bean if one exists. In any other state, or with no
                    // stored copy, the current bean itself is sent as JSON.
                    if (mCarInfo.getState() == 1 ||
                            mCarInfo.getState() == 3 ||
                            mCarInfo.getState() == 4) {
                        tmpCarInfo = MySaleCarUtil.getEditCarByCarId(mCarInfo.getCarId());
                    }
                    if (tmpCarInfo != null) {
                        carInfoJsonStr = new Gson().toJson(tmpCarInfo);
                    } else {
                        carInfoJsonStr = new Gson().toJson(mCarInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sell-car screen opens even if serialization threw, in which case the JSON
                // string is still null. This screen then closes with the refresh result set, since
                // the dialog warned that the edit needs another review.
                MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.OTHER, mContext, carInfoJsonStr);
                isRefreshData = true;
                onFinish();
            }
        });

    }

    @Override
    public void onCarSell() {
        MySaleCarUtil.showConfirmDialog(mContext, "是否标为已售", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCarInfo != null) {
                    showLoading(getResources().getString(
                            R.string.adapter_loading));
                    // A loading view covers the screen while the request runs. Success marks the
                    // car sold in the view and closes with the refresh result. Return code 2049005
                    // shows its string resource, calls UserCarUtil.authInvalid and resets the sold
                    // state. Other failures show the server message if there is one. A network
                    // failure only removes the loading view.
                    CarManageModel.setCarSaled(mContext, mCarInfo, new BaseModel.OnModelRequestCallback() {
                        @Override
                        public void onSuccess(HttpRequest request, ResponseBean responseBean) {
                            dismissLoading();
                            if (responseBean != null) {
                                if (responseBean.isSuccess()) {
                                    mView.setCarHasSoldState(true);
                                    isRefreshData = true;
                                    onFinish();
                                } else if (responseBean.returncode == 2049005) {
                                    CustomToast.showToast(mContext, getString(R.string.status_code_2049005));
                                    UserCarUtil.authInvalid(mContext);
                                    mView.setCarHasSoldState(false);
                                } else if (!TextUtils.isEmpty(responseBean.message)) {
                                    CustomToast.showToast(mContext, responseBean.message);
                                    mView.setCarHasSoldState(false);
                                } else {
                                    mView.setCarHasSoldState(false);
                                }
                            } else {
                                mView.setCarHasSoldState(false);
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * 评估价
     */
    @Override
    public void onFullPrice(boolean isLauncherAcitvity) {
        if (mCarInfo == null) {
            onErrorMessage("您还有部分信息不全");
        } else {
            String brandName = mCarInfo.getBrandName();
            String seriesName = mCarInfo.getSeriesName();
            String specName = mCarInfo.getSpecName();
            String firstRegtime = mCarInfo.getFirstRegtime();
            String mileage = mCarInfo.getDriveMileage();
            long pid = mCarInfo.getProvinceId();
            long cid = mCarInfo.getCid();
            long specid = mCarInfo.getSpecId();
            String name = mCarInfo.getCarName();
            // Province, city and spec id must be non-zero, and the first registration time and
            // mileage non-empty. Otherwise the incomplete-info message is shown and no request is
            // sent.
            if (pid == 0 || cid == 0 ||
                    TextUtils.isEmpty(firstRegtime) ||
                    TextUtils.isEmpty(mileage) ||
                    specid == 0) {
                onErrorMessage("您还有部分信息不全");
                return;
            }

            EvaluteBean bean = new EvaluteBean();
            bean.brandname = brandName;
            bean.seriesname = seriesName;
            bean.specname = specName;
            bean.firstregtime = firstRegtime;
            try {
                // Mileage text that does not parse as a float is sent as 0 instead of stopping the
                // appraisal.
                bean.mileage = Float.valueOf(mileage);
            } catch (Exception e) {
                bean.mileage = 0.0f;
            }
            bean.pid = pid;
            bean.cid = cid;
            bean.name = name;
            // The long spec id is narrowed to int for the bean.
            bean.specid = (int) specid;


            // Connectivity is checked before logging and requesting. Type 1 passes through to the
            // appraisal request, the record add and the detail page's source extra.
            if (ConnUtil.isNetworkAvailable(mContext)) {
                AnalyticAgent.cCarEvaluationSell(mContext, getClass().getSimpleName());
                evalute(1, bean, isLauncherAcitvity);
            } else onErrorMessage(getString(R.string.connect_error_toast));
        }

    }

    /**
     * 调整售价
     */
    @Override
    public void onPriceSubmit(String price) {
        if (TextUtils.isEmpty(price)) {
            onErrorMessage("请填写价格信息");
            return;
        }

        // Without a dashed appraisal range there is nothing to compare against, so the user must
        // confirm through the warning dialog.
        if (TextUtils.isEmpty(mResultValuate) || !mResultValuate.contains("-")) {
            displayConfirmDialog(price);
            return;
        }
        try {
            // Worked case: range "10-12" gives a floor of 10 × 0.8 = 8 and a ceiling of 12 × 1.5 =
            // 18. Price "15" lies inside and is sent at once, while "20" (above 18) and "7" (below
            // 8) both go to the dialog. Any price of 200 or more also goes to the dialog, as does
            // a range with more than one dash or any text that fails to parse.
            String[] splits = mResultValuate.split("-");
            if (splits == null || splits.length != 2) {
                displayConfirmDialog(price);
                return;
            }
            float minPrice = Float.valueOf(splits[0]);
            float maxPrice = Float.valueOf(splits[1]);
            float fPrice = Float.valueOf(price);
            float floorPrice = (float) (minPrice * 0.8);
            float upperPrice = (float) (maxPrice * 1.5);
            if (fPrice >= 200 || fPrice < floorPrice || fPrice > upperPrice) {
                displayConfirmDialog(price);
                return;
            }
        } catch (Exception e) {
            displayConfirmDialog(price);
            return;
        }
        if (mCarInfo != null) {
            // The new price is stored on the bean before the request, so the JSON opened on
            // success already carries it.
            mCarInfo.setBookPrice(price);
            CarManageModel.requestModifyCarPrice(mContext, mCarInfo.getCarId(), price, mCarInfo.getSalesPerson().getSalesPhone(), mResultValuate, new OnModifyCarPriceListener());
        }
    }

    @Override
    public void onEnterDetailsPage() {
        // Opens the car detail screen inside FragmentRootActivity for a result, passing the id,
        // the origin set in init and the whole bean.
        if (mCarInfo != null) {
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("carid", mCarInfo.getCarId());
            intent.putExtra("sourceid", mCarInfo.getCarBelong());
            intent.putExtra("CarInfoBean", mCarInfo);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
            mContext.startActivityForResult(intent, 0);
        }
    }

    /**
     * Shared by the direct price change and the one confirmed in the dialog. On success it sets
     * the refresh flag, shows a success toast, opens the sell-car screen in SALECAR_SUCCESS mode
     * with the updated car as JSON, and closes this screen. A reply with a failure flag shows its
     * message; a null reply or a network failure does nothing.
     */
    class OnModifyCarPriceListener implements BaseModel.OnModelRequestCallback{

        @Override
        public void onSuccess(HttpRequest request, ResponseBean responseBean) {
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    isRefreshData = true;
                    onErrorMessage("修改成功");
                    MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.SALECAR_SUCCESS, mContext, new Gson().toJson(mCarInfo), true);
                    onFinish();
                } else {
                    onErrorMessage(responseBean.message);
                }
            }
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

        }

    }



    /**
     * Applies enquiry results on the thread whose looper it was created with. The activity is held
     * only weakly, and each message is ignored once that activity is gone or finishing.
     */
    private class PreviewHandler extends Handler {
        private WeakReference<Activity> ref;

        PreviewHandler(Activity activity) {
            this.ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_DATA:
                    mView.notifyDataSetChanged();
                    break;
                case MSG_ADD_DATA:
                    ArrayList<AskPriceInfo> lists = (ArrayList<AskPriceInfo>) msg.obj;
                    addItems(lists);
                    mView.setFooterViewState(mContext, REQUEST_COUNT, LoadingFooter.State.Normal, true);
                    break;
                case MSG_NET_ERROR:
                    mView.setFooterViewState(mContext, REQUEST_COUNT, LoadingFooter.State.NetWorkError, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改价格确认弹框
     */
    private void displayConfirmDialog(final String price) {

        // Shown when the price falls outside the appraised range or cannot be checked. The
        // supplied listener sends the same price-change request as the direct path in
        // onPriceSubmit.
        MySaleCarUtil.showConfirmDialog(mContext, "修改价格不在合理范围内哦~若为虚假信息将会强制下架哟", "确认提交", "返回修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCarInfo != null) {
                    mCarInfo.setBookPrice(price);
                    CarManageModel.requestModifyCarPrice(mContext, mCarInfo.getCarId(), price, mCarInfo.getSalesPerson().getSalesPhone(), mResultValuate, new OnModifyCarPriceListener());
                }
            }
        });

    }

    /** 估值 提交后显示结果 */
    private void evalute(final int type, final EvaluteBean evaluteBean, final boolean isLauncherActivity) {
        // Shows a loading view, then requests the appraisal. The reply is used only while the
        // fragment is visible: its price region becomes mResultValuate, an appraisal record is
        // posted, and the detail page opens when isLauncherActivity is true. When the fragment is
        // not visible the reply is dropped and mResultValuate keeps its old value. A network
        // failure shows the connection-error toast.
        showLoading(mContext.getResources().getString(R.string.evalute_tv_reloads));
        CarManageModel.requesteValuateDetail(mContext, type, evaluteBean, new BaseModel.OnModelRequestCallback<Evaluate>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Evaluate> responseBean) {
                dismissLoading();
                if (isVisible() && responseBean != null) {
                    if (responseBean.isSuccess()) {
                        Evaluate evaluate = responseBean.result;
                        if (evaluate != null) {
                            mResultValuate = evaluate.getPriceregion();
                            // 评估价结果添加到服务器
                            evaluteRecordAdd(type, evaluteBean);
                            if (isLauncherActivity) {
                                launcherEvaluteDetailActivity(type, evaluteBean, evaluate);
                            }
                        }
                    } else {
                        onErrorMessage(responseBean.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            }
        });
    }

    /** 打开估值详情页面 */
    private void launcherEvaluteDetailActivity(int type, EvaluteBean evaluteBean, Evaluate evaluate) {
        // Passes car names, ids, place, mileage and the appraisal result to the detail page. The
        // time extra is the first registration time followed by the year-suffix string, and form
        // is fixed at 2.
        Intent intent = new Intent(mContext, EvaluteDetailActivity.class);
        intent.putExtra("carAllName", evaluteBean.name);
        intent.putExtra("brandId", mCarInfo.getBrandId());
        intent.putExtra("seriesId", (int) mCarInfo.getSeriesId());
        intent.putExtra("specid", evaluteBean.specid);
        intent.putExtra("place", mCarInfo.getCityName());
        intent.putExtra("run", mCarInfo.getDriveMileage());
        intent.putExtra("time", mCarInfo.getFirstRegtime() + this.getResources().getString(R.string.cardetail_year));
        intent.putExtra("evaluate", evaluate);

        intent.putExtra("pid", evaluteBean.pid);
        intent.putExtra("cid", evaluteBean.cid);
        intent.putExtra("brandname", evaluteBean.brandname);
        intent.putExtra("seriesname", evaluteBean.seriesname);
        intent.putExtra("specname", evaluteBean.specname);
        intent.putExtra("firstregtime", evaluteBean.firstregtime);
        intent.putExtra("source", type);
        intent.putExtra("form", 2);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
    }

    /** 发送服务器成功之后通知服务器添加一条评估价记录 */
    private void evaluteRecordAdd(int type, EvaluteBean evaluteBean) {
        // No callback is passed, so the outcome of this request does not affect this screen.
        CarManageModel.requestEvaluteRecordAdd(mContext, type, evaluteBean);
    }

    private void deleteServer(final CarInfoBean carInfo) {
        // A negative car id stops here without sending a request.
        if (carInfo != null && carInfo.getCarId() < 0) {
            return;
        }
        showLoading(mContext.getResources().getString(R.string.concern_tv));
        CarManageModel.deleteCar(mContext, carInfo.getCarId(), new BaseModel.OnModelRequestCallback() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean responseBean) {
                dismissLoading();
                if (responseBean.isSuccess() && carInfo != null) {
                    // A car in state 1 first shows a dialog for a delete reason, and the screen
                    // closes only when that dialog's finish listener fires. Other states show a
                    // success toast and close at once. Either way the refresh flag is set.
                    if (carInfo.getState() == 1) {
                        SubmitDeleteCarReasonDialog reasonDialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarId());
                        reasonDialog.show();
                        reasonDialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {
                            @Override
                            public void finish() {
                                isRefreshData = true;
                                onFinish();
                            }
                        });
                    } else {
                        CustomToast.showToast(mContext, "删除成功");
                        isRefreshData = true;
                        onFinish();
                    }
                } else if (!TextUtils.isEmpty(responseBean.message)) {
                    CustomToast.showToast(mContext, responseBean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                // A cancelled request removes the loading view without showing a toast.
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }

}
