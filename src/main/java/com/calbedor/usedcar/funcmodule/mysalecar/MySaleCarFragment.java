/*
 * Drives the list of cars the user is selling. MySaleCarView draws the screen and passes taps
 * back, while this fragment loads data through CarManageModel and handles each action. onRefresh
 * asks the server for page 1, puts locally stored incomplete entries ahead of the server entries,
 * hands the merged list to the view and then sets the header for the login type. The list is
 * rebuilt from scratch on every onResume and after each successful delete, local delete or
 * mark-sold, never patched in place. Row actions either call the server and refresh, or open the
 * sell-car screen with the car serialized to JSON by Gson.
 */
package com.calbedor.usedcar.funcmodule.mysalecar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.MySaleCarsListAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.funcmodule.user.carmanager.CarManageModel;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   ：我卖的车
 * </pre>
 */
public class MySaleCarFragment extends BaseFragment implements MySaleCarView.MySaleCarViewInterface,MySaleCarsListAdapter.MySaleCarsListCarsListener{

    /**
     * Created in onCreateView and used by every callback below, so none of them may run before
     * onCreateView.
     */
    private MySaleCarView myView;

    /**
     * onRefresh resets this to 1 before each request and then stores the server's page index, but
     * only page 1 is ever requested here.
     */
    private int pageIndex = 1;
    /**
     * Asks for up to 100 cars in the single page that is requested.
     */
    private int pageSize = 100;
    /**
     * Never changed in this class; passed unchanged as the list-state argument of
     * getMySaleCarlist.
     */
    private int mListState = 0;

