/*
 * Handles the shared parts of carrier one-tap sign-in: finding which carrier the SIM belongs to,
 * exchanging a carrier token for an app user on the server, and sizing the one-tap page to the
 * screen. Subclasses supply getAppId, getOperatorName, startLogin, requestToken and release.
 * OperatorLoginManager picks a subclass from getOperatorType, calls startLogin with a
 * LoginListener, and calls release once the flow ends. oneClickLogin turns a carrier token into a
 * User through a signed POST; for the TELCOM type it also sends an author code. The layout fields
 * are mutable state that calcLayout recomputes from the screen size.
 */
package com.calbedor.usedcar.uclogin.operatorlogin;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;
import com.calbedor.usedcar.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.SoftReference;
import java.util.TreeMap;

public abstract class BaseOperatorLogin extends BaseRequest {
    protected static final String TAG = BaseOperatorLogin.class.getSimpleName();
    /**
     * Writes at error level under TAG with a fixed prefix; for example, log("goLogon", "...")
     * prints "[hcp]-goLogon ...".
     */
    public static void log(String event, String msg) {
        Log.e(TAG, String.format("[hcp]-%s %s", event, msg));
    }

    private static final String ONE_CLICK_LOGIN_URL = "https://api.usedcar.example/v1/user/oneclicklogin";

    /**
     * These are the values getOperatorType returns. Callers compare against them with equals, so a
     * null type matches none of them.
     */
    public static final String CHINA_MOBILE_TYPE = "CHINAMOBILE";
    public static final String UNICOM_TYPE = "UNICOM";
    public static final String TELCOM_TYPE = "TELCOM";

    protected LoginListener listener = null;
    /**
     * A SoftReference lets the Activity be collected under memory pressure, so get() may return
     * null.
     */
    protected SoftReference<Activity> activityRef = null;
    protected LoginUtil.Source source = null;


    /**
     * Sizes are in dp. A zero screenWidth or screenHeight tells calcLayout to measure the display.
     * The vertical offsets chain from iconSize in declaration order, giving defaults of 210, 244,
     * 317 and 385 until calcLayout runs.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int contentWidth = 268;
    protected int iconSize = 150;
    protected int phoneTop = iconSize + 60;
    protected int buttonTop = phoneTop + 24 + 10;
    protected int protocolTop = buttonTop + 17 + 56;
    protected int bottomTop = protocolTop + 44 + 24;

    /**
     * Fixed styling for the one-tap page: resource names, texts, colors as ARGB ints, and text and
     * view sizes.
     */
    protected final int iconResId = -1;
    protected final String iconName = "operator_user_ico";
    protected final String welcomeText = "欢迎登录示例应用";
    protected final int titleColor= 0xFF111E36;
    protected final int titleSize = 17;
    protected final String closeIconName = "titlebar_delete";
    protected final int subtitleSize = 18;
    protected final int subtitleColor = 0xFF111E36;
    protected final int buttonTextSize = 22;
    protected final int hintColor = 0xFF666D7F;
    protected final int hintSize = 12;
    protected final String oneClickButtonText = "一键登录";
    protected final String buttonBgName = "unicom_btn_bg";
    protected final int buttonTextColor = 0xFFFFFFFF;
    protected final int checkboxSize = 15;
    protected final int buttonHeight = 44;
    protected final String otherLoginText = "其他方式登录";
    protected final int linkColor = 0xFF329AF3;
    protected final int protocolTextSize = 14;
    protected final String checkedIconName = "unicomsdk_checked";
    protected final String uncheckedIconName = "unicomsdk_unchecked";
    protected final int agreementTextSize = 14;
    protected final String agreedText = "已阅读并同意";
    protected final String privacyPolicyText = "《隐私政策》";
    protected final String protocolUrl = "https://app.usedcar.example/2sc/web/about/20200921/user-protocol.html";
    protected final int footerTextSize = 12;
    protected final int footerTextColor = 0xFF666666;
    protected final int accentColor = 0xFF0085D0;
    protected final int extraSpacing = 30;


