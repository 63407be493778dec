/*
 * Modal progress popup with a rotating refresh icon, a message and an optional close button. Its
 * views are looked up in onCreate, which Dialog runs on the first show. Until then, setIcon,
 * setContent and hasClose skip each view that is still null, so they take effect only once the
 * dialog has been shown. Clicks on the close button or on the root layout both go to one
 * DialogListener, which is set through hasClose.
 */
package com.calbedor.usedcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

public class CustomProgressDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Stored even when the close button is hidden, so the root layout still forwards clicks to it;
	 * while null, both clicks do nothing.
	 */
	private DialogListener mCloseListener;

	private ImageView mIVRefresh;
	private ImageButton mIbtnClose;
	private TextView mTVContent;
	private RelativeLayout mrLParent;

	private final Context mContext;

	public interface DialogListener {
		void closeRequest();
	}

	/**
	 * Builds, shows and fills a cancelable dialog with the default icon spinning and no close
	 * button. The context must be an Activity, because it is cast to check isFinishing. If that
	 * activity is finishing, show is skipped and the setters that follow find no views yet.
	 */
	public static CustomProgressDialog showDialog1(Context context,
			String message) {

		CustomProgressDialog mProgressDialog = new CustomProgressDialog(
				context, R.style.dialog_progress_style);
		mProgressDialog.setCancelable(true);
		if (!((Activity) context).isFinishing()) {
			mProgressDialog.show();
		}
		mProgressDialog.setIcon(true, 0);
		mProgressDialog.setContent(message);
		mProgressDialog.hasClose(false, null);

		return mProgressDialog;
	}

	/**
	 * Same setup as showDialog1, but the dialog is returned unshown for the caller to show.
	 */
	public static CustomProgressDialog getDialog1(Context context,
			String message) {

		CustomProgressDialog mProgressDialog = new CustomProgressDialog(
				context, R.style.dialog_progress_style);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setIcon(true, 0);
		mProgressDialog.setContent(message);
		mProgressDialog.hasClose(false, null);

		return mProgressDialog;
	}

	public CustomProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progress_dialog);

		mIbtnClose = (ImageButton) findViewById(R.id.dialog_ibtn_close_progress);
		mIVRefresh = (ImageView) findViewById(R.id.dialog_iv_refresh_progress);
		mTVContent = (TextView) findViewById(R.id.dialog_tv_content_progress);
		mrLParent = (RelativeLayout) findViewById(R.id.home_flayout_main);

		mIbtnClose.setOnClickListener(this);
		mrLParent.setOnClickListener(this);
	}

	/**
	 * A zero imgId selects the default refresh drawable; any other value is used as a background
	 * resource id. The rotation is started or cleared independently of the image.
	 */
	public void setIcon(boolean isRefresh, int imgId) {

		if (mIVRefresh != null) {
			if (isRefresh) {
				mIVRefresh
						.startAnimation(AnimationUtils.loadAnimation(mContext,
								R.anim.home_refresh_rotate));
			} else {
				mIVRefresh.clearAnimation();
			}
			if (imgId == 0) {
				mIVRefresh
						.setBackgroundResource(R.drawable.public_popup_refresh_icon);
			} else {
				mIVRefresh.setBackgroundResource(imgId);
			}
		}
	}

	public void setContent(String content) {
		if (mTVContent != null) {
			// Null or empty content leaves the current text unchanged.
			if (content == null || content.length() == 0) {
				return;
			}
			mTVContent.setText(content);
		}
	}

	public void hasClose(boolean hasClose, DialogListener l) {
		mCloseListener = l;
		if (hasClose) {
			if (mIbtnClose != null) {
				mIbtnClose.setVisibility(View.VISIBLE);
			}
		} else {
			if (mIbtnClose != null) {
				mIbtnClose.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_ibtn_close_progress
				&& mCloseListener != null) {
			mCloseListener.closeRequest();
		}
		if (view.getId() == R.id.home_flayout_main && mCloseListener != null) {
			mCloseListener.closeRequest();
		}
	}
}
