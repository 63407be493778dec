/*
 * Draws a pull-to-refresh header: a moon that moves with the pull, a fading hint text, and a
 * six-frame star sequence while refreshing. Sizes are worked out from the parent's width once it
 * is laid out, and draw skips everything until then. The parent drives three inputs: setPercent
 * for the pull amount, offsetTopAndBottom for the vertical shift that draw applies through mTop,
 * and start and stop for refreshing. While refreshing, an endless animation on the parent calls
 * setRotate each frame, and its invalidateSelf causes the redraws that advance the star frames.
 */
package com.calbedor.usedcar.widget.pullRefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;

public class MoonRefreshView extends RefreshDrawable implements Animatable {

	private static final float SKY_RATIO = 0.65f;
	private static final float TOWN_RATIO = 0.22f;

	private static final float SUN_FINAL_SCALE = 0.75f;
	private static final float SKY_INITIAL_SCALE = 1.05f;

	private static final float TOWN_INITIAL_SCALE = 1.2f;
	private static final float TOWN_FINAL_SCALE = 1.3f;

	private static final float SUN_FINAL_ROTATE_GROWTH = 0.75f;
	private static final float SUN_INITIAL_ROTATE_GROWTH = 0.75f;
	private static final float SCALE_START_PERCENT = 1.0f;

	private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

	private Matrix mMatrix;
	private Bitmap mMoon;
	private Bitmap mStar1, mStar2, mStar3, mStar4, mStar5, mStar6, mStar7, mStar8;// 附加元素
	private Paint mPaint;

	private PullRefreshLayout mParent;

	private int mScreenWidth;
	private int mSkyHeight;
	private int mTownHeight;
	private float mTownInitialTopOffset;
	private float mTownFinalTopOffset;
	private float mTownMoveOffset;

	private int mSunSize;
	private float mSunLeftOffset;
	private float mSunTopOffset;

	private long mStartTime;
	private int mStarIndex;

	private int mTop;
	private Animation mAnimation;

	private static final int ANIMATION_DURATION = 1000;

	private float mPercent = 0f;
	private float mRotate = 0f;

	private boolean isRefreshing = false;

	public MoonRefreshView(Context context, PullRefreshLayout parent) {
		super(context, parent);

		mParent = parent;

		mMatrix = new Matrix();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(dp2px(11));
		mPaint.setColor(context.getResources().getColor(R.color.white));
		mPaint.setTextAlign(Paint.Align.CENTER);

		setupAnimations();

		// The parent's width is not known at construction, so the measurement is posted to run
		// after layout.
		parent.post(new Runnable() {
			@Override
			public void run() {
				initiateDimens(parent.getWidth());
			}
		});
	}

	/**
	 * This only runs for a positive width that differs from the last one, so repeated calls do not
	 * rebuild the bitmaps. For example, a width of 1080 gives a sky height of 702, a town height
	 * of 237, a moon size of 108 and a left offset of 486. mTop starts at minus the total drag
	 * distance, which places the drawing above the visible area.
	 */
	public void initiateDimens(int width) {
		// 有宽度并且宽度有变化
		if (width > 0 && width != mScreenWidth) {
			mScreenWidth = width;

			mSkyHeight = (int) (SKY_RATIO * mScreenWidth); // 天空的高度
			mTownHeight = (int) (TOWN_RATIO * mScreenWidth); // 街道的高度

			mTownInitialTopOffset = mParent.getTotalDragDistance()
					- TOWN_INITIAL_SCALE * mTownHeight;

			mTownFinalTopOffset = mParent.getTotalDragDistance()
					- TOWN_FINAL_SCALE * mTownHeight;

			mTownMoveOffset = dp2px(1 * 10);

			mSunSize = (int) (0.1f * mScreenWidth); // 大小
			mSunLeftOffset = 0.45f * mScreenWidth; // 离左边的距离
			mSunTopOffset = 0.10f * mParent.getTotalDragDistance();

			mTop = -mParent.getTotalDragDistance();

			createBitmaps();

		}

	}

