package com.calbedor.usedcar.uclogin.login.ordinary;

import android.content.Context;

import com.calbedor.usedcar.uclogin.login.BaseLoginBindAccountView;

/**
 * 普通账号登录界面: the account and password form of BaseLoginBindAccountView, used by the password
 * login and the account binding screens, which set their own title and hint.
 */
public class OrdinaryLoginView extends BaseLoginBindAccountView {
    public OrdinaryLoginView(Context context, LoginViewCallback callback) {
        super(context, callback);
    }
}
