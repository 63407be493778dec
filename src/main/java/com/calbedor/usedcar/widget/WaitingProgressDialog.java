/*
 * Wraps ProgressDialog as a non-cancellable spinner, with a static field holding the most recently
 * created instance, so getInstance can dismiss the previous dialog before making a new one.
 */
package com.calbedor.usedcar.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 *@ClassName WaitingProgressDialog
 *@Description  加载提示.
 *
 */
public class WaitingProgressDialog extends ProgressDialog {
	private static WaitingProgressDialog progressDialog = null;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public WaitingProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public static WaitingProgressDialog getInstance(Context c) {
		// A non-null c must be an Activity because of the cast; a previous showing dialog is
		// dismissed only while that activity is not finishing. A new dialog is created and stored
		// in every case.
		if (c != null && !((Activity) c).isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		progressDialog = new WaitingProgressDialog(c);
		return progressDialog;
	}

	public void showProgress(String content) {
		// This acts on this object, not on the shared static instance.
		if (!isShowing()) {
			setProgressStyle(ProgressDialog.STYLE_SPINNER);
			setMessage(content);
			setIndeterminate(false);
			setCancelable(false);
			show();
		}
	}

	public void dismissProgress() {
		dismiss();
		// Clears the static reference only if it still points at this dialog, which leaves any
		// newer instance in place.
		if (progressDialog == this) {
			progressDialog = null;
		}
	}



}