	/**
	 * RGB_565 uses half the memory of ARGB_8888 but keeps no alpha. Every bitmap is scaled to the
	 * moon's square size, because the stars are drawn with the moon's matrix over the same square.
	 */
	private void createBitmaps() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 使用RGB_565格式解码
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		mMoon = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.moon, options);
		mMoon = Bitmap.createScaledBitmap(mMoon, mSunSize, mSunSize, true);

		mStar1 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_3, options);
		mStar1 = Bitmap.createScaledBitmap(mStar1, mSunSize, mSunSize, true);

		mStar2 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_4, options);
		mStar2 = Bitmap.createScaledBitmap(mStar2, mSunSize, mSunSize, true);

		mStar3 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_5, options);
		mStar3 = Bitmap.createScaledBitmap(mStar3, mSunSize, mSunSize, true);

		mStar4 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_6, options);
		mStar4 = Bitmap.createScaledBitmap(mStar4, mSunSize, mSunSize, true);

		mStar5 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_7, options);
		mStar5 = Bitmap.createScaledBitmap(mStar5, mSunSize, mSunSize, true);

		mStar6 = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.star_8, options);
		mStar6 = Bitmap.createScaledBitmap(mStar6, mSunSize, mSunSize, true);

	}

	/**
	 * When invalidate is true, setRotate is also called, and its invalidateSelf triggers a redraw.
	 */
	@Override
	public void setPercent(float percent, boolean invalidate) {
		setPercent(percent);
		if (invalidate) {
			setRotate(percent);
		}
	}

	/**
	 * Offsets add up in mTop, which draw applies as a canvas translation.
	 */
	@Override
	public void offsetTopAndBottom(int offset) {
		mTop += offset;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {

		if (mScreenWidth <= 0) {
			return;
		}
		// Saving and restoring the canvas keeps the mTop translation from leaking into later
		// drawing on the same canvas.
		final int saveCount = canvas.save();
		canvas.translate(0, mTop);

		drawSun(canvas);

		drawText(canvas);

		canvas.restoreToCount(saveCount);
	}

	/**
	 * 计算下拉提示文字的位置
	 * 
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {

		// The percent is clamped to the range 0 to 1. Because SCALE_START_PERCENT is 1,
		// adjustedPercent is never positive, and so the else branch sets the offsets.
		float percent = Math.min(1f, Math.abs(mPercent));
		float adjustedPercent = percent - SCALE_START_PERCENT;
		float extraOffset = 0.0f;
		float townScaleOffset;
		float townTopOffset;
		if (adjustedPercent > 0) {
			float scalePercent = adjustedPercent
					/ (1.0f - SCALE_START_PERCENT);
			townScaleOffset = TOWN_INITIAL_SCALE
					+ (TOWN_FINAL_SCALE - TOWN_INITIAL_SCALE) * scalePercent;
			townTopOffset = mTownInitialTopOffset
					- (mTownFinalTopOffset - mTownInitialTopOffset)
					* (scalePercent);
			extraOffset = (1f - scalePercent) * mTownMoveOffset;

		} else {
			float scalePercent = percent / SCALE_START_PERCENT;
			townScaleOffset = TOWN_INITIAL_SCALE;
			townTopOffset = mTownInitialTopOffset;
			extraOffset = scalePercent * mTownMoveOffset;
		}

		float translateY = (1f - percent) * mParent.getTotalDragDistance()
				+ townTopOffset - mTownHeight * (townScaleOffset - 1) / 2
				+ extraOffset;

		if (DynamicDomainBean.getHomepullrefreshtext() != null)

		{
		}
	}

	private void drawSun(Canvas canvas) {
		mMatrix.reset();
		// Pulling beyond 100% is slowed to a tenth, so a percent of 2 becomes 1.1.
		float percent = mPercent;
		if (percent > 1) {
			percent = (9.0f + percent) / 10.0f;
		}
		float centerX = mSunSize / 2f;

		float x = mSunLeftOffset;
		// Subtracting mTop cancels the translation in draw, so the moon's position on screen
		// depends only on percent. For example, with a drag distance of 300, a percent of 0 places
		// it 150px lower than a percent of 1 does.
		float translateY = mSunTopOffset + mParent.getTotalDragDistance() / 2
				* (1.0f - percent) - mTop;
		mMatrix.postTranslate(x, translateY + mSunSize / 2);

		// 绘制文字
		/**
		 * 文字渐变处理
		 */
		if (translateY < getBounds().bottom / 5) {
			mPaint.setAlpha(255);
			canvas.drawText(DynamicDomainBean.getHomepullrefreshtext(),
					getBounds().centerX(), translateY + mSunSize * 2, mPaint);

		} else if (translateY >= getBounds().bottom / 5
				&& translateY <= getBounds().bottom / 4) {
			// 文字渐变
			int delta = (int) ((getBounds().bottom / 4 - translateY) * 255 / (getBounds().bottom / 4 - getBounds().bottom / 5));
			mPaint.setAlpha(delta);
			canvas.drawText(DynamicDomainBean.getHomepullrefreshtext(),
					getBounds().centerX(), translateY + mSunSize * 2, mPaint);

		}

		float sunCenterX = x + centerX;
		float centerY = translateY + centerX;

		// The star frame is drawn before the moon, so the moon is painted over it.
		if (isRefreshing) {
			drawStar(canvas, mMatrix);
		}

		canvas.drawBitmap(mMoon, mMatrix, null);

	}

	/**
	 * The first draw after start, when mStartTime is 0, restarts the sequence at frame 0. After
	 * that the frame advances once at least 200ms have passed and wraps after index 5, so the six
	 * frames cycle about every 1.2s. Frames only advance when draw runs.
	 */
	private void drawStar(Canvas canvas, Matrix matrix) {
		if (mStartTime == 0) {
			mStartTime = System.currentTimeMillis();
			mStarIndex = 0;
			canvas.drawBitmap(mStar1, matrix, null);
		} else {

			long time = System.currentTimeMillis();
			if (time - mStartTime >= 200) {
				mStartTime = System.currentTimeMillis();
				mStarIndex++;
				if (mStarIndex > 5) {
					mStarIndex = 0;
				}
			}

			switch (mStarIndex) {
			case 0:
				canvas.drawBitmap(mStar1, matrix, null);
				break;
			case 1:
				canvas.drawBitmap(mStar2, matrix, null);
				break;
			case 2:
				canvas.drawBitmap(mStar3, matrix, null);
				break;
			case 3:
				canvas.drawBitmap(mStar4, matrix, null);
				break;
			case 4:
				canvas.drawBitmap(mStar5, matrix, null);
				break;
			case 5:
				canvas.drawBitmap(mStar6, matrix, null);
				break;
			}

		}
	}

	public void setPercent(float percent) {
		this.mPercent = percent;
	}

	@Override
	public void setColorSchemeColors(int[] colorSchemeColors) {
	}

	public void setRotate(float percent) {
		mRotate = percent;
		invalidateSelf();
	}

	public void resetOriginals() {
		setPercent(0);
		setRotate(0);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	}

	/**
	 * The requested bottom is ignored and the height is fixed to mSkyHeight, which is 0 until
	 * initiateDimens has run.
	 */
	@Override
	public void setBounds(int l, int t, int r, int b) {
		super.setBounds(l, t, r, t + mSkyHeight);
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	/**
	 * Resetting mStartTime makes drawStar begin again from the first frame. The animation runs on
	 * the parent view, and its per-frame setRotate calls keep the drawable redrawing.
	 */
	@Override
	public void start() {
		mAnimation.reset();
		isRefreshing = true;
		mStartTime = 0;
		mParent.startAnimation(mAnimation);
	}

	/**
	 * resetOriginals sets percent and rotate to 0, and setRotate invalidates, so the next draw
	 * shows the moon in its unpulled position without stars.
	 */
	@Override
	public void stop() {
		mParent.clearAnimation();
		isRefreshing = false;
		resetOriginals();
	}

	/**
	 * Each 1000ms linear cycle restarts without end until stop clears it. The interpolated time is
	 * passed to setRotate on every frame.
	 */
	private void setupAnimations() {
		mAnimation = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				setRotate(interpolatedTime);
			}
		};
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
		mAnimation.setDuration(ANIMATION_DURATION);
	}
}
