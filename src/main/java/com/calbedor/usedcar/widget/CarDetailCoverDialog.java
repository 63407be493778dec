/*
 * Shows a full-screen overlay dialog for the car detail page that closes when it is touched.
 * onCreate inflates the cover layout, removes the decor view padding and stretches the window to
 * fill the screen. It then registers the dialog as the touch listener on four regions: left,
 * right, top and circle. When mIsPerson is true, the right region is hidden and the circle and
 * guide image margins are shifted using dimension resources.
 */
package com.calbedor.usedcar.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.usedcar.R;

/**
 * 车详情蒙版提示
 */
public class CarDetailCoverDialog extends AlertDialog implements
		View.OnTouchListener {

	private final Context mContext;
	private final boolean mIsPerson;

	public CarDetailCoverDialog(Context context, boolean isPerson, int theme) {
		super(context, theme);
		mContext = context;
		mIsPerson = isPerson;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cardetail_cover_dialog);

		// The window attributes are changed after setContentView so the cover spans the whole
		// screen with no inset from the decor padding.
		Window win = getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);

		View viewLeft = findViewById(R.id.view_left);
		viewLeft.setOnTouchListener(this);
		View viewRight = findViewById(R.id.view_right);
		viewRight.setOnTouchListener(this);
		RelativeLayout viewTop = (RelativeLayout) findViewById(R.id.view_top);
		viewTop.setOnTouchListener(this);
		View viewShow = findViewById(R.id.view_circle);
		viewShow.setOnTouchListener(this);
		// The person variant hides the right region and moves the circle and guide image with
		// right margins. The casts only hold if view_circle sits in a LinearLayout and img_guide
		// sits in a RelativeLayout in the inflated layout.
		if (mIsPerson) {
			viewRight.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewShow
					.getLayoutParams();
			params.setMargins(0, 0,
					(int) mContext.getResources().getDimension(R.dimen.cardetail_cover_right_1), 0);
			viewShow.setLayoutParams(params);
			View viewGuide =  findViewById(R.id.img_guide);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewGuide.getLayoutParams();
			params1.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.cardetail_cover_right_2), 0);
			viewGuide.setLayoutParams(params1);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * An ACTION_UP on any registered region dismisses the dialog. Any event on the circle
	 * dismisses it at once. Returning false leaves the event unconsumed, so the touched view may
	 * still handle it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			dismiss();
		}
		int id = v.getId();
		if (id == R.id.view_circle) {
			dismiss();
		}
		return false;
	}
}
