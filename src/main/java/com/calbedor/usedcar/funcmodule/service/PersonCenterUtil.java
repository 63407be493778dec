/*
 * Persists the signed-in user's fields under fixed keys through SharedPreferencesData and rebuilds
 * a User from them on demand. Login state is derived from the stored type and userId, and signOut
 * overwrites those keys with reset values rather than removing them. Also masks phone-like display
 * names and keeps a separately entered phone number that takes precedence over the account's own.
 * enterSelcar launches the sale screen by class name.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.PhoneBindBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.CommonUtil;

import java.io.Serializable;

/**
 * Personcenter Util class
 */
public class PersonCenterUtil {

    public static final int NO_LOGIN = -1;//未登录

    public static final int LOGIN_PHONE = 0;//手机登陆

    public static final int LOGIN_PERSON = 2;//车商之家用户登陆

    public static final String CONTENT1 = "二手车之家推荐商家";
    public static final String CONTENT2 = "二手车最新优质车源";
    public static int shareid;

    /**
     * 保存用户信息
     */
    public static void saveUser(User user) {
        // A null username is stored as "" and others are trimmed; the other fields are stored as
        // given.
        if (user != null) {
            // 保存登录记录
            SharedPreferencesData.saveInt("type", user.getType());
            SharedPreferencesData.saveLong("userId", user.getUserid());
            SharedPreferencesData.saveString("userkey", user.getUserkey());
            SharedPreferencesData.saveString("mobile", user.getMobile());
            SharedPreferencesData.saveString("username", user.getUsername() == null ? "" : user.getUsername().trim());
            SharedPreferencesData.saveString("clubUserShow", user.getClubUserShow());
            SharedPreferencesData.saveString("pcpopclub", user.getPcpopclub());
        }
    }

    /**
     * Writes only userId and mobile; type, userkey and the rest keep whatever was stored before.
     */
    public static void saveUser(PhoneBindBean phoneBindBean) {
        if (phoneBindBean != null) {
            // 保存登录记录
            SharedPreferencesData.saveLong("userId", phoneBindBean.getUserId());
            SharedPreferencesData.saveString("mobile", phoneBindBean.getMobile());
        }
    }

    /**
     * 清除用户信息
     */
    public static void signOut() {
        // Either the NO_LOGIN type or userId 0 alone makes isLogined return false. The filled
        // phone is not reset here.
        SharedPreferencesData.saveInt("type", NO_LOGIN);
        SharedPreferencesData.saveLong("userId", 0);
        SharedPreferencesData.saveString("userkey", "");
        SharedPreferencesData.saveString("mobile", "");
        SharedPreferencesData.saveString("username", "");

        SharedPreferencesData.saveString("clubUserShow", "");
        SharedPreferencesData.saveString("pcpopclub", "");
    }

    public static void saveClubUserShow(String s) {
        SharedPreferencesData.saveString("clubUserShow", s);

    }

    public static void savePcpopClub(String s) {
        SharedPreferencesData.saveString("pcpopclub", s);
    }

    /**
     * 保存用户名
     */
    public static void saveUserName(User user) {
        // Mutates the passed user, replacing a null username with "" before trimming.
        if (user != null) {
            if (user.getUsername() == null) {
                user.setUsername("");
            }
            SharedPreferencesData.saveString("username", user.getUsername().trim());
        }
    }

    /**
     * 是否已登录
     */
    public static boolean isLogined() {
        User mUser = getUser();
        // Both checks must pass: a userId of 5 saved through the PhoneBindBean overload while type
        // is still -1 still counts as not logged in.
        boolean isLogin = (mUser != null && mUser.getType() != -1 && mUser.getUserid() != 0);
        return isLogin;
    }

