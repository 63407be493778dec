/*
 * Runs the used-car bargain screen inside an activity: it reads the car and its source from the
 * intent and shows one of two layouts. Cars that AbsCarViewHolder.isPersonal accepts get a price
 * slider with a phone field; all other cars get a phone and SMS-code form. onViewCreated calls
 * readIntent, initLoadingDialog and initViews in that order, and initViews also fetches sale-car
 * data and recommendations that fill a shared BargainRecommendAdapter. Submitting validates the
 * phone, collects selections and checkbox states, and sends either an offer by mobile (logging in
 * with the SMS code when signed out) or a personal offer with the chosen price, then opens the
 * result page and closes. Closing may instead show a chat prompt or an intention dialog, depending
 * on A/B checks, and login events rebuild the layout.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.network.ResponseCallback;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.ahkit.utils.ListUtil;
import com.calbedor.ahkit.utils.RegexUtil;
import com.calbedor.ahkit.utils.SystemInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.databinding.CardetailDialogBargainBinding;
import com.calbedor.usedcar.funcmodule.im.chat.ImChatLauncher;
import com.calbedor.usedcar.analytics.CarDetailStatistics;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.CarListModel;
import com.calbedor.usedcar.uccarlist.CarOfferApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.RPBean;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendBen;
import com.calbedor.usedcar.uccontent.bean.BargainRecommendListBean;
import com.calbedor.usedcar.uccontent.bean.IntentionSeries;
import com.calbedor.usedcar.uccontent.bean.IntentionSeriesList;
import com.calbedor.usedcar.uclogin.AccountSyncRequest;
import com.calbedor.usedcar.uclogin.LoginInfo;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.SmsCodeController;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.login.UserAccountApi;
import com.calbedor.usedcar.ucrn.base.BargainStyleBean;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.rnkitnative.view.alert.LoadingDialog;
import com.calbedor.usedcar.util.ABTestUtil;
import com.calbedor.usedcar.util.CityUtil2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment behind the bargain screen. Most state lives in fields because network callbacks,
 * dialogs and listeners set up in different methods read and write the same values: phone, code,
 * price text and selected ids.
 */
public class BargainDialog extends BaseFragment {
    /**
     * Intent extra keys that readIntent looks up; start also writes KEY_CAR_INFO_BEAN when it
     * launches BargainActivity.
     */
    public static final String KEY_PRICE = "price";
    public static final String KEY_CAR_INFO_BEAN = "carInfoBean";
    public static final String KEY_ITEM = "item";
    public static final String KEY_SOURCE_ENUM = "sourceEnum";
    public static final String KEY_CONTRAST_SOURCE = "contrastSource";
    public static final String KEY_STATICS_SOURCE = "staticsSource";
    /**
     * Message codes for handler. The two focus codes move focus to an input, and the timeout code
     * abandons the reference-price request.
     */
    private static final int MSG_FOCUS_PHONE = 10;
    private static final int MSG_FOCUS_CODE = 12;
    private static final int MSG_REQUEST_TIMEOUT = 33;
    /**
     * Delay, in milliseconds, between showing the personal-car layout and focusing its phone
     * field.
     */
    private static final int SHOW_DELAY_MS = 800;
    /**
     * A/B key checked in onBackClick when shouldShowCaptcha is true; a hit shows the chat confirm
     * dialog instead of closing.
     */
    private final String abTestKey = "key_bargain_ab";
    /**
     * Runs on the main looper so the delayed messages can touch views. The timeout branch acts
     * only while a request object exists. It marks the request as timed out so a late success is
     * ignored, cancels it, and draws the slider from the fallback range derived from the asking
     * price.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            int i = msg.what;
            if (i == MSG_FOCUS_PHONE) {
                focusInput(binding.phoneNumberEdit);
            } else if (i == MSG_FOCUS_CODE) {
                focusInput(binding.verificationCodeEdit);
            } else if (i == MSG_REQUEST_TIMEOUT) {
                if (priceRequest != null) {
                    requestTimedOut = true;
                    priceRequest.cancel();
                    showPriceSeekBarIfReady();
                }
            }
        }
    };
    /**
     * Created once in initLoadingDialog. It is shown during submits and dismissed in each response
     * callback and on SMS failure.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Extra passed unchanged to the bargain-submit statistics.
     */
    private String item;
    private ChatConfirmDialog confirmDialog;
    private IntentionDialog intentionDialog;
    private String extraSource = null;
    /**
     * Read from the intent in readIntent and again on every submit click; sent with both offer
     * requests.
     */
    private String staticsSource = null;
    /**
     * Car id copied from carInfo in readIntent. It is used for the recommendation request and both
     * offer submissions, and stays 0 when the intent carries no car.
     */
    private long infoId;
    private int cpcId;
    /**
     * Offer price as text, in the same units as the asking price. It starts from the intent, is
     * set to the asking price when the slider is built without one, and is rewritten on every
     * slider move; the personal-car submit sends it.
     */
    private String priceText;
    private CarListViewFragment.SourceEnum listSource;
    private CardetailDialogBargainBinding binding;
    private ContrastMainFragment.Source contrastSource;
    private CarInfoBean carInfo;
    /**
     * Asking price string from AbsCarViewHolder.trimPrice; when it is empty, no slider is built.
     */
    private String carPrice;
    /**
     * Reference price as "low-high"; only the part before the first '-' is parsed. An empty value
     * makes updatePriceDisplay start a network request.
     */
    private String referencePriceRange = "";
    /**
     * Set by the timeout message; while it is true, the reference-price request's onSuccess drops
     * its result.
     */
    private boolean requestTimedOut;
    private SmsCodeController verifyCodeHelper;
    private String phoneNumber;
    private String smsCode;
    /**
     * 0 when the submit button started the request, 120 when the intention dialog did. Response
     * handlers use it to choose inline error text (0) or a toast (any other value).
     */
    private int errorMode = 0;
    /**
     * Comma-separated car ids of the chosen recommendations, taken from collectSelectedSeries or
     * from the intention dialog.
     */
    private String selectedIds;
    private int selectedCount;
    /**
     * Makes tryShowLoginPrompt start the login screen at most once per fragment instance.
     */
    private boolean loginPrompted;
    /**
     * Set when the chat prompt sends a signed-out user to login; onLoginSateChanged opens the chat
     * once login succeeds and clears the flag.
     */
    private boolean chatLoginPending;
    private BargainRecommendAdapter recommendAdapter;
    /**
     * Handle for the pending reference-price request, kept so the timeout can cancel it.
     */
    private HttpRequest priceRequest;
    /**
     * Selects the newer checkbox set (openQueryNew, saleCarNew, buyCarNew) in submitBargain and
     * controls whether newCarCheckBoxLayout is shown.
     */
    private boolean isNewStyle;

    /**
     * Convenience overload that passes an empty title.
     */
    public static void start(Context context, CarInfoBean carInfoBean, String price, CarListViewFragment.SourceEnum sourceEnum,
            ContrastMainFragment.Source contrastSource, String caller) {
        start(context, "", carInfoBean, price, sourceEnum, contrastSource, caller);
    }

