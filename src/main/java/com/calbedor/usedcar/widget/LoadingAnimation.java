/*
 * Fills its parent and centres an image whose frame-by-frame loading animation starts as soon as
 * the view is built. The same drawable is kept so that the two public methods can stop and restart
 * it.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.usedcar.R;

public class LoadingAnimation extends FrameLayout {
	private AnimationDrawable mAnimaionDrawable;

	public LoadingAnimation(Context context) {
		this(context, null);
	}

	public LoadingAnimation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// MATCH_PARENT on both axes lets the centred image sit in the middle of whatever area the
		// parent gives.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageParams.gravity = Gravity.CENTER;
		ImageView imageview = new ImageView(context);
		imageview.setImageResource(R.drawable.loading_animation_list);
		imageview.setLayoutParams(imageParams);
		addView(imageview);
		// The cast holds only if the resource is an animation-list drawable, or else construction
		// throws ClassCastException.
		mAnimaionDrawable = (AnimationDrawable) imageview.getDrawable();
		// Starting inside the constructor means the animation already runs when the view is added;
		// callers only need stopLoadingAnimation to halt it.
		startLoadingAnimation();
	}

	public void startLoadingAnimation() {
		mAnimaionDrawable.start();
	}

	public void stopLoadingAnimation() {
		mAnimaionDrawable.stop();
	}

}