    /**
     * 获取用户信息
     */
    public static User getUser() {
        // A new User is always built, so this never returns null; missing values come back as the
        // defaults given here.
        User user = new User();
        user.setType(SharedPreferencesData.getInt("type", NO_LOGIN));
        user.setUserid(SharedPreferencesData.getLong("userId", 0));
        user.setUserkey(SharedPreferencesData.getString("userkey"));
        user.setUsername(SharedPreferencesData.getString("username"));
        user.setMobile(SharedPreferencesData.getString("mobile"));
        user.setClubUserShow(SharedPreferencesData.getString("clubUserShow"));
        user.setPcpopclub(SharedPreferencesData.getString("pcpopclub"));
        return user;
    }

    /**
     * 获取登录类型：NO_LOGIN 未登录 LOGIN_PHONE 登录或者手机绑定 LOGIN_PERSON 车商之家账号
     */
    public static int getLoginType() {
        // The default -1 equals NO_LOGIN, so a never-saved type reads as logged out.
        return SharedPreferencesData.getInt("type", -1);
    }

    /**
     * 进入发车页面 (activity.salecar.SaleCarActivity, named here so this class does not depend on the
     * old screens): a car to edit goes as "model" with state 7, the entry point (a
     * SaleCarActivity.Source) as "car_sale_source".
     */
    public static void enterSelcar(Activity context, CarInfo carinfo, Serializable source) {
        // The target is named by string, so no compile-time reference to that class is needed.
        Intent intent = new Intent().setClassName(context, "com.calbedor.usedcar.activity.salecar.SaleCarActivity");
        if (carinfo != null) {
            intent.putExtra("model", carinfo);
            // State 7 is sent only together with a car; without a car neither extra is set.
            intent.putExtra("state", 7);
        }
        // Sent even when source is null.
        intent.putExtra("car_sale_source", source);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
    }

    /**
     * 获取用户ID
     */
    public static long getUserId() {
        return SharedPreferencesData.getLong("userId", 0);
    }

    /**
     * 获取用户KEY
     */
    public static String getUserKey() {
        return SharedPreferencesData.getString("userkey");
    }

    /**
     * 获取论坛-用户名
     */
    public static String getClubUserShow() {
        return SharedPreferencesData.getString("clubUserShow");
    }

    public static String getPcpopClub() {
        return SharedPreferencesData.getString("pcpopclub");
    }

    /**
     * 获取用户名 用户名显示策略 1.用户名>绑定的手机号 2.若为手机号，则显示为xxx****xxxx
     */
    public static String getShowUserName() {
        String showUserName = "";
        User user = getUser();
        if (user != null) {
            // 1.用户名>绑定的手机号
            if (!TextUtils.isEmpty(user.getUsername())) {
                showUserName = user.getUsername();
            } else if (!TextUtils.isEmpty(user.getMobile())) {
                showUserName = user.getMobile();
            }
            // 2.若为手机号，则显示为xxx****xxxx
            if (!TextUtils.isEmpty(showUserName) && showUserName.length() == 11 && CommonUtil.isMobileNO(showUserName)) {
                String startUserName = showUserName.substring(0, 3);
                String endUserName = showUserName.substring(7, showUserName.length());
                showUserName = startUserName + "****" + endUserName;
            }
        }
        return showUserName;
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhone() {
        String phone = "";
        User user = getUser();
        if (user != null) {
            // May be null if nothing is stored.
            phone = user.getMobile();
        }
        return phone;
    }

    private static final String KEY_FILLED_PHONE = "filled_phone";

    /**
     * 获取用户填写的手机号，如果没有填写的手机号，返回用户绑定的手机号
     */
    public static String getPhone() {
        // A non-empty entered number wins; otherwise this falls back to the mobile stored with the
        // user.
        String phone = SharedPreferencesData.getString(KEY_FILLED_PHONE);
        if (TextUtils.isEmpty(phone)) {
            phone = getUserPhone();
        }
        return phone;
    }

    /**
     * 保存用户手机号
     */
    public static void saveFilledPhone(String phoneNumber) {
        // Saving an empty string makes getPhone fall back to the user's stored mobile.
        SharedPreferencesData.saveString(KEY_FILLED_PHONE, phoneNumber);
    }
}
