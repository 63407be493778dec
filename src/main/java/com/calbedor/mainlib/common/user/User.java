package com.calbedor.mainlib.common.user;

import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahnetwork.AppHolder;

/** The signed-in user as the shared modules see it: an id (0 when nobody is signed in) and a token. */
public class User {
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The token saved at sign-in. */
    public String getUserToken() {
        return UserInfoUtil.getToken(AppHolder.getContext());
    }
}
