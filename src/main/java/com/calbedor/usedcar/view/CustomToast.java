/*
 * Shows a centered custom toast with a message and an optional icon, reusing one shared Toast
 * object across calls.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.usedcar.R;

/**
 * One Toast instance is kept for the whole process, created from the application context. Each
 * call swaps in a freshly inflated view.
 */
public class CustomToast {
	private static ImageView mIVFace;
	private static TextView mTVContent;
	private static Toast mToast = null;

	private static Toast getToast(Context ctx) {
		if (mToast == null) {
			mToast = new Toast(ctx.getApplicationContext());
		}
		return mToast;
	}

	/**
	 * blkId is a drawable resource id; zero hides the icon instead of setting one.
	 */
	public static void showToast(Context ctx, String message, int blkId) {

		Toast mSuccessToast = getToast(ctx);
		// A new view is inflated on every call and replaces the shared toast's previous view, so
		// the static view fields point at the latest one.
		View layout = LayoutInflater.from(ctx.getApplicationContext()).inflate(
				R.layout.custom_toast, null);
		mIVFace = (ImageView) layout.findViewById(R.id.toast_iv_face);
		mTVContent = (TextView) layout.findViewById(R.id.toast_tv_content);
		mTVContent.setText(message);
		if (blkId != 0) {
			mIVFace.setImageResource(blkId);
		} else {
			mIVFace.setVisibility(View.GONE);
		}
		mSuccessToast.setGravity(Gravity.CENTER, 0, 0);
		mSuccessToast.setView(layout);
		mSuccessToast.setDuration(2000);
		mSuccessToast.show();
	}

}
