/*
 * Static helpers that show a short, centred toast built from the custom_toast layout. Each
 * overload reduces its input to a string resource or text plus an icon id, then ends in one of the
 * two builder methods, which differ only in how the text is set. Only whether iconId is zero
 * matters: non-zero shows the layout's icon view, zero hides it, and the id's value is never
 * passed to the view.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;

/**
 * toast
 */
public class CustomToast {

	/**
	 * A null bean or an empty message shows nothing; otherwise the message appears with the icon
	 * visible.
	 */
	public static void showToast(Context context, ResponseBean responseBean) {
		if (responseBean != null) {
			if (!TextUtils.isEmpty(responseBean.message)) {
				showToast(context, responseBean.message, R.drawable.icon_dialog_fail);
			}
		}
	}

	/**
	 * 请求失败
	 */
	public static void showToast(Context context, HttpRequest.HttpError error) {
		if (error != null) {
			int resId = 0;
			// Both branches pick connect_error_toast, so every error, TIMEOUT included, gives the
			// same text with the icon shown.
			switch (error) {
			case TIMEOUT: {
				resId = R.string.connect_error_toast;
			}
				break;

			default:
				resId = R.string.connect_error_toast;
				break;
			}
			showToast(context, resId, R.drawable.icon_dialog_fail);
		}
	}

	public static void showToast(Context context, int resId) {
		showToast(context, resId, 0);
	}

	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, 0);
	}

	public static void showToast(Context context, int resId, int iconId) {
		// A new Toast is built on each call and none is kept, so nothing cancels an earlier one
		// still on screen.
		Toast mToast = new Toast(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		ImageView mIvIcon = (ImageView) rootView.findViewById(R.id.toast_iv_face);
		TextView mTvContent = (TextView) rootView.findViewById(R.id.toast_tv_content);
		mTvContent.setText(resId);
		if (iconId != 0) {
			mIvIcon.setVisibility(View.VISIBLE);
		} else {
			mIvIcon.setVisibility(View.GONE);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(rootView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showToast(Context context, CharSequence text, int iconId) {
		Toast mToast = new Toast(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
		ImageView mIvIcon = (ImageView) rootView.findViewById(R.id.toast_iv_face);
		TextView mTvContent = (TextView) rootView.findViewById(R.id.toast_tv_content);
		mTvContent.setText(text);
		if (iconId != 0) {
			mIvIcon.setVisibility(View.VISIBLE);
		} else {
			mIvIcon.setVisibility(View.GONE);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(rootView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

}
