/*
 * Hosts the word-of-mouth web page for one car and connects it to native actions through the
 * JavaScript bridge. onCreate unpacks the arguments, and onViewCreated gets the TelephonyManager
 * and then runs initView and initData. initData loads the URL and binds the bridge methods the
 * page can call: initial data, calling, contact dialog, floor-price inquiry and bargaining. A call
 * started from the page registers phoneStateListener, which reports off-hook and idle states back
 * to the page and logs the call duration, and onDestroy unregisters it. Links tapped in the page
 * open in a new detail screen instead of this web view.
 */
package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.ahkit.utils.JavascriptBridge;
import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.cardetail.BargainDialog;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.user.askfloorprice.AskFloorPriceModel;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口碑页面fragment
 */
public class CarDetailWebEvaluationFragment extends WebFragment {

    /**
     * Argument keys read in onCreate; callers building the bundle for newInstance must use these
     * same keys.
     */
    public static final String EXTRA_KEY_MSOURCEENUM = "mSourceEnum";
    public static final String EXTRA_KEY_MCARINFO = "mCarInfo";
    public static final String EXTRA_KEY_MITEM = "mItem";
    public static final String EXTRA_KEY_MPHONE = "mPhone";
    public static final String EXTRA_KEY_CURRENTPOSITION = "currentPosition";
    public static final String EXTRA_KEY_MCPCID = "mCpcId";
    public static final String EXTRA_KEY_DATA = "data";

    private String data = null;
    private CarListViewFragment.SourceEnum mSourceEnum;
    private CarInfoBean mCarInfo;
    private TelephonyManager telManager;
    private String mItem;
    private String mPhone;
    private int currentPosition;
    private int mCpcId;
    /**
     * Time of the last off-hook state in milliseconds; 0 means no call is being timed.
     */
    private long startTime = 0;
    /**
     * Static, so it is shared by all instances: the time of the last logged call duration, used to
     * drop a second report within one second.
     */
    private static long timeDifference = 0;

    public static CarDetailWebEvaluationFragment newInstance(Bundle bundle) {
        CarDetailWebEvaluationFragment fragment = new CarDetailWebEvaluationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null for strings and objects, and 0 for
        // the position and id. getInt also yields 0 when only that key is absent.
        if (getArguments() != null) {
            data = getArguments().getString(EXTRA_KEY_DATA);
            // The cast runs only when a value is present; a value of another type under this key
            // would throw ClassCastException.
            if (getArguments().getSerializable(EXTRA_KEY_MSOURCEENUM) != null) {
                mSourceEnum = (CarListViewFragment.SourceEnum) getArguments().getSerializable(EXTRA_KEY_MSOURCEENUM);
            }
            if (getArguments().getSerializable(EXTRA_KEY_MCARINFO) != null) {
                mCarInfo = (CarInfoBean) getArguments().getSerializable(EXTRA_KEY_MCARINFO);
            }
            mItem = getArguments().getString(EXTRA_KEY_MITEM);
            mPhone = getArguments().getString(EXTRA_KEY_MPHONE);
            mCpcId = getArguments().getInt(EXTRA_KEY_MCPCID);
            currentPosition = getArguments().getInt(EXTRA_KEY_CURRENTPOSITION);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticAgent.pvCarWebPraise(mContext, this.getClass().getSimpleName());
        // Fetched before initData binds the bridge, so telManager is already set when the page
        // triggers phoneClick.
        telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        initView(view);
        initData();
    }

    @Override
    public void onDestroy() {
        if (telManager != null) {
            // Stops call-state callbacks, so the listener, an inner object that refers to this
            // fragment, gets no more calls after it is destroyed.
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        mWebContent.loadUrl(mLoadUrl);
        mWebContent.setTitleText("口碑");

        // Each bridge method is bound by name; the page calls it with an argument and a callback
        // that may be null.
        carDetailCall();
        initCarDetailData();
        showCarDetailContactDialog();
        carDetailInquiryPrice();
        carDetailBargain();
    }

    private void initCarDetailData() {
        // Hands the raw data string from the arguments back to the page. Nothing is sent when the
        // page passes no callback, and data may be null.
        mJsb.bindMethod("initCarDetailData", (JavascriptBridge.Method) (args, callback) -> {
            if (callback != null) {
                callback.execute(data);
            }
        });
    }

    @Override
    protected boolean shouldOverrideUrlLoadingToWeb(WebView view, String url) {
        // 口碑详情新开页面
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        // Every URL the page navigates to opens in a new FragmentRootActivity showing the
        // evaluation detail fragment, with a right-to-left enter animation.
        intent.putExtra("url", url);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION_DETAIL);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
        // Returns true for every URL after starting that activity.
        return true;
    }

    private void carDetailCall() {
        mJsb.bindMethod("carDetailCall", (JavascriptBridge.Method) (handleJson, callback) -> {
            // The call is ignored unless the argument is a JSONObject; its "tel" value becomes the
            // number to dial.
            if (handleJson != null && handleJson instanceof JSONObject) {
                JSONObject jsonRoot = (JSONObject) handleJson;
                AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "拨打电话");
                phoneClick(jsonRoot);
            }
        });
    }

