/*
 * Drives the registration screen. RegisterView reports user actions back through the interface
 * methods, which check connectivity, call RegisterModel and show results as toasts. A
 * verification-code request starts a one-second Handler countdown kept in mTime. Its first tick
 * sends the code request, and the send-code callback can end the countdown early by zeroing mTime.
 * A successful registration opens the done screen with the name, password, source and any car info
 * from the launching intent, then closes this activity. The model exists only from
 * onActivityCreated on.
 */
package com.calbedor.usedcar.funcmodule.user.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

public class RegisterFragment extends BaseFragment implements RegisterView.RegisterViewInterface {

    private RegisterView mRegisterView;
    private RegisterModel mRegisterModel;

    private SharedPreferences mSharedPreferences;

    /**
     * Seconds left on the get-code button. 60 means idle and is also the value at which the
     * handler sends the code request. Each tick decrements it, and at 0 the next tick restores the
     * button and resets it to 60.
     */
    private int mTime = 60;

    private String mUserName;
    private String mUserPwd;

    // 验证码 类型
    private static final String VALID_CODE_TYPE = "1";

    // 消息 验证码计时
    private static final int MSG_VERIFICATION_CODE = 0;

    // 计时时间
    private static final int MSG_DELAY_TIME = 1000;

    public enum Source {
        PERSON_CENTER,
        CAR_DETAIL,
    }

    /**
     * Records where registration was opened from, for analytics and the done screen. It stays null
     * if setSource is never called.
     */
    private Source mSource;

    public void setSource(Source source) {
        mSource = source;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view gets this fragment as its listener, so button actions arrive at the
        // RegisterViewInterface methods below.
        mRegisterView = new RegisterView(mContext, this);
        return mRegisterView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticAgent.pvRegister(mContext, getClass().getSimpleName(), mSource);
        mRegisterView.initView();
        // Reads the car info from the hosting activity's intent, so the activity must already be
        // attached, which holds in this callback.
        initData();
        mRegisterModel = new RegisterModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the terms screen opened by onUserDeal ticks the agreement checkbox.
        // Any other result leaves the checkbox unchanged.
        if (resultCode == 1) {
            mRegisterView.setCheckBoxChecked(true);
        }
    }

    private void initData() {
        mCarInfo = (CarInfoBean) getActivity().getIntent().getSerializableExtra(CAR_INFO);
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onRegister(String userName, String userPhone, String userVerificationCode, String userPwd) {
        AnalyticAgent.cRegister(mContext, getClass().getSimpleName());
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            onErrorMessage(mContext.getString(R.string.connect_error_toast));
        } else {

            // Preferences are opened lazily on first use and shared with onVerifyCode, which reads
            // the device id from them.
            if (mSharedPreferences == null) {
                mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
            }
            showLoading("正在注册...");

            // Kept for the done screen, because the register callback receives only the server
            // response.
            this.mUserName = userName;
            this.mUserPwd = userPwd;

            mRegisterModel.requestRegister(mContext, userPhone, userName, userVerificationCode, userPwd, new OnRegisterFinishedListener());
        }
    }

