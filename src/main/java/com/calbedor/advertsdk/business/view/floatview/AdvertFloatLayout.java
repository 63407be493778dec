/*
 * A floating advert card that shows an image with a close button and an optional label, and slides
 * partly off its right edge. When the image finishes loading, the card slides fully into view and
 * a delayed message on a main-looper handler later slides it back so that 60% of its width is
 * offscreen. Touching the image while it is tucked away brings it back in and arms the timer
 * again; touches during an animation are swallowed. The close button, hide() and detaching from
 * the window each drop the pending message and cancel the current animator.
 */
package com.calbedor.advertsdk.business.view.floatview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.universalimageloader.IImageLoadingListener;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import java.lang.ref.WeakReference;

/**
 * AdvertFloatLayout(广告item)
 */
public class AdvertFloatLayout extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Fixed view IDs let onClick pick out the close area by getId().
	 */
	public static final int ID_STATIC_IMAGE = 0x7e050010;
	static final int ID_CLOSE_BTN = 0x7e050011;
	/**
	 * Icon size in dp; createFrame turns it into pixels.
	 */
	private final int ICON_DEFULT_W = 90;
	private final int ICON_DEFULT_H = 70;
	private ImageView mAdvIcon;
	private OnAdvertCloseListener mCloseListener;
	private DisplayMetrics displayMetrics;
	private Activity activity;
	private Handler handler;
	private static final int TRANSLATE_VIEW = 888;
	private static final int ANIMATION_DURATION = 1000;
	private static final int DELAY_TRANSLATE_DURATION = 3000;
	private ObjectAnimator animator;
	/**
	 * Fraction of the width pushed offscreen when hidden: with a 300px width, translationX becomes
	 * 180px and 120px stays visible.
	 */
	private static final float HIDE_PERCENTAGE = 0.6f;
	private FrameLayout closeLayout;
	private TextView label;
	/** 移动返回卡片，是否已经隐藏在最右侧 */
	private boolean IS_HIDE;
	private boolean isShowLabel =false;

	/**
	 * Holds the layout only weakly, so a queued delayed message does not keep it alive; once it is
	 * collected, messages are dropped.
	 */
	private static class TaskHandler extends Handler {
		private final WeakReference<AdvertFloatLayout> clientRef;

		TaskHandler(AdvertFloatLayout client, Looper looper) {
			super(looper);
			clientRef = new WeakReference<AdvertFloatLayout>(client);
		}

		@Override
		public void handleMessage(Message msg) {
			AdvertFloatLayout client = clientRef.get();

			if (client != null)
				client.handleMessage(msg);
		}
	}

	public AdvertFloatLayout(Context context) {
		this(context,null);
	}

	public AdvertFloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayMetrics = context.getResources().getDisplayMetrics();
		handler = new TaskHandler(this,Looper.getMainLooper());
		initView(context);
	}

	private void initView(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		mAdvIcon = new ImageView(context);
		mAdvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		mAdvIcon.setId(ID_STATIC_IMAGE);
		mAdvIcon.setOnTouchListener(this);
		addView(mAdvIcon, createFrame(ICON_DEFULT_W, ICON_DEFULT_H,Gravity.CENTER));
		closeLayout = new FrameLayout(context);
		closeLayout.setId(ID_CLOSE_BTN);
		closeLayout.setOnClickListener(this);
		FrameLayout.LayoutParams param;
		ImageView closeIcon = new ImageView(context);
		closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		closeIcon.setImageResource(R.drawable.advert_float_car_close);
		// A 20dp close icon, inset 2dp from the top-right corner of a 30dp tap area.
		param = createFrame(20, 20, Gravity.TOP | Gravity.RIGHT);
		param.rightMargin = dpToPx(2);
		param.topMargin = param.rightMargin;
		closeLayout.addView(closeIcon,param);
		addView(closeLayout, createFrame(30, 30, Gravity.TOP | Gravity.RIGHT));
		// Stays invisible until onLoadingComplete in setAdvertData shows it.
		closeLayout.setVisibility(View.INVISIBLE);
		
		label = new TextView(context);
		label.setText("广告");
		// ARGB colour with a partial alpha, so the label text is semi-transparent white.
		label.setTextColor(Color.parseColor("#7Fffffff"));
		label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.advert_image_label));
		label.setTextSize (TypedValue.COMPLEX_UNIT_SP, 9);
		label.setPadding(dpToPx(3),0,dpToPx(3),0);
		label.setGravity(Gravity.CENTER);
		param = createFrame(FrameLayout.LayoutParams.WRAP_CONTENT,16, Gravity.BOTTOM | Gravity.LEFT);
		param.bottomMargin = param.leftMargin = dpToPx(2);
		addView(label, param);
		// Shown only if setShowLabel(true) was called before the image finished loading.
		label.setVisibility(View.INVISIBLE);
	}

	/**
	 * Cancelling the animator fires onAnimationCancel, which clears isAnimationStart; the listener
	 * is then told with this view.
	 */
	public void hide(){
		if(handler != null) handler.removeMessages(TRANSLATE_VIEW);
		if (animator != null)
			animator.cancel();
		setVisibility(View.GONE);
		if(mCloseListener != null) mCloseListener.onClose(this);
	}

	/**
	 * Jumps straight to the hidden position without animating, and marks the card hidden so the
	 * next touch slides it back in.
	 */
	private void reset() {
		if(handler != null) handler.removeMessages(TRANSLATE_VIEW);
		if (animator != null) {
			animator.cancel();
		}
		isAnimationStart =false;
		IS_HIDE = true;
		// getWidth() is 0 before layout, so in that case the card is not moved at all.
		setTranslationX(getWidth()* HIDE_PERCENTAGE);
	}

	private void delayToHide() {
		handler.sendMessageDelayed(Message.obtain(handler, TRANSLATE_VIEW),
				DELAY_TRANSLATE_DURATION);
	}

	public LayoutParams createFrame(int width, int height, int gravity) {
		return new FrameLayout.LayoutParams(dpToPx(width), dpToPx(height),
				gravity);
	}

	/**
	 * Rounds to the nearest pixel: 90dp at density 2.75 gives 247.5 + 0.5, which truncates to 248.
	 */
	public int dpToPx(int dp) {
		double px = dp * displayMetrics.density;
		return (int) (px + 0.5);
	}

	/**
	 * Reached through TaskHandler, which ignores the return value; only TRANSLATE_VIEW, posted by
	 * delayToHide, is handled.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == TRANSLATE_VIEW) {
			startAnimation(0, getWidth() * HIDE_PERCENTAGE);
			IS_HIDE = true;
		}
		return false;
	}

	/**
	 * Each call builds a new animator and stores it in the field, so hide, reset and
	 * onDetachedFromWindow only cancel the latest one.
	 */
	private void startAnimation(float start, float end) {
	    animator = ObjectAnimator.ofFloat(AdvertFloatLayout.this, "translationX",
				start, end);
		// A factor above 1 makes the slide start fast and ease out more sharply.
		animator.setInterpolator(new DecelerateInterpolator(2.5f));
		animator.addListener(this);
		animator.setDuration(ANIMATION_DURATION);
		animator.start();
	}

	/**
	 * Both arguments are ignored; the card simply snaps back to its hidden position.
	 */
	public void onClickView(View v,AdvertCommonPartBean advertBean) {
		reset();		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed while a slide is running, so the card cannot be toggled in the
		// middle of a slide.
		if(isAnimationStart) return true;
			// When hidden, the first touch slides the card in and starts the hide timer again, and
			// consumes the event. When shown, returning false lets the image handle the touch
			// itself.
			if (IS_HIDE) {
				startAnimation(getWidth() * HIDE_PERCENTAGE, 0);
				IS_HIDE = false;
				delayToHide();
				return true;
			}else{
				return false;
			}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ID_CLOSE_BTN){
			hide();
		}
	}
	
	/**
	 * Set and cleared only by the animator callbacks below and by reset(); onTouch reads it.
	 */
	private boolean isAnimationStart;
	@Override
	public void onAnimationStart(Animator animation) {
		// Makes the card visible when a slide begins, even if it was GONE.
		setVisibility(View.VISIBLE);
		isAnimationStart =true;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		isAnimationStart =false;
	}
	@Override
	public void onAnimationCancel(Animator animation) {
		isAnimationStart =false;
	}
	@Override
	public void onAnimationRepeat(Animator animation) {
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Stops a delayed message from animating a view that is no longer attached.
		if(handler != null)handler.removeMessages(TRANSLATE_VIEW);
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
	
	public void setAdvertData(String imgUrl){
			// Only a completed load changes the view; on failure or cancel, the close button and
			// label stay hidden and no slide starts.
			AdvertSDKConfig.getImageLoader().displayImage(imgUrl, mAdvIcon, new IImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					if(isShowLabel){
						label.setVisibility(View.VISIBLE);
					}
					closeLayout.setVisibility(View.VISIBLE);
					// Slides in from 60% offscreen to 0, using the width at callback time, and
					// then arms the hide timer.
					startAnimation(getWidth() * HIDE_PERCENTAGE, 0);
					delayToHide();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
	}

	public void setOnAdvertCloseListener(OnAdvertCloseListener listener) {
		this.mCloseListener = listener;
	}

	public void setShowLabel(boolean isShowLabel) {
		this.isShowLabel = isShowLabel;
	}

}
