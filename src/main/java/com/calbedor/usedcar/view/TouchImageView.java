/*
 * ImageView that fits a bitmap centered in its area, then supports pinch-zoom about the area's
 * center and panning within the image's edges. onTouchEvent runs a small state machine: a second
 * finger starts ZOOM, lifting one finger switches to DRAG, and onScroll pans only in DRAG. Zoom
 * stays between the initial fit scale, kept in orgMatrix, and 7x. Images marked as default ignore
 * all touches. The area size lives in static fields shared by every instance, set from the display
 * size or by setParentHeight.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView implements GestureDetector.OnGestureListener{

	private GestureDetector mGestureDetector;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix orgMatrix = new Matrix();

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private int mState = NONE;
	private static int mViewWidth = 0;
	private static int mViewHeight = 0;
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;
	private boolean mIsDefault = true;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, this);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		mViewWidth = dm.widthPixels;
		mViewHeight = dm.heightPixels;
	}

	public void setParentHeight(int height) {
		mViewHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * A null bitmap is ignored. The bitmap size is stored before initMatrix, which divides by it.
	 */
	public void setImageBitmapCustom(Bitmap bitmap, boolean isDefaultImg) {
		if (bitmap != null) {
			mIsDefault = isDefaultImg;
			mBitmapWidth = bitmap.getWidth();
			mBitmapHeight = bitmap.getHeight();
			super.setImageBitmap(bitmap);

			initMatrix();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean flag = false;

		if (!mIsDefault) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				// Finger spacings of 10px or less are ignored, which also keeps later divisions by
				// oldDist away from tiny values.
				oldDist = spacing(event);
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midView(mid);
					mState = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// ACTION_UP does not reset the state, so DRAG persists after the fingers lift and
				// later one-finger scrolls pan the image.
				mState = DRAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mState == ZOOM) {

					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// The scale is relative to the matrix saved when the pinch began; for
						// example, fingers moving from 200px to 300px apart give 1.5 times the
						// saved scale.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);

						float[] values = new float[9];
						matrix.getValues(values);
						float[] orgvalues = new float[9];
						orgMatrix.getValues(orgvalues);
						// Shrinking below the fit scale snaps back to the original matrix and ends
						// the pinch.
						if (values[Matrix.MSCALE_X] < orgvalues[Matrix.MSCALE_X]) {
							matrix.set(orgMatrix);
							mState = NONE;
						} else if (values[Matrix.MSCALE_X] > 7) {
							float[] valuestmp = new float[9];
							savedMatrix.getValues(valuestmp);
							// Caps the scale at 7: a saved scale of 5 with a request of 8 gives a
							// factor of 1.4, which yields exactly 7.
							float newscale = 7 / valuestmp[Matrix.MSCALE_X];
							Matrix tempMatrix = new Matrix(savedMatrix);
							tempMatrix
									.postScale(newscale, newscale, mid.x, mid.y);
							matrix.set(tempMatrix);
						}
					}
					setImageMatrix(matrix);
				}
				break;
			}

			// onDown returns true, so the detector claims the down event and the rest of the
			// gesture is delivered here.
			flag = mGestureDetector.onTouchEvent(event);
		}

		return flag;
	}

	private void initMatrix() {
		float initScale = 0;
		float dx = 0;
		float dy = 0;

		// Example: a 1080x1920 area and a 540x540 bitmap give scale min(2, 3.56) = 2, dx 0 and dy
		// (1920 - 1080) / 2 = 420, which centers the image vertically.
		initScale = Math.min((float) mViewWidth / (float) mBitmapWidth,
				(float) mViewHeight / (float) mBitmapHeight);
		dx = (mViewWidth - mBitmapWidth * initScale) * 0.5f;
		dy = (mViewHeight - mBitmapHeight * initScale) * 0.5f;
		matrix.setScale(initScale, initScale);
		matrix.postTranslate(dx, dy);
		// 设置到原始矩阵中，用来还原
		orgMatrix.set(matrix);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean flag = false;
		// Detector distances are the previous position minus the current one, so they are negated
		// to get the movement. Horizontal movement is dropped whenever the view's left edge is not
		// at zero. The result is true only when a horizontal move was applied.
		if (null != e1 && null != e2 && mState == DRAG) {
			int vX = getLeft();
			int dx = getOffsetX((int) distanceX * -1);
			int dy = getOffsetY((int) distanceY * -1);
			if (vX != 0) {
				dx = 0;
			}
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
			flag = (dx != 0);
		}
		return flag;

	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;

	}

	/**
	 * Clamps a vertical move so the scaled image's edges never come inside the view; yDiff is how
	 * far the scaled image overflows it. Example: a 1000px bitmap at scale 2 in a 1600px view
	 * gives yDiff 400. With top at -300, a move of -200 is cut to -100 (stopping at -400), and a
	 * move of +500 is cut to +300.
	 */
	private int getOffsetY(int delta) {
		boolean checkProcess = delta < 0;
		int offsetY = delta;
		float[] values = new float[9];
		matrix.getValues(values);
		int top = (int) values[Matrix.MTRANS_Y];
		float scaleY = values[Matrix.MSCALE_Y];
		int yDiff = (int) (mBitmapHeight * scaleY - mViewHeight);
		if (checkProcess) {
			// 向上补全
			if (-top >= yDiff) {
				offsetY = 0;
			} else if (0 == (top)) {
				offsetY = Math.max(-yDiff, offsetY);
			} else if (Math.abs(top + delta) > yDiff) {
				offsetY = -Math.abs(yDiff + top);
			} else {
				offsetY = delta;
			}

		} else {
			// 向下补全
			if (top >= 0) {
				offsetY = 0;
			} else if (0 == (top)) {
				offsetY = Math.min(yDiff, offsetY);
			} else {
				offsetY = Math.min(-top, offsetY);
			}
		}
		return offsetY;
	}

	/**
	 * Same clamping as getOffsetY, applied horizontally with the left edge and the width.
	 */
	private int getOffsetX(int delta) {

		boolean checkProcess = delta < 0;
		int offsetX = delta;
		float[] values = new float[9];
		matrix.getValues(values);
		int left = (int) values[Matrix.MTRANS_X];
		float scaleX = values[Matrix.MSCALE_X];
		int xDiff = (int) (mBitmapWidth * scaleX - mViewWidth);
		if (checkProcess) {
			// 向左补全
			if (-left >= xDiff) {
				offsetX = 0;
			} else if (0 == (left)) {
				offsetX = Math.max(-xDiff, offsetX);
			} else if (Math.abs(left + delta) > xDiff) {
				offsetX = -Math.abs(xDiff + left);
			} else {
				offsetX = delta;
			}

		} else {
			// 向右补全
			if (left >= 0) {
				offsetX = 0;
			} else if (0 == (left)) {
				offsetX = Math.min(xDiff, offsetX);
			} else {
				offsetX = Math.min(-left, offsetX);
			}
		}
		return offsetX;
	}

	/**
	 * Ignores the measure spec and reports the shared area width.
	 */
	private int measureWidth(int measureSpec) {
		int result = mViewWidth;
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = mViewHeight;
		return result;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * The zoom pivot is the center of the area, not the midpoint between the fingers.
	 */
	private void midView(PointF point) {
		float x = mViewWidth;
		float y = mViewHeight;

		point.set(x / 2, y / 2);
	}
}