    /**
     * Maps the SIM's operator id from TelephonyManager.getSimOperator to one of the three type
     * strings by exact match against fixed lists. Returns null when there is no application
     * context or telephony service, when the id is null, when any lookup throws, or when the id is
     * in none of the lists (an empty id, for example).
     */
    public static String getOperatorType() {
        // These hold the same values as the public *_TYPE constants, so results compare equal to
        // them.
        final String CHINAMOBILE = "CHINAMOBILE";
        final String UNICOM = "UNICOM";
        final String TELCOM = "TELCOM";
        Context appContext = UsedCarApplication.getContext();
        if (appContext == null) {
            return null;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return null;
            }
            String operatorId = telephony.getSimOperator();
            if (operatorId == null) {
                return null;
            }
            if (operatorId.equals("46000")
                    || operatorId.equals("46002")
                    || operatorId.equals("46007")
                    || operatorId.equals("46020")) {
                return CHINAMOBILE;
            }
            if (operatorId.equals("46001")
                    || operatorId.equals("46006")
                    || operatorId.equals("46009")
                    || operatorId.equals("46010")) {
                return UNICOM;
            }
            if (operatorId.equals("46003")
                    || operatorId.equals("46005")
                    || operatorId.equals("46011")) {
                return TELCOM;
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }


    /**
     * Sent as the apkappid parameter in oneClickLogin.
     */
    public abstract String getAppId();

    /**
     * Package-private. OperatorLoginManager.login calls it with a listener that receives every
     * outcome, and calls release after success, switching or closing.
     */
    abstract void startLogin(Activity activity, LoginUtil.Source source, BaseOperatorLogin.LoginListener listener);
    abstract void release();
    /** Asks the carrier SDK for a sign-in token; the one-tap page calls it when the user agrees. */
    abstract void requestToken(Activity activity, ResultCallback<BaseOperatorBean> callback);
    public abstract String getOperatorName();

    /**
     * Outcomes of one startLogin flow. OperatorLoginManager's implementation dismisses its loading
     * dialog in each of them.
     */
    public interface LoginListener {
        void onLoginSuccess(User user);
        void onLoginFailed(String msg);
        void onSwitchLogin();
        void onCloseLogin();
        void onPrefetchFailed();
        void onPageLoaded();
    }

    /**
     * A single-method callback; requestToken delivers its parsed carrier result through it.
     */
    public interface ResultCallback<T> {
        void accept(T value);
    }

    /**
     * Reports the server result of oneClickLogin; both failure paths pass the same generic
     * message.
     */
    public interface LoginCallback {
        void onSuccess(User user);
        void onFailure(String msg);
    }

    /**
     * Returns without calling back when context or callback is null. Builds the parameters, signs
     * them with ApiParams.signParams and POSTs them to ONE_CLICK_LOGIN_URL. The response is parsed
     * as ResponseBean<User>, and success is reported only when ResponseBean.isSuccess holds.
     */
    public void oneClickLogin(Context context, String token, String authorCode, final LoginCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        // 不在日志中输出凭证内容
        log("oneclicklogin", String.format("token:%s  authorcode:%s",
                TextUtils.isEmpty(token) ? "" : "***", TextUtils.isEmpty(authorCode) ? "" : "***"));

        // TreeMap keeps keys sorted, so the parameters reach signParams in a fixed key order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", token);
        params.put("ip", DeviceUtils.getUniqueId());
        params.put("apkappid", getAppId());
        // The carrier is read from the SIM again here, not taken from the subclass. The codes are
        // CHINA_MOBILE_TYPE 1, UNICOM_TYPE 2 and TELCOM_TYPE 3; any other type, null included,
        // falls back to 1. authorcode is sent only for type 3, and only when it is non-empty.
        String operatorType = getOperatorType();
        int telecom = 0;
        if (CHINA_MOBILE_TYPE.equals(operatorType)) {
            telecom = 1;
        } else if (UNICOM_TYPE.equals(operatorType)) {
            telecom = 2;
        } else if (TELCOM_TYPE.equals(operatorType)) {
            telecom = 3;
            if (!TextUtils.isEmpty(authorCode)) {
                params.put("authorcode", authorCode);
            }
        } else {
            telecom = 1;
        }
        params.put("telecom", String.valueOf(telecom));

        // An anonymous subclass, so Gson can read the full generic type ResponseBean<User> at
        // runtime.
        TypeToken<ResponseBean<User>> type = new TypeToken<ResponseBean<User>>() {};
        request(context, "POST", ONE_CLICK_LOGIN_URL, ApiParams.signParams(context, params), type, new ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<User> responseBean) {
                log("oneclicklogin", "onSuccess");
                if (callback != null) {
                    if (ResponseBean.isSuccess(responseBean)) {
                        callback.onSuccess(responseBean.result);
                    } else {
                        callback.onFailure("登录失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                log("oneclicklogin", "onFailure");
                if (callback != null) {
                    callback.onFailure("登录失败");
                }
            }
        });
    }

    /**
     * Converts the display size from px to dp once and caches it in screenWidth and screenHeight.
     * Later calls reuse the cached size and only recompute the derived sizes. Example: 1080x2340
     * px at density 3.0 gives 360x780 dp, so contentWidth 320, iconSize 156, phoneTop 216,
     * buttonTop 252, protocolTop 325 and bottomTop 391.
     */
    protected void calcLayout(Context context) {
        // Measures only while a dimension is still 0. With a null context nothing is measured, and
        // the code below runs on the cached or zero values.
        if (context != null && (screenHeight == 0 || screenWidth == 0)) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            //获取 宽度和高度，单位为px
            int dmW = displayMetrics.widthPixels;
            int dmH = displayMetrics.heightPixels;
            //换算为dp
            float dy = displayMetrics.density;
            int dpi = displayMetrics.densityDpi;
            screenWidth = (int) (dmW / dy);
            screenHeight = (int) (dmH / dy);
            Log.e(TAG, String.format("screen_width:%s   screen_height:%s", screenWidth, screenHeight));
        }

        // The floors keep sizes sensible on unmeasured screens: with both dimensions 0,
        // contentWidth becomes 268 and iconSize 100.
        contentWidth = screenWidth - 40;
        if (contentWidth < 268) {
            contentWidth = 268;
        }
        iconSize = screenHeight / 5;
        if (iconSize < 100) {
            iconSize = 100;
        }
        // Each offset builds on the one above it, so changing iconSize shifts every later row.
        phoneTop = iconSize + 60;
        buttonTop = phoneTop + 24 + 12;
        protocolTop = buttonTop + 17 + 56;
        bottomTop = protocolTop + 44 + 22;
    }
}
