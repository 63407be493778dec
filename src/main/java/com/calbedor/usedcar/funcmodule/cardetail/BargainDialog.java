/*
 * Collects a bargain or price-inquiry request for one car in a dialog pinned to the top of the
 * screen, then posts it to the server. startBargainDialog passes every input to setData before
 * show. onViewCreated then binds the views, builds one of two layouts chosen by CarSource, and
 * registers a receiver that fills in SMS codes. PERSON requests take a price and a phone and go
 * through BargainModel. BUSINESS requests take a phone plus either a verified SMS code or a
 * logged-in phone and go through AskFloorPriceModel; a logged-out user is then quick-logged-in
 * with that phone and code. initSubmitStyle re-checks the fields after relevant changes to enable
 * submit, and server messages reach the error label through the main-thread handler.
 */
package com.calbedor.usedcar.funcmodule.cardetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.bargain.BargainModel;
import com.calbedor.usedcar.funcmodule.bargain.BargainResultFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.funcmodule.user.askfloorprice.AskFloorPriceModel;
import com.calbedor.usedcar.funcmodule.user.login.LoginModel;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomProgressDialog;
import com.calbedor.usedcar.widget.GenderSelectorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Request state lives in plain fields filled by setData rather than in fragment arguments, so
 * startBargainDialog is the path that supplies the car, source and tracking values.
 */
public class BargainDialog extends DialogFragment {

    /**
     * Handler message codes. CLOSE dismisses the dialog and MESSAGE shows msg.obj under the phone
     * field; DELAYED is the wait in milliseconds before an automatic CLOSE after certain
     * rejections.
     */
    private static final int CLOSE = 0;
    private static final int MESSAGE = 1;
    private static final int DELAYED = 3000;

    private Button btnSubmit;
    private EditText mPriceEdit;
    private FrameLayout close;
    private EditText edtPhoneNumber;
    private TextView tvPhoneNumberErr;
    private ImageView carIcon;
    private TextView carPrice;
    private TextView carMileage;
    private LinearLayout mPriceLayout;
    private LinearLayout mCheckBoxLayout;
    private CheckBox mCheckBox;
    private EditText edtVerificationCode;
    private LinearLayout mVerificationlayout;
    private TextView mPhoneTextView;
    private TextView mModifyPhoneText;
    private TextView tvGetVerificationCode;
    private TextView tvtVerificationCodeErr;
    private GenderSelectorView mGenderSelectorView;

    private long mCarId;
    private String mPrice;
    private CarInfoBean mCarInfo;
    private CarListViewFragment.SourceEnum mSourceEnum;

    /**
     * Text of the button that opened the dialog, passed on only to the analytics call at submit.
     */
    private String mItem;
    /**
     * Built once in onViewCreated from the car and tracking values, and sent only with business
     * submissions.
     */
    private String detailPageUrl;
    /**
     * Chooses the layout and the submit path; stays BUSINESS unless setData supplies another
     * value.
     */
    private CarSource carSource = CarSource.BUSINESS;
    /**
     * Phone used for submission; set by the verifier on success and overwritten from the input in
     * submitBargain.
     */
    private String mUsermobile;
    private MySmsCodeReciver mReciver;
    /**
     * Non-empty only after the SMS code has been verified. It is cleared whenever the phone is
     * changed, a new code is requested or verification fails, and a logged-out business user
     * cannot submit while it is empty.
     */
    private String mVerificationCode;
    private int cpcPosition;
    private int cpcId;
    private ContrastMainFragment.Source mContrastSource;
    private String secondSource;
    private Context mContext;
    private VerificationHandler mVerificationHandler;
    /**
     * Action that MySmsCodeReciver filters on, and the extra key it reads the code text from.
     */
    public static final String CODE = "Code";
    public static final String ACTION_SMS_CODE = "com.calbedor.usedcar.ACTION_SMS_CODE";
    protected CustomProgressDialog mCustomProgressDialog;

