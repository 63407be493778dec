/*
 * Thin subclass that only passes its context and callback to the shared login/bind base view and
 * adds no behavior.
 */
package com.calbedor.usedcar.funcmodule.user.login.bind;

import android.content.Context;
import android.view.View;

import com.calbedor.usedcar.funcmodule.user.login.BaseLoginBindAccountView;

public class BindAccountView extends BaseLoginBindAccountView implements View.OnClickListener {
	

	public BindAccountView(Context context, Callback callback) {
		super(context,callback);
	}

}
