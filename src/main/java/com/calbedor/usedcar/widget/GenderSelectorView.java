/*
 * Two-option toggle that slides a highlighted label between a left 先生 slot and a right 女士 slot.
 * isRight holds the choice. A tap on the view or a setSelected call updates it, then
 * startGenderAnimation moves mSelected and rewrites all three labels. The moving label shows the
 * chosen value and the slot it covers goes blank. getGender reads the moving label's text.
 */
package com.calbedor.usedcar.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

/**
 * 性别view
 * 
 */
public class GenderSelectorView extends RelativeLayout {

	/**
	 * false means 先生 on the left, the state right after construction.
	 */
	private boolean isRight;
	private RelativeLayout mGenderSelectorLayout;
	private TextView mDefaultMan;
	private TextView mDefaultWomen;
	private TextView mSelected;

	public GenderSelectorView(Context context) {
		this(context, null);
	}

	public GenderSelectorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GenderSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(context).inflate(R.layout.gender_selector_view, this, true);
		mGenderSelectorLayout = (RelativeLayout) view.findViewById(R.id.gender_selector_layout);
		mDefaultMan = (TextView) view.findViewById(R.id.gender_selector_man);
		mDefaultWomen = (TextView) view.findViewById(R.id.gender_selector_women);
		mSelected = (TextView) view.findViewById(R.id.gender_selected);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isRight = !isRight;
				startGenderAnimation();
			}
		});
	}

	/**
	 * mSelected normally comes from the layout, so the isRight fallback applies only if that
	 * lookup returned null. Before any toggle, the text is whatever the layout sets.
	 */
	public String getGender() {
		if (mSelected != null) {
			return mSelected.getText().toString();
		}
		if (isRight) {
			return "女士";
		} else {
			return "先生";
		}
	}

	public boolean isRight() {
		return isRight;
	}

	/**
	 * Overrides View.setSelected without calling super. Any setSelected call, including one
	 * dispatched by a parent view, changes the gender and animates instead of setting the selected
	 * state.
	 */
	@Override
	public void setSelected(boolean isRight) {
		this.isRight = isRight;
		startGenderAnimation();
	}

	private void startGenderAnimation() {
		if (isRight) {
			float curTranslationX = mSelected.getTranslationX();
			// The target is the far right edge: a 200px layout and a 90px label give 110px. Before
			// layout both widths are 0, which gives 0.
			float resultTransX = mGenderSelectorLayout.getWidth() - mSelected.getWidth(); // 先生-》女士。右移
			ObjectAnimator animator = ObjectAnimator.ofFloat(mSelected, "translationX", new float[] { curTranslationX,
					resultTransX });
			animator.setDuration(100);
			animator.start();
			mDefaultMan.setText("先生");
			mSelected.setText("女士");
			mDefaultWomen.setText("");
		} else {
			float curTranslationX = mSelected.getTranslationX();
			ObjectAnimator animator = ObjectAnimator.ofFloat(mSelected, "translationX", new float[] { curTranslationX,
					0 }); // 女士-》先生。左移。
			animator.setDuration(100);
			animator.start();
			mDefaultWomen.setText("女士");
			mSelected.setText("先生");
			mDefaultMan.setText("");
		}
	}

}
