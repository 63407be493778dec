package com.calbedor.usedcar.uclogin;

/**
 * The logged-in user's facts that web pages and dialogs need (login state, mobile, club cookies),
 * read from the session UserSessionManager keeps.
 */
public class LoginInfo {

    public static boolean isLogin() {
        return UserSessionManager.isLoggedIn();
    }

    public static String getMobile() {
        return UserSessionManager.getMobile();
    }

    public static String getClubUserShow() {
        return UserSessionManager.getClubUserShow();
    }

    public static String getPcpopclub() {
        return UserSessionManager.getPcPopClub();
    }
}