    /**
     * Creates the dialog, stores the values and shows it under tag; carInfo must be non-null
     * because setData reads its car id.
     */
    public static void startBargainDialog(FragmentManager fragmentManager, String tag, Context mContext, BargainDialog.CarSource carSource, String mPrice, CarInfoBean carInfo, String mClickButtonText, CarListViewFragment.SourceEnum sourceEnum, ContrastMainFragment.Source source, String secondSource, int cpcPosition, int cpcId) {
        BargainDialog bargainDialog = new BargainDialog();
        bargainDialog.setData(mContext, carSource, mPrice, carInfo, mClickButtonText, sourceEnum, source, secondSource, cpcPosition, cpcId);
        bargainDialog.show(fragmentManager, tag);
    }

    /**
     * Only copies values, because no views exist yet; they are applied to the views later, from
     * onViewCreated.
     */
    private void setData(Context mContext, CarSource carSource, String mPrice, CarInfoBean carInfo, String mClickButtonText, CarListViewFragment.SourceEnum sourceEnum, ContrastMainFragment.Source source, String secondSource, int cpcPosition, int cpcId) {
        this.mContext = mContext;
        this.carSource = carSource;
        this.mPrice = mPrice;
        this.mCarInfo = carInfo;
        this.mItem = mClickButtonText;
        this.mSourceEnum = sourceEnum;
        this.mContrastSource = source;
        this.secondSource = secondSource;
        this.cpcPosition = cpcPosition;
        this.cpcId = cpcId;
        this.mCarId = carInfo.getCarId();
    }

    private boolean isPerson() {
        if (carSource == CarSource.PERSON) {
            return true;
        }
        return false;
    }