    private void phoneClick(JSONObject jsonObject) {
        // Nothing happens, not even the analytics events, unless both the source and the car info
        // are set.
        if (mSourceEnum != null) {
            if (mCarInfo != null) {
                // From the bridge the object is never null. A null argument would take the number
                // from the car info, preferring the 400 number and otherwise the salesperson's
                // phone.
                if (jsonObject == null) {
                    if (mCarInfo != null && mCarInfo.getPhone400() != null && !mCarInfo.getPhone400().equals("")) {
                        if (TextUtils.isEmpty(mCarInfo.getPhone400name())) {
                            mPhone = mCarInfo.getPhone400();
                        } else {
                            mPhone = mCarInfo.getPhone400();
                        }
                    } else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                        mPhone = mCarInfo.getSalesPerson().getSalesPhone();
                    }
                } else {
                    // optString gives an empty string when "tel" is missing. In that case
                    // makePhoneCall still runs with that empty number, but the listener below is
                    // not registered.
                    mPhone = jsonObject.optString("tel");
                }
                String mobile = Utils.getMobile(mContext);
                APIHelper.getInstance().makePhoneCall(mContext, mobile, mPhone, mCarInfo, null);
                AnalyticAgent.onEventCarDetailClue(getActivity(), getClass().getSimpleName(), mSourceEnum, mCarInfo, 1, mItem);
                String detailCompanyPhoneUrl = AskFloorPriceModel.getDetailPageUrl(mCarInfo, mCpcId, currentPosition, mSourceEnum);
                AnalyticAgent.cCarDetailCall(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, mPhone, mItem, detailCompanyPhoneUrl);
                AnalyticAgent.cCarDetailCallForCompnay(mContext, mCarInfo, 1);
                AnalyticAgent.oApp2scLaunchfrequency_phoneEventNum(mContext);
                // Call-state tracking starts only when there is a number, and it relies on
                // telManager having been set in onViewCreated.
                if (!TextUtils.isEmpty(mPhone)) {
                    telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    /**
     * Reports call progress to the page and times the call. Off-hook sends state 1 and stores the
     * start time, and idle after an off-hook sends state 4 and logs the elapsed time.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    intentCallState(CALL_STATE_RINGING);
                    startTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // An idle state with no timed call before it, meaning startTime is 0, sends
                    // nothing.
                    if (startTime != 0) {
                        intentCallState(CALL_STATE_IDLE);
                        long timeMillis = System.currentTimeMillis();
                        // Example: off-hook at 10,000 ms and idle at 55,000 ms give a duration of
                        // 45,000 ms.
                        long mile = timeMillis - startTime;
                        startTime = 0;
                        // A duration is logged only if it is positive and comes more than one
                        // second after the previous logged one across all instances. The listener
                        // is removed only in this case, so a skipped report leaves it registered.
                        if (mile > 0 && (timeMillis - timeDifference) > 1000) {
                            timeDifference = timeMillis;
                            AnalyticAgent.cDetailCallDuration(mContext, CarDetailWebEvaluationFragment.this.getClass().getSimpleName(), mile, mCarInfo);
                            if (telManager != null) {
                                //进入空闲状态时，移除监听事件
                                telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                            }
                        }
                    }
                    // Cleared on every idle state, so a later idle report without an off-hook is
                    // not timed.
                    startTime = 0;
                    break;
            }
        }
    };

    /**
     * Values sent to the page as the "state" field in intentCallState.
     */
    private static final int CALL_STATE_RINGING = 1;
    private static final int CALL_STATE_IDLE = 4;

    private void intentCallState(int state) {
        // The payload holds "state" (1 or 4) and "phone" from Utils.getMobile. A JSONException on
        // put is ignored, and whatever was added is still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("state", state);
            data.put("phone", Utils.getMobile(mContext));
        } catch (JSONException e) {
            // do nothing
        }
        // No callback is passed, so any reply from the page is not read.
        mJsb.invoke("intentCallState", data, null);
    }

    private void showCarDetailContactDialog() {
        mJsb.bindMethod("showCarDetailContactDialog", (handleJson, callback) -> {
            if (handleJson != null && handleJson instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) handleJson;
                // Missing keys become empty strings.
                final String title = jsonObject.optString("title");
                final String wechatcode = jsonObject.optString("wechatcode");
                final String salesqq = jsonObject.optString("salesqq");
                final String wechatpic = jsonObject.optString("wechatpic");
                // The title is logged as the clue item with event type 14.
                AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 14, title);
                // The dialog is shown through runOnUiThread, so the view work happens on the main
                // thread whichever thread runs the bridge handler.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showContactDialog(mContext, title, salesqq, wechatcode, wechatpic);
                    }
                });
            }
        });
    }

    // 议价
    private void carDetailBargain() {
        mJsb.bindMethod("carDetailBargain", (handleJson, callback) -> {
            // Logged as clue event type 32 with mItem before the dialog opens; the page's argument
            // is not read.
            AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 32, mItem);
            // Opens the dialog as a personal car source, with position and cpc id passed as 0.
            BargainDialog.startBargainDialog(getFragmentManager(), CarDetailWebEvaluationFragment.class.getSimpleName(), mContext, BargainDialog.CarSource.PERSON, "", mCarInfo,
                    mItem, mSourceEnum, ContrastMainFragment.Source.CAR_DETAIL_EVALUATION, null, 0, 0);
            if (mCarInfo != null) {
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
            }
        });
    }

    // 询问底价
    private void carDetailInquiryPrice() {
        mJsb.bindMethod("carDetailInquiryPrice", (handleJson, callback) -> {
            AnalyticAgent.oApp2scLaunchfrequency_askEventNum(mContext);
            AnalyticAgent.cDetailClick(mContext, getClass().getSimpleName(), mCarInfo, "询问底价");
            AnalyticAgent.onEventDetailOrderClick(mContext, "CarDetailFragment", mSourceEnum, mCarInfo, mItem);
            AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 31, mItem);
            // Same dialog as carDetailBargain, but as a business source with the real
            // currentPosition and mCpcId, after four analytics events that include clue type 31.
            BargainDialog.startBargainDialog(getFragmentManager(), CarDetailWebEvaluationFragment.class.getSimpleName(), mContext, BargainDialog.CarSource.BUSINESS, "", mCarInfo, mItem, mSourceEnum, ContrastMainFragment.Source.CAR_DETAIL_EVALUATION, null, currentPosition, mCpcId);

            if (mCarInfo != null) {
                mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
            }
        });
    }
}