    @Override
    public void onUserDeal() {
        Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDeal);
        startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
    }

    @Override
    public void onVerifyCode(String userPhone, String userName) {
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            onErrorMessage(mContext.getString(R.string.connect_error_toast));
        } else {
            //发送消息
            if (mSharedPreferences == null) {
                mSharedPreferences = getActivity().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
            }
            int deviceId = mSharedPreferences.getInt("DEVICEID", 0);
            Bundle bundle = new Bundle();
            bundle.putString(USER_PHONE, userPhone);
            bundle.putInt(DEVICE_ID, deviceId);
            bundle.putString(USER_NAME, userName);
            // The phone and name travel in the message bundle because only the first countdown
            // tick, while mTime is still 60, reads them to send the code request.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_VERIFICATION_CODE;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCallUs() {
        AnalyticAgent.cRegisterCall(mContext, getClass().getSimpleName());
        goCallIntent(DynamicDomainBean.getPhoneMyRegister());
    }

    /**
     * A network failure hides the loading dialog and shows a failure message; the form stays as
     * it was.
     */
    class OnRegisterFinishedListener implements BaseModel.OnModelRequestCallback {

        @Override
        public void onSuccess(HttpRequest request, ResponseBean responseBean) {
            dismissLoading();
            // A null response only hides the loading dialog and shows no message.
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    // If the fragment was detached while the request ran, nothing is launched,
                    // since the done screen needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    launcherRegisterDoneFragment(mUserName, mUserPwd);
                } else {
                    onErrorMessage(responseBean.message);
                }
            }
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            dismissLoading();
            onErrorMessage("注册失败，请稍后重试");
        }
    }

    /**
     * A network failure shows a connection error and ends the countdown at the next tick.
     */
    class OnSendCodeListener implements BaseModel.OnModelRequestCallback {

        @Override
        public void onSuccess(HttpRequest request, ResponseBean responseBean) {
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    CustomToast.showToast(mContext, "验证码已发送");
                } else {
                    // Code 2010600 and any unlisted failure code zero mTime, so the button becomes
                    // usable again on the next tick. Codes 500 and 1000000 show a generic message
                    // and let the countdown run on.
                    if (responseBean.returncode == 2010600) {
                        mTime = 0;
                        onErrorMessage(responseBean.message);
                    } else if (responseBean.returncode == 500 || 1000000 == responseBean.returncode) {
                        onErrorMessage("验证码发送失败，请稍后重试");
                    } else {
                        mTime = 0;
                        onErrorMessage(responseBean.message);
                    }
                }
            }
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            mTime = 0;
            onErrorMessage(mContext.getString(R.string.connect_error_toast));
        }
    }

    private void onErrorMessage(String message) {
        CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
    }

    /**
     * Forwards car info only when the launching intent carried some. Finishing this activity
     * afterwards means going back does not return to the filled form.
     */
    private void launcherRegisterDoneFragment(String userName, String userPwd) {
        Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegisterDone);
        intent.putExtra(SOURCE, mSource);
        intent.putExtra("name", userName);
        intent.putExtra("pwd", userPwd);
        if (mCarInfo != null) {
            intent.putExtra(CAR_INFO, mCarInfo);
        }
        startActivity(intent);
        getActivity().finish();
    }

    private CarInfoBean mCarInfo;

    private static final String SOURCE = "source";
    private static final String CAR_INFO = "carinfo";

    private static final String USER_NAME = "userName";
    private static final String USER_PHONE = "userPhone";
    private static final String DEVICE_ID = "deviceId";

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. Each
     * MSG_VERIFICATION_CODE message is one countdown tick.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VERIFICATION_CODE:
                    // When the fragment is hidden, the tick is dropped and no further tick is
                    // scheduled, so the countdown stops with mTime left where it was.
                    if (isVisible() && mHandler != null) {
                        // For example, starting at 60 the button shows 60 down to 1 over sixty
                        // ticks, with mTime reaching 0 after the tick that shows 1. The
                        // sixty-first tick, about a minute in, restores the button and sets mTime
                        // back to 60.
                        if (mTime == 0) {
                            mRegisterView.setBtnGetCheckText(mContext.getResources().getString(R.string.get_yanzheng));
                            mRegisterView.setBtnGetCHeckEnabled(true);
                            mRegisterView.setBtnGetCheckBg(R.drawable.public_blue_selector);
                            mTime = 60;
                        } else {
                            mRegisterView.setBtnGetCheckText(mTime + "秒后获取");
                            mRegisterView.setBtnGetCHeckEnabled(false);
                            mRegisterView.setBtnGetCheckBg(R.drawable.public_rectangle_gray_d);

                            // Only the first tick of a countdown sends the request, so later ticks
                            // never resend the code.
                            if (mTime == 60) {
                                Bundle bundle = msg.getData();
                                String userPhone = bundle.getString(USER_PHONE);
                                String userName = bundle.getString(USER_NAME);
                                mRegisterModel.requestSendCode(mContext, userPhone, userName, VALID_CODE_TYPE, new OnSendCodeListener());
                            }
                            mTime--;
                            // Follow-up ticks carry no bundle, which is harmless because they
                            // arrive with mTime below 60.
                            mHandler.sendEmptyMessageDelayed(MSG_VERIFICATION_CODE, MSG_DELAY_TIME);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
