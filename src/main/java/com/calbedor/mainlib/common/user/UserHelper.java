/*
 * Reads the current user id through UserInfoUtil with the application context, swallowing any
 * exception instead of passing it to the caller.
 */
package com.calbedor.mainlib.common.user;

import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahnetwork.AppHolder;

public class UserHelper {

    public static User getUser() {
        User user = new User();
        try {
            // The long id is cast to int, so ids outside the int range wrap; if the lookup throws,
            // the user keeps its default id.
            user.setUserId((int) UserInfoUtil.getUserId(AppHolder.getContext()));
        } catch (Exception ignore) {
        }
        return user;
    }

    /**
     * 获取当前用户id
     */
    public static long getUserId() {
        try {
            return UserInfoUtil.getUserId(AppHolder.getContext());
        } catch (Exception ignore) {
        }
        // Reached only when the lookup throws, so 0 also stands for a failed lookup.
        return 0;
    }
}
