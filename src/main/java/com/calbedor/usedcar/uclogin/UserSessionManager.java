/*
 * Keeps the signed-in user's session in preferences. saveUser writes every field, caches the id,
 * passes the id to UmsAgent and AnalyticsAgent and posts LoginSuccessEvent on EventBus. clearUser
 * resets the same keys, sets the id to 0, passes 0 to both agents and posts SignOutEvent. Readers
 * rebuild a User from preferences on each call, and isLoggedIn needs both a stored type other than
 * NO_TYPE and a non-zero id. A phone typed into a form can be kept under a separate key as a
 * fallback when no mobile is stored.
 */
package com.calbedor.usedcar.uclogin;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.usedcar.util.RegexUtils;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.bean.PhoneBindBean;
import com.calbedor.usedcar.uclogin.bean.User;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class UserSessionManager {
    public static final int NO_TYPE = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TWO = 2;
    private static final String FILLED_PHONE_KEY = "filled_phone";
    private static final String MINPIC_KEY = "minpic";
    /**
     * In-memory copy of the stored id, where -1 means not read yet. getUserId loads it lazily, and
     * saveUser and clearUser keep it in step, so id writes that bypass this class are not seen
     * through getUserId.
     */
    private static long cachedUserId = -1;

    public static long getUserId() {
        if (cachedUserId == -1) {
            cachedUserId = UserInfoUtil.getUserId(UsedCarApplication.getContext());
        }
        return cachedUserId;
    }

    public static void saveUser(Context context, User user) {
        if (user == null)
            return;

        AppPreferences.putInt("type", user.getLoginType());
        UserInfoUtil.saveUserId(context, user.getUserId());
        cachedUserId = user.getUserId();
        UserInfoUtil.saveToken(context, user.getToken());
        AppPreferences.putString("mobile", user.getMobile());
        // A null user name is skipped, so any previously stored name stays.
        if (user.getUserName() != null) AppPreferences.putString("username", user.getUserName().trim());
        AppPreferences.putString("clubUserShow", user.getClubUserShow());
        AppPreferences.putString("pcpopclub", user.getPcpopclub());
        AppPreferences.putString(MINPIC_KEY, user.minpic);
        UmsAgent.bindUserIdentifier(context, String.valueOf(user.getUserId()), (HashMap) null);
        AnalyticsAgent.setSessionTimeout(user.getUserId());

        // The login event is posted last, after every value is stored, so subscribers that read
        // the session see the new user.
        AppPreferences.markHomeLogin();
        postLoginEvent();
    }

    private static void postLoginEvent() {
        LoginSuccessEvent event = new LoginSuccessEvent();
        EventBus.getDefault().post(event);
    }

    private static void postSignOutEvent() {
        SignOutEvent event = new SignOutEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Only token and mobile are replaced; id, type and the other fields stay as they were, and no
     * event is posted.
     */
    public static void savePhoneBind(Context context, PhoneBindBean bean) {
        if (bean == null)
            return;
        UserInfoUtil.saveToken(context, bean.getToken());
        AppPreferences.putString("mobile", bean.getMobile());
    }

    public static void clearUser(Context context) {
        // NO_TYPE and id 0 are the two values isLoggedIn checks, so either one alone marks the
        // session as signed out.
        AppPreferences.putInt("type", NO_TYPE);
        UserInfoUtil.saveUserId(context, 0L);
        cachedUserId = 0L;
        UserInfoUtil.saveToken(context, "");
        AppPreferences.putString("mobile", "");
        AppPreferences.putString("username", "");
        AppPreferences.putString("clubUserShow", "");
        AppPreferences.putString("pcpopclub", "");
        AppPreferences.putString(MINPIC_KEY, "");
        UmsAgent.bindUserIdentifier(context, String.valueOf(0), (HashMap) null);

        AnalyticsAgent.setSessionTimeout(0L);

        postSignOutEvent();
    }

    public static void saveClubUserShow(String clubUserShow) {
        AppPreferences.putString("clubUserShow", clubUserShow);
    }

    public static void savePcPopClub(String pcpopclub) {
        AppPreferences.putString("pcpopclub", pcpopclub);
    }

    public static void saveUsername(String username) {
        // Null or empty is stored as an empty string.
        AppPreferences.putString("username", TextUtils.isEmpty(username) ? "" : username);
    }

    public static void saveMinpic(String minPic) {
        AppPreferences.putString(MINPIC_KEY, TextUtils.isEmpty(minPic) ? "" : minPic);
    }

    public static boolean isLoggedIn() {
        User user = getCurrentUser();
        // Example: after clearUser the type is NO_TYPE and the id is 0, so this returns false;
        // after saveUser with type 2 and id 1234 it returns true.
        return user == null ? false : (user.getLoginType() != NO_TYPE && user.getUserId() != 0L);
    }

    /**
     * A fresh User is built from preferences on every call, so changes to the returned object are
     * not stored; write through the save methods instead.
     */
    public static User getCurrentUser() {
        User user = new User();
        user.setLoginType(AppPreferences.getInt("type", NO_TYPE));
        user.setUserId(UserInfoUtil.getUserId(UsedCarApplication.getContext()));
        user.setToken(UserInfoUtil.getToken(UsedCarApplication.getContext()));
        user.setUserName(AppPreferences.getString("username"));
        user.setMobile(AppPreferences.getString("mobile"));
        user.setClubUserShow(AppPreferences.getString("clubUserShow"));
        user.setPcpopclub(AppPreferences.getString("pcpopclub"));
        user.minpic = AppPreferences.getString(MINPIC_KEY);

        return user;
    }

    /**
     * Reads only the type key and returns NO_TYPE when none is stored.
     */
    public static int getUserType() {
        return AppPreferences.getInt("type", NO_TYPE);
    }

    public static String getClubUserShow() {
        return AppPreferences.getString("clubUserShow");
    }

    public static String getPcPopClub() {
        return AppPreferences.getString("pcpopclub");
    }

    public static String getUsername() {
        User user = getCurrentUser();
        return user != null ? user.getUserName() : "";
    }

    /**
     * 用户名或手机号，11 位手机号时中间四位用 * 遮盖
     */
    public static String getMaskedPhone() {
        String phone = "";

        User user = getCurrentUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserName())) {
                phone = user.getUserName();
            } else if (!TextUtils.isEmpty(user.getMobile())) {
                phone = user.getMobile();
            }
            // The user name wins over the mobile. The chosen value is masked only when it has 11
            // characters and passes RegexUtils.isMobileNumber. Example: 13812345678 keeps 138,
            // replaces 1234 with **** and keeps 5678, giving 138****5678. A user name that is not
            // a phone number is returned unchanged.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 && RegexUtils.isMobileNumber(phone)) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            }
        }
        return phone;
    }

    public static String getMobile() {
        User user = getCurrentUser();
        return user != null ? user.getMobile() : "";
    }

    public static String getMobileOrFilled() {
        String mobile = getMobile();
        // Uses the saveFilledPhone value only when no mobile is stored. clearUser does not reset
        // that key, so it survives sign-out.
        return TextUtils.isEmpty(mobile) ?
                AppPreferences.getString(FILLED_PHONE_KEY) : mobile;
    }

    public static void saveFilledPhone(String phone) {
        AppPreferences.putString(FILLED_PHONE_KEY, phone);
    }
}
