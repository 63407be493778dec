/*
 * Draws a vertical strip of index letters on top of a TextView and turns touches on it into index
 * selections. setIndexData must come first: it stores the entries and sets the layout height to
 * 17dp per entry plus 20dp. onDraw paints each letter and highlights row mChoose with a circle,
 * plus a bubble bitmap while a letter is held. dispatchTouchEvent maps the finger's y position to
 * a row, updates mChoose and mDownChooseLetter and calls the listeners. updateIndex moves the
 * highlight from outside, but not to a letter other than the one being held. Paints and resource
 * colours are created on the first draw, so setColor calls made before then are replaced.
 */
package com.calbedor.uikit.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.uikit.utils.graphics.AHBitmapFactory;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class AHQuickIndexView extends TextView {

	private final String TAG = getClass().getSimpleName();
	private Paint mPaint;
	private Paint mTounchPaint;
	/**
	 * Entries in display order; the list position is the row number used by drawing and touch
	 * handling.
	 */
	private ArrayList<IndexEntity> mPys;

	/**
	 * Highlighted row, or -1 for none; written by touch handling and by updateIndex.
	 */
	private int mChoose = -1;
	private OnTouchingChangedListener mOnTouchingLetterChangedListener;
	private OnTouchingUpListener mOnTouchingUpListener;
	private OnIndexHeightChangedListener mOnLetterIndexHeightChangedListener;
	private Context mContext;

	/**
	 * 单个字母的个高度（单位px）
	 */
	private int mSingleHight = 0;
	/**
	 * Total height requested from the layout, e.g. 26 entries give 26*17dp + 20dp = 462dp.
	 */
	private int mLetterHeight = 0;
	private int letterUnSelectedColor;
	private int letterSelectedColor;
	private float letterCircleCyOffset;
	private float letterCircleRadius;
	private float letterBitmapXOffset;
	private float letterBitmapYOffset;
	private float letterTextXOffset;
	/**
	 * Letter under the finger during a gesture; while it is non-empty the bubble is drawn and
	 * updateIndex ignores other letters.
	 */
	private String mDownChooseLetter;
	private boolean isLetterParamsInited;
	/**
	 * Last value accepted by updateIndex; an identical later value returns early.
	 */
	private String mOldPassValue;

	/**
	 * Splits the current view height evenly among the entries and draws each letter, highlighting
	 * mChoose.
	 */
	private void drawLetter(Canvas canvas) {
		if (mPys == null || mPys.size() == 0) {
			return;
		}

		//初始化参数
		if(!isLetterParamsInited){
			// The flag is set before initialisation, so the paints and offsets are built exactly
			// once, on the first draw that has data.
			isLetterParamsInited = true;
			initLetterParams();
		}

		int height = getHeight();
		// This local shadows the field and uses the real height, e.g. 340px over 20 entries gives
		// 17px rows; integer division leaves any remainder unused at the bottom.
		int mSingleHight = height / mPys.size();
		float xPos;
		float yPos;
		String letter;

		for (int i = 0; i < mPys.size(); i++) {
			letter = mPys.get(i).letter;

			//x,y的字体绘制坐标
			xPos = (getWidth() - mPaint.measureText(letter)) / 2;
			// The baseline sits at 77% of the row, e.g. row 2 with 17px rows gives 2.77*17 ≈
			// 47.1px.
			yPos = (i + 0.77f) * mSingleHight;

			if (i == mChoose) {
				mPaint.setColor(Color.WHITE);
				mTounchPaint.setColor(letterSelectedColor);
				// The circle is shifted right by the same offset as the text drawn at the end of
				// the loop, so it stays behind the letter.
				float leftpos = getWidth() / 2 + letterTextXOffset;
				float toppos = yPos - letterCircleCyOffset;
				canvas.drawCircle(leftpos, toppos, letterCircleRadius, mTounchPaint);

				if (!TextUtils.isEmpty(mDownChooseLetter)) {
					float parentHeight = getHeight();
					// 泡泡图片
					float bubbleTopPos = yPos - letterBitmapYOffset;
					float bubbleHeight = parentHeight;
					Bitmap bmp = drawTextToBitmap(mContext, R.drawable.ahlib_common_bubble, letter);
					//如果超过上方的边界
					if (bubbleTopPos < 0) {
						bubbleTopPos = 0;
					} else {
						//超过下方边界
						if (bmp.getHeight() + bubbleTopPos > bubbleHeight) {
							bubbleTopPos = bubbleHeight - bmp.getHeight();
						}
					}
					canvas.drawBitmap(bmp, xPos - letterBitmapXOffset, bubbleTopPos, null);
				}
			} else {
				mPaint.setColor(letterUnSelectedColor);
			}

			// Letters are drawn 60dp right of centre; the left 120dp is also excluded from touch
			// handling.
			canvas.drawText(letter, xPos + letterTextXOffset, yPos, mPaint);
		}
	}

	/**
	 * 初始化相关参数
	 */
	private void initLetterParams() {
		mPaint = new Paint();
		mPaint.setTextSize(ScreenUtils.sp2px(mContext, 10));
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setAntiAlias(true);

		mTounchPaint = new Paint();
		mTounchPaint.setAntiAlias(true);
		mTounchPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTounchPaint.setTextSize(ScreenUtils.sp2px(mContext, 10));

		letterSelectedColor = this.getResources().getColor(R.color.ahlib_common_tabbar_color_active_new);
		letterUnSelectedColor = this.getResources().getColor(R.color.ahlib_common_tabbar_color_normal_new);
		letterCircleCyOffset = ScreenUtils.dpToPx(getContext(), 3.8f);
		letterCircleRadius = ScreenUtils.dpToPx(getContext(), 8);
		letterBitmapXOffset = ScreenUtils.dpToPx(getContext(), 25);
		letterBitmapYOffset = ScreenUtils.dpToPx(getContext(), 30);
		letterTextXOffset = ScreenUtils.dpToPx(getContext(), 60);
	}

	/**
	 * 是否是中文
	 */
	public boolean checkChinese(String c) {

		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(c);
		if (m.find()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final float x = event.getX();
		final int oldChoose = mChoose;
		final OnTouchingChangedListener listener = mOnTouchingLetterChangedListener;
		// Without data the event is not consumed.
		if (mPys == null) {
			return false;
		}
		final int c = (int) (y / getHeight() * mPys.size());

		//该区域不响应事件
		if (x < ScreenUtils.dpToPx(getContext(), 120)) {
			mDownChooseLetter = null;
			invalidate();
			return super.dispatchTouchEvent(event);
		}

		switch (action) {
			// Reports the entry under the finger on release; mChoose is kept, so the highlight
			// stays.
			case MotionEvent.ACTION_UP:
				if (c >= 0 && c < mPys.size()) {
					if (mOnTouchingUpListener != null) {
						mOnTouchingUpListener.onTouchingIndexUp(mPys.get(c));
					}
				}
				mDownChooseLetter = null;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (c >= 0 && c < mPys.size()) {
					mDownChooseLetter = mPys.get(c).letter;
					// The highlight only moves when a touching-changed listener is registered.
					if (oldChoose != c) {
						if (null != listener) {
							listener.onTouchingIndexShow(mPys.get(c));
							mChoose = c;
						}
					}
					if (!TextUtils.isEmpty(mPys.get(c).letter)) {
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// If the press lands on the row that is already highlighted, mDownChooseLetter is
				// not set here, so no bubble appears until the finger moves.
				if (oldChoose != c) {
					if (null != listener && c < mPys.size()) {
						listener.onTouchingIndexShow(mPys.get(c));
						mChoose = c;
						mDownChooseLetter = mPys.get(c).letter;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mDownChooseLetter = null;
				invalidate();
				break;
			default:
				break;
		}
		// Consuming the event outside the excluded zone makes sure the later MOVE and UP events of
		// the gesture arrive here.
		return true;
	}

	/**
	 * 绘制文字到图片上
	 */
	public Bitmap drawTextToBitmap(Context context, int gResId, String text) {
		try {
			Resources resources = context.getResources();
			float scale = resources.getDisplayMetrics().density;
			Bitmap bitmap = AHBitmapFactory.decodeResource(resources, gResId);
			Bitmap.Config bitmapConfig = bitmap.getConfig();
			if (bitmapConfig == null) {
				bitmapConfig = Bitmap.Config.RGB_565;
			}
			// A Canvas needs a mutable bitmap, so the decoded image is copied with mutable set to
			// true.
			bitmap = bitmap.copy(bitmapConfig, true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize((int) (36 * scale));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			int isChinese = 0;
			if (checkChinese(text)) {
				isChinese = bitmap.getHeight() / 9;
			}
			// Example: a 100x120 bitmap with 40x30 text bounds gives x = 30 - 10 = 20 and y = 75.
			// Chinese text is raised by 120/9 = 13, giving y = 62.
			canvas.drawText(text, (bitmap.getWidth() - bounds.width()) / 2 - bitmap.getWidth() / 10, (bitmap.getHeight() + bounds.height()) / 2 - isChinese, paint);
			return bitmap;

		} catch (Exception e) {
		}
		return null;
	}

	public AHQuickIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public AHQuickIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AHQuickIndexView(Context context) {
		super(context);
		mContext = context;
	}

	public ArrayList<IndexEntity> getPy() {
		return mPys;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLetter(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mOnLetterIndexHeightChangedListener != null) {
			if (h < oldh) {
				mOnLetterIndexHeightChangedListener.shorterThenOld();
			} else {
				mOnLetterIndexHeightChangedListener.longerThenOld();
			}
		}
	}

	/**
	 * Restores the resource colours, undoing setColor and the single-colour setters.
	 */
	public void resetColor() {
		letterSelectedColor = this.getResources().getColor(R.color.ahlib_common_tabbar_color_active_new);
		letterUnSelectedColor = this.getResources().getColor(R.color.ahlib_common_tabbar_color_normal_new);
		postInvalidate();
	}

	/**
	 * 设置颜色值，空值不修改对应颜色
	 * 
	 * @param seletedColor
	 *            例如：#ffffff
	 * @param unSelectedColor
	 *            例如：#ffffff
	 */

	public void setColor(String seletedColor, String unSelectedColor) {
		if (!TextUtils.isEmpty(seletedColor)) {
			letterSelectedColor = Color.parseColor(seletedColor);
		}
		if (!TextUtils.isEmpty(unSelectedColor)) {
			letterUnSelectedColor = Color.parseColor(unSelectedColor);
		}

		if (!TextUtils.isEmpty(seletedColor) || !TextUtils.isEmpty(unSelectedColor)) {
			postInvalidate();
		}
	}

	/**
	 * 设置数据
	 */
	public void setIndexData(ArrayList<IndexEntity> pys) {
		mPys = pys;
		mSingleHight = ScreenUtils.dpToPxInt(mContext, 17);
		mLetterHeight = mSingleHight * mPys.size() + ScreenUtils.dpToPxInt(getContext(), 20);

		ViewGroup.LayoutParams para = getLayoutParams();
		if (para == null) {
			para = new ViewGroup.LayoutParams(ScreenUtils.dpToPxInt(getContext(), 150), mLetterHeight);
		} else {
			para.height = mLetterHeight;
		}
		setLayoutParams(para);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setIndexHeightChangedListener(OnIndexHeightChangedListener listener) {
		mOnLetterIndexHeightChangedListener = listener;
	}

	public void setOnTouchingChangedListener(OnTouchingChangedListener onTouchingLetterChangedListener) {
		this.mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public void setOnTouchingUpListener(OnTouchingUpListener listener) {
		mOnTouchingUpListener = listener;
	}

	public void setSelectedColor(String seletedColor) {
		if (!TextUtils.isEmpty(seletedColor)) {
			letterSelectedColor = Color.parseColor(seletedColor);
			postInvalidate();
		}
	}

	public void setUnSelectedColor(String unSelectedColor) {
		if (!TextUtils.isEmpty(unSelectedColor)) {
			letterUnSelectedColor = Color.parseColor(unSelectedColor);
			postInvalidate();
		}
	}

	/**
	 * 根据输入的值，来定位
	 * 
	 * @param choose
	 *            输入的值
	 */

	public void updateIndex(String choose) {
		if(mPys == null || TextUtils.isEmpty(choose)){
			return;
		}
		if(choose.equals(mOldPassValue)){
			return;
		}
		mOldPassValue = choose;
		LogUtil.d(TAG, "--->choose>" + choose + ",mChoose:" + mChoose+",downLetter:"+mDownChooseLetter);
		if (!TextUtils.isEmpty(mDownChooseLetter)) {
			if (!choose.equals(mDownChooseLetter)) {
				return;
			}
		}

		for (int i = 0; i < mPys.size(); i++) {
			if (choose.equals(mPys.get(i).letter)) {
				mChoose = i;
				invalidate();
				break;
			}
		}

	}

}