    /**
     * Only set by initUserTypeView, and only when the login type is 0.
     */
    private User mUser;
    private int mLoginType;
        
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // The fragment is passed twice: as the screen controller and as the row-action
                // listener that the view hands to its adapter.
                myView = new MySaleCarView(mContext, this, this);
                return myView.getRootView();
        }
        
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // initView must run before any setDatas call because it looks up the widgets and
                // creates the adapter.
                myView.initView();
                // The spinner stays up until the onResume refresh reaches dismissLoading in either
                // callback.
                showLoading();
        }

    /* (non-Javadoc)
     * @see com.calbedor.usedcar.funcmodule.mysalecar.MySaleCarView.MySaleCarViewInterface#navigateToLoginPhone()
     */
    @Override
    public void navigateToLoginPhone() {

        // FragmentRootActivity picks the screen to host from the "fragment" extra; here that is
        // the phone login screen, started with request code 0.
        Intent intentLoginActivity = new Intent(mContext, FragmentRootActivity.class);
        intentLoginActivity.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPhone);
        mContext.startActivityForResult(intentLoginActivity, 0);
    }

    /* (non-Javadoc)
     * @see com.calbedor.usedcar.funcmodule.mysalecar.MySaleCarView.MySaleCarViewInterface#onTopBack()
     */
    @Override
    public void onTopBack() {
        finishActivity();

    }

    @Override
    public void loadingStateLayoutOnReload() {
        // Used from the error state: shows the spinner again and repeats the same fetch as
        // onResume.
        showLoading();
        onRefresh();
    }

    @Override
    public void loadingStateLayoutOnNoDataClick() {
        // Tapping the empty-list placeholder logs an analytics event and opens the sell-car flow
        // tagged MYSALECAR_NODATA.
        AnalyticAgent.cPersoncenterMycarSaleCar(mContext,getClass().getSimpleName());
        MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.MYSALECAR_NODATA,mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so changes made in screens opened from this list appear when
        // the user comes back.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Both callbacks end in initView, so the list and header are redrawn even when the request
        // or the server fails.
        CarManageModel.getMySaleCarlist(mContext,mListState,pageIndex,pageSize,new BaseModel.OnModelRequestCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> responseBean) {
                dismissLoading();

                // Stays null unless the server reports success with a result; in that case only
                // local entries are shown.
                List<CarInfoBean> carInfos = null;
                if(responseBean != null){
                    if(responseBean.isSuccess() && responseBean.result != null){
                        pageIndex = responseBean.result.getPageindex();
                        carInfos = responseBean.result.getCarlist();
                    }else{
                        // These two return codes sign the user out and show the server message;
                        // 2049005 shows a fixed string and calls authInvalid; any other nonzero
                        // code with a message only shows that message.
                        if (responseBean.returncode == 2049037 || responseBean.returncode == 2049038) {
                            PersonCenterUtil.signOut();
                            if(!TextUtils.isEmpty(responseBean.message)) {
                                CustomToast.showToast(mContext, responseBean.message);
                            }
                        }else if(responseBean.returncode == 2049005){
                            CustomToast.showToast(mContext, getString(R.string.status_code_2049005));
                            UserCarUtil.authInvalid(mContext);
                        } else if(responseBean.returncode != 0 && !TextUtils.isEmpty(responseBean.message)) {
                            CustomToast.showToast(mContext, responseBean.message);
                        }
                    }
                }
                // Runs after the error handling, so a sign-out above is reflected in the header
                // that initUserTypeView draws.
                initView(carInfos);
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                // A network failure shows no message; the list is rebuilt from local entries alone
                // and becomes the no-data placeholder if there are none.
                dismissLoading();
                initView(null);
            }

            // Merges local incomplete entries first and server entries after. For example, 2 local
            // drafts and 3 server cars give 5 rows, with the drafts on top. The server list,
            // possibly null, is passed to getLocalNoCompleteCarInfos.
            private void initView(List<CarInfoBean> carInfos){

                mLoginType = PersonCenterUtil.getLoginType();

                //加上本地数据
                ArrayList<CarInfoBean> datas = new ArrayList<CarInfoBean>();
                ArrayList<CarInfoBean> localCarInfos = MySaleCarUtil.getLocalNoCompleteCarInfos(carInfos);
                if(localCarInfos != null && !localCarInfos.isEmpty()){
                    datas.addAll(localCarInfos);
                }
                if(carInfos!= null && !carInfos.isEmpty()){
                    datas.addAll(carInfos);
                }
                // setDatas copies into the view's own list; an empty list switches the screen to
                // the placeholder.
                myView.setDatas(datas);
                initUserTypeView();
                // datas is never null here, so count is simply its size, 0 when nothing was
                // loaded.
                int count = 0;
                if(datas != null && datas.size() > 0){
                    count = datas.size();
                }
                AnalyticAgent.pvPersoncenterMycar(mContext,MySaleCarFragment.class.getSimpleName(),count);
            }
        });
    }

    /**
     * 初始化用户类型
     */
    private void initUserTypeView() {
        // Type 2 hides both the phone bar and the find-by-phone button. Type 0 with a non-empty
        // username shows the phone bar. Type 0 without a username, and any other type, show the
        // find-by-phone button.
        mLoginType = PersonCenterUtil.getLoginType();
        if(mLoginType == 2){
            myView.initPersonLoginView();
        }else if (mLoginType == 0){
            mUser = PersonCenterUtil.getUser();
            if(mUser != null && !TextUtils.isEmpty(mUser.getUsername())){
                myView.initPhoneLoginView(mUser.getUsername());
            }else {
                myView.initUnLoginView();
            }
        }else {
            myView.initUnLoginView();
        }
    }
    @Override
    public void onItemClick(CarInfoBean carInfo) {
        // A row in state 1 opens the car-manage screen, a row in state 2 opens the car detail
        // screen with its id and bean, and a tap on any other state does nothing.
        if(carInfo!=null){

            if(carInfo.getState() == 1){
                Intent intentCarManage = new Intent(mContext, FragmentRootActivity.class);
                intentCarManage.putExtra("fragment",FragmentRootActivity.LoadFragment.CAR_MANAGE);
                intentCarManage.putExtra("source", CarManageFragment.Source.MY_SALE_CAR);
                intentCarManage.putExtra("carinfo", carInfo);
                startActivity(intentCarManage);
            }else if(carInfo.getState() == 2){
                Intent intent = new Intent(mContext,FragmentRootActivity.class);
                intent.putExtra("carid", carInfo.getCarId());
                intent.putExtra("CarInfoBean",carInfo);
                intent.putExtra("source", CarListViewFragment.SourceEnum.MYSALECAR);
                intent.putExtra("fragment",FragmentRootActivity.LoadFragment.CARDETAIL);
                startActivity(intent);
            }
        }
    }

    @Override
    public void mySaleCarsDelete(final CarInfoBean carInfo, int position) {

        // After confirmation, a car with state of at least 1 and a positive id is deleted on the
        // server. Anything else, such as state 0 or id 0, counts as a local-only record: it is
        // removed from local storage and the list is refetched.
        MySaleCarUtil.showConfirmDialog(mContext, "是否确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo != null) {
                    if (carInfo.getState() >= 1 && carInfo.getCarId() > 0) {
                        deleteServer(carInfo);
                    } else {
                        MySaleCarUtil.deleteLocalCarInfo(carInfo.getCarId());
                        onRefresh();
                    }
                }
            }
        });
    }

    @Override
    public void mySaleCarsEdit(final CarInfoBean carInfo, int position) {

        // Asks for confirmation before opening the sell-car editor with the car as JSON.
        new AlertDialog.Builder(mContext)
                .setMessage("修改信息后需要重新审核，是否确认修改？")
                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CarInfoBean tmpCarInfo = null;
                        String carInfoJsonStr = null;
                        try {
                            // For states 1, 3 and 4, a locally saved edited copy with the same id
                            // is preferred, so earlier unsubmitted edits reopen; otherwise the
                            // listed bean is used.
                            if (carInfo.getState() == 1 || carInfo.getState() == 3 || carInfo.getState() == 4){
                                tmpCarInfo = MySaleCarUtil.getEditCarByCarId(carInfo.getCarId());
                            }
                            if (tmpCarInfo != null){
                                carInfoJsonStr = new Gson().toJson(tmpCarInfo);
                            }else {
                                carInfoJsonStr = new Gson().toJson(carInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even if serialization threw, in which case the editor receives null
                        // JSON.
                        MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.OTHER,mContext,carInfoJsonStr);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void mySaleCarsReRelease(final CarInfoBean carInfo) {

        if(carInfo == null && carInfo.getCarId() > 0) return;

        // Shows a spinner while the server re-lists the car; on success the sell-car flow opens
        // tagged SALECAR_SUCCESS, with the car's JSON and the flag set to true.
        showLoading(getResources().getString(R.string.adapter_loading));
        CarManageModel.againSellCar(mContext, carInfo.getCarId(), new BaseModel.OnModelRequestCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                dismissLoading();
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        String carInfoJsonStr = null;
                        try {
                            carInfoJsonStr = new Gson().toJson(carInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.SALECAR_SUCCESS, mContext, carInfoJsonStr,true);
                    } else {
                        if (responseBean.returncode == 2049005) {
                            CustomToast.showToast(mContext, getString(R.string.status_code_2049005));
                            UserCarUtil.authInvalid(mContext);
                        } else {
                            if (!TextUtils.isEmpty(responseBean.message)) {
                                CustomToast.showToast(mContext, responseBean.message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                // A failed request only dismisses the spinner, with no message.
                dismissLoading();
            }
        });
    }

    @Override
    public void mySaleCarsSetSold(final CarInfoBean carInfo) {

        // After confirmation the whole bean is sent to setCarSaled; on success the list is
        // refetched so the row shows its new state.
        MySaleCarUtil.showConfirmDialog(mContext, "是否标为已售", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo != null) {
                    showLoading(getResources().getString(R.string.adapter_loading));
                    CarManageModel.setCarSaled(mContext, carInfo, new BaseModel.OnModelRequestCallback() {
                        @Override
                        public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                            dismissLoading();
                            if (responseBean != null) {
                                if (responseBean.isSuccess()) {
                                    onRefresh();
                                } else {
                                    // Same handling as the other calls: 2049005 shows a fixed
                                    // string and calls authInvalid, and other failures show the
                                    // server message if there is one.
                                    if (responseBean.returncode == 2049005) {
                                        CustomToast.showToast(mContext, getString(R.string.status_code_2049005));
                                        UserCarUtil.authInvalid(mContext);
                                    } else {
                                        if (!TextUtils.isEmpty(responseBean.message)) {
                                            CustomToast.showToast(mContext, responseBean.message);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                            dismissLoading();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void mySaleCarsContinueRelease(CarInfoBean carInfo, int position) {

        String carInfoJsonStr = null;
        try {
            // Resumes an unfinished listing by reopening the sell-car flow tagged MYSALECAR_UNDONE
            // with the car's JSON; a serialization error passes null.
            carInfoJsonStr = new Gson().toJson(carInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.MYSALECAR_UNDONE,mContext,carInfoJsonStr);
    }

    @Override
    public void mySaleCarsShowCause(final CarInfoBean carInfo) {
        MySaleCarUtil.mySaleCarsShowCause(mContext,carInfo);
    }

    @Override
    public void mySaleCarsSubmit(final CarInfoBean carInfo) {

        // Sends the bean to editCar; the spinner covers the call.
        if(carInfo == null) return;

        showLoading(getResources().getString(R.string.adapter_loading));
        CarManageModel.editCar(mContext, carInfo, new BaseModel.OnModelRequestCallback<String>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<String> responseBean) {
                dismissLoading();
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    // The local copy is deleted before moving on, so the next onRefresh merge no
                    // longer lists it as an incomplete entry. The server's result string is passed
                    // on as the car JSON for the success screen.
                    MySaleCarUtil.deleteLocalCarInfo(carInfo.getCarId());
                    MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.SALECAR_SUCCESS, mContext, responseBean.result, true);
                } else {
                    if(responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
                        CustomToast.showToast(mContext, responseBean.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                dismissLoading();
                // Unlike the other calls, a failure here shows a toast built from the error value
                // itself.
                CustomToast.showToast(mContext,error);
            }
        });

    }



    /**
     * Deletes a listed car on the server. On success the local copy with the same id is removed
     * too. A car in state 1 then gets the delete-reason dialog, and the list is refetched only
     * when that dialog finishes; any other state shows a success toast and refetches at once.
     */
    private void deleteServer(final CarInfoBean carInfo) {
        if (carInfo != null && carInfo.getCarId() < 0){
            return;
        }
        showLoading(mContext.getResources().getString(R.string.concern_tv));
        CarManageModel.deleteCar(mContext, carInfo.getCarId(), new BaseModel.OnModelRequestCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                dismissLoading();
                if (responseBean.isSuccess() && carInfo != null) {// 删除刊登车源的成功回调。
                    MySaleCarUtil.deleteLocalCarInfo(carInfo.getCarId());
                    if (carInfo.getState() == 1){
                        SubmitDeleteCarReasonDialog reasonDialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarId());
                        reasonDialog.show();
                        // The listener is attached after show(), and the refresh waits for the
                        // dialog's finish callback.
                        reasonDialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {
                            @Override
                            public void finish() {
                                onRefresh();
                            }
                        });
                    }else {
                        CustomToast.showToast(mContext, "删除成功");
                        onRefresh();
                    }
                }else {
                    if(!TextUtils.isEmpty(responseBean.message)) {
                        CustomToast.showToast(mContext, responseBean.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError e) {
                dismissLoading();
                // A cancelled request ends silently; every other failure shows the
                // connection-error toast with the failure icon.
                if(e != HttpRequest.HttpError.CANCEl){
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
    }
}
