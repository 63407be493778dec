/*
 * Runs the login screen. LoginView reports user actions through the LoginViewInterface methods
 * here, and this fragment checks the input, encodes the password and hands requests to LoginModel.
 * Results come back through the inner callback classes. When no device id is stored, a device id
 * is requested first, and OnDeviceIdCallback then replays the pending request named by
 * currentRequest, using the credential fields saved earlier. After a successful login the user is
 * saved, a user-info fetch and an account sync are both started, and the sync's completion,
 * whether it succeeds or fails, closes the host activity with RESULT_OK.
 */
package com.calbedor.usedcar.funcmodule.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.VerificationCodeBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.funcmodule.user.register.RegisterFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.SecurityUtil;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户登录
 *
 */
public class LoginFragment extends BaseFragment implements
        LoginView.LoginViewInterface {
    /**
     * Extra key under which forgetPassword passes the ZoneEntity that holds the password page
     * address.
     */
    private static final String MODEL = "model";
    /**
     * Extra key used by register; onActivityCreated reads the same literal string to get the car
     * passed to this screen.
     */
    private static final String CAR_INFO = "carinfo";

    /**
     * Intent extras for the name and password, read in onActivityCreated to prefill the fields; a
     * missing extra passes null to the view setter.
     */
    public static final String USER_NAME = "name";
    public static final String USER_PASSWORD = "pwd";
    public static final String SOURCE = "source";
    /**
     * Hosting activity, set in onActivityCreated; onDestroy clears it only if it still points at
     * this fragment's activity, so an older fragment being destroyed does not wipe a newer
     * screen's reference.
     */
    public static Activity instance;
    /**
     * 记录是不是好车详情登录,将数据存到Bundle中
     */
    public static final String HAO_CARDETAIL_LOGIN = "hao_cardetail_login";
    /**
     * Non-empty only when newInstance supplied an action; onPause uses it to decide whether to end
     * the login state.
     */
    private String mAction;
    /**
     * Has to be set through setSource before onActivityCreated to reach the page-view statistic;
     * register later maps it to a register source.
     */
    private Source mSource;
    private CarInfoBean mCarInfo;
    private LoginView mLoginView;

    /**
     * Created in onActivityCreated, so view actions that reach the model depend on that step
     * having run.
     */
    private LoginModel mLoginModel;
    /*当前的请求*/
    private int currentRequest;
    /**
     * Values stored in currentRequest so OnDeviceIdCallback knows whether to replay a login or a
     * verification-code request.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_VERIFICATION_CODE = 2;
    private static final String FORGET_PASSWORD_URL = "https://account.example/password?isapp=1";

    //用户信息
    private String mUserName;
    private String mPassword;
    /**
     * These three fields are kept after login() so a request can be replayed after a device id
     * arrives; mPassword then holds the encoded form, not the typed text.
     */
    private String mVerficationCode;

    public void setSource(Source source) {
        this.mSource = source;
    }

    /**
     * Only PERSON_CENTER and CAR_DETAIL map to a register source; STRATEGY_COMMENT_LIST leaves the
     * SOURCE extra unset.
     */
    public enum Source {
        PERSON_CENTER, CAR_DETAIL, STRATEGY_COMMENT_LIST
    }

    /**
     * Puts the action under HAO_CARDETAIL_LOGIN; any non-empty value marks this as a car-detail
     * login for onPause.
     */
    public static LoginFragment newInstance(String action) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HAO_CARDETAIL_LOGIN, action);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds the view here; initView and the prefill wait for onActivityCreated, when the
        // activity and its intent are available.
        mLoginView = new LoginView(mContext, this);
        return mLoginView.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            mAction = getArguments().getString(HAO_CARDETAIL_LOGIN);
        }
        // mContext is reset to the activity; the callbacks later use it for toasts, getWindow,
        // setResult and finish.
        instance = getActivity();
        mContext = getActivity();

        mLoginView.initView();
        mLoginView.setUserName(getActivity().getIntent().getStringExtra(USER_NAME));
        mLoginView.setPassword(getActivity().getIntent().getStringExtra(USER_PASSWORD));

        mCarInfo = (CarInfoBean) getActivity().getIntent().getSerializableExtra(
                "carinfo");

        // Logs the page view with whatever mSource was set beforehand, which may be null.
        AnalyticAgent.pvLogin(mContext, getClass().getSimpleName(), mSource);
        mLoginModel = new LoginModel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pcpopclub is stored by OnSellCarCallback after the user info arrives, so it is still
        // empty if that step has not completed.
        String pcpopclub = PersonCenterUtil.getPcpopClub();

        // 好车详情登录且pcpopclub为空时，解除登录状态
        if (!TextUtils.isEmpty(mAction) && TextUtils.isEmpty(pcpopclub)) {
            int login_tpye = PersonCenterUtil.getLoginType();
            // With a positive login type, the else branch below sends the exit request through
            // APIHelper.
            if (login_tpye > 0) {
                if (login_tpye == 0) {
                    PersonCenterUtil.signOut();
                } else {
                    APIHelper apiHelper = APIHelper.getInstance();
                    apiHelper.userExitf(mContext, mContext.getResources()
                            .getString(R.string.concern_tv), 0);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares before clearing so another live login activity keeps its reference.
        if (instance == getActivity()) {
            instance = null;
        }
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void enterSelcar() {
        MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.OTHER, mContext);
    }

    /**
     * Steps run in order: check fields, encode the password, check the network, show loading, then
     * either log in directly or fetch a device id first.
     */
    @Override
    public void login(String userName, String password, String verficationCode) {
        AnalyticAgent.cLogin(mContext, getClass().getSimpleName());
        mUserName = userName;
        mPassword = password;
        mVerficationCode = verficationCode;

        // Name and password are both required; an empty one shows a toast and nothing is sent.
        if (ToolUtil.isNull(mUserName) || ToolUtil.isNull(mPassword)) {
            CustomToast.showToast(mContext,
                    getResources().getString(R.string.login_usernameorpassword),
                    R.drawable.icon_dialog_fail);
            return;
        }

        // The code is only required once its layout is visible, which OnLoginFinishedCallback
        // turns on for return code 2010202.
        if (mLoginView.isVerficationCodeLayoutVisible()
                && ToolUtil.isNull(mVerficationCode)) {
            CustomToast.showToast(mContext,
                    getResources().getString(R.string.login_yanzhengma),
                    R.drawable.icon_dialog_fail);
            return;
        }

        // The password is MD5-hashed and the hash then 3DES-encoded; storing the result back in
        // mPassword means a replay sends this form without encoding twice.
        mPassword = SecurityUtil.encodeMD5(mPassword);
        mPassword = SecurityUtil.encode3Des(mPassword);

        mLoginView.clearEditTextFocue();
        // 判断网络是否存在
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            CustomToast.showToast(mContext, getResources().getString(
                    R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            return;
        }

        showLoading("正在登录...");

        // A device id of 0 means none is stored yet, so the id is fetched first and the login is
        // replayed from OnDeviceIdCallback.
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        currentRequest = REQUEST_LOGIN;
        if (deviceId != 0) {
            mLoginModel.requestLogin(mContext, mUserName, mPassword, mVerficationCode,
                    new OnLoginFinishedCallback());
        } else {
            mLoginModel.requestLoginDeviceID(mContext, new OnDeviceIdCallback());
        }
    }

    /**
     * Opens the register screen in FragmentRootActivity, carrying the mapped source and the car
     * info when present.
     */
    @Override
    public void register() {
        AnalyticAgent.cLoginRigister(mContext, getClass().getSimpleName());
        Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegister);
        // Each login source maps to the register enum value of the same name; a null source adds
        // no SOURCE extra.
        if (mSource != null && mSource == Source.PERSON_CENTER) {
            intent.putExtra(SOURCE, RegisterFragment.Source.PERSON_CENTER);
        } else if (mSource != null && mSource == Source.CAR_DETAIL) {
            intent.putExtra(SOURCE, RegisterFragment.Source.CAR_DETAIL);
        }
        if (null != mCarInfo) {
            intent.putExtra(CAR_INFO, mCarInfo);
        }

        startActivity(intent);
    }

    /**
     * Opens the password page inside the web fragment; the action string and the ZoneEntity tell
     * that screen what to load.
     */
    @Override
    public void forgetPassword() {
        AnalyticAgent.cLoginPersonPassForget(mContext, getClass().getSimpleName());
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
        intent.setAction("forget_password");
        ZoneEntity entity = new ZoneEntity();
        entity.setUrl(FORGET_PASSWORD_URL);
        intent.putExtra(MODEL, entity);
        startActivity(intent);
    }

    /**
     * Follows the same network check and device-id path as login, but records
     * REQUEST_VERIFICATION_CODE so a replay fetches the code image.
     */
    @Override
    public void getVerifyCode() {
        // 判断网络是否存在
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            CustomToast.showToast(mContext, getResources().getString(
                    R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            return;
        }

        showLoading("正在获取验证码...");

        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        currentRequest = REQUEST_VERIFICATION_CODE;
        if (deviceId != 0) {
            mLoginModel.requestLoginBitmapVerificationCode(mContext, new OnVerificationCodeListener());
        } else {
            mLoginModel.requestLoginDeviceID(mContext, new OnDeviceIdCallback());
        }
    }

    /**
     * Dials the number supplied by DynamicDomainBean for the login page.
     */
    @Override
    public void callUs() {
        AnalyticAgent.cLoginCall(mContext, getClass().getSimpleName());
        goCallIntent(DynamicDomainBean.getPhoneMyLogin());
    }

    /**
     * Runs after a successful login; both success and failure go to finishSync, so the screen
     * closes whatever the sync result.
     */
    private void synchroData() {
        UserModel.syncInfoToAccount(mContext, new BaseModel.OnModelRequestCallback<ResponseBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> responseBean) {
                finishSync();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                finishSync();
            }

            // Dismisses the loading started in login(), hides the keyboard, returns RESULT_OK and
            // finishes with the vertical exit animation.
            private void finishSync() {
                dismissLoading();
                // 根据以前的逻辑只要网络通信完成就会将界面返回，不需要判断返回结果
                mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                // RESULT_OK is set even when the sync failed, since the login itself already
                // succeeded.
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
                mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
            }
        });
    }

    /**
     * 获取验证码回调
     */
    class OnVerificationCodeListener implements BaseModel.OnModelRequestCallback<VerificationCodeBean> {
        /**
         * Fills the code image from the response; result.code is a string that
         * ToolUtil.stringtoBitmap turns into the bitmap shown.
         */
        @Override
        public void onSuccess(HttpRequest request, ResponseBean<VerificationCodeBean> responseBean) {
            dismissLoading();

            // A null response only hides the loading indicator; no message is shown.
            if (responseBean == null) {
                return;
            }

            if (!responseBean.isSuccess()) {
                CustomToast.showToast(mContext, mContext.getResources().getString(
                        R.string.status_code_500), R.drawable.icon_dialog_fail);
                return;
            }

            // A successful response without a result shows the server message; a result with an
            // empty code shows the generic 500 toast.
            VerificationCodeBean result = responseBean.result;
            if (result == null) {
                CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
                return;
            }

            String bitMapData = result.code;
            if (!TextUtils.isEmpty(bitMapData)) {
                mLoginView.setVerficationCodeContent(ToolUtil.stringtoBitmap(bitMapData));
            } else {
                CustomToast.showToast(mContext, mContext.getResources().getString(
                        R.string.status_code_500), R.drawable.icon_dialog_fail);
            }
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            dismissLoading();
        }
    }

    /**
     * 获取服务器得到后的deviceId
     * 手机获取到deviceId后做相应的操作，保证deviceId只请求一次
     */
    class OnDeviceIdCallback implements BaseModel.OnModelRequestCallback<DeviceIdBean> {
        /**
         * Every early return dismisses the loading indicator; the success path leaves it showing
         * because the replayed request's callback dismisses it.
         */
        @Override
        public void onSuccess(HttpRequest request, ResponseBean<DeviceIdBean> responseBean) {

            if (responseBean == null) {
                dismissLoading();
                CustomToast.showToast(mContext,
                        mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                return;
            }

            if (!responseBean.isSuccess()) {
                dismissLoading();
                CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
                return;
            }

            DeviceIdBean deviceIdBean = responseBean.result;
            if (deviceIdBean == null) {
                dismissLoading();
                return;
            }

            int deviceId = deviceIdBean.deviceid;
            // An id of 0 counts as no id, the same as the unset value login() checks for.
            if (deviceId == 0) {
                dismissLoading();
                return;
            }

            // Saving the id lets later calls to login() and getVerifyCode() skip this step.
            DeviceIdNew.getInstance().save(deviceId);

            /*还原进行之前的请求*/
            if (currentRequest == REQUEST_LOGIN) {
                // Replays with the stored fields, so the password sent is the form already encoded
                // in login().
                mLoginModel.requestLogin(mContext, mUserName, mPassword, mVerficationCode,
                        new OnLoginFinishedCallback());
            } else if (currentRequest == REQUEST_VERIFICATION_CODE) {
                mLoginModel.requestLoginBitmapVerificationCode(mContext, new OnVerificationCodeListener());
            }
        }

        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            dismissLoading();
        }
    }

    /**
     * 登录完成回调
     */
    class OnLoginFinishedCallback implements BaseModel.OnModelRequestCallback<User> {
        /**
         * Handles three outcomes: success saves the user and continues, return code 2010202 asks
         * for a verification code, and any other failure shows the server message if there is one.
         */
        @Override
        public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
            dismissLoading();

            if (responseBean == null) {
                return;
            }

            if (responseBean.isSuccess()) {
                // The user is saved first so getUserId below returns the new user's id for the
                // login event.
                PersonCenterUtil.saveUser(responseBean.result);

                AnalyticAgent.uApp2scUserloginEvent(mContext, LoginFragment.class.getSimpleName(),
                        PersonCenterUtil.getUserId());

                // 获取用户信息
                mLoginModel.requestUserInfoAndSave(mContext, new OnSellCarCallback(), false);
                // The user-info request and the sync are started together; neither waits for the
                // other, and the sync's completion finishes the activity.
                synchroData();
                return;
            }

            // For 2010202 the code field is shown and the button relabelled; the next login() then
            // needs a code, and any code image in the result is displayed at once.
            if (responseBean.returncode == 2010202) {
                mLoginView.setVerficationCodeLayoutVisibility(View.VISIBLE);
                mLoginView.setLoginBtnText("验证并登录");

                if (responseBean.result != null && !TextUtils.isEmpty(responseBean.result.getCode())) {
                    mLoginView.setVerficationCodeContent(ToolUtil.stringtoBitmap(responseBean.result.getCode()));
                }
                return;
            }

            if (!TextUtils.isEmpty(responseBean.message)) {
                CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
            }
        }

        /**
         * A transport failure dismisses loading and shows the generic 500 toast.
         */
        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            dismissLoading();
            CustomToast.showToast(mContext, mContext.getResources().getString(
                    R.string.status_code_500), R.drawable.icon_dialog_fail);
        }
    }

    class OnSellCarCallback implements BaseModel.OnModelRequestCallback<User> {
        /**
         * Stores the fetched user info after login; club fields are saved only when the club
         * display value is non-empty.
         */
        @Override
        public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {

            if (responseBean == null) {
                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                        R.drawable.icon_dialog_fail);
                return;
            }

            if (responseBean.isSuccess()) {

                // Records the update time as month-day hour:minute text before the user is
                // checked, so it is saved even for an empty result.
                SharedPreferencesData.saveUpdateTime(new SimpleDateFormat("MM-dd HH:mm")
                        .format(new Date()));
                User user = responseBean.result;
                if (user == null) {
                    return;
                }

                // pcpopclub is stored only together with a non-empty club display value; onPause
                // reads it back to decide whether to end the login.
                if (null != user.getClubUserShow() && !user.getClubUserShow().equals("")) {
                    PersonCenterUtil.saveClubUserShow(user.getClubUserShow());
                    PersonCenterUtil.savePcpopClub(user.getPcpopclub());
                }
                // The user name is saved for any non-null user, whether or not club data was
                // present.
                PersonCenterUtil.saveUserName(user);
                return;
            }

            // Return code 2049005 shows the message and then calls UserCarUtil.authInvalid; other
            // failures only show the message.
            if (responseBean.returncode == 2049005) {
                CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
                UserCarUtil.authInvalid(mContext);
                return;
            }

            CustomToast.showToast(mContext, responseBean.message, R.drawable.icon_dialog_fail);
        }

        /**
         * Failures are ignored here; the sync callback still closes the screen on its own.
         */
        @Override
        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
        }
    }

}
