/*
 * A share sheet docked full-width at the bottom of the screen, where each option sends the current
 * share content to one social channel through the supplied UMSocialService. A tap shares to the
 * chosen channel, closes the dialog and records an analytics event with the car info. The outcome
 * of the share comes back later through snsPostListener as a toast.
 */
package com.calbedor.usedcar.viewnew;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareDialog extends AlertDialog implements android.view.View.OnClickListener {
	private Context mContext;
	private UMSocialService mController;
	/**
	 * Car reported with the share analytics event; stays null when the two-argument constructor is
	 * used.
	 */
	private CarInfo mcarInfo;

	public ShareDialog(Context context, UMSocialService controller) {
		super(context);
		mContext = context;
		mController = controller;
	}

	/**
	 * Use this constructor when the share event should carry the car being viewed.
	 */
	public ShareDialog(Context context, UMSocialService controller,
			CarInfo carinfo) {
		super(context);
		mContext = context;
		mController = controller;
		mcarInfo = carinfo;
	}

	protected ShareDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		// Widens the window to the screen width, wraps its height to the content and pins it to
		// the bottom, so the dialog shows as a bottom sheet rather than a centred box.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
		}
		// Every channel view routes to the same onClick, which tells them apart by view id.
		TextView pengYouQuanTv = (TextView) findViewById(R.id.share_layout_pengyouquan);
		pengYouQuanTv.setOnClickListener(this);

		TextView weiXinTv = (TextView) findViewById(R.id.share_layout_weixin);
		weiXinTv.setOnClickListener(this);

		TextView xinLangTv = (TextView) findViewById(R.id.share_layout_xinlang);
		xinLangTv.setOnClickListener(this);

		TextView qqZoneTv = (TextView) findViewById(R.id.share_layout_qzong);
		qqZoneTv.setOnClickListener(this);

		TextView duanXinTv = (TextView) findViewById(R.id.share_layout_duanxin);
		duanXinTv.setOnClickListener(this);
		TextView lianJieTv = (TextView) findViewById(R.id.share_layout_lianjie);
		lianJieTv.setOnClickListener(this);

	}

	/**
	 * Shared by every channel in onClick, so each share reports its result the same way.
	 */
	private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA arg0, int stCode,
				SocializeEntity entity) {
			// A status code of 200 shows the success toast; any other code, including a cancelled
			// share, shows the failure toast.
			if (stCode == 200) {
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Stays null if the clicked id matches no case, and that null is what the analytics call
		// below then receives.
		SHARE_MEDIA share_media = null;
		switch (view.getId()) {
		case R.id.share_layout_pengyouquan:
			share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
			mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
					snsPostListener);
			break;
		case R.id.share_layout_weixin:
			share_media = SHARE_MEDIA.WEIXIN;
			mController.directShare(mContext, SHARE_MEDIA.WEIXIN,
					snsPostListener);
			break;
		case R.id.share_layout_xinlang:
			share_media = SHARE_MEDIA.SINA;
			mController.directShare(mContext, SHARE_MEDIA.SINA, snsPostListener);
			break;
		case R.id.share_layout_qzong:
			share_media = SHARE_MEDIA.QZONE;
			mController.directShare(mContext, SHARE_MEDIA.QZONE, snsPostListener);
			break;
		case R.id.share_layout_duanxin:
			share_media = SHARE_MEDIA.SMS;
			mController.directShare(mContext, SHARE_MEDIA.SMS, snsPostListener);
			break;
		case R.id.share_layout_lianjie:
			share_media = SHARE_MEDIA.EMAIL;
			mController
					.directShare(mContext, SHARE_MEDIA.EMAIL, snsPostListener);
			break;
		}
		// Dismisses right after starting the share, so the result toast from snsPostListener
		// appears with the sheet already gone; the analytics event is then logged with the channel
		// picked above.
		this.dismiss();

		// u统计
		AnalyticAgent.cCarDetailShare(mContext, "CarDetailFragment", mcarInfo, share_media);
	}
}
