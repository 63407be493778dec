/*
 * Passes context and callback straight to the bind-account login view; all behaviour comes from
 * that parent.
 */
package com.calbedor.usedcar.funcmodule.user.login.ordinary;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.user.login.BaseLoginBindAccountView;

/**
 * 普通账号登录界面
 */

public class OrdinaryLoginView extends BaseLoginBindAccountView implements View.OnClickListener {


    public OrdinaryLoginView(Context context, Callback callback) {
        super(context, callback);
    }


}