    /**
     * Launches BargainActivity with the car id packed as JSON, a serialized page style, the caller
     * and pvareaid. It returns without doing anything for a null context or a finishing activity.
     * A JSONException from put is caught, and the activity is then not started.
     */
    public static void start(Context context, String title, CarInfoBean carInfoBean, String item, CarListViewFragment.SourceEnum listSource,
            ContrastMainFragment.Source contrastSource, String caller) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            JSONObject carInfo = new JSONObject();
            carInfo.put("infoid", carInfoBean.getCarid());
            BargainStyleBean bargainStyleBean = new BargainStyleBean();
            bargainStyleBean.animationtype = "1";
            bargainStyleBean.bgtransparent = "1";
            // The value 1021 is compared as it stands; cars that match get a fixed top margin of
            // 117.
            if (carInfoBean.sourceidFrom == 1021) {
                bargainStyleBean.contmargintop = "117";
            } else {
                // Otherwise the margin is the screen height less 455dp, expressed in dp. For
                // example, a 2400px screen at density 3 gives about (2400 - 1365) / 3 = 345.
                bargainStyleBean
                        .contmargintop = ScreenUtils.pxToDp(context, ScreenUtils.getScreenHeight(context) - ScreenUtils
                        .dpToPx(context, 455.0F)) + "";
            }
            bargainStyleBean.coverlaycolor = "7f000000";
            Intent intent = new Intent(context, BargainActivity.class);
            intent.putExtra(KEY_CAR_INFO_BEAN, carInfo.toString());
            intent.putExtra("pagestyle", JsonUtil.toJson(bargainStyleBean));
            intent.putExtra("openType", 1);
            intent.putExtra("caller", caller);
            intent.putExtra("pvareaid", carInfoBean.pvareaid);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Personal cars get the price-slider layout and the personal offer API; every other car gets
     * the phone and SMS flow.
     */
    private boolean isSpecialCar() {
        return AbsCarViewHolder.isPersonal(carInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data-binding inflate. Every other method reaches views through binding, so this must run
        // before onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.cardetail_dialog_bargain, container, false);
        return binding.getRoot();
    }

    /**
     * No fragment enter or exit animation; start and finishDialog set activity transitions
     * instead.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * The order matters: readIntent fills carInfo and the ids that initViews reads, and the
     * loading dialog must exist before any submit.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readIntent();
        initLoadingDialog();
        initViews();
    }

    /**
     * Copies the intent extras into fields. Each extra is optional: a missing car leaves carInfo
     * null, infoId and cpcId at 0, and referencePriceRange empty.
     */
    private void readIntent() {
        if (mContext.getIntent().getSerializableExtra(KEY_CAR_INFO_BEAN) != null) {
            carInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(KEY_CAR_INFO_BEAN);
            // Personal cars get sourceid forced to 1 on the local bean before anything else reads
            // it.
            if (isSpecialCar()) {
                if (carInfo != null) {
                    carInfo.sourceid = 1;
                }
            }
            infoId = carInfo.getCarid();
            referencePriceRange = carInfo.referencePrice;
            cpcId = carInfo.cpcid;
        }
        // priceText may be null here; showPriceSeekBarIfReady then fills it with the asking price.
        priceText = mContext.getIntent().getStringExtra(KEY_PRICE);
        item = mContext.getIntent().getStringExtra(KEY_ITEM);
        if (mContext.getIntent().getSerializableExtra(KEY_SOURCE_ENUM) != null) {
            listSource = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra(KEY_SOURCE_ENUM);
        }
        if (mContext.getIntent().getSerializableExtra(KEY_CONTRAST_SOURCE) != null) {
            contrastSource = (ContrastMainFragment.Source) mContext.getIntent().getSerializableExtra(KEY_CONTRAST_SOURCE);
        }
        staticsSource = mContext.getIntent().getStringExtra(KEY_STATICS_SOURCE);

    }

    /**
     * Skipped when there is no host activity, and later code null-checks loadingDialog.
     */
    private void initLoadingDialog() {
        if (mContext != null) {
            loadingDialog = new LoadingDialog(mContext);
        }
    }

    /**
     * Builds the screen in this order: car header, one of the two layouts, the recommendation
     * list, the checkbox rows and the click handlers. The final updateSubmitButton sets the
     * initial enabled state from whatever the layout methods pre-filled.
     */
    private void initViews() {
        loadCarInfo();
        if (isSpecialCar()) {
            showCarInfoLayout();
        } else {
            showPhoneLoginLayout();
        }
        loadRecommendList();
        // The submit paths and step statistics read this checkbox, which starts hidden and
        // unchecked.
        binding.protocolCheckBox.setVisibility(View.GONE);
        binding.protocolCheckBox.setChecked(false);
        binding.apiErrorText.setVisibility(View.GONE);
        showPhoneError(null);
        updateCheckboxes();
        // Change-number link. It clears the phone, the code and smsCode, so the next non-personal
        // submit needs a fresh code. Personal cars keep the verification row hidden, while other
        // cars get the editable phone field back with focus. The SMS controller's button is reset
        // and the submit state is recomputed.
        binding.modifyPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    CarDetailStatistics.reportClick(mContext, BargainDialog.class.getSimpleName(), "更换手机号");
                }
                binding.phoneNumberEdit.setText("");
                binding.verificationCodeEdit.setText("");
                smsCode = "";
                binding.modifyPhoneText.setVisibility(View.GONE);
                if (isSpecialCar()) {
                    binding.verificationLayout.setVisibility(View.GONE);
                    binding.getVerificationCodeText.setVisibility(View.GONE);
                } else {
                    binding.verificationLayout.setVisibility(View.VISIBLE);
                    binding.getVerificationCodeText.setVisibility(View.VISIBLE);
                    binding.phoneNumberText.setText("");
                    binding.phoneNumberText.setVisibility(View.GONE);
                    binding.phoneNumberEdit.setVisibility(View.VISIBLE);
                    binding.phoneNumberEdit.requestFocus();
                }
                if (verifyCodeHelper != null) {
                    verifyCodeHelper.resetButtonState();
                }
                updateSubmitButton();
            }
        });

        // Submit button. Setting errorMode to 0 makes server errors show inline, and staticsSource
        // is re-read from the intent before each submit.
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    CarDetailStatistics.reportClick(mContext, BargainDialog.class.getSimpleName(), "确定");
                }
                errorMode = 0;
                staticsSource = mContext.getIntent().getStringExtra(KEY_STATICS_SOURCE);
                submit();
            }
        });
        // The close control goes through the same back logic, which may show a chat or intention
        // dialog instead of closing.
        binding.layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        // Applies the single-device input-type override to both fields.
        fixInputType(binding.phoneNumberEdit);
        fixInputType(binding.verificationCodeEdit);
        updateSubmitButton();

    }

    /**
     * Only delegates to BaseFragment; finishDialog calls it.
     */
    @Override
    protected void finishActivity() {
        super.finishActivity();
    }

    /**
     * Decides whether closing should run the chat-prompt A/B check. It needs a car with an
     * imuserid that is neither empty nor "0", and a device id whose last character is a digit. It
     * returns true only for an odd digit: an id ending in "7" gives true, while one ending in "4"
     * or "f" gives false.
     */
    private boolean shouldShowCaptcha() {
        if (carInfo == null || TextUtils.isEmpty(carInfo.imuserid) || "0".equals(carInfo.imuserid)) {
            return false;
        }
        String deviceId = DeviceUtil.getDeviceId(mContext);
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // deviceId is non-empty at this point, so length() - 1 is a valid index.
        String lastText = deviceId.substring(deviceId.length() - 1);
        if (!Pattern.matches("[0-9]", lastText)) {
            return false;
        }
        // The pattern check above guarantees a single digit; if parsing failed anyway, the
        // fallback 0 would give false.
        int value = 0;
        try {
            value = Integer.parseInt(lastText);
        } catch (Exception ignored) {

        }
        return value % 2 != 0;
    }

    /**
     * Shows the chat prompt, creating it once and reusing it; each show reports an exposure and
     * re-attaches the listener. Confirm opens the chat directly when logged in; otherwise it
     * starts operator login and sets chatLoginPending so onLoginSateChanged finishes the job.
     * Cancel closes the screen. The method reads carInfo fields, and shouldShowCaptcha returns
     * true only for a non-null carInfo.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ChatConfirmDialog(mContext);
        }
        CarDetailStatistics.reportChatDialogShow(mContext, carInfo.dealerid, carInfo.carid, BargainDialog.class.getSimpleName());

        confirmDialog.setOnConfirmListener(new ChatConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                CarDetailStatistics.reportChatDialogClick(mContext, carInfo.dealerid, carInfo.carid, "y", BargainDialog.class.getSimpleName());
                if (LoginInfo.isLogin()) {
                    openImChat();
                } else {
                    chatLoginPending = true;
                    LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.BARGAIN);
                }
            }

            @Override
            public void onCancel() {
                CarDetailStatistics.reportChatDialogClick(mContext, carInfo.dealerid, carInfo.carid, "n", BargainDialog.class.getSimpleName());
                finishDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * Closes the prompt, opens the IM chat for the car when one is loaded, and closes the screen
     * in every case.
     */
    private void openImChat() {
        if (confirmDialog != null) {
            confirmDialog.cancel();
        }
        if (carInfo != null) {
            ImChatLauncher.open(getContext(), carInfo);
        }
        finishDialog();
    }

    /**
     * When this runs with the user logged in after a login started from the chat prompt, the IM
     * chat opens and the screen closes.
     */
    @Override
    public void onLoginSateChanged() {
        super.onLoginSateChanged();
        // The flag is cleared before opening, so a later login-state change does not open the chat
        // again.
        if (LoginInfo.isLogin() && chatLoginPending) {
            chatLoginPending = false;
            openImChat();
        }
    }

    /**
     * Back and close handling, with three outcomes. The chat-prompt A/B path runs when
     * shouldShowCaptcha is true, and this path skips the cancel click report. The intention-dialog
     * A/B path runs when the list holds any item of type 0. Otherwise the screen closes straight
     * away.
     */
    private void onBackClick() {
        if (mContext == null) {
            return;
        }
        // Hides the keyboard before any dialog appears or the activity ends.
        KeyboardUtil.closeKeybord(binding.phoneNumberEdit, mContext);
        if (shouldShowCaptcha()) {
            ABTestUtil.check(mContext, abTestKey, new ABTestUtil.Callback() {
                @Override
                public void onMiss() {
                    finishDialog();
                }

                @Override
                public void onHit() {
                    showConfirmDialog();
                }
            });
            return;
        }
        if (mContext != null) {
            CarDetailStatistics.reportClick(mContext, BargainDialog.class.getSimpleName(), "取消");
        }
        // Type 0 marks the recommended cars set by loadRecommendList. A list holding only series
        // items (type 104) and the title item (type 102) closes directly.
        boolean isShowIntentionDialog = false;
        if (recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            if (recommendAdapter.getItems() != null) {
                for (int i = 0; i < recommendAdapter.getItems().size(); i++) {
                    if (recommendAdapter.getItems().get(i).getItemType() == 0) {
                        isShowIntentionDialog = true;
                        break;
                    }
                }
            }
        }
        if (isShowIntentionDialog) {
            ABTestUtil.check(getContext(), "key_bargain_detainment", new ABTestUtil.Callback() {
                @Override
                public void onMiss() {
                    finishDialog();
                }

                @Override
                public void onHit() {
                    // The dialog is built once, using the recommendation list as it is at that
                    // moment, and is shown again on later back presses.
                    if (intentionDialog == null) {
                        intentionDialog = new IntentionDialog(mContext);
                        intentionDialog.setCarInfo(carInfo);
                        intentionDialog.setRecommendList(recommendAdapter.getItems());
                        intentionDialog.setOnSubmitListener(new IntentionDialog.OnSubmitListener() {
                            @Override
                            public void onSubmit(String phone, String validCode, String recommendIds) {
                                // The intention dialog supplies its own phone, code and selected
                                // ids. smsCode is stored because the non-personal submit checks
                                // it, and errorMode 120 sends server errors to toasts instead of
                                // the inline text.
                                smsCode = validCode;
                                errorMode = 120;
                                submitBargain(phone, recommendIds);
                            }

                            @Override
                            public void onClose() {
                                if (intentionDialog != null) {
                                    intentionDialog.dismissDialog();
                                }
                                finishDialog();
                            }
                        });
                    }
                    intentionDialog.showDialog();
                }
            });
        } else {
            finishDialog();
        }
    }

    /**
     * Sets visibility of the optional checkbox rows. The open-query row follows
     * CityUtil2.isSupported. The rental row follows isPinganRental, reporting one show plus a
     * click on every toggle. The new-style row follows isNewStyle.
     */
    private void updateCheckboxes() {
        binding.openQueryNewLayout.setVisibility(View.GONE);
        binding.openQueryNewCheckBox.setVisibility(View.GONE);
        if (CityUtil2.isSupported()) {
            binding.openQueryNewLayout.setVisibility(View.VISIBLE);
            binding.openQueryNewCheckBox.setVisibility(View.VISIBLE);
        }
        if (isPinganRental()) {
            binding.rentLayout.setVisibility(View.VISIBLE);
            CarDetailStatistics.reportRentalShow(mContext, getClass().getSimpleName());
            binding.rentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CarDetailStatistics.reportRentalClick(mContext, BargainDialog.class.getSimpleName());
                }
            });
        } else {
            binding.rentLayout.setVisibility(View.GONE);
        }
        if (isNewStyle) {
            binding.newCarCheckBoxLayout.setVisibility(View.VISIBLE);
        } else {
            binding.newCarCheckBoxLayout.setVisibility(View.GONE);
        }
    }

    private boolean isPinganRental() {
        return carInfo != null && carInfo.ispinganrental == 1;
    }

    /**
     * Rental checkbox state, passed to the step statistics as 1 or 0.
     */
    private boolean isAgreementChecked() {
        return binding.rentCheckBox.isChecked();
    }

    /**
     * Gives a field focus and toggles the soft keyboard. For a signed-out user on a personal car
     * whose field already has text, it only moves the cursor to the end and leaves the keyboard
     * alone.
     */
    private void focusInput(final EditText editTextView) {
        if (editTextView == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (!LoginInfo.isLogin() && isSpecialCar() && !TextUtils.isEmpty(editTextView.getText())) {
            editTextView.setSelection(editTextView.getText().length());
            return;
        }
        editTextView.setFocusable(true);
        editTextView.setFocusableInTouchMode(true);
        editTextView.requestFocus();
        editTextView.requestFocusFromTouch();
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Layout for non-personal cars: hides the series row and price area, shows the intention row
     * and the phone/SMS form, and wires the SMS controller. The phone row depends on LoginInfo.
     * With a stored mobile and a logged-in user, the number shows as read-only text with a change
     * link and no code row. With a stored mobile but no login, the editable field is pre-filled
     * and the code field gets focus. With no stored mobile, the field cannot take focus until
     * tapped. The method ends with a step-1 statistic that reads carInfo, so carInfo must be
     * non-null.
     */
    private void showPhoneLoginLayout() {
        if (mContext == null) {
            return;
        }
        binding.seriesLayout.setVisibility(View.GONE);
        binding.intentionLayout.setVisibility(View.VISIBLE);
        // The notice has a 7-character lead-in followed by the bracketed title. The span on 7..end
        // opens the web page in FragmentRootActivity and is drawn gray without underline. The
        // empty span on 0..7 only removes underlining from the lead-in. LinkMovementMethod is what
        // makes the span clicks fire.
        SpannableString spannableString = new SpannableString("提交即代表同意《个人信息保护声明》");
        // 设置不同的点击事件和文本样式
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 为后面的文本设置点击事件
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                String url = "https://m.carsite.example/html/declaration.html";
                intent.putExtra("url", url);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置第一个文本的点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 第一个文本不需要点击事件
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.aColorGray1)), 7, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将SpannableString设置给TextView并确保跳转响应
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageText.setText(spannableString);

        binding.priceLayout.setVisibility(View.GONE);
        binding.verificationLayout.setVisibility(View.VISIBLE);
        binding.getVerificationCodeText.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(LoginInfo.getMobile())) {
            if (LoginInfo.isLogin()) {
                binding.verificationLayout.setVisibility(View.GONE);
                binding.getVerificationCodeText.setVisibility(View.GONE);
                binding.phoneNumberEdit.setText(LoginInfo.getMobile());
                binding.phoneNumberEdit.setVisibility(View.GONE);
                binding.modifyPhoneText.setVisibility(View.VISIBLE);
                binding.phoneNumberText.setVisibility(View.VISIBLE);
                binding.phoneNumberText.setText(LoginInfo.getMobile());
                binding.phoneLayout.setVisibility(View.GONE);
            } else {
                binding.verificationLayout.setVisibility(View.VISIBLE);
                binding.getVerificationCodeText.setVisibility(View.VISIBLE);
                binding.phoneNumberEdit.setVisibility(View.VISIBLE);
                binding.phoneNumberEdit.setText(LoginInfo.getMobile());
                binding.modifyPhoneText.setVisibility(View.GONE);
                binding.phoneNumberText.setVisibility(View.GONE);
                binding.phoneLayout.setVisibility(View.VISIBLE);
                binding.verificationCodeEdit.requestFocus();
            }
        } else {
            // With no stored mobile, the field cannot take focus on its own. The first tap makes
            // it focusable, then either starts the login prompt (once) or opens the keyboard.
            binding.phoneNumberText.setVisibility(View.GONE);
            binding.modifyPhoneText.setVisibility(View.GONE);

            binding.phoneNumberEdit.setClickable(true);
            binding.phoneNumberEdit.setFocusable(false);
            binding.phoneNumberEdit.setFocusableInTouchMode(false);

            binding.phoneNumberEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.phoneNumberEdit.setFocusable(true);
                    binding.phoneNumberEdit.setFocusableInTouchMode(true);
                    binding.phoneNumberEdit.requestFocus();
                    if (tryShowLoginPrompt()) {
                        return;
                    }
                    KeyboardUtil.openKeybord(binding.phoneNumberEdit, mContext);
                }
            });
        }
        showCodeError(null);

        // Starts disabled; onPhoneTextChanged enables it once an 11-digit mobile number is typed.
        binding.getVerificationCodeText.setEnabled(false);
        // The controller takes the send button, the code field and the phone field. The callbacks
        // below store the verified phone and code, clear the code on failure, and show the
        // controller's error text.
        verifyCodeHelper = new SmsCodeController(binding.getVerificationCodeText, binding.verificationCodeEdit,
                binding.phoneNumberEdit, true, false);
        verifyCodeHelper.setAutoVerify(true);
        // Gate the controller consults before sending a code. When the login prompt starts, it
        // returns true. Otherwise it clears the previous code, focuses the code field, saves a
        // valid typed number to LoginInfo and returns false.
        verifyCodeHelper.setClickGate(new SmsCodeController.SendGate() {
            @Override
            public boolean canSend() {
                if (tryShowLoginPrompt()) {
                    return true;
                }
                smsCode = "";
                binding.verificationCodeEdit.requestFocus();
                // 记录输入框中的手机号
                String phone = binding.phoneNumberEdit.getText().toString();
                if (!TextUtils.isEmpty(phone) && RegexUtil.isMobile(phone)) {
                    LoginInfo.setMobile(phone);
                }
                return false;
            }
        });
        verifyCodeHelper.setCallback(new SmsCodeController.SendCallback() {
            @Override
            public void onVerifySuccess(String phoneNumber, String smsCode) {
                // The verified values go into the fields that submitBargain reads; the phone row
                // then switches to the read-only bound view.
                BargainDialog.this.phoneNumber = phoneNumber;
                BargainDialog.this.smsCode = smsCode;
                showPhoneBound();
                updateSubmitButton();
            }

            @Override
            public void onSendMessage(String result) {

            }

            // A failed send or verify clears the code, so the non-personal submit stops at its
            // smsCode check until a new code arrives.
            @Override
            public void onSendFailed() {
                binding.verificationCodeEdit.setText("");
                showCodeError("验证码错误,请重新尝试");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                smsCode = "";
            }
        });
        verifyCodeHelper.setTextListener(new SmsCodeController.TextChangeListener() {
            @Override
            public void onPhoneTextChanged(CharSequence s) {
                // Both checks are applied, length 11 and RegexUtil.isMobile, before the send
                // button is enabled and the error is hidden.
                if (!TextUtils.isEmpty(s) && s.length() == 11 && RegexUtil.isMobile(s.toString())) {
                    binding.getVerificationCodeText.setEnabled(true);
                    showPhoneError(null);
                    updateSubmitButton();
                }

            }

            @Override
            public void onCodeTextChanged(CharSequence s) {
                // Hides the code error once six characters are entered.
                if (!TextUtils.isEmpty(s) && s.length() == 6) {
                    showCodeError(null);
                }
            }
        });
        verifyCodeHelper.setErrorListener(new SmsCodeController.ErrorListener() {
            @Override
            public void onError(String msg) {
                binding.verificationCodeErrText.setText(msg);
                binding.verificationCodeErrText.setVisibility(View.VISIBLE);
            }
        });
        // Step-1 statistic for this layout; the personal layout reports through
        // reportPersonalBargainStep instead.
        CarDetailStatistics.reportBargainStep(mContext, BargainDialog.class.getSimpleName(), 1, carInfo.getCarid(),
                carInfo.dealerid, getSourceType(), 0, 0, "", isAgreementChecked() ? 1 : 0);
    }

    /**
     * Layout for personal cars: shows the series and spec names and the price area, and hides the
     * code row. The phone row is shown unless the user is logged in with a stored mobile, and a
     * visible phone row gets focus after SHOW_DELAY_MS. A text watcher keeps the submit state
     * current, and updatePriceDisplay builds the slider. Requires a non-null carInfo.
     */
    private void showCarInfoLayout() {
        if (mContext == null) {
            return;
        }
        binding.seriesLayout.setVisibility(View.VISIBLE);
        binding.intentionLayout.setVisibility(View.GONE);
        SpannableString spannableString = new SpannableString("提交即代表同意《个人信息保护声明》");
        // 设置不同的点击事件和文本样式
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 为后面的文本设置点击事件
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                String url = "https://m.carsite.example/html/declaration.html";
                intent.putExtra("url", url);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置第一个文本的点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 第一个文本不需要点击事件
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.aColorGray1)), 7, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将SpannableString设置给TextView并确保跳转响应
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageText.setText(spannableString);

        binding.priceLayout.setVisibility(View.VISIBLE);
        binding.verificationLayout.setVisibility(View.GONE);
        binding.getVerificationCodeText.setVisibility(View.GONE);
        binding.modifyPhoneText.setVisibility(View.GONE);
        binding.phoneNumberText.setVisibility(View.GONE);
        binding.line.setVisibility(View.GONE);

        // Falls back to the car name when no series name is present.
        if (TextUtils.isEmpty(carInfo.seriesname)) {
            binding.seriesNameText.setText(carInfo.carname);
        } else {
            binding.seriesNameText.setText(carInfo.seriesname);
        }
        if (TextUtils.isEmpty(carInfo.specname)) {
            binding.specNameText.setVisibility(View.GONE);
        } else {
            binding.specNameText.setText(carInfo.specname);
        }
        // A stored mobile is pre-filled, and the row stays visible for editing only for signed-out
        // users.
        if (!TextUtils.isEmpty(LoginInfo.getMobile())) {
            //有手机号，显示手机号
            binding.phoneNumberEdit.setVisibility(View.VISIBLE);
            binding.phoneNumberEdit.setText(LoginInfo.getMobile());
            if (LoginInfo.isLogin()) {
                binding.phoneLayout.setVisibility(View.GONE);
            } else {
                binding.phoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //无手机号
            binding.phoneLayout.setVisibility(View.VISIBLE);
        }
        if (binding.phoneLayout.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_FOCUS_PHONE, SHOW_DELAY_MS);
        }
        // Recomputes the submit state on each phone edit; in this layout no SMS controller is
        // created to do that.
        binding.phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        updatePriceDisplay();
        CarDetailStatistics.reportPersonalBargainStep(mContext, BargainDialog.class.getSimpleName(), 1, carInfo.getCarid(),
                getSourceType(), 0, 0, null, isAgreementChecked() ? 1 : 0);
    }

    /**
     * Shows the asking price and hides the slider until a reference range exists; with no asking
     * price it stops here and no slider appears. An empty range starts a network request whose
     * success or timeout builds the slider; otherwise the slider is built at once.
     */
    private void updatePriceDisplay() {
        carPrice = AbsCarViewHolder.trimPrice(carInfo);
        if (TextUtils.isEmpty(carPrice)) {
            return;
        }
        binding.priceTitle.setText("车主报价：");
        binding.price.setText(carPrice + "万");
        binding.seekBar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(referencePriceRange)) {
            requestReferencePrice();
        } else {
            showPriceSeekBarIfReady();
        }
    }

    /**
     * Builds the price slider from the asking price and the reference range. Five label prices are
     * computed; one unit of progress is 0.01, progress 0 is prices[0], and the top position is the
     * asking price. Example: asking price 10.0 with no range gives a low of 9.5, minPrice 7.6,
     * step 0.8 and labels 6.8, 7.6, 8.4, 9.2, 10.0; the maximum progress is then 320, and progress
     * 100 means 7.8.
     */
    private void showPriceSeekBarIfReady() {
        if (mContext == null) {
            return;
        }
        int defaultProgress = 0;
        int maxProgress = 0;
        double maxPrice;
        double currentPrice;
        double minPrice;

        binding.seekBar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(carPrice)) {
            return;
        }

        maxPrice = Double.valueOf(carPrice);
        double price1;
        // Only the text before the first '-' is used, as the low reference price: "8.5-9.6" gives
        // 8.5, and the label shows the range unchanged. A value that does not parse as a double
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(referencePriceRange) && referencePriceRange.split("-") != null && referencePriceRange.split("-").length > 0) {
            price1 = Double.valueOf(referencePriceRange.split("-")[0]);
            binding.rp.setText("参考价：" + referencePriceRange);
        } else {
            // Fallback when no range arrived, including after the 3-second timeout: the low end is
            // 95% of the asking price, and the label runs from that value to the asking price.
            price1 = roundPrice(maxPrice * 0.95);
            binding.rp.setText("参考价：" + price1 + "-" + maxPrice);
        }

        // The labels start from 80% of the low reference price.
        minPrice = price1 * 0.8;
        Double[] prices = new Double[5];
        prices[4] = roundPrice(maxPrice);
        // Normal case: prices[1] is minPrice, the gap up to the asking price is split in three,
        // and prices[0] sits one step below. The else branch covers a minPrice at or above the
        // asking price. For example, range 13-15 with asking price 10 gives minPrice 10.4, so the
        // labels become 9.0, 9.25, 9.5, 9.75, 10.0: from 90% of the asking price, in quarter
        // steps.
        if (maxPrice > minPrice) {
            prices[1] = roundPrice(minPrice);
            double step = (maxPrice - minPrice) / 3;
            prices[0] = roundPrice(minPrice - step);
            prices[2] = roundPrice(minPrice + step);
            prices[3] = roundPrice(minPrice + step * 2);
        } else {
            prices[0] = roundPrice(maxPrice * 0.9);
            double step = (maxPrice - prices[0]) / 4;
            prices[1] = roundPrice(prices[0] + step);
            prices[2] = roundPrice(prices[0] + step * 2);
            prices[3] = roundPrice(prices[0] + step * 3);
        }

        // Progress counts hundredths from prices[0], and the cast truncates. The default progress
        // is the top, which is the asking price.
        defaultProgress = maxProgress = (int) (100 * (prices[4] - prices[0]));
        double firstProgress = 100 * prices[0];
        binding.seekBar.setMax(maxProgress);
        // An incoming price is clamped to the label range. In the example, 8.0 gives progress 120,
        // anything at or above 10.0 gives 320, and anything at or below 6.8 gives 0.
        if (!TextUtils.isEmpty(priceText)) {
            currentPrice = Double.valueOf(priceText);
            if (currentPrice >= prices[4]) {
                defaultProgress = maxProgress;
            } else if (currentPrice <= prices[0]) {
                defaultProgress = 0;
            } else {
                defaultProgress = (int) (100 * (currentPrice - prices[0]));
            }
            binding.priceTitle.setText("我的砍价：");
            binding.price.setText(priceText + "万");
        } else {
            // Without an incoming price, the offer starts as the asking price, so an untouched
            // submit sends it and the personal price check in updateSubmitButton passes.
            priceText = carPrice;
        }
        // 重置当前设置的seekBar
        binding.seekBar.setProgress(defaultProgress);

        // 部分OPPO/VIVO低版本机型调整SeekBar高度和滑块大小
        String phoneModel = Build.BRAND + Build.MODEL + Build.BOARD;
        // Workaround for devices running API 22 or lower whose brand, model and board string
        // contains either of two manufacturer names: a fixed-height slider with 35dp side margins
        // and a thumb scaled to 60dp. isAdded guards the getResources call. The next block repeats
        // this with a 20dp height for the second name, so for that name both blocks run.
        if (!TextUtils.isEmpty(phoneModel) && (phoneModel.toUpperCase().contains("OPPO") || phoneModel.toUpperCase().contains("VIVO")) && Build
                .VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && isAdded()) {
            int heightdp = 30;
            if (phoneModel.toUpperCase().contains("VIVO")) {
                heightdp = 20;
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(mContext, heightdp));
            linearParams.setMargins(DeviceUtil.dpToPx(mContext, 35), 0, DeviceUtil.dpToPx(mContext, 35), 0);
            binding.seekBar.setLayoutParams(linearParams);

            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb);
            binding.seekBar.setThumbOffset(0);
            binding.seekBar.setThumb(scaleDrawable(drawable, DeviceUtil.dpToPx(mContext, 60), DeviceUtil.dpToPx(mContext, 60)));
        }
        if (!TextUtils.isEmpty(phoneModel) && phoneModel.toUpperCase().contains("VIVO") && Build.VERSION.SDK_INT <= Build.VERSION_CODES
                .LOLLIPOP_MR1 && isAdded()) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(mContext, 20));
            linearParams.setMargins(DeviceUtil.dpToPx(mContext, 35), 0, DeviceUtil.dpToPx(mContext, 35), 0);
            binding.seekBar.setLayoutParams(linearParams);

            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb);
            binding.seekBar.setThumbOffset(0);
            binding.seekBar.setThumb(scaleDrawable(drawable, DeviceUtil.dpToPx(mContext, 60), DeviceUtil.dpToPx(mContext, 60)));
        }
        // Copies made for the listener, which needs effectively final values.
        double finalMaxPrice = maxPrice;
        int finalMaxProgress = maxProgress;
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                double price;
                // The top position maps to the exact asking price, so rounding cannot produce a
                // different value there. Other positions convert hundredths back; in the example,
                // (680 + 100) / 100 = 7.8. Each move rewrites priceText and the displayed offer.
                if (progress == finalMaxProgress) {
                    price = finalMaxPrice;
                } else {
                    // 进度以0.01万为单位，从最低价开始计算
                    price = roundPrice((firstProgress + progress) / 100);
                }
                priceText = String.valueOf(price);
                binding.priceTitle.setText("我的砍价：");
                binding.price.setText(price + "万");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Rebuilds the five equal-width labels under the slider; removing the old ones first keeps
        // repeated calls from stacking them.
        binding.progressLayout.removeAllViews();
        for (int i = 0; i < prices.length; i++) {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(prices[i] + "");
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.aColorGray3));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.a_font_small));
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            binding.progressLayout.addView(textView);
        }
        // The personal-car submit needs priceText, which is set by this point.
        updateSubmitButton();
    }

    /**
     * Rounds half-up to two decimals. new BigDecimal(double) takes the exact binary value, so a
     * double stored just under a .xx5 boundary rounds down.
     */
    private double roundPrice(double price) {
        BigDecimal b = new BigDecimal(price);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Renders the drawable to a bitmap at its intrinsic size, then scales that bitmap to wh by ht
     * pixels with filtering. The intrinsic width and height must be positive, because
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    private Drawable scaleDrawable(Drawable logo, int wh, int ht) {

        int w = logo.getIntrinsicWidth();

        int h = logo.getIntrinsicHeight();

        Bitmap oldbmp = drawableToBitmap(logo);// drawable 转换成 bitmap

        Matrix matrix = new Matrix();// 创建操作图片用的 Matrix 对象

        float scaleWidth = ((float) wh / w);// 计算缩放比例

        float scaleHeight = ((float) ht / h);

        matrix.postScale(scaleWidth, scaleHeight);// 设置缩放比例

        // 建立新的 bitmap ，其内容是对原 bitmap 的缩放后的图

        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, w, h, matrix, true);

        return new BitmapDrawable(null, newbmp);

    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        int w = drawable.getIntrinsicWidth();

        int h = drawable.getIntrinsicHeight();

        // Keeps an alpha channel (ARGB_8888) unless the drawable reports itself opaque, in which
        // case it uses the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // setBounds makes draw fill the whole new bitmap.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches the reference range with a 3-second cutoff, queuing the timeout message before the
     * request starts. A success within the time limit removes the message, stores referenceprice
     * and builds the slider. A success after the timeout is ignored. A failure does nothing, so
     * the timeout later builds the fallback slider.
     */
    private void requestReferencePrice() {
        if (mContext == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_REQUEST_TIMEOUT, 3000);
        requestTimedOut = false;
        priceRequest = CarListModel.requestReferencePrice(mContext,
                carInfo.pid, carInfo.cid, carInfo.mileage, carInfo.firstregtime, carInfo.specid,
                new ResponseCallback<RPBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<RPBean> responseBean) {
                        // All four conditions are required; a failed or empty response also leaves
                        // the fallback to the timeout.
                        if (responseBean != null && responseBean.isSuccess() && responseBean.result != null && !requestTimedOut) {
                            handler.removeMessages(MSG_REQUEST_TIMEOUT);
                            RPBean rpBean = responseBean.result;
                            referencePriceRange = rpBean.referenceprice;
                            showPriceSeekBarIfReady();
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {
                    }
                });
    }

    /**
     * Switches the phone row to the read-only bound view showing the verified phoneNumber.
     */
    private void showPhoneBound() {
        binding.verificationLayout.setVisibility(View.GONE);
        binding.getVerificationCodeText.setVisibility(View.GONE);
        binding.modifyPhoneText.setVisibility(View.VISIBLE);
        binding.phoneNumberText.setVisibility(View.VISIBLE);
        binding.phoneNumberText.setText(phoneNumber);
        binding.phoneNumberEdit.setVisibility(View.GONE);
    }

    /**
     * For one specific device model string, forces plain-text input on the field.
     */
    private void fixInputType(EditText editText) {
        String model = DeviceUtil.getModel();
        if (model != null && model.equalsIgnoreCase("GT-S5830i")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Fills the car header from carInfo and asks whether to offer the sale-car option. The
     * sale-car row stays hidden until the callback says to show it; both checkbox variants then
     * take the server's default. Skipped when carInfo is null.
     */
    private void loadCarInfo() {
        if (carInfo == null) {
            return;
        }
        AbsCarViewHolder.loadImage(mContext, binding.carIcon, carInfo);
        AbsCarViewHolder.setPriceText(binding.carOriginalPrice, carInfo);
        binding.carOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.a_font_super_large_2));
        binding.saleCarLayout.setVisibility(View.GONE);
        binding.saleCarNewCheckBox.setVisibility(View.GONE);
        binding.carMileYear.setText(AbsCarViewHolder.buildDetailText(carInfo, false));

        CarListModel.requestSaleCar(mContext, carInfo.getCarid(), new CarListModel.SaleCarCallback() {
            @Override
            public void onResult(boolean isShowSalecar, boolean isDefaultChecked) {
                if (isShowSalecar) {
                    binding.saleCarLayout.setVisibility(View.VISIBLE);
                    binding.saleCarNewCheckBox.setVisibility(View.VISIBLE);
                    binding.checkBoxLayout.setVisibility(View.VISIBLE);
                    binding.saleCarCheckBox.setChecked(isDefaultChecked);
                    binding.saleCarNewCheckBox.setChecked(isDefaultChecked);
                    // The prefix is 7 characters and the suffix is 2, so the span on 7..length-2
                    // covers only the monthly amount from calcInstallment, for example about 2276
                    // for a price of 10.
                    SpannableString spannableString = new SpannableString("超低首付,月供" + calcInstallment(carInfo.price) + "元起");
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.aColorOriange)), 7,
                            spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The empty clickable span only removes the underline; clicking it does
                    // nothing.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 7, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.mothlyPaymentText.setText(spannableString);
                }
            }
        });
    }

    // 首付三成，按月利率0.875%、36期等额本息计算月供
    private int calcInstallment(String price) {
        // price is in units of ten thousand, and an empty price gives 0. The financed amount is
        // 70% of the price, and the payment is P*r*(1+r)^n/((1+r)^n-1), rounded up to a whole
        // unit. Example: "10" gives P = 70000 and (1.00875)^36 ≈ 1.368, so 612.5 * 3.715 ≈ 2275.2,
        // which rounds up to 2276. A non-numeric price throws NumberFormatException.
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        double carPrice = Double.valueOf(price) * 10000 * 0.7;
        double pow = Math.pow(1.00875, 36);
        return (int) Math.ceil(carPrice * 0.00875 * pow / (pow - 1));
    }

    /**
     * Sets up the recommendation list and fetches recommended cars for infoId. Each car gets item
     * type 0 and goes into the adapter, and a shown list reports its size and the joined car ids.
     * With fewer than 3 cars, none at all, or a failed request, loadIntentionSeries requests
     * series to top up the list.
     */
    private void loadRecommendList() {
        if (mContext == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recommendRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new BargainRecommendAdapter(mContext);
        binding.recommendRecyclerView.setAdapter(recommendAdapter);
        CarListModel.requestBargainRecommend(mContext, infoId, new ResponseCallback<BargainRecommendListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<BargainRecommendListBean> responseBean) {
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    BargainRecommendListBean bargainRecommendListBean = responseBean.result;
                    if (bargainRecommendListBean.list != null && bargainRecommendListBean.list.size() > 0) {
                        binding.recommendLayout.setVisibility(View.VISIBLE);
                        // Ids are joined with a trailing comma that is cut afterwards, so cars 101
                        // and 205 give "101,205".
                        String sourceIds = "";
                        for (int i = 0; i < bargainRecommendListBean.list.size(); i++) {
                            BargainRecommendBen ben = bargainRecommendListBean.list.get(i);
                            ben.setItemType(0);
                            sourceIds += ben.getCarid() + ",";
                        }
                        if (sourceIds.endsWith(",")) {
                            sourceIds = sourceIds.substring(0, sourceIds.length() - 1);
                        }
                        recommendAdapter.setItems(bargainRecommendListBean.list);
                        // Fewer than 3 cars triggers a series top-up; with 3 or more, the list
                        // holds cars only.
                        if (bargainRecommendListBean.list.size() < 3) {
                            loadIntentionSeries(bargainRecommendListBean.list);
                        }
                        // Personal cars report a dealer id of 0.
                        CarDetailStatistics.reportRecommendShow(mContext, BargainDialog.class.getSimpleName(), carInfo.getCarid(),
                                isSpecialCar() ? 0L : carInfo.dealerid, getSourceType(), bargainRecommendListBean.list.size(), sourceIds,
                                isPinganRental() ? 1 : 0);
                    } else {
                        // An empty list, an unsuccessful response and a network failure all fall
                        // back to a full series request for 3.
                        loadIntentionSeries((ArrayList<BargainRecommendBen>) null);
                    }
                    return;
                } else {
                    loadIntentionSeries((ArrayList<BargainRecommendBen>) null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {
                loadIntentionSeries((ArrayList<BargainRecommendBen>) null);
            }
        });
    }

    /**
     * Requests intention series for carInfo, asking for 3 minus the number of recommended cars: 1
     * car gives 2, and none or null gives 3. On success the adapter is replaced by the cars, then
     * a title item of type 102 when cars exist, then the series. With no cars, the response title
     * becomes the section title. An empty series list leaves the adapter unchanged, and failures
     * are ignored.
     */
    private void loadIntentionSeries(final ArrayList<BargainRecommendBen> valueCardList) {
        int num = 3;
        if (valueCardList != null && valueCardList.size() > 0) num = 3 - valueCardList.size();
        CarListModel.requestIntentionSeries(mContext, carInfo, num, new ResponseCallback<IntentionSeriesList>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<IntentionSeriesList> responseBean) {
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    IntentionSeriesList intentionSeries = responseBean.result;
                    // A raw list, because it mixes BargainRecommendBen and IntentionSeries items.
                    ArrayList infoList = new ArrayList();
                    if (valueCardList != null && valueCardList.size() != 0) {
                        infoList.addAll(valueCardList);
                    } else {
                        if (!TextUtils.isEmpty(intentionSeries.title)) {
                            binding.recommendTitle.setText(intentionSeries.title);
                        }
                    }
                    if (intentionSeries.list != null && intentionSeries.list.size() > 0) {
                        binding.recommendLayout.setVisibility(View.VISIBLE);
                        IntentionSeries title = new IntentionSeries();
                        title.setItemType(102);
                        for (int i = 0; i < intentionSeries.list.size(); i++) {
                            IntentionSeries series = intentionSeries.list.get(i);
                            // All series start selected, so collectSeriesIds reports them unless
                            // their selection changes.
                            series.setIsselected(true);
                            series.setItemType(104);
                        }
                        // The title item is inserted only between cars and series; a series-only
                        // list has no title row.
                        if (infoList.size() > 0) infoList.add(title);
                        infoList.addAll(intentionSeries.list);
                        recommendAdapter.setItems(infoList);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {

            }
        });

    }

    /**
     * Enables submit only when the phone, price and code checks all pass. Phone: 11 characters
     * starting with '1'. Non-personal cars: the price check always passes; the code check passes
     * if the code field has text, or if the user is logged in with a stored mobile and both
     * verification views are hidden. Personal cars: the code check always passes, and the price
     * check passes once priceText is non-empty.
     */
    private void updateSubmitButton() {
        if (mContext == null || binding.submitButton == null) {
            return;
        }

        boolean phoneOk = false, priceOk = false, codeOk = false;

        if (binding.phoneNumberEdit != null && !TextUtils.isEmpty(binding.phoneNumberEdit.getText()) && binding.phoneNumberEdit.getText()
                .toString().length() == 11 && "1".equals(binding.phoneNumberEdit.getText().toString().substring(0, 1))) {
            phoneOk = true;
        }
        if (!isSpecialCar()) {
            priceOk = true;
            if (binding.verificationCodeEdit != null && !TextUtils.isEmpty(binding.verificationCodeEdit.getText())) {
                codeOk = true;
            }
            if (LoginInfo.isLogin() && !TextUtils.isEmpty(LoginInfo.getMobile()) && binding.verificationLayout.getVisibility() != View.VISIBLE && binding
                    .getVerificationCodeText.getVisibility() != View.VISIBLE) {
                codeOk = true;
            }
        } else {
            codeOk = true;
            if (!TextUtils.isEmpty(priceText)) {
                priceOk = true;
            }
        }

        if (priceOk && phoneOk && codeOk) {
            binding.submitButton.setEnabled(true);
        } else {
            binding.submitButton.setEnabled(false);
        }
    }

    /**
     * Any non-empty tip shows the fixed phone error text, not the argument's own wording; null or
     * empty hides it.
     */
    private void showPhoneError(String errorTip) {
        if (!TextUtils.isEmpty(errorTip)) {
            binding.phoneNumberErrText.setText("请输入正确的手机号码");
            binding.phoneNumberErrText.setVisibility(View.VISIBLE);
        } else {
            binding.phoneNumberErrText.setVisibility(View.GONE);
        }
    }

    /**
     * Only toggles visibility; the text comes from the layout or from the controller's error
     * listener.
     */
    private void showCodeError(String errorTip) {
        if (!TextUtils.isEmpty(errorTip)) {
            binding.verificationCodeErrText.setVisibility(View.VISIBLE);
        } else {
            binding.verificationCodeErrText.setVisibility(View.GONE);
        }
    }

    /**
     * Submit from the main button: the empty phone and ids make submitBargain use the input field
     * and the adapter's selections.
     */
    private void submit() {
        submitBargain("", "");
    }

    /**
     * Validates and sends an offer. The phone comes from the argument or the input field and must
     * be 11 characters and pass RegexUtil.isMobile; otherwise the field gets focus with an error
     * and nothing is sent. Selected ids come from the argument or the adapter. Non-personal cars
     * go through submitBargainByPhone and personal cars through submitBargainRequest with
     * priceText, and the rental and series reports follow the request.
     */
    private void submitBargain(String phoneNumber, String recommendIds) {
        if (mContext == null) {
            return;
        }
        binding.apiErrorText.setVisibility(View.GONE);
        if (ListUtil.isEmpty(phoneNumber)) {
            //未传入手机号时使用输入框中的号码
            phoneNumber = binding.phoneNumberEdit.getText().toString();
        }
        this.phoneNumber = phoneNumber;

        if (TextUtils.isEmpty(this.phoneNumber) || this.phoneNumber.length() != 11 || !RegexUtil.isMobile(this.phoneNumber)) {
            binding.phoneNumberEdit.requestFocus();
            showPhoneError("请输入正确的手机号码");
            return;
        }
        showPhoneError(null);
        // Saved before the code check, so a submit that stops there still remembers the number.
        LoginInfo.setMobile(this.phoneNumber);

        // Ids passed in by the intention dialog replace the adapter selections, and selectedCount
        // then keeps its previous value.
        if (ListUtil.isEmpty(recommendIds)) {
            collectSelectedSeries();
        } else {
            selectedIds = recommendIds;
        }
        // isNewStyle picks which checkbox set supplies the open-query and sale-car flags; the
        // buy-car flag is read only in the new style.
        boolean isOpenquery = isNewStyle ? binding.openQueryNewCheckBox.isChecked() : binding.openQueryCheckBox.isChecked();
        boolean saleChecked = isNewStyle ? binding.saleCarNewCheckBox.isChecked() : binding.saleCarCheckBox.isChecked();
        boolean isSalecarChecked = false;
        if (isNewStyle) isSalecarChecked = binding.buyCarNewCheckBox.isChecked();
        if (!isSpecialCar()) {
            // A signed-out user without a verified code stops here with no message and no loading
            // dialog, and the rental and series reports below are skipped as well.
            if (!LoginInfo.isLogin() && TextUtils.isEmpty(smsCode)) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.setMessage("正在操作...");
                loadingDialog.show();
            }
            CarDetailStatistics.reportBargainSubmit(mContext, getClass().getSimpleName(), contrastSource, extraSource, listSource, item, carInfo, this.phoneNumber, null);
            // The isNewCar argument is passed as the literal true on this path.
            submitBargainByPhone(this.phoneNumber, smsCode, infoId, true, isOpenquery, saleChecked, binding.protocolCheckBox.isChecked(),
                    selectedIds, carInfo.installment, isSalecarChecked, carInfo.queryid, carInfo.cartype, carInfo.isoutsite);
            CarDetailStatistics.reportBargainStep(mContext, BargainDialog.class.getSimpleName(), 2, carInfo.getCarid(), carInfo.dealerid, getSourceType(), binding
                    .protocolCheckBox.isChecked() ? 1 : 0, selectedCount, selectedIds, isAgreementChecked() ? 1 : 0);
        } else {
            if (loadingDialog != null) {
                loadingDialog.setMessage("正在操作...");
                loadingDialog.show();
            }

            CarDetailStatistics.reportBargainSubmit(mContext, getClass().getSimpleName(), contrastSource, extraSource, listSource, item, carInfo, this.phoneNumber, priceText);
            CarDetailStatistics.reportPersonalBargainStep(mContext, BargainDialog.class.getSimpleName(), 2, carInfo.getCarid(), getSourceType(), binding.protocolCheckBox
                            .isChecked() ? 1 : 0, selectedCount, selectedIds,
                    isAgreementChecked() ? 1 : 0);
            // Step 4 is reported when the slider is not at its top position, the asking price.
            if (binding.seekBar.getProgress() != binding.seekBar.getMax()) {
                CarDetailStatistics.reportPersonalBargainStep(mContext, BargainDialog.class.getSimpleName(), 4, carInfo.getCarid(), getSourceType(), 0, 0, null,
                        isAgreementChecked() ? 1 : 0);
            }
            submitBargainRequest(this.phoneNumber, infoId, priceText, isOpenquery, saleChecked, binding.protocolCheckBox
                    .isChecked(), selectedIds, carInfo.installment, isSalecarChecked, carInfo.queryid, carInfo.isoutsite);
        }

        // These reports run right after the offer request is sent, without waiting for its
        // response.
        if (binding.rentCheckBox.isChecked()) {
            // 上报数据
            reportCarSource();
        }
        // The series report goes out when the intention box is ticked or any type-104 series is
        // selected.
        if (binding.intentionCheckBox.isChecked() || collectSeriesIds().length() > 0) {
            // 推荐车系上报
            reportRecommend();
        }
    }

    private void reportRecommend() {
        CarListModel.submitRecommendSeries(mContext, carInfo, phoneNumber, binding.intentionCheckBox.isChecked(), collectSeriesIds());
    }

    private void reportCarSource() {
        CarListModel.submitRental(mContext, carInfo, phoneNumber);
    }

    /**
     * Recomputes selectedCount and selectedIds from the type-0 items that are selected, joining
     * the ids with commas and removing the trailing comma. With no adapter, the previous values
     * stay.
     */
    private void collectSelectedSeries() {
        if (recommendAdapter == null) {
            return;
        }

        selectedCount = 0;
        selectedIds = "";
        List<BargainRecommendBen> recommends = recommendAdapter.getItems();
        for (int i = 0; i < recommends.size(); i++) {
            BargainRecommendBen bargainRecommendBen = recommends.get(i);
            if (bargainRecommendBen.getItemType() == 0 && bargainRecommendBen.getIsselected()) {
                selectedCount++;
                selectedIds += bargainRecommendBen.getCarid() + ",";
            }
        }
        if (selectedIds.endsWith(",")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }
    }

    /**
     * The same join over selected type-104 items, using seriesid. Returns "" when nothing is
     * selected or no adapter exists.
     */
    private String collectSeriesIds() {
        if (recommendAdapter == null) {
            return "";
        }
        String seriesIds = "";
        List<BargainRecommendBen> recommends = recommendAdapter.getItems();
        for (int i = 0; i < recommends.size(); i++) {
            BargainRecommendBen bargainRecommendBen = recommends.get(i);
            if (bargainRecommendBen.getItemType() == 104 && bargainRecommendBen.getIsselected()) {
                seriesIds += bargainRecommendBen.seriesid + ",";
            }
        }
        if (seriesIds.endsWith(",")) {
            seriesIds = seriesIds.substring(0, seriesIds.length() - 1);
        }
        return seriesIds;
    }

    /**
     * Personal-car offer with the slider price; the loading dialog is dismissed first in every
     * response. Success opens the result page, reports step 3 (plus a sale-car submit in the new
     * style), closes any intention dialog and closes the screen. Return code 2030304 shows a fixed
     * message and other failures show the server message, inline when errorMode is 0 and as a
     * toast otherwise. A network failure shows a toast.
     */
    private void submitBargainRequest(final String phoneNumber, long infoId, String price, boolean isOpenquery, final boolean isAttantionCar, boolean
            isAgreementChecked,
            final String guessilke, String installmenttag, final boolean isSalecar, String queryid, int isoutside) {
        if (mContext == null) {
            return;
        }
        CarOfferApi.submitPersonalOffer(mContext, infoId, price, phoneNumber, isOpenquery, isAttantionCar, isAgreementChecked, guessilke, installmenttag, isSalecar, queryid, isoutside,
                staticsSource, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(HttpRequest httpRequest, ResponseBean<String> responseBean) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // 上报结果
                                if (mContext != null) {
                                    BargainResultFragment.start2(mContext, carInfo, listSource, guessilke, phoneNumber, isAttantionCar);
                                    CarDetailStatistics.reportPersonalBargainStep(mContext, BargainDialog.class.getSimpleName(), 3, carInfo.getCarid(), getSourceType(), 0, 0, null
                                            , isAgreementChecked() ? 1 : 0);
                                    if (isNewStyle && isSalecar) {
                                        CarDetailStatistics.reportSaleCarSubmit(mContext, BargainDialog.class.getSimpleName());
                                    }
                                }
                                if (intentionDialog != null) {
                                    intentionDialog.dismissDialog();
                                }
                                finishDialog();
                            } else if (responseBean.returncode == 2030304) {
                                if (errorMode == 0) {
                                    showServerErrorMessage("您已经提交过砍价信息，今天不能再提交了哦~");
                                } else {
                                    if (mContext != null) {
                                        ToastUtil.show(mContext, "您已经提交过砍价信息，今天不能再提交了哦~");
                                    }
                                }
                            } else {
                                if (errorMode == 0) {
                                    showServerErrorMessage(responseBean.message);
                                } else {
                                    if (mContext != null) {
                                        ToastUtil.show(mContext, responseBean.message);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (mContext != null) {
                            ToastUtil.show(mContext, mContext.getString(R.string.connect_error_toast));
                        }
                    }
                });
    }

    /**
     * Closes the screen: hides the keyboard, finishes the host activity and plays the bottom-exit
     * animation. Does nothing without a host activity.
     */
    private void finishDialog() {
        if (mContext == null) {
            return;
        }
        // The keyboard is closed through two different views before the activity goes away.
        KeyboardUtil.closeKeybord(binding.phoneNumberEdit, mContext);
        KeyboardUtil.closeKeybord(binding.layoutClose, mContext);
        finishActivity();
        // Called right after finishing, so the exit uses the bottom-exit animation with no enter
        // animation.
        mContext.overridePendingTransition(0, R.anim.activity_bottom_exit);
    }

    /**
     * Inline error under the form; an empty message leaves the current state unchanged.
     */
    private void showServerErrorMessage(String message) {
        if (binding != null && binding.apiErrorText != null && !TextUtils.isEmpty(message)) {
            binding.apiErrorText.setText(message);
            binding.apiErrorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-personal offer by mobile. Success reports step 3, opens the result page, closes any
     * intention dialog and closes the screen. Return code 2049023 shows a fixed message and other
     * failures show the server message: inline when errorMode is 0, otherwise as a toast, and then
     * the intention dialog, when it exists, and the screen are closed too.
     */
    private void submitBargainByPhone(final String mobile, final String verifyCode, long infoid, boolean isNewCar, boolean isOpenquery, final boolean
            isAttantionCar,
            boolean isAgreementChecked,
            final String selectedIds, final String installment, final boolean isSalecar, String askPriceQueryId, String cartype, int isoutside) {
        if (mContext == null) {
            return;
        }
        CarOfferApi carListModel = new CarOfferApi();
        carListModel.submitDealerOfferByMobile(mContext, mobile, infoid, cpcId, isNewCar, isOpenquery, isAttantionCar,
                isAgreementChecked, selectedIds, installment, isSalecar,
                askPriceQueryId, cartype, isoutside, staticsSource, new ResponseCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean responseBean) {

                        if (BargainDialog.this.loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (responseBean != null) {
                            if (responseBean.isSuccess()) {
                                // 上报结果
                                CarDetailStatistics.reportBargainStep(mContext, BargainDialog.class.getSimpleName(), 3, carInfo.getCarid(),
                                        carInfo
                                                .dealerid, getSourceType(), 0, 0, "", isAgreementChecked() ? 1 : 0);
                                if (mContext != null) {
                                    BargainResultFragment.start2(mContext, carInfo, listSource, selectedIds, mobile, isAttantionCar);
                                    if (isNewStyle && isSalecar) {
                                        CarDetailStatistics.reportSaleCarSubmit(mContext, BargainDialog.class.getSimpleName());
                                    }
                                }

                                if (intentionDialog != null) {
                                    intentionDialog.dismissDialog();
                                }
                                finishDialog();
                            } else if (responseBean.returncode == 2049023) {
                                //上限
                                if (errorMode == 0) {
                                    showServerErrorMessage("您今天提交报价的次数已达上限，请明天再试");
                                } else {
                                    if (mContext != null) {
                                        ToastUtil.show(mContext, "您今天提交报价的次数已达上限，请明天再试");
                                        if (intentionDialog != null) {
                                            intentionDialog.dismissDialog();
                                            finishDialog();
                                        }
                                    }
                                }
                            } else {
                                if (errorMode == 0) {
                                    showServerErrorMessage(responseBean.message);
                                } else {
                                    if (mContext != null) {
                                        ToastUtil.show(mContext, responseBean.message);
                                        if (intentionDialog != null) {
                                            intentionDialog.dismissDialog();
                                            finishDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (mContext != null) {
                            ToastUtil.show(mContext, mContext.getString(R.string.connect_error_toast));
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
        // Runs right after the offer request is queued, so for signed-out users the login request
        // is in flight alongside it.
        if (!LoginInfo.isLogin()) {
            loginWithPhone(mobile, verifyCode);
        }
    }

    /**
     * Logs in with the phone and SMS code, and does nothing if either is empty. Only a successful
     * response that carries a user reaches handleLoginSuccess; failures are ignored.
     */
    private void loginWithPhone(String phoneNumber, final String validCode) {
        if (mContext == null) {
            return;
        }
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(validCode)) {
            UserAccountApi loginModel = new UserAccountApi();
            loginModel.loginByMobileCode(mContext, phoneNumber, validCode, new ResponseCallback<User>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                    if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                        handleLoginSuccess(responseBean.result, false);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

                }
            });
        }
    }

    /**
     * Saves the user and reports the login, then refreshes profile data and syncs account info;
     * both follow-up calls ignore their results. loadVideo is passed through to fetchUserInfo.
     */
    private void handleLoginSuccess(User user, boolean loadVideo) {
        if (mContext == null) {
            return;
        }
        LoginInfo.saveUser(mContext, user);
        CarDetailStatistics.reportLogin(mContext, getClass().getSimpleName(), SystemInfoUtil.getSystemInfo(mContext));

        UserAccountApi loginModel = new UserAccountApi();
        loginModel.fetchUserInfo(mContext, new ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

            }
        }, loadVideo);
        AccountSyncRequest.syncInfoToAccount(mContext, null);
    }

    /**
     * EventBus handler on the main thread: a login success rebuilds the layout for the new login
     * state.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof LoginSuccessEvent) {
            refreshCarInfoView();
        }
    }

    /**
     * Re-runs the same layout method that initViews chose, so the phone and code rows match the
     * current login.
     */
    private void refreshCarInfoView() {
        if (isSpecialCar()) {
            showCarInfoLayout();
        } else {
            showPhoneLoginLayout();
        }
    }

    /**
     * Starts operator login at most once per fragment, and only when shouldPromptLogin is true. It
     * returns whether it did so, and callers use that to skip their normal action.
     */
    private boolean tryShowLoginPrompt() {
        if (!loginPrompted && shouldPromptLogin()) {
            // 需要弹登录
            loginPrompted = true;
            LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.PERSON_CENTER);
            return true;
        }
        return false;
    }

    private boolean shouldPromptLogin() {
        return !LoginInfo.isLogin() && isLoginPromptShown();
    }

    /**
     * Asks the A/B helper about LOGIN_COUNT_KEY. The one-element array lets the callback set the
     * answer, and the method returns whatever was set by the time check returns, or false if
     * neither callback has run.
     */
    private boolean isLoginPromptShown() {
        final boolean[] isShow = {false};
        ABTestUtil.check(mContext, BargainDialog.LOGIN_COUNT_KEY, new ABTestUtil.Callback() {
            @Override
            public void onMiss() {
                isShow[0] = false;
            }

            @Override
            public void onHit() {
                isShow[0] = true;
            }
        });
        return isShow[0];
    }

    private static final String LOGIN_COUNT_KEY = "showLoginCount";

    /**
     * Maps contrastSource to the numeric source type used in statistics. Null and any source not
     * listed give 0, four sources share 8, and no source maps to 10.
     */
    public int getSourceType() {
        if (contrastSource == null) {
            return 0;
        }
        int Stype = 0;
        if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL) Stype = 1;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_PRICE) Stype = 2;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_ANIMATION) Stype = 3;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_OWNER_OFFER) Stype = 4;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_IMAGE_MORE) Stype = 5;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_BANNER) Stype = 6;
        else if (contrastSource == ContrastMainFragment.Source.CAR_IMG_NO_CONTRAST) Stype = 7;
        else if (contrastSource == ContrastMainFragment.Source.CAR_IMG ||
                contrastSource == ContrastMainFragment.Source.CAR_BROWSED_CONTRAST ||
                contrastSource == ContrastMainFragment.Source.CAR_COLLECTED ||
                contrastSource == ContrastMainFragment.Source.CAR_DETAIL_CONTRAST)
            Stype = 8;
        else if (contrastSource == ContrastMainFragment.Source.INQUIRY_SUCCESS_INQUIRY) Stype = 9;
        else if (contrastSource == ContrastMainFragment.Source.CAR_DETAIL_SPECIAL_OFFER) Stype = 11;
        return Stype;
    }
}
