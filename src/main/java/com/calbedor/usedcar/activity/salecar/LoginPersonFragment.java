/*
 * Runs a personal-account login screen. It pre-fills the name, password and car from the host
 * activity's intent, and sends each tap to clearing a field, fetching a captcha image, opening
 * registration or password recovery, calling support, or logging in. Login first encodes the
 * password and makes sure a nonzero device id is stored, registering one through regUser if
 * needed, before posting the credentials. On success it saves the user and starts two requests: a
 * car and club data refresh, and an account sync whose end closes the activity with RESULT_OK. The
 * shared dialog field is opened at the start of each request chain and dismissed by whichever
 * callback ends it. When paused, a screen opened with an action signs the user out again if no
 * club value has been stored.
 */
package com.calbedor.usedcar.activity.salecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.RegisterFragment;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.DeviceIdBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ShopShareBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.SecurityUtil;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人登陆页
 */
public class LoginPersonFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the action string; onActivityCreated reads it
     * back into mAction.
     */
    public static final String HAOCARDETAILLOGIN = "hao_cardetail_login";

    private View mView;
    private TitleBar mTitleBar;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private EditText mYanZhengMaEditText;
    private ImageView mUserNameDeteleImageView;
    private ImageView mPasswordDeteleImageView;
    private TextView mTxtRegister;
    private TextView mTxtPwd;
    private RelativeLayout mRlYanzhengma;
    /**
     * Progress dialog shared by the captcha and login flows. Each flow replaces it on start, and
     * every callback checks for null before dismissing it.
     */
    private CustomProgressDialog dialog;
    private Button mButtonLogin;
    private Button mButtonPhone;
    /**
     * Car read from the "carinfo" intent extra, possibly null. It is forwarded to registration
     * only when present, and is handed to the selling entry as is.
     */
    private CarInfo mCarInfo;
    /**
     * Shows the captcha bitmap decoded from the code string the server returns, both after a
     * refresh and after a login that asks for verification.
     */
    private ImageView mImageViewYanzhengmaRefreshContent;
    // 下角电话入口
    private LinearLayout mLvBottomPhone;
    private TextView mBottomPhoneTextView;
    private TextView mBottomPhoneTextView1;
    private ImageButton mBottomPhoneImageButton;
    /**
     * Filled only through setSource; if it is never called it stays null, so registration receives
     * no source extra and the page view is reported with null.
     */
    private Source mSource;
    /**
     * Tap target that asks the server for a fresh captcha image.
     */
    private ImageView mImageViewYzRefresh;
    /**
     * Non-empty only when the fragment was built through newInstance with an action; onPause uses
     * it to decide whether to undo a login.
     */
    private String mAction;

    public void setSource(Source source) {
        mSource = source;
    }

    /**
     * Where the screen was opened from. Only PERSON_CENTER and CAR_DETAIL map to a registration
     * source; STRATEGY_COMMENT_LIST sends none.
     */
    public enum Source {
        PERSON_CENTER,
        CAR_DETAIL,
        STRATEGY_COMMENT_LIST
    }

    /**
     * Static handle to the host activity, overwritten each time onActivityCreated runs.
     */
    public static Activity instance;

    /**
     * Stores the action in the arguments bundle. For example newInstance("x") leaves mAction as
     * "x" once onActivityCreated runs.
     */
    public static LoginPersonFragment newInstance(String action) {
        LoginPersonFragment fragment = new LoginPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HAOCARDETAILLOGIN, action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.login_person_old, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //好车登陆过来

        if (this.getArguments() != null) {
            mAction = getArguments().getString(HAOCARDETAILLOGIN);
        }
        // mContext and mView must be set before initView, which finds every view through mView.
        // initData and setListener then use the views that initView found, so this order cannot
        // change.
        instance = getActivity();
        mContext = getActivity();
        mView = getView();
        initView();
        initData();
        setListener();
        // Page-view event carrying the current source, which is null if setSource was not called
        // first.
        AnalyticAgent.pvLogin(mContext, this.getClass().getSimpleName(), mSource);
    }

    @Override
    public void onPause() {
        super.onPause();

        // An empty club value means doRefreshCarNumLogin has not saved one since login.
        String pre_pcpopclub = SharedPreferencesData.getPcpopClub();
        // The login is undone only when the screen was opened with an action and no club value is
        // stored. Login type 3 calls signOut, other positive types call userExitf, and a type of
        // zero or below is left alone.
        if (!TextUtils.isEmpty(mAction) && TextUtils.isEmpty(pre_pcpopclub)) {
            int loginType = PersonCenterUtil.getLoginType();
            if (loginType > 0) {
                if (loginType == 3) {
                    PersonCenterUtil.signOut();
                } else {
                    APIHelper.getInstance().userExitf(mContext, mContext.getResources().getString(R.string.concern_tv), 0);
                }
            }

        }
    }

    private void initView() {
        mTitleBar = (TitleBar) mView.findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        mTitleBar.setBackText(R.string.cancle);

        mUserNameEditText = (EditText) mView.findViewById(R.id.username_content);
        // 预填传入的用户名
        String userName = getActivity().getIntent().getStringExtra("name");
        if (userName != null && !userName.equals("")) {
            mUserNameEditText.setText(userName);
        }
        mUserNameDeteleImageView = (ImageView) mView.findViewById(R.id.username_delete);
        mImageViewYzRefresh = (ImageView) mView.findViewById(R.id.yanzheng_refresh);

        mPasswordEditText = (EditText) mView.findViewById(R.id.pass_content);
        String userpwd = getActivity().getIntent().getStringExtra("pwd");
        if (userpwd != null && !userpwd.equals("")) {
            mPasswordEditText.setText(userpwd);
        }
        mYanZhengMaEditText = (EditText) mView.findViewById(R.id.yanzheng_content);
        mPasswordDeteleImageView = (ImageView) mView.findViewById(R.id.pass_delete);

        mImageViewYanzhengmaRefreshContent = (ImageView) mView.findViewById(R.id.yanzheng_refresh_content);
        mTxtRegister = (TextView) mView.findViewById(R.id.register);
        mTxtPwd = (TextView) mView.findViewById(R.id.txt_pwd);
        mRlYanzhengma = (RelativeLayout) mView.findViewById(R.id.yanzhengma_layout);
        mButtonLogin = (Button) mView.findViewById(R.id.person_login_btn);
        mButtonPhone = (Button) mView.findViewById(R.id.person_phone_btn);
        // 电话入口
        mBottomPhoneTextView = (TextView) mView.findViewById(R.id.home_tv_phone);
        mBottomPhoneTextView1 = (TextView) mView.findViewById(R.id.home_tv_phone2);
        mBottomPhoneImageButton = (ImageButton) mView.findViewById(R.id.personcenter_ibtn_tel);
        mLvBottomPhone = (LinearLayout) mView.findViewById(R.id.home_ll_tel);
    }

    protected void initData() {
        // Null when the intent carries no car. The register path checks for this, while the phone
        // path passes the value on unchanged.
        mCarInfo = (CarInfo) getActivity().getIntent().getSerializableExtra("carinfo");
        mButtonLogin.setText(R.string.title_login);
        // The captcha row starts hidden. Only a 2010202 login reply shows it, and personLogin
        // checks the captcha field only while the row is visible.
        mRlYanzhengma.setVisibility(View.GONE);
        // The bottom phone strip is shown with fixed text, while the phone-login button is hidden
        // on this screen.
        mBottomPhoneTextView1.setText("个人登录相关问题请致电");
        mBottomPhoneTextView.setText("客服电话：400-000-0000");
        mLvBottomPhone.setVisibility(View.VISIBLE);
        mButtonPhone.setVisibility(View.GONE);
        mTitleBar.setTitleText(R.string.title_personlogin);
    }

    private void setListener() {
        // Every clickable view goes to this fragment's onClick, which dispatches on the view id.
        mButtonLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
        mTxtPwd.setOnClickListener(this);
        mUserNameDeteleImageView.setOnClickListener(this);
        mPasswordDeteleImageView.setOnClickListener(this);
        mImageViewYzRefresh.setOnClickListener(this);
        mButtonPhone.setOnClickListener(this);
        mBottomPhoneImageButton.setOnClickListener(this);
        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the field has text. Clearing the field with
                // setText("") fires this watcher too, so the icon hides again.
                if (s.toString().length() == 0) {
                    mUserNameDeteleImageView.setVisibility(View.GONE);
                } else {
                    mUserNameDeteleImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule as the name field, for the password delete icon.
                if (s.toString().length() == 0) {
                    mPasswordDeteleImageView.setVisibility(View.GONE);
                } else {
                    mPasswordDeteleImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.username_delete:
                mUserNameEditText.setText("");
                break;
            case R.id.pass_delete:
                mPasswordEditText.setText("");
                break;
            case R.id.yanzheng_refresh:
                getVerifyCode();
                break;
            case R.id.person_login_btn:
                personLogin();
                break;
            case R.id.txt_pwd:
                AnalyticAgent.cLoginPersonPassForget(mContext, this.getClass().getSimpleName());
                Intent intentPwd = new Intent(mContext, FragmentRootActivity.class);
                // The "fragment" extra selects the web fragment, and the recovery page address
                // travels in a ZoneEntity under "model".
                intentPwd.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
                intentPwd.setAction("forget_password");
                ZoneEntity forgetentity = new ZoneEntity();
                forgetentity.setUrl("http://m.app.example/password/find/");
                intentPwd.putExtra("model", forgetentity);
                startActivity(intentPwd);
                // Opens vertically while the current screen stays in place.
                mContext.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
                break;
            case R.id.register:
                AnalyticAgent.cLoginRigister(mContext, this.getClass().getSimpleName());
                Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.UserRegister);
                // The fragment's source is converted into the registration fragment's own enum;
                // any other or null source adds no extra.
                if (mSource != null && mSource == Source.PERSON_CENTER) {
                    intent.putExtra("source", RegisterFragment.Source.PERSON_CENTER);
                } else if (mSource != null && mSource == Source.CAR_DETAIL) {
                    intent.putExtra("source", RegisterFragment.Source.CAR_DETAIL);
                }
                // The car goes along only if one came in, so registration can carry it on.
                if (mCarInfo != null) {
                    intent.putExtra("carinfo", mCarInfo);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
                break;
            case R.id.person_phone_btn:
                // Hands off to the selling flow with the current car, then closes this screen.
                PersonCenterUtil.enterSelcar(mContext, mCarInfo, SaleCarActivity.Source.LOGIN);
                getActivity().finish();
                break;
            case R.id.personcenter_ibtn_tel:
                AnalyticAgent.cLoginCall(mContext, this.getClass().getSimpleName());
                // Dials the support number from resources, after logging the event.
                ToolUtil.goCallIntent(mContext, getString(R.string.person_phonenumber));
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The dialog stays up until the captcha request, or the device registration before it,
        // ends.
        dialog = CustomProgressDialog.showDialog1(mContext, "正在获取验证码");
        dialog.hasClose(false, null);
        dialog.setCancelable(true);
        // A zero device id means none is stored yet. One is registered and saved before the
        // captcha is requested, while a nonzero id skips that round trip.
        int code = DeviceIdNew.getInstance().getDeviceId();
        if (code != 0) {
            doLoginPersonCode(code);
        } else {
            HttpRequest request = APIHelper.getInstance().regUser(mContext);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    DeviceIdBean bean = JsonParser.fromJson(result, DeviceIdBean.class);
                    if (bean != null) {
                        if (bean.returncode == 0) {
                            int code = bean.result.deviceid;
                            if (code != 0) {
                                DeviceIdNew.getInstance().save(code);
                                // The return skips the dismiss below, because doLoginPersonCode's
                                // callbacks now own the dialog.
                                doLoginPersonCode(code);
                                return;
                            }
                        } else {
                            CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                        }
                    } else {
                        CustomToast.showToast(mContext,
                                mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                    // Reached on every failed registration: unparsable text, a nonzero return
                    // code, or a zero device id in the result. The last case shows no toast.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            request.start();
        }
    }

    private void doLoginPersonCode(int code) {
        // Captcha request tied to the device id, so the server can match the later login to this
        // image.
        HttpRequest request = APIHelper.getInstance().doLoginPersonCode(mContext, code);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed first, so it closes whatever the reply holds.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The reply is read twice: as a BaseBean for the return code and message, and as
                // raw JSON for the User holding the captcha string. Malformed JSON lands in the
                // catch with the generic error toast.
                BaseBean bean = JsonParser.fromJson(result, BaseBean.class);
                try {
                    User user = ConnUnPackParam.stripPersonLoginCode(new JSONObject(result));
                    if (bean != null) {
                        if (bean.returncode == 0) {
                            if (user != null) {
                                String code = user.getCode();
                                if (code != null) {
                                    // The code string is turned into a bitmap; a null code leaves
                                    // the previous image in place.
                                    mImageViewYanzhengmaRefreshContent.setImageBitmap(ToolUtil.stringtoBitmap(code));
                                }
                            } else {
                                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.status_code_500), R.drawable.icon_dialog_fail);
                            }
                        } else {
                            CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                        }
                    } else {
                        CustomToast.showToast(mContext, mContext.getResources().getString(R.string.status_code_500), R.drawable.icon_dialog_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, mContext.getResources().getString(R.string.status_code_500), R.drawable.icon_dialog_fail);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // A network error only closes the dialog and shows no message.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        request.start();
    }

    /**
     * 登录
     */
    private void personLogin() {
        // The click is logged before validation, so taps with empty fields are counted too.
        AnalyticAgent.cLogin(mContext, this.getClass().getSimpleName());
        final String username = mUserNameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        final String codes = mYanZhengMaEditText.getText().toString();
        // Checks run in order: an empty name or password first, then an empty captcha field, but
        // only while the captcha row is showing.
        if (ToolUtil.isNullEditorTxt(mUserNameEditText) || ToolUtil.isNullEditorTxt(mPasswordEditText)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.login_usernameorpassword), R.drawable.icon_dialog_fail);
        } else if (mRlYanzhengma.getVisibility() == View.VISIBLE && ToolUtil.isNullEditorTxt(mYanZhengMaEditText)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.login_yanzhengma), R.drawable.icon_dialog_fail);
        } else {
            // The password is MD5-hashed and the hash is then 3DES-encoded. Only this encoded
            // value is passed to login.
            password = SecurityUtil.encodeMD5(password);
            password = SecurityUtil.encode3Des(password);
            final String _pwd = password;
            // Clearing focus from both fields before the request starts.
            mUserNameEditText.clearFocus();
            mPasswordEditText.clearFocus();
            // Without a network a toast is shown and nothing else happens; no dialog is opened.
            if (ConnUtil.isNetworkAvailable(mContext)) {
                dialog = CustomProgressDialog.showDialog1(mContext,
                        "正在登录");
                dialog.hasClose(false, null);
                dialog.setCancelable(true);
                // Same device-id check as getVerifyCode: an id must be stored before the login
                // request is sent.
                int code = DeviceIdNew.getInstance().getDeviceId();
                if (code != 0) {
                    login(username, _pwd, codes);
                } else {
                    HttpRequest request = APIHelper.getInstance().regUser(mContext);
                    request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            DeviceIdBean bean = JsonParser.fromJson(result, DeviceIdBean.class);
                            if (bean != null) {
                                if (bean.returncode == 0) {
                                    int code = bean.result.deviceid;
                                    if (code != 0) {
                                        DeviceIdNew.getInstance().save(code);
                                        // The return skips the dismiss below, because login's
                                        // callbacks now own the dialog.
                                        login(username, _pwd, codes);
                                        return;
                                    }
                                } else {
                                    CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                                }
                            } else {
                                CustomToast.showToast(mContext,
                                        mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                            }
                            // Any registration failure ends the attempt here, and the user must
                            // tap login again.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(HttpRequest.HttpError error) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                    request.start();
                }
            } else {
                CustomToast.showToast(mContext, getResources().getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            }
        }
    }

    /**
     * 登陆接口
     */
    private void login(final String username, final String _pwd, final String codes) {
        // The captcha text is always sent, even while the captcha row is hidden and the field is
        // empty.
        UserModel.postLogin(mContext, username, _pwd, codes, new BaseModel.OnModelRequestCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> response) {
                if (response != null) {
                    // On success the dialog stays open. synchroData's finishSync dismisses it and
                    // closes the activity, while doRefreshCarNumLogin runs alongside without
                    // touching the dialog.
                    if (response.isSuccess()) {
                        PersonCenterUtil.saveUser(response.result);
                        AnalyticAgent.uApp2scUserloginEvent(mContext, LoginPersonFragment.class.getSimpleName(), SharedPreferencesData.getUserId());
                        doRefreshCarNumLogin();// 执行获取置顶车量
                        synchroData(); // 登录接口调成功后，同步账户信息
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        int code = response.returncode;
                        // Return code 2010202 asks for verification. The captcha row appears, the
                        // image from the result is shown when present, and the button text changes
                        // so the next tap also checks the captcha field.
                        if (code == 2010202) {
                            mRlYanzhengma.setVisibility(View.VISIBLE);
                            if (response.result != null && !TextUtils.isEmpty(response.result.getCode())) {
                                mImageViewYanzhengmaRefreshContent.setImageBitmap(ToolUtil.stringtoBitmap(response.result.getCode()));
                            }
                            mButtonLogin.setText("验证并登录");
                        } else {
                            // Other failures show the server message only when it is non-empty.
                            if (!TextUtils.isEmpty(response.message)) {
                                CustomToast.showToast(mContext, response.message, R.drawable.icon_dialog_fail);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // A transport failure closes the dialog and shows the generic server error.
                if (dialog != null) {
                    dialog.dismiss();
                }
                CustomToast.showToast(mContext, mContext.getResources().getString(R.string.status_code_500), R.drawable.icon_dialog_fail);
            }
        });
    }

    /**
     * 同步账户信息，完成后关闭页面
     */
    private void synchroData() {
        // Both outcomes run finishSync, so a failed sync still closes the screen as a finished
        // login.
        UserModel.syncInfoToAccount(mContext, new BaseModel.OnModelRequestCallback<ResponseBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> response) {
                finishSync();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                finishSync();
            }

            private void finishSync() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Hides the keyboard before the activity finishes, so it does not stay over the
                // returning screen.
                mContext.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // RESULT_OK tells the calling activity that login completed.
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
                // No enter animation; the login screen leaves with a vertical exit.
                mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
            }
        });
    }

    /**
     * 拉取置顶车量
     */
    private void doRefreshCarNumLogin() {
        // Called right after PersonCenterUtil.saveUser in login, and reads the user id, user key
        // and device id back from SharedPreferencesData.
        HttpRequest request = APIHelper.getInstance().doSellCarData(mContext, SharedPreferencesData.getUserId(), SharedPreferencesData.getUserkey(), SharedPreferencesData.getDeviceId());
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                ShopShareBean bean = JsonParser.fromJson(result, ShopShareBean.class);
                if (bean != null) {
                    if (bean.returncode == 0) {
                        // Saves the refresh time as month-day and hour:minute, without a year.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        String updateTime = sdf.format(new Date());
                        SharedPreferencesData.saveUpdateTime(updateTime);
                        User user = null;
                        try {
                            // A JSONException leaves user null, so only the update time is saved.
                            user = ConnUnPackParam.stripPersonCenterMerchant(new JSONObject(result), 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (user != null) {
                            // The two club values are saved together, and only when the show value
                            // is non-empty. Once the club value is stored, onPause no longer signs
                            // the user out.
                            if (user.getClubUserShow() != null && !user.getClubUserShow().equals("")) {
                                SharedPreferencesData.saveClubUserShow(user.getClubUserShow());
                                SharedPreferencesData.savePcpopClub(user.getPcpopclub());
                            }
                            // The user name is saved whenever a user could be parsed, even without
                            // club values.
                            PersonCenterUtil.saveUserName(user);
                        }
                    } else if (bean.returncode == 2049005) {
                        CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                        UserCarUtil.authInvalid(mContext);
                    } else {
                        CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                    }
                } else {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }

            // Errors are ignored; closing the screen depends only on synchroData, so a failed
            // refresh leaves the stored data unchanged.
            @Override
            public void onError(HttpRequest.HttpError error) {

            }
        });
        request.start();
    }
}
