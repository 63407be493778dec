/*
 * Full-screen fragment that takes a phone number, checks it by SMS code when needed, and sends a
 * dealer price-offer request for one car. start packs the car bean, source enum and status into an
 * Intent for FragmentRootActivity. onViewCreated reads these back, then builds the loading dialog
 * and the views in that order. SmsCodeController drives code sending and writes the checked phone
 * and code into the phone and verifyCode fields, which submit passes to submitBargain. A
 * successful offer opens the result screen and closes this one; a user who is not logged in is
 * also logged in by code at the same time.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.databinding.CardetailDialogCplBinding;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.CarOfferApi;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.AccountSyncRequest;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.ucview.ToastUtil;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CPLDialog extends BaseFragment {

    /**
     * Intent extra keys shared by start and loadIntentExtras; renaming one side alone loses the
     * value.
     */
    public static final String KEY_CAR_INFO_BEAN = "carInfoBean";
    public static final String KEY_SOURCE_ENUM = "sourceEnum";
    public static final String KEY_CPL_STATUS = "cplstatus";

    /**
     * Message codes for the delayed-focus handler; DELAY_MILLIS is the wait in milliseconds before
     * setupAgreementText's focus request is carried out.
     */
    private static final int MSG_FOCUS_PHONE = 10;
    private static final int MSG_FOCUS_CODE = 12;
    private static final int DELAY_MILLIS = 800;

    private CardetailDialogCplBinding binding;
    protected LoadingDialog loadingDialog;
    private SmsCodeController verifyHelper;
    /**
     * Set by the SMS verify callback or by submit. verifyCode is cleared to empty when a new code
     * is requested, a send fails or the phone is changed, and submit treats empty as not verified.
     */
    private String phone;
    private String verifyCode;
    private CarInfoBean carInfo;
    private long infoId;
    /**
     * Taken from the car bean and passed unchanged to the offer request.
     */
    private int cpcId;
    /**
     * Read from the launch intent, with 0 as the default; only values 3 and 5 show the tip row.
     */
    private int cplStatus = 0;
    private CarListViewFragment.SourceEnum sourceEnum;

    /**
     * Bound to the main looper so focusInput may touch views; messages are posted with a delay
     * from setupAgreementText and dropped in onDestroyView.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                case MSG_FOCUS_PHONE:
                    focusInput(binding.edtPhoneNumber);
                    break;

                case MSG_FOCUS_CODE:
                    focusInput(binding.edtVerificationcode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns without doing anything on a null context or a finishing activity. The fragment extra
     * tells FragmentRootActivity to host this fragment, and the other extras are read back in
     * loadIntentExtras.
     */
    public static void start(Context context, CarInfoBean carInfoBean, CarListViewFragment.SourceEnum sourceEnum, int cplStatus) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CPL);
        intent.putExtra(KEY_CAR_INFO_BEAN, carInfoBean);
        intent.putExtra(KEY_SOURCE_ENUM, sourceEnum);
        intent.putExtra(KEY_CPL_STATUS, cplStatus);
        // The context is cast to Activity to apply the top-enter animation, so callers need to
        // pass an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.cardetail_dialog_cpl, container, false);
        return binding.getRoot();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment animation; the visible entry comes from the activity transition set in
        // start.
        return new DefaultNoAnimator();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init
        loadIntentExtras();
        initLoadingDialog();
        initViews();
        // Tracking step 1 marks the dialog being shown; submit sends step 2 and a successful offer
        // sends step 3.
        BuyCarStatistics.trackDealerBargainClick(mContext, CPLDialog.class.getSimpleName(), 1, infoId, carInfo.dealerid);
    }

    /**
     * Missing extras leave the defaults in place: carInfo null, infoId 0, cpcId 0, sourceEnum null
     * and cplStatus 0.
     */
    private void loadIntentExtras() {
        if (mContext.getIntent().getSerializableExtra(KEY_CAR_INFO_BEAN) != null) {
            carInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(KEY_CAR_INFO_BEAN);
            infoId = carInfo.getCarid();
            cpcId = carInfo.cpcid;
        }

        if (mContext.getIntent().getSerializableExtra(KEY_SOURCE_ENUM) != null) {
            sourceEnum = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra(KEY_SOURCE_ENUM);
        }
        cplStatus = mContext.getIntent().getIntExtra(KEY_CPL_STATUS, 0);

    }

    // fragment生命周期销毁
    @Override
    public void onDestroyView() {
        // Drops pending focus messages so the handler does not reach views after they are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initLoadingDialog() {
        if (mContext != null) {
            loadingDialog = new LoadingDialog(mContext);
        }
    }

    private void initViews() {
        //cplType
        if (cplStatus == 3 || cplStatus == 5) {
            binding.layoutCplTip.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCplTip.setVisibility(View.GONE);
        }

        //说明
        setupAgreementText();

        // Error
        binding.tvMessage.setVisibility(View.GONE);
        showPhoneError(null);

        // Returns to the unverified state: clears both inputs and the stored code, shows the code
        // row and send button again and restores the editable phone field. updateSubmitButton then
        // turns submit off because the code is empty.
        binding.btnChangePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    BuyCarStatistics.trackKanjiaClick(mContext, BargainLauncher.class.getSimpleName(), "更换手机号");
                }
                binding.edtPhoneNumber.setText("");
                binding.edtVerificationcode.setText("");
                verifyCode = "";
                binding.btnChangePhone.setVisibility(View.GONE);
                binding.layoutCode.setVisibility(View.VISIBLE);
                binding.btnSendCode.setVisibility(View.VISIBLE);
                binding.tvPhone.setText("");
                binding.tvPhone.setVisibility(View.GONE);
                binding.edtPhoneNumber.setVisibility(View.VISIBLE);
                binding.edtPhoneNumber.requestFocus();

                if (verifyHelper != null) {
                    verifyHelper.resetButtonState();
                }
                updateSubmitButton();
            }

        });

        // 提交按钮
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    BuyCarStatistics.trackKanjiaClick(mContext, BargainLauncher.class.getSimpleName(), "确定");
                }
                submit();
            }
        });

        // 取消按钮
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    BuyCarStatistics.trackKanjiaClick(mContext, BargainLauncher.class.getSimpleName(), "取消");
                }
                close();
            }
        });

        // On one device model both inputs fall back to plain text input; on other models the
        // layout's input type stays.
        fixInputType(binding.edtPhoneNumber);
        fixInputType(binding.edtVerificationcode);
        updateSubmitButton();
    }

    /**
     * toggleSoftInput toggles the keyboard instead of forcing it, so a keyboard that is already
     * open may be hidden by this call.
     */
    private void focusInput(EditText editText) {
        if (editText != null && mContext != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.requestFocusFromTouch();
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Besides the agreement text, this sets the starting phone and code layout and creates
     * verifyHelper, so it has to run before anything that uses the controller.
     */
    private void setupAgreementText() {
        if (mContext == null) {
            return;
        }
        String vre = "提交代表同意《个人信息保护声明》";
        SpannableString ss = new SpannableString(vre);
        ClickableSpan click1 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                    WebBaseFragment.launchWebActivity(mContext, "https://m.carsite.example/html/declaration.html");

            }
        };

        // Covers the first six characters; it only removes the underline and does nothing on
        // click, while click1 on the rest of the text opens the declaration page.
        ClickableSpan click2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        ss.setSpan(click2, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(click1, 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The blue color covers the same range as click1, so only the clickable part looks like a
        // link.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.aColorBlue)), 6, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance()); // 起作用点击文本会进入网页
        binding.tvAgreement.setText(ss);

        // 验证码验证
        binding.layoutCode.setVisibility(View.VISIBLE);
        binding.btnSendCode.setVisibility(View.VISIBLE);

        // Three starting layouts. A logged-in user with a known phone sees it read-only with no
        // code row. A known phone without login is prefilled, and the code field is focused. With
        // no phone, the phone field is focused after the delay.
        if (!TextUtils.isEmpty(UserSessionManager.getMobileOrFilled())) {
            if (UserSessionManager.isLoggedIn()) {
                binding.layoutCode.setVisibility(View.GONE);
                binding.btnSendCode.setVisibility(View.GONE);
                binding.edtPhoneNumber.setText(UserSessionManager.getMobileOrFilled());
                binding.edtPhoneNumber.setVisibility(View.GONE);
                binding.btnChangePhone.setVisibility(View.VISIBLE);
                binding.tvPhone.setVisibility(View.VISIBLE);
                binding.tvPhone.setText(UserSessionManager.getMobileOrFilled());
            } else {
                binding.layoutCode.setVisibility(View.VISIBLE);
                binding.btnSendCode.setVisibility(View.VISIBLE);
                binding.edtPhoneNumber.setVisibility(View.VISIBLE);
                binding.edtPhoneNumber.setText(UserSessionManager.getMobileOrFilled());
                binding.btnChangePhone.setVisibility(View.GONE);
                binding.tvPhone.setVisibility(View.GONE);
                binding.layoutCodeHint.setVisibility(View.VISIBLE);
                binding.edtVerificationcode.requestFocus();
                handler.sendEmptyMessageDelayed(MSG_FOCUS_CODE, DELAY_MILLIS);
            }
        } else {
            binding.tvPhone.setVisibility(View.GONE);
            binding.btnChangePhone.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_FOCUS_PHONE, DELAY_MILLIS);
        }

        showCodeError(null);

        // Stays off until onPhoneTextChanged sees a valid 11-character number.
        binding.btnSendCode.setEnabled(false);
        verifyHelper = new SmsCodeController(binding.btnSendCode, binding.edtVerificationcode, binding.edtPhoneNumber, true, false);
        verifyHelper.setKeepAlive(true);
        // Runs when sending is requested: clears the previous code, moves focus to the code field
        // and stores the typed phone only if it passes the mobile regex; it returns false in every
        // case.
        verifyHelper.setClickGate(new SmsCodeController.SendGate() {
            @Override
            public boolean canSend() {
                verifyCode = "";
                binding.edtVerificationcode.requestFocus();
                String phone = binding.edtPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(phone) && RegexUtils.isMobileNumber(phone)) {
                    UserSessionManager.saveFilledPhone(phone);
                }
                return false;
            }
        });
        verifyHelper.setCallback(new SmsCodeController.SendCallback() {
            @Override
            public void onSendMessage(String message) {

            }

            // Receives the checked pair. showVerifiedPhone hides the code row, but
            // updateSubmitButton still needs non-empty code text unless the user is logged in.
            @Override
            public void onVerifySuccess(String phoneN, String verifyC) {
                phone = phoneN;
                verifyCode = verifyC;
                showVerifiedPhone();
                updateSubmitButton();
            }

            // Clears both the code input and the stored code, so submit stays blocked until a new
            // code is verified.
            @Override
            public void onSendFailed() {
                binding.edtVerificationcode.setText("");
                showCodeError("验证码错误,请重新尝试");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                verifyCode = "";
            }
        });

        verifyHelper.setTextListener(new SmsCodeController.TextChangeListener() {
            @Override
            public void onPhoneTextChanged(CharSequence text) {
                // Only a valid 11-character number enables sending and clears the phone error;
                // other text leaves both as they were.
                if (!TextUtils.isEmpty(text) && text.length() == 11 && RegexUtils.isMobileNumber(text.toString())
                ) {
                    binding.btnSendCode.setEnabled(true);
                    showPhoneError(null);
                    updateSubmitButton();
                }
            }

            @Override
            public void onCodeTextChanged(CharSequence text) {
                // A six-character code hides the code error; shorter input leaves it shown.
                if (!TextUtils.isEmpty(text) && text.length() == 6) {
                    showCodeError(null);
                }
            }
        });

        verifyHelper.setErrorListener(new SmsCodeController.ErrorListener() {
            @Override
            public void onError(String msg) {
                binding.tvCodeError.setText(msg);
                binding.tvCodeError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Swaps the editable phone field for the read-only label showing the verified number.
     */
    private void showVerifiedPhone() {
        binding.layoutCode.setVisibility(View.GONE);
        binding.btnSendCode.setVisibility(View.GONE);
        binding.btnChangePhone.setVisibility(View.VISIBLE);
        binding.tvPhone.setVisibility(View.VISIBLE);
        binding.tvPhone.setText(phone);
        binding.edtPhoneNumber.setVisibility(View.GONE);
    }

    private void fixInputType(EditText editText) {
        String model = DeviceUtil.getModel();
        if (model != null && model.equalsIgnoreCase("GT-S5830i")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Example: text 13812345678 has 11 characters starting with 1, so enable is true. With login
     * and both code views hidden it counts as verified; otherwise the code field must be
     * non-empty. Text 23812345678 keeps submit off. The full regex check happens only in submit.
     */
    private void updateSubmitButton() {
        if (mContext == null || binding.btnSubmit == null) {
            return;
        }

        boolean enable = binding.edtPhoneNumber != null && !TextUtils.isEmpty(binding.edtPhoneNumber.getText()) && binding.edtPhoneNumber.getText().toString().length() == 11 && "1".equals(binding.edtPhoneNumber.getText().toString().substring(0, 1));
        boolean hasCode = binding.edtVerificationcode != null && !TextUtils.isEmpty(binding.edtVerificationcode.getText());
        boolean verified;

        if (UserSessionManager.isLoggedIn() && !TextUtils.isEmpty(UserSessionManager.getMobileOrFilled()) && binding.layoutCode.getVisibility() != View.VISIBLE && binding.btnSendCode.getVisibility() != View.VISIBLE) {
            verified = true;
        } else {
            verified = hasCode;
        }

        if (enable && verified) {
            binding.btnSubmit.setEnabled(true);
        } else {
            binding.btnSubmit.setEnabled(false);
        }


    }

    /**
     * Any non-empty argument shows the same fixed text; null or empty hides the error.
     */
    private void showPhoneError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            errorMsg = "请输入正确的手机号码";
            binding.tvPhoneError.setText(errorMsg);
            binding.tvPhoneError.setVisibility(View.VISIBLE);
        } else {
            binding.tvPhoneError.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches visibility; the text shown is whatever tvCodeError last held, set by the error
     * listener.
     */
    private void showCodeError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            binding.tvCodeError.setVisibility(View.VISIBLE);
        } else {
            binding.tvCodeError.setVisibility(View.GONE);
        }
    }

    private void submit() {
        if (mContext == null || carInfo == null) {
            return;
        }

        binding.tvMessage.setVisibility(View.GONE);

        // Reads the field again, replacing any phone stored by the verify callback.
        phone = binding.edtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !RegexUtils.isMobileNumber(phone)) {
            binding.edtPhoneNumber.requestFocus();
            showPhoneError("请输入正确的手机号码");
            return;
        } else {
            showPhoneError(null);
        }

        // Stores the number even when the offer later fails, so the next visit can prefill it.
        UserSessionManager.saveFilledPhone(phone);

        // Code needed (not logged in, or the code row is shown) and not verified: returns with no
        // message, although the button state check usually prevents reaching this.
        if ((!UserSessionManager.isLoggedIn() || binding.layoutCode.getVisibility() == View.VISIBLE)
                && TextUtils.isEmpty(verifyCode)) {
            return;
        }

        // Both callbacks in submitBargain dismiss this dialog.
        if (loadingDialog != null) {
            loadingDialog.setMessage("正在操作...");
            loadingDialog.show();
        }

        submitBargain(phone, verifyCode, infoId, carInfo.installment, carInfo.cartype);

        BuyCarStatistics.trackDealerBargainClick(mContext, CPLDialog.class.getSimpleName(), 2, infoId, carInfo.dealerid);
    }

    private void close() {
        if (mContext == null) {
            return;
        }
        KeyboardUtil.hideSoftInput(binding.btnCancel, mContext);
        finishActivity();
        mContext.overridePendingTransition(0, R.anim.activity_bottom_exit);
    }


    /**
     * An empty message leaves tvMessage as it was; submit hides it before each attempt.
     */
    private void showMessage(String message) {

        if (binding == null || binding.tvMessage == null) {
            return;
        }

        if (!TextUtils.isEmpty(message)) {
            binding.tvMessage.setText(message);
            binding.tvMessage.setVisibility(View.VISIBLE);
        }
    }

    private void submitBargain(String phone, String verifyCode, long carId, final String installment, final String carType) {
        if (mContext == null || carInfo == null) {
            return;
        }

        new CarOfferApi().submitDealerOfferByMobile(mContext, phone, carId, cpcId,
                false, false, false, false, "", installment, false, carInfo.queryid, carType, carInfo.isoutsite,
                null, new ResponseCallback() {

                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean responseBean) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // A null response leaves the screen open with the dialog dismissed and no
                        // message.
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                BuyCarStatistics.trackDealerBargainClick(mContext, CPLDialog.class.getSimpleName(), 3, infoId, carInfo.dealerid);
                                //报价成功
                                if (mContext != null) {
                                    BargainResultFragment.start2(mContext, carInfo, sourceEnum, "", phone, false);
                                }
                                close();

                            } else if (responseBean.returncode == 2049023) {
                                showMessage("您今天提交报价的次数已达上限，请明天再试");
                            } else {
                                showMessage(responseBean.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest,
                                          HttpRequest.HttpError httpError) {
                        if (mContext != null) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.connect_error_toast));
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        // Sent right after the offer request, without waiting for its answer, and only when the
        // user is not logged in.
        if (!UserSessionManager.isLoggedIn()) {
            login(phone, verifyCode);
        }
    }

    private void login(String phone, String verifyCode) {
        if (mContext == null) {
            return;
        }

        // Without both a phone and a code no login is tried, and the screen closes only through
        // the offer answer.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            return;
        }

        // Asked with the application's context: the offer's answer may close this screen first, and
        // an answer for a finishing activity is dropped (BaseRequest.shouldCancel), so the phone
        // would be signed in on the server only.
        new UserAccountApi().loginByMobileCode(mContext.getApplicationContext(), phone, verifyCode, new ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> result) {

                // A response without a user object does nothing, leaving the screen open.
                if (result != null && result.isSuccess() && result.result != null) {
                    onLoginSuccess(result.result, false);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                close();
            }
        });
    }

    /**
     * Stores the user, then fetches the profile and closes on either outcome; the account sync is
     * started at once without waiting for the fetch.
     */
    private void onLoginSuccess(User user, boolean isSmsLogin) {
        if (mContext == null) {
            return;
        }

        UserSessionManager.saveUser(mContext, user);

        BuyCarStatistics.trackInterestCarAmount(mContext, getClass().getSimpleName(), UserInfoUtil.getUserInfo(mContext));

        new UserAccountApi().fetchUserInfo(mContext, new ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> result) {
                close();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                close();
            }
        }, isSmsLogin);

        AccountSyncRequest.syncInfoToAccount(mContext, null);
    }
}
