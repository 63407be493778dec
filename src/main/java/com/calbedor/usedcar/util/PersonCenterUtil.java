/*
 * Keeps login state in one private preferences file, "usedcar_pre", which is always taken from the
 * application object, so the context argument is never used. Readers and writers share the keys
 * "type", "userId", "userkey", "username" and "mobile". commitLoginPreferences and updateUser fill
 * these keys, removeLoginPreferences resets them to the readers' defaults, and setMySelfAgent
 * reads type and id to bind an analytics identifier. Small UI helpers show a capped badge count,
 * open the sale-car screen and remember a typed form name.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.db.UserDb;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.bean.User;

/**
 * 个人中心工具类
 *
 */
public class PersonCenterUtil {

    /**
     * Codes stored under the "type" key; NO_LOGIN (0) is what getLoginType returns when nothing
     * has been stored yet.
     */
    public static final int NO_LOGIN = 0; // 未登录
    public static final int LOGIN_BUSINESS = 1; // 商家登录
    public static final int LOGIN_PERSON = 2; // 个人登录
    public static final int LOGIN_PHONE = 3; // 手机号登录

    public static final String CONTENT1 = "二手车之家推荐商家";
    public static final String CONTENT2 = "二手车最新优质车源";


    public static int shareid;

    /**
     * UMS入口事件（设置自定义的用户唯一标示，供数据上报UMS使用）
     */
    public static void setMySelfAgent(Context context) {
        // Both values come from the shared preferences, so a logged-out state reads as type 0 and
        // id 0.
        int type = getLoginType(context);
        long userid = getUserId(context);

        // Type 1 binds "d" plus the id and type 2 binds "p" plus the id; type 3 (LOGIN_PHONE) and
        // any other value bind "0". Example: business user 42 is bound as "d42".
        switch (type) {
            case 1://商家1
                UmsAgent.bindUserIdentifier(context, "d" + userid);
                break;
            case 2://个人2
                UmsAgent.bindUserIdentifier(context, "p" + userid);
                break;
            default://未登录
                UmsAgent.bindUserIdentifier(context, "0");
                break;
        }
    }

    /**
     * 获取登录类型
     *
     * @param context
     * @return
     */
    public static int getLoginType(Context context) {
        // Gives 0 (NO_LOGIN) when the key was never written, and also after
        // removeLoginPreferences.
        return getLoginPreferences(context).getInt("type", NO_LOGIN);
    }

    /**
     * 获取用户ID
     *
     * @param context
     * @return
     */
    public static long getUserId(Context context) {
        // 0 doubles as "no user": it is the default here and the value removeLoginPreferences
        // writes.
        return getLoginPreferences(context).getLong("userId", 0);
    }

    /**
     * 获取用户key
     *
     * @param context
     * @return
     */
    public static String getUserKey(Context context) {
        // "" is both the absent default and the value written on logout.
        return getLoginPreferences(context).getString("userkey", "");
    }


    public static SharedPreferences getLoginPreferences(Context mContext) {


        // Because mContext is ignored, callers may pass null, as saveFilledName and getFilledName
        // do; UserCarUtil.logout opens this same file by name through its own context.
        return UsedCarApplication.getApp().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
    }

    /**
     * 用户使用手机或者个人号登录存储
     */
    public static void commitLoginPreferences(Activity mContext, User user, int type) {
        SharedPreferences mPreferences = getLoginPreferences(mContext);
        // The type is written even when user is null. Each key gets its own edit and synchronous
        // commit, so this is a series of separate disk writes, not one atomic batch.
        mPreferences.edit().putInt("type", type).commit();
        // With a null user only the type changes, and any id, key, mobile and name from an earlier
        // login stay stored.
        if (user != null) {
            mPreferences.edit().putLong("userId", user.getUserid()).commit();
            mPreferences.edit().putString("userkey", user.getUserkey()).commit();
            mPreferences.edit().putString("mobile", user.getMobile()).commit();
            mPreferences.edit().putString("username", user.getUsername()).commit();
        }
    }

    /**
     * 登出账号
     */

    public static void removeLoginPreferences(Context mContext) {
        SharedPreferences mPreferences = getLoginPreferences(mContext);
        // Each key is reset to the value its reader returns as a default, so the getters behave as
        // if no one had ever logged in; the three sync flags are cleared too.
        mPreferences.edit().putInt("type", NO_LOGIN).commit();
        mPreferences.edit().putLong("userId", 0).commit();
        mPreferences.edit().putString("userkey", "").commit();
        mPreferences.edit().putString("username", "").commit();
        mPreferences.edit().putString("mobile", "").commit();
        mPreferences.edit().putString("clubUserShow", "").commit();
        mPreferences.edit().putString("pcpopclub", "").commit();
        mPreferences.edit().putBoolean("synCarFail", false).commit();
        mPreferences.edit().putBoolean("synConcernFail", false).commit();
        mPreferences.edit().putBoolean("synCollect", false).commit();

    }

    /**
     * 查看User是否存在
     *
     * @param context
     * @param userId
     * @return
     */
    public static User getUser(Context context, long userId) {
        // A new UserDb is built on every call, and queryUser's result is returned unchanged.
        UserDb db = new UserDb(context);
        return db.queryUser(userId);

    }

    /**
     * 更新user
     */
    public static void updateUser(Context mContext, User user, int type) {
        SharedPreferences mPreferences = getLoginPreferences(mContext);
        // Only type 0 with a non-null user writes anything; every other call is a no-op. A null or
        // empty username is stored as "".
        if (type == 0 && user != null) {
            if (!TextUtils.isEmpty(user.getUsername())) {
                mPreferences.edit().putString("username", user.getUsername()).commit();

            } else {
                mPreferences.edit().putString("username", "").commit();

            }
        }
    }

    /**
     * 显示未读关注信息数量
     */
    public static void showNum(int i, TextView mTVConcernNum) {
        // 0 hides the badge, 1 to 99 show the number, and anything above 99 shows "N". A negative
        // count is not hidden: -3 is shown as "-3".
        if (i == 0) {
            mTVConcernNum.setVisibility(View.GONE);
        } else {
            mTVConcernNum.setVisibility(View.VISIBLE);
            if (i > 99) {
                mTVConcernNum.setText("N");
            } else {
                mTVConcernNum.setText(Integer.toString(i));
            }
        }
    }

    /**
     * 进入发车页面
     */
    public static void enterSelcar(Activity mContext, CarInfo carinfo) {
        Intent mIntent = new Intent(mContext, SaleCarActivity.class);
        // Without carinfo the screen opens empty; otherwise the car goes under "model" together
        // with state 7.
        if (carinfo != null) {
            mIntent.putExtra("model", carinfo);
            mIntent.putExtra("state", 7);
        }
        mContext.startActivity(mIntent);
        // The transition is applied after startActivity, which is the order the platform needs for
        // it to affect this launch.
        mContext.overridePendingTransition(R.anim.activity_enter_right_left,
                R.anim.activity_nomove);
    }

    /** Remembers the name the user typed into a price request form, to fill it in next time. */
    public static void saveFilledName(String name) {
        // apply writes to disk asynchronously, unlike the synchronous commit calls used elsewhere
        // in this class.
        getLoginPreferences(null).edit().putString("filledname", name).apply();
    }

    /** The name saved by saveFilledName; "" when none. */
    public static String getFilledName() {
        // Reads the same shared file, so the value survives until it is overwritten; there is no
        // removal here.
        return getLoginPreferences(null).getString("filledname", "");
    }
}
