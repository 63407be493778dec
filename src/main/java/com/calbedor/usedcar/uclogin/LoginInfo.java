package com.calbedor.usedcar.uclogin;

import android.content.Context;

import com.calbedor.usedcar.uclogin.bean.User;

/**
 * The logged-in user's facts that web pages and dialogs need (login state, mobile, club cookies),
 * read from the session UserSessionManager keeps.
 */
public class LoginInfo {

    public static boolean isLogin() {
        return UserSessionManager.isLoggedIn();
    }

    /** The signed-in user's mobile, else the number last typed in (setMobile). */
    public static String getMobile() {
        return UserSessionManager.getMobileOrFilled();
    }

    /** Remembers a number the user typed in, so forms can offer it again. */
    public static void setMobile(String mobile) {
        UserSessionManager.saveFilledPhone(mobile);
    }

    public static void saveUser(Context context, User user) {
        UserSessionManager.saveUser(context, user);
    }

    public static String getClubUserShow() {
        return UserSessionManager.getClubUserShow();
    }

    public static String getPcpopclub() {
        return UserSessionManager.getPcPopClub();
    }
}
