/*
 * Entry points that open the login-related screens. startQuickLogin, startOrdinaryLogin,
 * startAccountBind and startPhoneBind each start FragmentRootActivity with a "fragment" extra
 * naming the screen to load and the caller's Source under login_source; some also add
 * screen-specific extras or a transition animation. Operator login is handed to
 * OperatorLoginManager instead.
 */
package com.calbedor.usedcar.uclogin;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.operatorlogin.OperatorLoginManager;

public class LoginUtil {
    /**
     * Extra key for the Source; the value is a Java enum and therefore Serializable, so putExtra
     * stores it as a Serializable.
     */
    public static final String loginSourceExtra = "login_source";


    public static void startOperatorLogin(Activity activity, Source source) {
        if (activity != null && source != null) {
            OperatorLoginManager.login(activity, source);
        }
    }

    /**
     * Unlike the sibling methods, nothing is null-checked here, so callers must pass a non-null
     * activity.
     */
    public static void startQuickLogin(Activity activity, Source source) {
        Intent intent = new Intent(activity, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.QUICK_LOGIN);
        intent.putExtra(loginSourceExtra, source);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to it: the new
        // screen slides in vertically while the old one stays still.
        activity.overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
    }

    public static void startOrdinaryLogin(Activity activity, Source source) {
        if (activity != null && source != null) {
            Intent intent = new Intent(activity, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ORDINARY_LOGIN);
            intent.putExtra(loginSourceExtra, source);
            activity.startActivity(intent);
        }
    }

    /**
     * The phone and the verification code go to the bind screen as the extras key_mobile_phone and
     * key_verification_code.
     */
    public static void startAccountBind(Activity activity, Source source, String mobilePhone, String verificationCode) {
        if (activity != null && source != null) {
            Intent intent = new Intent(activity, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ACCOUNT_BIND);
            intent.putExtra("key_mobile_phone", mobilePhone);
            intent.putExtra("key_verification_code", verificationCode);
            intent.putExtra(loginSourceExtra, source);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
        }
    }

    public static void startPhoneBind(Activity activity, Source source, long userId) {
        if (activity != null && source != null) {
            Intent intent = new Intent(activity, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.PHONE_BIND);
            intent.putExtra(loginSourceExtra, source);
            // Stored as a long extra, so the receiving side must read it as a long.
            intent.putExtra("key_user_id", userId);
            activity.startActivity(intent);
        }
    }


    /**
     * Where the login flow was started from; it is passed along unchanged to every screen opened
     * here.
     */
    public enum Source {
        PERSON_CENTER, BARGAIN, INQUIRY_PRICE, MINE_SUBSCRIPTION, HOME_SUBSCRIPTION, STRATEGY_COMMENT_LIST, WEB_LOGIN,
        HOME_VIDEO_RECORD, RN_SCHEME, APP_START_UP, HOME_MYCARSR, SCHME
    }
}