    public enum CarSource {
        PERSON, BUSINESS;
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
     * the network callbacks post from.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // CLOSE and MESSAGE are checked independently; any other what value is ignored.
            if (msg.what == CLOSE) {
                closeActivity();
            }
            if (msg.what == MESSAGE) {
                tvPhoneNumberErr.setText((String) msg.obj);
                tvPhoneNumberErr.setVisibility(View.VISIBLE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title has to happen before the dialog's content is set, which is why it is
        // done here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.CustomBargainDialog;
        View view = inflater.inflate(R.layout.cardetail_dialog_bargain, container, false);
        return view;
    }

    /**
     * Runs once the dialog window exists: makes its background transparent and stretches it to
     * full width at the top of the screen, with the height following the content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the host activity when setData was never called or was given no context.
        if (mContext == null) {
            mContext = getActivity();
        }
        // initView must run first, since iniData and the helpers it calls read the bound view
        // fields.
        initView(view);
        iniData();
        detailPageUrl = AskFloorPriceModel.getDetailPageUrl(mCarInfo, cpcId, cpcPosition, mSourceEnum);

        // Registered on mContext here and unregistered in onDestroyView, so a code broadcast while
        // the view exists lands in the verification field.
        mReciver = new MySmsCodeReciver();
        IntentFilter intentFilter = new IntentFilter(ACTION_SMS_CODE);
        mContext.registerReceiver(mReciver, intentFilter);

        // Records a page view for this dialog with the contrast source, seller type and car id.
        AnalyticAgent.pvApp2scKanjia(mContext, BargainDialog.class.getSimpleName(), mContrastSource, isPerson(), mCarId);
    }

    /**
     * Writes the received code into the verification input; the null check skips broadcasts that
     * arrive before the views are bound.
     */
    class MySmsCodeReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra(CODE);
            if (edtVerificationCode != null) {
                edtVerificationCode.setText(code);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed so the view teardown always completes.
        try {
            mContext.unregisterReceiver(mReciver);
        } catch (Exception e) {

        }
    }

    /**
     * Binds the view fields. The progress dialog exists only when a context was available, so
     * every later use checks it for null.
     */
    private void initView(View view) {
        if (mContext != null) {
            mCustomProgressDialog = new CustomProgressDialog(mContext);
        }
        carIcon = (ImageView) view.findViewById(R.id.bargain_car_icon);
        carPrice = (TextView) view.findViewById(R.id.bargain_car_original_price);
        carMileage = (TextView) view.findViewById(R.id.bargain_car_mile_year);
        mPriceEdit = (EditText) view.findViewById(R.id.bargain_et_price);
        mGenderSelectorView = (GenderSelectorView) view.findViewById(R.id.bargain_gender_selector);
        mModifyPhoneText = (TextView) view.findViewById(R.id.bargain_tv_modify_phone);
        mPriceLayout = (LinearLayout) view.findViewById(R.id.bargain_layout_price);
        mPhoneTextView = (TextView) view.findViewById(R.id.bargain_tv_phone_number);
        edtPhoneNumber = (EditText) view.findViewById(R.id.edt_phone_number);
        tvGetVerificationCode = (TextView) view.findViewById(R.id.tv_getverificationcode);
        tvPhoneNumberErr = (TextView) view.findViewById(R.id.tv_phone_number_err);
        mVerificationlayout = (LinearLayout) view.findViewById(R.id.bargain_layout_verification);
        edtVerificationCode = (EditText) view.findViewById(R.id.edt_verificationcode);
        tvtVerificationCodeErr = (TextView) view.findViewById(R.id.tv_verificationcode_err);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        close = (FrameLayout) view.findViewById(R.id.layout_close);
        mCheckBox = (CheckBox) view.findViewById(R.id.bargain_checkbox);
        mCheckBoxLayout = (LinearLayout) view.findViewById(R.id.bargain_layout_checkbox);
    }

    /**
     * Order matters: the CarSource-specific setup decides which fields are visible before
     * initSubmitStyle reads them at the end.
     */
    private void iniData() {
        setCarInfoView();
        if (isPerson()) {
            initPersonView();
        } else {
            initBusinessView();
        }
        // Starts with the phone error hidden and the normal input background.
        setPhoneNumberErr(null);
        // Resets the phone, the code and the verified state. For business cars it reopens the
        // phone input and the code row, and stops any running countdown so a new code can be
        // requested at once.
        mModifyPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cKanjia(mContext, BargainDialog.class.getSimpleName(), "更换手机号");
                edtPhoneNumber.setText("");
                edtVerificationCode.setText("");
                mVerificationCode = "";
                mModifyPhoneText.setVisibility(View.GONE);
                if (isPerson()) {
                    mVerificationlayout.setVisibility(View.GONE);
                } else {
                    mVerificationlayout.setVisibility(View.VISIBLE);
                    mPhoneTextView.setText("");
                    mPhoneTextView.setVisibility(View.GONE);
                    edtPhoneNumber.setVisibility(View.VISIBLE);
                    edtPhoneNumber.requestFocus();
                }
                if (mVerificationHandler != null) {
                    mVerificationHandler.stopTiming();
                }
                initSubmitStyle();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cKanjia(mContext, BargainDialog.class.getSimpleName(), "确定");
                submitBargain();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cKanjia(mContext, BargainDialog.class.getSimpleName(), "取消");
                closeActivity();
            }
        });
        // All three inputs get the same device-specific input-type adjustment.
        changeInputType(mPriceEdit);
        changeInputType(edtPhoneNumber);
        changeInputType(edtVerificationCode);
        initSubmitStyle();
    }


    /**
     * Business layout has three starting states. A stored phone with a logged-in user shows the
     * phone as plain text and needs no code. A stored phone with a logged-out user prefills the
     * input and focuses the code field. No stored phone leaves the input empty with the code row
     * shown.
     */
    private void initBusinessView() {
        mCheckBoxLayout.setVisibility(View.GONE);
        mPriceLayout.setVisibility(View.GONE);
        mVerificationlayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(PersonCenterUtil.getPhone())) {
            if (PersonCenterUtil.isLogined()) {
                mVerificationlayout.setVisibility(View.GONE);
                edtPhoneNumber.setText(PersonCenterUtil.getPhone());
                edtPhoneNumber.setVisibility(View.GONE);
                mModifyPhoneText.setVisibility(View.VISIBLE);
                mPhoneTextView.setVisibility(View.VISIBLE);
                mPhoneTextView.setText(PersonCenterUtil.getPhone());
            } else {
                mVerificationlayout.setVisibility(View.VISIBLE);
                edtPhoneNumber.setVisibility(View.VISIBLE);
                edtPhoneNumber.setText(PersonCenterUtil.getPhone());
                mModifyPhoneText.setVisibility(View.GONE);
                edtVerificationCode.requestFocus();
                mPhoneTextView.setVisibility(View.GONE);
            }
        } else {
            mPhoneTextView.setVisibility(View.GONE);
            mModifyPhoneText.setVisibility(View.GONE);
        }

        setVerificationCodeErr(null);
        // Get-code stays disabled until the phone callback sees a valid 11-character number.
        tvGetVerificationCode.setEnabled(false);
        mVerificationHandler = new VerificationHandler(tvGetVerificationCode, edtVerificationCode, edtPhoneNumber, true, false);
        mVerificationHandler.setUpdateVerificationStyle(true);
        // Requesting a new code drops any earlier verified code and remembers the typed phone when
        // it passes isMobileNO.
        mVerificationHandler.setVerificationCodeGetBtnListener(new VerificationHandler.VerificationCodeGetBtnListener() {

            @Override
            public void onClick() {
                mVerificationCode = "";
                String phoneNumber = edtPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber) && CommonUtil.isMobileNO(phoneNumber)) {
                    PersonCenterUtil.saveFilledPhone(phoneNumber);
                }
            }
        });

        // Success stores the phone and code, then switches to the verified layout and re-checks
        // submit.
        mVerificationHandler.setOnVerifyVerificationCodeListener(new VerificationHandler.OnVerifyVerificationCodeListener() {
            @Override
            public void onVerifySuccess(String phone, String code) {
                mUsermobile = phone;
                mVerificationCode = code;
                verificationCodeSuccess();
                initSubmitStyle();
            }

            @Override
            public void onVerifyFailure() {
                // Clears the wrong code, marks the field as in error, dismisses any progress
                // dialog and drops any verified code.
                edtVerificationCode.setText("");
                setVerificationCodeErr("验证码错误,请重新尝试");
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                }
                mVerificationCode = "";
            }

            @Override
            public void onCheckPhone(String phoneNumber) {

            }

        });
        mVerificationHandler.setCallback(new VerificationHandler.Callback() {
            @Override
            public void onMobilePhoneInputChanged(CharSequence charSequence) {
                // Only valid input enables get-code and clears the phone error. Invalid input
                // leaves the current state unchanged, so a button that was already enabled is not
                // disabled again.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() != 11 ||
                        !CommonUtil.isMobileNO(charSequence.toString())) {

                } else {
                    tvGetVerificationCode.setEnabled(true);
                    setPhoneNumberErr(null);
                    initSubmitStyle();
                }
            }

            @Override
            public void onVerificationInputChanged(CharSequence charSequence) {
                // A 6-character code hides the code error; any other length changes nothing.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() != 6) {
                } else {
                    setVerificationCodeErr(null);
                }
            }
        });

        // Shows the verifier's request-result text under the code field.
        mVerificationHandler.setRequestVerificationCode(new VerificationHandler.OnRequestVerificationCode() {
            @Override
            public void resultMessage(String msg) {
                tvtVerificationCodeErr.setText(msg);
                tvtVerificationCodeErr.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Private-seller layout: price and phone only, with no SMS verification. Both inputs re-check
     * the submit button on every change.
     */
    private void initPersonView() {
        mCheckBoxLayout.setVisibility(View.GONE);
        mPriceLayout.setVisibility(View.VISIBLE);
        mVerificationlayout.setVisibility(View.GONE);
        mModifyPhoneText.setVisibility(View.GONE);
        mPhoneTextView.setVisibility(View.GONE);
        // A price passed in through setData is prefilled, and focus moves on to the phone field.
        if (!TextUtils.isEmpty(mPrice)) {
            mPriceEdit.setText(mPrice);
            edtPhoneNumber.requestFocus();
        }
        if (!TextUtils.isEmpty(PersonCenterUtil.getPhone())) {
            edtPhoneNumber.setVisibility(View.VISIBLE);
            edtPhoneNumber.setText(PersonCenterUtil.getPhone());
        }
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initSubmitStyle();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initSubmitStyle();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims after each edit. The delete itself fires this watcher again, so the check
                // repeats until the text fits.
                judgeNumber(s);
            }
        });
    }


    /**
     * @param edt EditText中输入字符
     */
    public void judgeNumber(Editable edt) {

        String temp = edt.toString();
        //点的位置
        int posDot = temp.indexOf(".");
        // Without a dot, or with the dot at index 0, at most 4 characters are kept; otherwise at
        // most 2 decimals are kept. Example: "12345" has length 5 > 4, so delete(4,5) removes the
        // fifth character and leaves "1234". "12.345" has posDot 2 and 3 decimals, so delete(5,6)
        // leaves "12.34".
        if (posDot <= 0) {
            //限制输入位数为4位,
            if (temp.length() > 4) {
                //删除多余输入的字
                edt.delete(4, 5);
            }
        } else {
            //保留小数点后两位
            if (temp.length() - posDot - 1 > 2) {
                edt.delete(posDot + 3, posDot + 4);
            }
        }
    }

    /**
     * Switches the business layout to the verified state: the code row and phone input hide, and
     * the phone shows as text with the change option.
     */
    private void verificationCodeSuccess() {
        mVerificationlayout.setVisibility(View.GONE);
        mModifyPhoneText.setVisibility(View.VISIBLE);
        mPhoneTextView.setVisibility(View.VISIBLE);
        mPhoneTextView.setText(mUsermobile);
        edtPhoneNumber.setVisibility(View.GONE);
    }

    /**
     * On one specific device model string the input type becomes plain text; every other device
     * keeps the layout's input type.
     */
    private void changeInputType(EditText et) {
        String model = CommonUtil.getModel();
        if (model != null && model.equalsIgnoreCase("GT-S5830i")) {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }


    /**
     * Fills the thumbnail, book price and mileage line; nothing is set when mCarInfo is null.
     */
    private void setCarInfoView() {
        if (mCarInfo != null) {
            String urls = mCarInfo.getThumbImageUrls();
            if (TextUtils.isEmpty(urls)) {
                carIcon.setImageResource(R.drawable.display_unupload);
            } else {
                // 图片Url中包含第一张，只含一张直接显示，含多张取第一张显示
                if (urls.indexOf(",") > 1) {
                    // Example: "a.jpg,b.jpg" becomes "a.jpg". A comma at index 0 or 1 is not
                    // split, and the whole string is used.
                    urls = urls.split(",")[0];
                }
                // The image loads only into an activity that is not finishing; with any other
                // context no image is requested.
                if (mContext != null && mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        ImageLoader.display((Activity) mContext, urls, R.drawable.home_default, carIcon);
                    }
                }
            }
            try {
                // Any failure parsing or formatting the book price, including a null value, shows
                // "--" instead.
                carPrice.setText("￥" + CommonUtil.formatFloat2Point(Float.valueOf(mCarInfo.getBookPrice())) + "万");
            } catch (Exception e) {
                carPrice.setText("--");
            }
            carMileage.setText(getMileageFirstRegtimeBelong(mCarInfo));
        }
    }

    /**
     * Enables submit only when all three flags are true, each meaning that part is satisfied. The
     * phone counts when it has 11 characters starting with "1". Business needs no price and
     * accepts either typed code text, or a logged-in stored phone with the code row hidden. Person
     * needs a non-empty price and no code.
     */
    private void initSubmitStyle() {

        // Watchers and listeners can call this before the views are bound; it does nothing then.
        if (btnSubmit == null) {
            return;
        }
        boolean isNullPrice = false;
        boolean isNullPhoneNumber = false;
        boolean isNullVerificationCode = false;
        if (edtPhoneNumber != null && !TextUtils.isEmpty(edtPhoneNumber.getText())) {
            if (edtPhoneNumber.getText().toString().length() == 11 && "1".equals(edtPhoneNumber.getText().toString().substring(0, 1))) {
                isNullPhoneNumber = true;
            }
        }
        if (!isPerson()) {
            if (edtVerificationCode != null && !TextUtils.isEmpty(edtVerificationCode.getText())) {
                isNullVerificationCode = true;
            }
            if (PersonCenterUtil.isLogined() && !TextUtils.isEmpty(PersonCenterUtil.getPhone())) {
                // A hidden code row means the logged-in phone is in use, so no code is required.
                if (mVerificationlayout.getVisibility() != View.VISIBLE) {
                    isNullVerificationCode = true;
                }
            }
            isNullPrice = true;
        } else {
            if (mPriceEdit != null && !TextUtils.isEmpty(mPriceEdit.getText())) {
                isNullPrice = true;
            }
            isNullVerificationCode = true;
        }
        if (isNullPrice && isNullPhoneNumber && isNullVerificationCode) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Any non-empty msg shows the same fixed error text and the error background; null or empty
     * hides the error.
     */
    private void setPhoneNumberErr(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvPhoneNumberErr.setText("请输入正确的手机号码");
            tvPhoneNumberErr.setVisibility(View.VISIBLE);
            edtPhoneNumber.setBackgroundResource(R.drawable.cardetail_dialog_input_err);
        } else {
            tvPhoneNumberErr.setVisibility(View.GONE);
            edtPhoneNumber.setBackgroundResource(R.drawable.cardetail_dialog_input);
        }
    }

    /**
     * Only toggles visibility and background; the label keeps whatever text was last set, for
     * example by the request-result callback.
     */
    private void setVerificationCodeErr(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvtVerificationCodeErr.setVisibility(View.VISIBLE);
            edtVerificationCode.setBackgroundResource(R.drawable.cardetail_dialog_input_err);
        } else {
            tvtVerificationCodeErr.setVisibility(View.GONE);
            edtVerificationCode.setBackgroundResource(R.drawable.cardetail_dialog_input);
        }
    }

    /**
     * Rechecks the phone, saves it, then branches on CarSource. Both branches show the progress
     * dialog, record analytics and post the request, but only the person branch sends the price.
     */
    private void submitBargain() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        mPrice = mPriceEdit.getText().toString();
        mUsermobile = phoneNumber;
        // An empty number, a wrong length or a failed isMobileNO check keeps the dialog open with
        // the phone error shown.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || (!CommonUtil.isMobileNO(phoneNumber))) {
            edtPhoneNumber.requestFocus();
            setPhoneNumberErr("请输入正确的手机号码");
            return;
        }
        setPhoneNumberErr(null);
        // Saved even when a business submission then stops for a missing code.
        PersonCenterUtil.saveFilledPhone(phoneNumber);
        if (!isPerson()) {
            if (!PersonCenterUtil.isLogined()) {
                // A logged-out business user returns silently here until a successful verification
                // sets mVerificationCode.
                if (TextUtils.isEmpty(mVerificationCode)) {
                    return;
                }
            }
            if (mCustomProgressDialog != null) {
                mCustomProgressDialog.setMessage("正在操作...");
                mCustomProgressDialog.show();
            }
            AnalyticAgent.cAllsalesleadsEnquiryConfirm(mContext, getClass().getSimpleName(), mContrastSource, secondSource, mSourceEnum, mItem, mCarInfo, mGenderSelectorView.getGender(), mUsermobile, null);
            mCheckBox.isChecked();
            submitBusiness(mGenderSelectorView.getGender(), mUsermobile, mVerificationCode, mCarId);
        } else {
            if (mCustomProgressDialog != null) {
                mCustomProgressDialog.setMessage("正在操作...");
                mCustomProgressDialog.show();
            }
            AnalyticAgent.cAllsalesleadsEnquiryConfirm(mContext, getClass().getSimpleName(), mContrastSource, secondSource, mSourceEnum, mItem, mCarInfo, mGenderSelectorView.getGender(), mUsermobile, mPrice);
            submitPersonal(mGenderSelectorView.getGender(), mUsermobile, mCarId, mPrice);
        }
    }

    /**
     * Posts the bargain, and every response dismisses the progress dialog. Success opens the
     * result screen and dismisses this dialog. Other codes show the server message and keep the
     * dialog open, and a null response does nothing more.
     */
    private void submitPersonal(String name, String mobile, long carId, String price) {
        BargainModel.postData(mContext, carId, price, name, mobile,
                new BaseModel.OnModelRequestCallback<String>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<String> responseBean) {
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                        }
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                BargainResultFragment.startActivity(mContext, mCarInfo);
                                closeActivity();
                            } else if (responseBean.returncode == 2030304) {
                                Message message = handler.obtainMessage();
                                message.what = MESSAGE;
                                message.obj = ("您已经提交过砍价信息，今天不能再提交了哦~");
                                handler.sendMessage(message);
                                // Returncode 2030304 shows a fixed message at once, and CLOSE
                                // follows DELAYED (3000 ms) later.
                                handler.sendEmptyMessageDelayed(CLOSE, DELAYED);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = MESSAGE;
                                message.obj = (responseBean.message);
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.dismiss();
                        }
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE;
                        // Network failure shows the connection-error string and leaves the dialog
                        // open for another try.
                        message.obj = (mContext.getString(R.string.connect_error_toast));
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Only dismisses this dialog; the host activity stays.
     */
    private void closeActivity() {
        dismiss();
    }

    /**
     * Sends the phone with a one-car list and detailPageUrl; smsCode is used only for the
     * follow-up login. Returncode 2049023 shows a fixed message and closes after DELAYED, and
     * other codes show the server message.
     */
    private void submitBusiness(String name, final String mobile, final String smsCode, long carId) {

        List<Long> carids = new ArrayList<Long>();
        carids.add(carId);

        AskFloorPriceModel model = new AskFloorPriceModel();
        model.requestSubmitPrice(mContext, name, mobile, carids, detailPageUrl, new BaseModel.OnModelRequestCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                }
                if (responseBean != null) {
                    if (responseBean.isSuccess()) {
                        // The quick login is started but not awaited: the result screen opens and
                        // the dialog dismisses right away.
                        if (!PersonCenterUtil.isLogined()) {
                            // 使用返回的手机号和验证码去登陆
                            submitProtocol(mobile, smsCode);
                        }
                        BargainResultFragment.startActivity(mContext, mCarInfo);
                        closeActivity();
                    } else if (responseBean.returncode == 2049023) {
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE;
                        message.obj = ("您今天提交报价的次数已达上限，请明天再试");
                        handler.sendMessage(message);
                        handler.sendEmptyMessageDelayed(CLOSE, DELAYED);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE;
                        message.obj = (responseBean.message);
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                Message message = handler.obtainMessage();
                message.what = MESSAGE;
                message.obj = (mContext.getString(R.string.connect_error_toast));
                handler.sendMessage(message);
                if (mCustomProgressDialog != null) {
                    mCustomProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 登录协议接口
     */
    private void submitProtocol(String phone, String smsCode) {
        // Does nothing unless both phone and code are present. Success with a user continues to
        // updateUserInfo, failure dismisses the dialog, and a success without a user does nothing
        // more.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
            final LoginModel loginModel = new LoginModel();
            loginModel.requestQuickLogin(mContext, phone, smsCode, new BaseModel.OnModelRequestCallback<User>() {
                @Override
                public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                    if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                        updateUserInfo(responseBean.result, false);
                    }
                }

                @Override
                public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                    closeActivity();
                }
            });
        }
    }

    /**
     * Saves the user, records the login event, then fetches and saves the full user info,
     * dismissing the dialog whether that request succeeds or fails. The account sync starts
     * without waiting for it.
     */
    private void updateUserInfo(User user, boolean isThridLogin) {
        // 保存用户登陆信息
        PersonCenterUtil.saveUser(user);
        // app2sc uv点
        AnalyticAgent.uApp2scUserloginEvent(mContext, getClass().getSimpleName(), PersonCenterUtil.getUserId());

        final LoginModel mLoginModel = new LoginModel();
        // 请求保存UserInfo
        mLoginModel.requestUserInfoAndSave(mContext, new BaseModel.OnModelRequestCallback<User>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                closeActivity();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                closeActivity();
            }
        }, isThridLogin);
        // 同步userInfo数据
        UserModel.syncInfoToAccount(mContext, null);
    }

    /**
     * Builds "mileage + unit / first registration / seller type", dropping the registration part
     * when it is empty or "~~". A null mileage leaves only the unit. Any exception, such as a
     * non-numeric mileage, returns the empty string, because strResult is only assigned at the
     * end.
     */
    private String getMileageFirstRegtimeBelong(CarInfoBean car) {
        String strResult = "";

        try {
            StringBuilder sbValue = new StringBuilder();
            if (car.getDriveMileage() != null) {
                sbValue.append(CommonUtil.formatFloat2Point(Float.valueOf(car.getDriveMileage())));
            }
            sbValue.append("万公里");
            sbValue.append(" / ");

            String firstregtime = car.getFirstRegtime();
            if (!TextUtils.isEmpty(firstregtime) && !"~~".equals(firstregtime)) {
                sbValue.append(firstregtime);
                sbValue.append(" / ");
            }
            if (car.isMerchant()) {
                sbValue.append("商家");
            } else {
                sbValue.append("个人");
            }
            strResult = sbValue.toString();
        } catch (Exception e) {
            // EMPTY
        }
        return strResult;
    }
}
