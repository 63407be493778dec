/*
 * Runs the ask-floor-price form for one car. onActivityCreated reads the car, source and position
 * data from the activity's Intent, builds the detail-page URL, requests recommended cars for the
 * view and logs page views. onSubmit checks name, phone and the optional verification code, saves
 * the name and phone, then submits the main car id followed by any chosen recommended ids. On
 * success it posts a PhoneEvent and, if the protocol box is checked, tries a quick login with the
 * same phone and code before closing. An SMS-code receiver is registered only while the fragment
 * is resumed, and it fills the code field.
 */
package com.calbedor.usedcar.funcmodule.user.askfloorprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.PhoneEvent;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.login.LoginModel;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AskFloorPriceFragment extends BaseFragment implements AskFloorPriceView.AskFloorPriceInterface {

    /**
     * Extra key read from ACTION_SMS_CODE broadcasts to get the verification code.
     */
    public static final String CODE = "Code";
    public static final String CAR_INFO = "carInfo";
    public static final String SOURCE = "source";
    public static final String ACTION_SMS_CODE = "com.calbedor.usedcar.ACTION_SMS_CODE";

    public static final String CONTRASTSOURCE = "csource";
    public static final String SECOND_SOURCE = "SecondSource";
    public static final String EVALUATION        = "evaluation";

    private AskFloorPriceView mView;
    private MySmsCodeReciver mReciver;
    private CarListViewFragment.SourceEnum mSourceEnum;
    private ContrastMainFragment.Source mContrastSource;
    private CarInfoBean mCarInfo;
    private long carid;
    private AskFloorPriceModel mModel;

    private LoginModel mLoginModel;
    private String secondSource;
    private String mItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view calls back into this fragment through AskFloorPriceInterface, for onSubmit and
        // onFinish.
        mView = new AskFloorPriceView(mContext, this);
        mLoginModel = new LoginModel();
        return mView.getRootView();
    }

    private int cpcId;
    private int cpcPosition;
    private String detailPageUrl;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = mContext.getIntent();
        if (intent != null) {
            // initData dereferences mCarInfo, so the starting Intent must carry CAR_INFO.
            mCarInfo = (CarInfoBean) intent.getSerializableExtra(CAR_INFO);
            mSourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra(SOURCE);
            secondSource =intent.getStringExtra(SECOND_SOURCE);
            mItem = intent.getStringExtra("title");
            mContrastSource = (ContrastMainFragment.Source) intent.getSerializableExtra(CONTRASTSOURCE);
            // Both default to 0 when the extras are absent.
            cpcId = intent.getIntExtra("cpcID",0);
            cpcPosition = intent.getIntExtra("currentPosition", 0);
        }
        // Computed once, before the model is created, and reused by every submit.
        detailPageUrl = AskFloorPriceModel.getDetailPageUrl(mCarInfo,cpcId,cpcPosition,mSourceEnum);
        mModel = new AskFloorPriceModel();
        initData();
        AnalyticAgent.pvEnquiry(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo,mContrastSource,mItem);
        AnalyticAgent.pvAppointment(mContext, getClass().getSimpleName(), mCarInfo, mSourceEnum,mItem);
        // Created here but registered only in onResume.
        mReciver = new MySmsCodeReciver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered on each pause, so codes arrive only while the
        // form is in the foreground.
        IntentFilter intentFilter = new IntentFilter(ACTION_SMS_CODE);
        mContext.registerReceiver(mReciver, intentFilter);
    }

    private void initData() {
        mView.setCarInfoView(mContext, mCarInfo);
        // Kept for onSubmit, which puts this id at the front of the submitted list.
        carid = mCarInfo.getCarId();
        // Recommendations use the car's book price, series, city and dealer; the loading indicator
        // is hidden on success and failure alike, and the list is filled only from a successful
        // response with a non-null result.
        mModel.requestRecommandCarForCarOffer(mContext, mCarInfo.getBookPrice(), mCarInfo.getSeriesId(), mCarInfo.getCid(), mCarInfo.getDealerid(), new BaseModel.OnModelRequestCallback<List<CarInfoBean>>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<CarInfoBean>> responseBean) {
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    final List<CarInfoBean> mRecommendCarList = responseBean.result;
                    mView.initmRecommendCarList(mRecommendCarList);
                }
                mView.showLoadingRecommendCar(false);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mView.showLoadingRecommendCar(false);
            }

        });
    }

    @Override
    public void onFinish() {
        // Logs the back action, then closes the hosting activity.
        AnalyticAgent.cAppointmentBack(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo);
        finishActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The typed name is kept in a shared static field whenever the screen pauses.
        UsedCarConstants.merchantBookMyname = mView.getMyNameText();
        // Any exception from unregistering is swallowed so pausing is never interrupted.
        try {
            mContext.unregisterReceiver(mReciver);
        } catch (Exception e) {

        }
    }

    class MySmsCodeReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null if the broadcast lacks the extra; the value goes to the view unchanged.
            String code = intent.getStringExtra(CODE);
            mView.setEdtCheckText(code);
        }

    }

    @Override
    public void onSubmit(List<Long> recommendCarId) {
        String username = mView.getMyNameText();
        final String usermobile = mView.getPhoneNumber();
        // Counts empty required fields, 0 to 2; if both are empty, the toast is the first string,
        // then 2, then the second string.
        int count = 0;
        if (TextUtils.isEmpty(username)){
            count++;
        }
        if (TextUtils.isEmpty(usermobile)){
            count++;
        }
        if (count > 0){
            StringBuffer buffer = new StringBuffer();
            buffer.append(getString(R.string.evalute_tv_nocontent));
            buffer.append(count);
            buffer.append(getString(R.string.evalute_tv_nocontent1));
            CustomToast.showToast(mContext,buffer.toString(), R.drawable.icon_dialog_fail);
            return;
        }
        if (!CommonUtil.isRightName(username)) {
            Toast.makeText(mContext,"姓名为2-6个汉字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtil.isMobileNO(usermobile)) {
            Toast.makeText(mContext,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only when the view needs verification: the typed code must be exactly 6 characters, and
        // getVerificationCode must also be non-empty.
        if(mView.isNeedVerification && (TextUtils.isEmpty(mView.getVerificationCodeText())||mView.getVerificationCodeText().length() != 6)){
            Toast.makeText(mContext,"请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mView.isNeedVerification && TextUtils.isEmpty(mView.getVerificationCode())){
            Toast.makeText(mContext,"验证码错误,请重新尝试", Toast.LENGTH_SHORT).show();
            return;
        }
        //保存输入的姓名和手机号
        com.calbedor.usedcar.util.PersonCenterUtil.saveFilledName(username);
        PersonCenterUtil.saveFilledPhone(usermobile);
        // A null argument becomes an empty list; a non-null list is changed in place, for example
        // [12, 34] becomes [carid, 12, 34].
        if (recommendCarId == null) {
            recommendCarId = new ArrayList<>();
        }
        AnalyticAgent.cAllsalesleadsEnquiryConfirm(mContext, getClass().getSimpleName(), mContrastSource,secondSource, mSourceEnum, mItem,mCarInfo,11,username,usermobile,null);
        AnalyticAgent.cInquirySubmmit(mContext, getClass().getSimpleName(), mCarInfo.getBookPrice(), mView.getMyNameText(), mView.getPhoneNumber());
        recommendCarId.add(0, carid);
        // Shown before the request and dismissed first in both callbacks.
        showLoading("正在操作...");
        mModel.requestSubmitPrice(mContext, username, usermobile, recommendCarId,detailPageUrl, new BaseModel.OnModelRequestCallback() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean responseBean) {
                dismissLoading();
                // A null response is reported as a connection error.
                if (responseBean == null) {
                    onErrorMessage(mContext.getString(R.string.connect_error_toast));
                } else if (responseBean.isSuccess()) {
                    AnalyticAgent.cAppointmentSubmit(mContext, AskFloorPriceFragment.class.getSimpleName(), mSourceEnum, mCarInfo, "成功");
                    // Shows the server's message text as the success notice.
                    Toast.makeText(mContext, responseBean.message, Toast.LENGTH_LONG).show();
                    PhoneEvent event = new PhoneEvent();
                    event.setSuccess(true);
                    event.setPhone(usermobile);
                    EventBus.getDefault().post(event);
                    // With the protocol box checked, the analytics event depends on whether
                    // another phone was chosen, and submitProtocol closes the activity after its
                    // login attempt; otherwise the activity closes at once.
                    if(mView.isCheckedProtocol()){
                        if (mView.isClickOtherPhone){
                            AnalyticAgent.cOthernumberRegistration(mContext, AskFloorPriceFragment.class.getSimpleName(), "询问底价");
                        } else {
                            AnalyticAgent.cPutongcheThisnumberRegistration(mContext, AskFloorPriceFragment.class.getSimpleName(), "询问底价");
                        }
                        submitProtocol();
                    }else{
                        finishActivity();
                    }
                } else {
                    // Shows the server's failure message only if it is non-empty.
                    onErrorMessage(responseBean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                AnalyticAgent.cAppointmentSubmit(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, "失败");
            }


        });
    }

    private void submitProtocol(){
        // Uses the phone and code still in the view; the user is saved only when the result is
        // non-null, and the activity closes once the login request returns, whatever its outcome.
        if(!TextUtils.isEmpty(mView.getPhoneNumber()) && !TextUtils.isEmpty(mView.getVerificationCode())){
            mLoginModel.requestQuickLogin(mContext, mView.getPhoneNumber(), mView.getVerificationCode(), new BaseModel.OnModelRequestCallback<User>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                    if(responseBean != null && responseBean.isSuccess() && responseBean.result != null){
                        PersonCenterUtil.saveUser(responseBean.result);
                    }
                    finishActivity();
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Null or empty messages show no toast.
     */
    private void onErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
        }
    }

}
