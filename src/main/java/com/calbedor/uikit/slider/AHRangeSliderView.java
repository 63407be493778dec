/*
 * A horizontal range slider view that draws one thumb in single mode or two thumbs over a rounded
 * track, with optional scale labels above the track and value text beside each thumb. Values are
 * kept in a shifted space where minValue is never negative: offsetValue is added on input and
 * removed on output. Each thumb's position is stored as a track fraction, currPercent, which is
 * converted to and from values either linearly or piecewise through mValueArray. setRules
 * validates the range, reserve and cell count and pushes the thumbs apart, while onLayout and
 * onSizeChanged compute the track geometry and size the SeekBar objects. onTouchEvent moves the
 * touched thumb, keeps the reserve gap, snaps to cells when cellsCount exceeds 1 and notifies
 * OnRangeChangedListener, and SavedState carries the settings across recreation.
 */
package com.calbedor.uikit.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.ColorInt;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.CheckUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.uikit.utils.graphics.AHBitmap;
import com.calbedor.uikit.utils.graphics.AHBitmapFactory;

/**
 * Two-thumb mode is mSeekBarMode 2. Any other value builds only rightSB and leaves leftSB null,
 * which is why several paths test leftSB before using it.
 */
public class AHRangeSliderView extends View {
    private static final String TAG = "AHRangeSliderView";
    /*
     *  单元格模式
     */
    private int cellsCount = 1;//最小 1

    /*
     *  预留的单元格的个数（在cellsCount大于1才有用）
     *  reserveCount = Math.ceil(reservePercent / cellsPercent)
     */
    private int reserveCount;

    /*
     *  seekbar的最大最小值
     *  reserve  0<=reserve<max-min
     */
    private float minValue;
    /**
     * minValue and maxValue hold the range after offsetValue is added, so minValue is 0 or more.
     * mMin and mMax keep the caller's unshifted bounds.
     */
    private float maxValue;
    /**
     * reserveValue is in value units. reservePercent is the same gap as a track fraction; setRules
     * recomputes it and so does each non-cell drag, because with mValueArray the fraction depends
     * on where the gap sits.
     */
    private float reserveValue;
    private float reservePercent;
    /**
     * Set to -min when the range minimum is negative and to 0 otherwise; for a range of -20..80 it
     * is 20.
     */
    private float offsetValue;

    /*
     *  判断横向位移
     */
    private float downx;

    /*
     *  判断左右选中
     */
    private SeekBar currTouch;
    /**
     * Width of one cell as a track fraction, 1f / cellsCount, e.g. 0.1 for 10 cells. In cell mode,
     * thumbs snap to multiples of it.
     */
    private float cellsPercent;

    /*
     *  判断左右显示气泡
     */
    private boolean isShowLeftHint = true;
    /**
     * Per-side switches for the floating text. SeekBar.draw needs both this flag and the SeekBar's
     * own isShowingHint, which isShowProgressHint sets.
     */
    private boolean isShowRightHint = true;

    /*
     *  判断整个的显示状态
     */
    private boolean isEnable = true;/* 画笔*/
    private Paint mMainPaint = new Paint();
    private Paint mCursorPaint = new Paint();
    private Paint mScalePaint = new Paint();
    private Paint mScalebarPaint = new Paint();
    private RectF backgroundLineRect = new RectF();
    private Paint mBallPaint = new Paint(); //球体背景画笔
    private Paint mBallTextPaint = new Paint();    //球体内文字的画笔
    private Paint mProgressPaint;    //普通标记的画笔
    private RectF foregroundLineRect = new RectF();
    /**
     * Horizontal inset of the track at each end. It stays 0 until initSeekBarWidthHight sees a
     * mTextArray and sets it to 20dp.
     */
    int mBallRadius;        //球体半径，在有普通文字标记时生效
    private int mPartLength = 0; //刻度文字等分的宽度
    /* 外部的设置参数 */
    private int mThumbResId;//圆点图片
    private int mProgressHintBGId;//气泡
    private int colorLineSelected;//选中部分背景
    private int colorLineEdge;//未选中部分背景
    private int colorPrimary;//滑块主色
    private int colorSecondary;//滑块次色
    private int mProgressHintMode; //当前进度显示方式
    private int mTextSize;//文字大小
    private int scaleTextSize;//刻度大小
    private int scheduleTextSize;//选中文字大小
    private float mHintBGHeight;//气泡大小
    private float mHintBGWith;//气泡大小
    private int mSeekBarHeight;//进度条高度
    private int mHintBGPadding;//气泡内边距
    private int mSeekBarMode;//滑动块模式
    private float lineRadius;
    private int scaleTextColor;//刻度颜色
    private int scheduleTextColor;//选中文字颜色
    /**
     * Optional breakpoints, treated as ascending. When there are two or more entries, each
     * adjacent pair gets an equal share of the track whatever its numeric span.
     */
    private float[] mValueArray;//数据设置
    private CharSequence[] mTextArray;
    /**
     * Each SeekBar copies one of these into its bmp in its own onSizeChanged, so a replaced bitmap
     * shows only after the next size pass.
     */
    Bitmap mLeftThumbResBitmap;
    Bitmap mRightThumbResBitmap;//圆点背景资源

    private int mThumbSpacing;
    private int mThumbWidthSize;
    private int mThumbHeightSize;

    /**
     * Caller-facing bounds, which may be negative. getMin and getMax return these, and
     * SeekBar.draw compares thumb values against them to set isPrimary.
     */
    private float mMin;
    private float mMax;

    /* 不变的设置参数 */
    private static final float DEFAULT_RADIUS = 0.5f;
    private int TOUCH_SLOP = 0;
    /**
     * Values for mProgressHintMode as read by isShowProgressHint: DEFAULT follows the touch state,
     * ALWAYS_HIDE forces the hint off, and the other two force it on.
     */
    protected static final int HINT_MODE_DEFAULT = 0;
    protected static final int HINT_MODE_ALWAYS_HIDE = 1;
    protected static final int HINT_MODE_TOUCH_ALWAYS_SHOW = 2;
    protected static final int HINT_MODE_ALWAYS_SHOW = 3;
    private final int SCROLL_TO_LEFT = 1;
    private final int SCROLL_TO_RIGHT = 2;

    /* position */
    private int lineLeft;
    /**
     * Track bounds in px. Left and right come from initSeekBarWidthHight; top and bottom come from
     * initValue and are then shifted in onLayout.
     */
    private int lineRight;
    private int lineWidth;
    private int lineTop;
    private int lineBottom;
    private int defaultPaddingTop;
    private int DEFAULT_PADDING_LEFT_AND_RIGHT = 0;

    private SeekBar leftSB;
    private SeekBar rightSB;
    private OnRangeChangedListener callback;
    private int mCursorTextHeight;                //标记的文字的高度
    private Bitmap mProgressHintBG;    //气泡背景
    /**
     * Set by onMeasure; onLayout centers the track vertically in any height beyond it.
     */
    private int heightNeeded;//需要的高度，用于设置刻度时计算固定位置

    public AHRangeSliderView(Context context) {
        this(context, null);
    }

    /**
     * Reads the attributes, builds the thumbs for the chosen mode, installs the rules, loads
     * bitmaps and paints, then computes vertical geometry. Horizontal geometry waits for the first
     * size or layout pass.
     */
    public AHRangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AHRangeSliderView);
        TOUCH_SLOP = ViewConfiguration.getTouchSlop();

        // The defaults are one cell, a reserve of 10 and a range of 0..100. With the default
        // reserve, a range of 10 or less makes the setRules call below throw.
        cellsCount = ta.getInt(R.styleable.AHRangeSliderView_rsbv_cells, 1);
        reserveValue = ta.getFloat(R.styleable.AHRangeSliderView_rsbv_reserve, 10);

        mMin = ta.getFloat(R.styleable.AHRangeSliderView_rsbv_min, 0);
        mMax = ta.getFloat(R.styleable.AHRangeSliderView_rsbv_max, 100);
        mThumbResId = ta.getResourceId(R.styleable.AHRangeSliderView_rsbv_thumbResId, 0);
        mProgressHintBGId = ta.getResourceId(R.styleable.AHRangeSliderView_rsbv_progressHintResId, 0);
        colorLineSelected = ta.getColor(R.styleable.AHRangeSliderView_rsbv_lineColorSelected, Color.parseColor("#0055FF"));
        colorLineEdge = ta.getColor(R.styleable.AHRangeSliderView_rsbv_lineColorEdge, Color.parseColor("#E6EBF5"));
        colorPrimary = ta.getColor(R.styleable.AHRangeSliderView_rsbv_thumbPrimaryColor, 0);
        colorSecondary = ta.getColor(R.styleable.AHRangeSliderView_rsbv_thumbSecondaryColor, 0);
        mProgressHintMode = ta.getInt(R.styleable.AHRangeSliderView_rsbv_progressHintMode, HINT_MODE_ALWAYS_SHOW);
        mTextSize = (int) ta.getDimension(R.styleable.AHRangeSliderView_rsbv_textSize, sp2px(context, 12));
        scaleTextSize = mTextSize;
        // Reads the same attribute as mTextSize but with a 13sp default, so the two differ only
        // when the attribute is absent.
        scheduleTextSize = (int) ta.getDimension(R.styleable.AHRangeSliderView_rsbv_textSize, sp2px(context, 13));
        mHintBGHeight = ta.getDimension(R.styleable.AHRangeSliderView_rsbv_hintBGHeight, 0);
        mHintBGWith = ta.getDimension(R.styleable.AHRangeSliderView_rsbv_hintBGWith, 0);
        mSeekBarHeight = (int) ta.getDimension(R.styleable.AHRangeSliderView_rsbv_seekBarHeight, dp2px(context, 4));
        mHintBGPadding = (int) ta.getDimension(R.styleable.AHRangeSliderView_rsbv_hintBGPadding, 0);

        // 2: 左右两个滑块都可拖动
        mSeekBarMode = ta.getInt(R.styleable.AHRangeSliderView_rsbv_seekBarMode, 2);
        lineRadius = (int) ta.getDimension(R.styleable.AHRangeSliderView_rsbv_lineRadius, 0);
        mTextArray = ta.getTextArray(R.styleable.AHRangeSliderView_rsbv_markTextArray);
        // The initial thumb values default to the ends of the range.
        float min = ta.getFloat(R.styleable.AHRangeSliderView_rsbv_leftSeekBar, mMin);
        float max = ta.getFloat(R.styleable.AHRangeSliderView_rsbv_rightSeekBar, mMax);
        int valueArrayId = ta.getResourceId(R.styleable.AHRangeSliderView_rsbv_markValueArray, 0);

        // A left thumb is created only in mode 2; the right thumb exists in every mode.
        if (mSeekBarMode == 2) {
            leftSB = new SeekBar(-1);
            rightSB = new SeekBar(1);
        } else {
            rightSB = new SeekBar(1);
        }
        //刻度
        scaleTextColor = Color.parseColor("#C5CAD4");
        //选中的颜色
        scheduleTextColor = Color.parseColor("#FFFFFF");
        mThumbSpacing = dp2px(context, 4);
        // Runs before any SeekBar is sized. It only adjusts currPercent values, which start at 0.
        setRules(mMin, mMax, reserveValue, cellsCount);
        // Resource integers are copied into floats; from here on the interpolation methods read
        // mValueArray.
        if (valueArrayId != 0) {
            int[] intValues = getResources().getIntArray(valueArrayId);
            mValueArray = new float[intValues.length];
            for (int i = 0; i < intValues.length; ++i) {
                mValueArray[i] = intValues[i];
            }
        }
        mLeftThumbResBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ahrsb_combined_shape_down));
        mRightThumbResBitmap = (drawableToBitmap(getResources().getDrawable(R.drawable.ahrsb_combined_shape_top)));
        mThumbWidthSize = mLeftThumbResBitmap.getWidth();
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, ",,,mThumbWidthSize final：" + mThumbWidthSize);
        }
        // The height is the width divided by 0.85, so a 34 px wide thumb is 40 px tall.
        mThumbHeightSize = (int) (mThumbWidthSize / 0.85F);
        //设置默认为选中时显示气泡
        mProgressHintMode = HINT_MODE_DEFAULT;
        initPaint();
        initBitmap();
        ta.recycle();
        // initValue needs mThumbHeightSize and the text size of mCursorPaint, so it must come
        // after the thumb sizing and initPaint.
        initValue();
        // The attribute positions are applied when left differs from mMin or right differs from
        // mMax. Otherwise both thumbs stay at fraction 0.
        if (min != mMin || max != mMax) {
            setValue(min, max);
        }
        //关闭硬件加速
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Decodes the hint background, or creates a 1x1 placeholder when no resource id is set, so a
     * bitmap exists either way.
     */
    private void initBitmap() {
        if (mProgressHintBGId != 0) {
            //气泡背景
            mProgressHintBG = AHBitmapFactory.decodeResource(getResources(),mProgressHintBGId);
        } else {
            mProgressHintBG = AHBitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
    }

    /**
     * Sets up the paints once; onDraw then switches mMainPaint between the edge and selected
     * colors on every frame. mCursorTextHeight is the cursor font's line height rounded up plus 2
     * px, e.g. ascent -30.5 and descent 8 give 39 + 2 = 41.
     */
    private void initPaint() {
        mMainPaint.setStyle(Paint.Style.FILL);
        mMainPaint.setColor(colorLineEdge);
        mMainPaint.setAntiAlias(true);

        mCursorPaint.setStyle(Paint.Style.FILL);
        mCursorPaint.setColor(colorLineEdge);
        mCursorPaint.setTextSize(mTextSize);
        mCursorPaint.setTextAlign(Paint.Align.LEFT);
        mCursorPaint.setAntiAlias(true);

        Log.d("slider-size", "mTextSize = " + mTextSize + " ,scaleTextSize = " + scaleTextSize);

        mScalePaint.setStyle(Paint.Style.FILL);
        mScalePaint.setColor(colorLineEdge);
        mScalePaint.setTextSize(scaleTextSize);
        mScalePaint.setAntiAlias(true);

        mScalebarPaint.setColor(Color.parseColor("#E6E8F5"));
        mScalebarPaint.setStyle(Paint.Style.FILL);
        //初始化背景画笔
        mBallPaint.setColor(Color.parseColor("#CC2873FF"));
        mBallPaint.setStyle(Paint.Style.FILL);
        mBallPaint.setAntiAlias(true);

        mBallTextPaint.setColor(Color.parseColor("#2873FF"));
        mBallTextPaint.setStyle(Paint.Style.FILL);
        mBallTextPaint.setFakeBoldText(true);
        mBallTextPaint.setTextSize(sp2px(getContext(), 25));
        mBallTextPaint.setAntiAlias(true);

        //初始化普通标记的画笔
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setTypeface(Typeface.DEFAULT);
        Paint.FontMetrics fm = mCursorPaint.getFontMetrics();

        mCursorTextHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;

    }

    /**
     * Derives the horizontal track geometry from the view width and passes it to each SeekBar.
     * With width 1080, zero padding and density 3, no labels give lineLeft 0, lineRight 1065 and
     * lineWidth 1065; with labels mBallRadius is 60, giving lineLeft 60, lineRight 1005 and
     * lineWidth 945. lineTop and lineBottom must already be set, because backgroundLineRect and
     * the thumb boxes use them.
     */
    private void initSeekBarWidthHight(int width) {
        if (mTextArray != null) {
            //有刻度文字时需要增加mBallRadius的空间
            mBallRadius = ScreenUtils.dpToPxInt(getContext(), 20);
        }
        lineLeft = mBallRadius + getPaddingLeft();
        lineRight = width - mBallRadius - getPaddingRight() - ScreenUtils.dpToPxInt(getContext(),5);
        lineWidth = lineRight - lineLeft;
        backgroundLineRect.set(lineLeft, lineTop, lineRight, lineBottom);
        // Each thumb gets a square box of mThumbWidthSize centered on (lineLeft, lineBottom); draw
        // then shifts it by lineWidth * currPercent.
        rightSB.onSizeChanged(lineLeft, lineBottom, mThumbWidthSize, lineWidth, cellsCount > 1, mThumbResId, getContext());
        if (mSeekBarMode == 2) {
            leftSB.onSizeChanged(lineLeft, lineBottom, mThumbWidthSize, lineWidth, cellsCount > 1, mThumbResId, getContext());
        }
    }

    /**
     * Rebuilds the vertical layout from scratch. onLayout calls it before adding its centering
     * shift, so repeated layouts do not pile up offsets. With density 3, mThumbHeightSize 40 and
     * mSeekBarHeight 12, lineTop is 105 + 40 = 145 and lineBottom is 157.
     */
    private void initValue() {
        if (mHintBGWith == 0) {
            DEFAULT_PADDING_LEFT_AND_RIGHT = dp2px(getContext(),8);//气泡背景宽度
        } else {
            // Half the hint width plus 5dp, but never less than 4dp.
            DEFAULT_PADDING_LEFT_AND_RIGHT = Math.max((int) (mHintBGWith / 2 + dp2px(getContext(),5)), dp2px(getContext(),4));//气泡背景宽度
        }
        defaultPaddingTop = mSeekBarHeight / 2;
        if (mProgressHintMode == HINT_MODE_ALWAYS_HIDE) {
            mHintBGHeight = 0;
        } else {
            // Without a set height, the hint height defaults to the measured width of one glyph in
            // mCursorPaint plus 10dp. ALWAYS_HIDE sets it to zero instead.
            mHintBGHeight = mHintBGHeight == 0F ? mCursorPaint.measureText("国") + dp2px(getContext(),10) : mHintBGHeight;
        }

        lineTop = dp2px(35) + mThumbHeightSize;
        lineBottom = lineTop + mSeekBarHeight;
        // A negative radius asks for an automatic one of 45% of the bar height; for example, 12 px
        // gives 5.
        if (lineRadius < 0) {
            lineRadius = (int) ((lineBottom - lineTop) * 0.45F);
        }
    }

    /**
     * Maps a value to a track fraction. Without a usable mValueArray the result is (v - minValue) /
     * (maxValue - minValue), e.g. range 0..100 and v 25 give 0.25. With mValueArray every segment gets an
     * equal share of the track: for [0,10,20,50] and v 35, index is 2, groupValue is 1/3, add is
     * (35-20)/30 * 1/3, and the result is 2/3 + 1/6 = 0.8333.
     */
    private float getCurrPercentByValue(float v) {
        // This linear fraction in the shifted space is used only when mValueArray has fewer than
        // two entries.
        float offsetToMin = v - minValue;
        float currPercent = offsetToMin / (maxValue - minValue);

        if (mValueArray == null || mValueArray.length <= 1) {
            return currPercent;
        } else {
            // Finds the segment that holds v. index stops at the first i whose upper bound
            // mValueArray[i + 1] is above v, and ends at the last segment for values at or past
            // the final entry.
            int index = mValueArray.length - 1;
            for (int i = 0; i < mValueArray.length - 1; i++) {
                index = i;
                if (mValueArray[i + 1] <= v) {
                    continue;
                } else {
                    break;
                }
            }

            if (index == mValueArray.length - 1) {
                return mValueArray[mValueArray.length - 1];
            } else {
                //下一个
                float next = mValueArray[index + 1];
                float prev = mValueArray[index];

                float groupValue = (1 / ((float) (mValueArray.length - 1)));

                float add = ((v - prev) / (next - prev)) * groupValue;
                return ((float) index) / (mValueArray.length - 1) + add;
            }
        }
    }

    /**
     * Converts both fractions to values, truncates each to an int, then measures the gap between
     * them with getReservePercentByValue.
     */
    private float getReservePercentByCurrPercent(float from, float to) {
        return getReservePercentByValue((int) (getValueByCurrPercent(from)), (int) (getValueByCurrPercent(to)));
    }

    /**
     * Without a usable mValueArray the result is reserveValue / (to - from); a reserve of 10
     * between 20 and 60 gives 0.25. Otherwise fromIndex is the segment holding from, and toIndex
     * is the upper breakpoint of the segment holding to. For [0,10,20,50] with from 5 and to 15,
     * fromIndex is 0 and toIndex is 2, which takes the two-segment branch.
     */
    private float getReservePercentByValue(float from, float to) {
        float reserveOriginal = reserveValue;
        float valueRange = to - from;
        float reserve = reserveOriginal / valueRange;
        //下一个
        float next;
        float prev;
        float groupValue;
        if (mValueArray == null || mValueArray.length <= 1) {
            return reserve;
        } else {
            int fromIndex = 0;
            for (int i = 0; i < mValueArray.length - 1; i++) {
                fromIndex = i;
                if (mValueArray[i + 1] <= from) {
                    continue;
                } else {
                    break;
                }
            }

            int toIndex = mValueArray.length - 1;
            for (int i = mValueArray.length - 1; i > 0; i--) {
                toIndex = i;
                if (mValueArray[i - 1] >= to) {
                    continue;
                } else {
                    break;
                }
            }
            // When the two indices do not form a forward pair, the plain ratio computed above is
            // returned.
            if (fromIndex < toIndex) {
                if (fromIndex + 1 == toIndex) {
                    return valueRange / (mValueArray[toIndex] - mValueArray[fromIndex]);
                } else if (fromIndex + 2 == toIndex) {
                    float forward = (mValueArray[fromIndex + 1] - from) / (mValueArray[fromIndex + 1] - mValueArray[fromIndex]);
                    float behind = (to - mValueArray[toIndex - 1]) / (mValueArray[toIndex] - mValueArray[toIndex - 1]);
                    return forward + behind;
                } else {
                    groupValue = (1 / ((float) (mValueArray.length - 1)));
                    reserve = reserve + (toIndex - fromIndex - 2) / (mValueArray.length - 1);
                    next = mValueArray[fromIndex + 1];
                    prev = mValueArray[fromIndex];
                    float add = ((next - from) / (next - prev)) * groupValue;
                    reserve = reserve + add;
                    next = mValueArray[toIndex];
                    prev = mValueArray[toIndex - 1];
                    add = ((maxValue - prev) / (next - prev)) * groupValue;
                    reserve = reserve + add;
                    return reserve;
                }
            } else {
                return reserve;
            }
        }
    }

    /**
     * Reads both thumbs, so it needs leftSB, which exists only in two-thumb mode.
     */
    private float getReservePercentByValue() {
        return getReservePercentByValue(getValueByCurrPercent(leftSB.currPercent), getValueByCurrPercent(rightSB.currPercent));
    }

    /**
     * Inverse of getCurrPercentByValue. Without at least two entries in mValueArray it maps v
     * linearly onto minValue..maxValue. For [0,10,20,50] and v 0.8333, index is 2.5, so the result
     * is 20 + 30 * 0.5 = 35. A v of 1 or more gives the last entry, and a negative v gives 0.
     */
    private float getValueByCurrPercent(float v) {
        float result = 0;
        if (mValueArray != null && mValueArray.length > 1) {
            if (v >= 1) {
                result = mValueArray[mValueArray.length - 1];
            } else {
                float allGroupMaxValue = mValueArray.length - 1;
                float index = allGroupMaxValue * v;
                // For v in [0,1), index stays below length - 1, so groupIndex + 1 is always a
                // valid entry.
                if (index >= 0 && index < mValueArray.length) {
                    int groupIndex = (int) index;
                    //当前
                    float next = mValueArray[groupIndex + 1];
                    float prev = mValueArray[groupIndex];
                    result = prev + (next - prev) * (index - groupIndex);
                }

            }
        } else {
            result = minValue + v * (maxValue - minValue);
        }
        return result;
    }

    /**
     * Validates and installs the range, reserve and cell count, then moves the thumbs so they are
     * at least the reserve apart. max <= min is checked on the raw values, while the reserve and
     * cell checks run after the offset shift. For example, -20..80 becomes minValue 0 and maxValue
     * 100 with offsetValue 20, while mMin and mMax keep -20 and 80.
     */
    private void setRules(float min, float max, float reserve, int cells) {
        if (max <= min)
            throw new IllegalArgumentException("setRules() max must be greater than min ! #max:" + max + " #min:" + min);

        mMax = max;
        mMin = min;

        // Reset first, so a later non-negative range clears any earlier shift.
        offsetValue = 0;
        if (min < 0) {
            // 加一个负数的偏移量
            offsetValue = 0 - min;

            min = min + offsetValue;
            max = max + offsetValue;
        }

        minValue = min;
        maxValue = max;

        if (reserve < 0)
            throw new IllegalArgumentException("setRules() reserve must be greater than zero ! #reserve:" + reserve);

        if (reserve >= max - min)
            throw new IllegalArgumentException("setRules() reserve must be less than (max - min) ! #reserve:" + reserve + " #max - min:" + (max - min));

        if (cells < 1)
            throw new IllegalArgumentException("setRules() cells must be greater than 1 ! #cells:" + cells);

        cellsCount = cells;
        cellsPercent = 1f / cells;

        reserveValue = reserve;
        // The reserve as a track fraction measured from the range start; with mValueArray it
        // depends on the span of the first segments.
        reservePercent = getCurrPercentByValue(minValue + reserve) - getCurrPercentByValue(minValue);
        // Rounds reservePercent / cellsPercent up by adding 1 when there is a remainder and then
        // truncating. With a 0.15 reserve over 0.1 cells, 1.5 + 1 = 2.5, which gives 2.
        reserveCount = (int) (reservePercent / cellsPercent + (reservePercent % cellsPercent != 0f ? 1 : 0));

        // With cells, the gap is reserveCount whole cells. The right thumb is pushed right when
        // room remains; otherwise the left thumb is pulled left. Single-thumb mode caps the right
        // thumb at 1 minus the gap.
        if (cellsCount > 1) {

            if (mSeekBarMode == 2) {
                if (leftSB.currPercent + cellsPercent * reserveCount <= 1 && leftSB.currPercent + cellsPercent * reserveCount > rightSB.currPercent)
                    rightSB.currPercent = leftSB.currPercent + cellsPercent * reserveCount;
                else if (rightSB.currPercent - cellsPercent * reserveCount >= 0 && rightSB.currPercent - cellsPercent * reserveCount < leftSB.currPercent)
                    leftSB.currPercent = rightSB.currPercent - cellsPercent * reserveCount;
            } else {
                if (1 - cellsPercent * reserveCount >= 0 && 1 - cellsPercent * reserveCount < rightSB.currPercent)
                    rightSB.currPercent = 1 - cellsPercent * reserveCount;
            }
        } else {
            if (mSeekBarMode == 2) {
                if (leftSB.currPercent + reservePercent <= 1 && leftSB.currPercent + reservePercent > rightSB.currPercent)
                    rightSB.currPercent = leftSB.currPercent + reservePercent;
                else if (rightSB.currPercent - reservePercent >= 0 && rightSB.currPercent - reservePercent < leftSB.currPercent)
                    leftSB.currPercent = rightSB.currPercent - reservePercent;
            } else {
                if (1 - reservePercent >= 0 && 1 - reservePercent < rightSB.currPercent)
                    rightSB.currPercent = 1 - reservePercent;
            }
        }

        invalidate();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    /**
     * Width passes through unchanged. For height, EXACTLY keeps its size, while AT_MOST and
     * UNSPECIFIED both resolve to dp2px(90) + mThumbWidthSize, which View.onMeasure then takes as
     * the height. The same default is stored in heightNeeded for onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(heightMeasureSpec);
        if (LogUtil.isDebug) {
            LogUtil.d(TAG, ",,,(onMeasure) mThumbWidthSize:" + mThumbWidthSize);
        }
        int DEFAULT_HEIGHT_NEEDED = dp2px(90) + mThumbWidthSize;
        heightNeeded = DEFAULT_HEIGHT_NEEDED;
        int heightSize = modeWidth == MeasureSpec.EXACTLY ?
                MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY) :
                modeWidth == MeasureSpec.AT_MOST ?
                        MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT_NEEDED, MeasureSpec.AT_MOST) :
                        MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT_NEEDED, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initValue();
        if (getHeight() > heightNeeded) {
            lineTop += (getHeight() - heightNeeded) / 2;
            // 修复部分华为机型默认padding高度+刻度不占位
            boolean isShouldFixTextPosition = false;
            try {
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                String model = Build.MODEL;
                if (!CheckUtil.isEmpty(model) &&
                        (model.contains("CLT")
                                || model.contains("EML")
                                || model.contains("STF-AL10"))
                        && !CheckUtil.isEmpty(manufacturer) && manufacturer.contains("huawei")) {
                    isShouldFixTextPosition = true;
                } else {
                    isShouldFixTextPosition = false;
                }
            } catch (Exception e) {
                isShouldFixTextPosition = false;
            }
            if (isShouldFixTextPosition) {
                lineTop -= dp2px(15);
            }


            lineBottom += (getHeight() - heightNeeded) / 2;
            // 修复部分华为机型默认padding高度+刻度不占位
            if (isShouldFixTextPosition) {
                lineBottom -= dp2px(15);
            }
        }

        // Horizontal geometry comes last, because it copies lineTop and lineBottom into
        // backgroundLineRect and the thumb boxes.
        initSeekBarWidthHight(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTextArray != null) {
            mPartLength = (lineWidth + mThumbWidthSize) / (mTextArray.length - 1);
            //计算等分长度
            if (mTextArray.length > 1) {
                mPartLength = (int) (mPartLength - mScalePaint.measureText(mTextArray[mTextArray.length - 1].toString()) / (mTextArray.length - 1));
            }
            int baseLeft = lineLeft;
            float textLeft;
            for (int i = 0; i < mTextArray.length; i++) {
                //绘制文字
                String text = mTextArray[i].toString();
                //绘制刻度
                int baseTop = lineTop - dp2px(getContext(), 14);
                int barTop = lineTop;
                int barBottom = lineTop - dp2px(getContext(), 8);
                mScalePaint.setColor(scaleTextColor);
                float textW = mScalePaint.measureText(mTextArray[i].toString());
                //普通标记
                float startPos = ((float) lineWidth / (mTextArray.length - 1));
                textLeft = baseLeft + startPos * i;
                //处理末端
                if (i != 0) {
                    if (i == mTextArray.length - 1) {
                        textLeft -= textW;
                    } else {
                        textLeft -= textW / 2;
                    }
                }
                canvas.drawText(text, textLeft, baseTop, mScalePaint);
                //起始和末尾的时候不显示
                if (i == 0 || i == mTextArray.length - 1) {
                    continue;
                }
                // Each tick is 1dp wide, starts at its label's center and spans 8dp upward from
                // lineTop.
                float barLeft = textLeft + textW / 2;
                float barRight = barLeft + dp2px(1);
                canvas.drawRect(barLeft, barTop, barRight, barBottom, mScalebarPaint);
            }
        }

        mMainPaint.setColor(colorLineEdge);
        canvas.drawRoundRect(backgroundLineRect, lineRadius, lineRadius, mMainPaint);
        mMainPaint.setColor(colorLineSelected);
        // The selected span runs between the two thumb centers. SeekBar.left plus half its width
        // equals lineLeft, so each end sits at lineLeft + lineWidth * currPercent.
        if (mSeekBarMode == 2) {
            foregroundLineRect.top = lineTop;
            foregroundLineRect.left = leftSB.left + leftSB.widthSize / 2 + leftSB.lineWidth * leftSB.currPercent;
            foregroundLineRect.right = rightSB.left + rightSB.widthSize / 2 + rightSB.lineWidth * rightSB.currPercent;
            foregroundLineRect.bottom = lineBottom;
            canvas.drawRoundRect(foregroundLineRect, lineRadius, lineRadius, mMainPaint);
        } else {
            foregroundLineRect.top = lineTop;
            foregroundLineRect.left = rightSB.left + rightSB.widthSize / 2;
            foregroundLineRect.right = rightSB.left + rightSB.widthSize / 2 + rightSB.lineWidth * rightSB.currPercent;
            foregroundLineRect.bottom = lineBottom;
            canvas.drawRoundRect(foregroundLineRect, lineRadius, lineRadius, mMainPaint);
        }
        // ALWAYS_SHOW sets the hint again on every frame before the thumb draws.
        if(mProgressHintMode == HINT_MODE_ALWAYS_SHOW){
            isShowProgressHint(rightSB, true);
        }
        rightSB.draw(canvas);

        if (mSeekBarMode == 2) {
            if(mProgressHintMode == HINT_MODE_ALWAYS_SHOW){
                isShowProgressHint(leftSB, true);
            }
            leftSB.draw(canvas);
        }

    }

    /**
     * The rules go first so the saved range, reserve and cells are in place when setValue checks
     * the saved selection against them. Both calls take unshifted values and apply the offset
     * again, and setValue also notifies any attached listener.
     */
    @Override public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setRules(ss.minValue, ss.maxValue, ss.reserveValue, ss.cellsCount);
        setValue(ss.currSelectedMin, ss.currSelectedMax);

    }

    /**
     * Stores the unshifted range, so minValue - offsetValue gives back -20 for a -20..80 range,
     * along with the current selection from getCurrentRange.
     */
    @Override public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.minValue = minValue - offsetValue;
        ss.maxValue = maxValue - offsetValue;
        ss.reserveValue = reserveValue;
        ss.cellsCount = cellsCount;

        float[] values = getCurrentRange();
        ss.currSelectedMin = values[0];
        ss.currSelectedMax = values[1];

        return ss;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSeekBarWidthHight(w);
    }

    /**
     * A disabled view returns true and so swallows every event. DOWN picks the thumb under the
     * finger, testing the left one first so an overlap goes to the left thumb; returning false
     * when nothing is hit means the rest of that gesture is not delivered. MOVE drags currTouch,
     * and UP and CANCEL hide the hints and report the final range. Every case except DOWN then
     * falls through to super.onTouchEvent.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {

        if (!isEnable)
        {
            return true;
        }
        final int action = event.getAction();
        boolean intercept = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                downx = event.getX();
                if (leftSB != null && leftSB.collide(event)) {
                    currTouch = leftSB;
                } else if (rightSB != null && rightSB.collide(event)) {
                    currTouch = rightSB;
                } else {
                    if (rightSB.collide(event)) {
                        currTouch = rightSB;
                    } else {
                        intercept = false;
                    }
                }
                if (callback != null) {
                    callback.onStartTrackingTouch(this, currTouch == leftSB);
                }
                return intercept;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float dx = Math.abs(curX - downx);
                // Moves of less than 2 px from the last handled x are ignored. downx advances on
                // every handled move, so this is a per-step threshold rather than a distance from
                // the down point.
                if (dx < 2) {
                    break;
                }
                if (leftSB != null) {
                    // When both thumbs sit at the same fraction, the drag direction decides which
                    // one moves: rightwards takes the right thumb and leftwards the left, with
                    // stop and start callbacks around the switch.
                    if (leftSB.currPercent == rightSB.currPercent) {
                        currTouch.materialRestore();
                        if (callback != null) {
                            callback.onStopTrackingTouch(this, currTouch == leftSB);
                        }
                        if (curX - downx > 0) {
                            currTouch = rightSB;
                            //向右滑动
                        } else {
                            currTouch = leftSB;
                        }
                        if (callback != null) {
                            callback.onStartTrackingTouch(this, currTouch == leftSB);
                        }
                    }
                }
                downx = curX;

                // material rises by 0.1 per handled move up to 1; materialRestore later animates
                // it back to 0.
                currTouch.material = currTouch.material >= 1F ? 1F : currTouch.material + 0.1F;
                if (currTouch == leftSB) {
                    //多段的移动处理
                    if (cellsCount > 1) {
                        // Cell mode snaps to the nearest cell index, then backs off until
                        // reserveCount cells remain before the right thumb's index, without going
                        // below 0. With 10 cells, reserveCount 2 and the right thumb at 0.6, a
                        // finger at 0.57 rounds to 6 and is pulled back to 4, i.e. 0.4.
                        float currPercent = (curX < lineLeft) ? 0 : ((curX - lineLeft) * 1f / lineWidth);
                        int left = Math.round(currPercent / cellsPercent);
                        // range max cell
                        int right = mSeekBarMode == 2 ? Math.round(rightSB.currPercent / cellsPercent) : Math.round(1f / cellsPercent);
                        // 向左退让，保证与右侧之间至少留出 reserveCount 个单元格，但不小于 0
                        while (left > right - reserveCount && left > 0) {
                            left--;
                        }
                        currPercent = left * cellsPercent;

                        leftSB.slide(currPercent);
                    } else {
                        //普通的单独移动处理
                        float currPercent = (curX < lineLeft) ? 0 : ((curX - lineLeft) * 1f / lineWidth);
                        if (currPercent > 1) {
                            currPercent = 1;
                        }
                        //此处，reservePercent表示的就是选中的区域的百分占比。
                        reservePercent = getCurrPercentByValue(getValueByCurrPercent(currPercent) + reserveValue) - currPercent;

                        // reservePercent is now the track fraction spanned by reserveValue
                        // starting at the finger's value. If that reaches past the right thumb,
                        // the right thumb is carried along: with range 0..100, reserve 10, the
                        // right thumb at 0.8 and the finger at 0.75, the right thumb moves to
                        // 0.85. Near the end, the left thumb is held at 1 - reservePercent so the
                        // pair stays on the track.
                        if (mSeekBarMode == 2 && currPercent > rightSB.currPercent - reservePercent/*如果区域超出右边界*/) {
                            if (currPercent > 1 - reservePercent/*左边超出*/) {
                                currPercent = 1 - reservePercent;

                                //最后修正右边边
                                reservePercent = getCurrPercentByValue(getValueByCurrPercent(currPercent) + reserveValue) - currPercent;
                            }
                            //右边边至少跟上左边
                            rightSB.currPercent = currPercent + reservePercent;
                        }

                        if (currPercent > 1 - reservePercent/*左边超出*/) {
                            currPercent = 1 - reservePercent;
                            rightSB.currPercent = 1;
                        }

                        leftSB.slide(currPercent);
                    }
                    isShowProgressHint(leftSB, true);
                    // Left-thumb drags claim the gesture from the parent at once, so ancestors do
                    // not intercept the rest of it.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (currTouch == rightSB) {
                    //多段
                    if (cellsCount > 1) {
                        // Cell mode snaps to the nearest cell, then pushes right until it is
                        // reserveCount cells past the left thumb; the loop also stops once the
                        // index exceeds maxValue - minValue, and slide clamps the result to 1.
                        // With the left thumb at 0.4, reserveCount 2 and a finger at 0.43, right
                        // goes 4, 5, 6 and lands at 0.6.
                        float currPercent = (curX > lineRight) ? 1F : ((curX - lineLeft) * 1f / lineWidth);
                        int right = Math.round(currPercent / cellsPercent);
                        int left = mSeekBarMode == 2 ? Math.round(leftSB.currPercent / cellsPercent) : 0;
                        currPercent = right * cellsPercent;
                        while (right < left + reserveCount) {
                            right++;
                            if (right > maxValue - minValue) {
                                break;
                            }
                            currPercent = right * cellsPercent;
                        }
                        rightSB.slide(currPercent);
                    } else {
                        //普通
                        float currPercent = (curX > lineRight) ? 1F : ((curX - lineLeft) * 1f / lineWidth);
                        // reservePercent becomes the fraction spanned by reserveValue ending at
                        // the finger, but only once the finger is past the previous
                        // reservePercent. If the right thumb comes closer than that to the left
                        // one, the left is pushed back; when that would reach 0, the right thumb
                        // goes to the reserve fraction from the start and the left to 0. With
                        // range 0..100, reserve 10 and the left thumb at 0.3, a finger at 0.35
                        // moves the left thumb to 0.25, and a finger at 0.05 leaves the thumbs at
                        // 0.1 and 0.
                        if (currPercent > reservePercent) {
                            reservePercent = currPercent - getCurrPercentByValue(getValueByCurrPercent(currPercent) - reserveValue);
                        }

                        if (mSeekBarMode == 2) {
                            if (currPercent < leftSB.currPercent + reservePercent/*右边超出*/) {
                                if (currPercent - reservePercent <= 0) {
                                    currPercent = reservePercent = getCurrPercentByValue(minValue + reserveValue);
                                }
                                leftSB.currPercent = currPercent - reservePercent;
                            }
                        } else {
                            //单滑块时至少保留 reserve 的区间
                            float minPercent = getCurrPercentByValue(minValue + reserveValue);
                            if (currPercent < minPercent) {
                                currPercent = minPercent;
                            }
                        }

                        rightSB.slide(currPercent);
                    }
                    isShowProgressHint(rightSB, true);
                }
                // Each handled move reports the range with true as the last argument, whereas UP,
                // CANCEL and setValue pass false.
                if (callback != null) {
                    float[] currentRange = getCurrentRange();
                    callback.onRangeChanged(this, currentRange[0], currentRange[1], true);
                }
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mSeekBarMode == 2) {
                    isShowProgressHint(leftSB, false);
                }
                isShowProgressHint(rightSB, false);
                // The dragged thumb's material animates back to 0 before the final range is
                // reported.
                currTouch.materialRestore();
                if (callback != null) {
                    float[] currentRange = getCurrentRange();
                    callback.onRangeChanged(this, currentRange[0], currentRange[1], false);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStopTrackingTouch(this, currTouch == leftSB);
                }
                break;
            // Unlike ACTION_UP, this path does not animate material back.
            case MotionEvent.ACTION_CANCEL:
                if(mSeekBarMode == 2) {
                    isShowProgressHint(leftSB, false);
                }
                isShowProgressHint(rightSB, false);
                if (callback != null) {
                    float[] currentRange = getCurrentRange();
                    callback.onRangeChanged(this, currentRange[0], currentRange[1], false);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStopTrackingTouch(this, currTouch == leftSB);
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /** 控制SeekBar气泡显示 */
    private void isShowProgressHint(SeekBar seekBar, boolean b) {
        // DEFAULT passes the touch state through, and the other listed modes ignore b. An unknown
        // mode leaves the flag as it was.
        switch (mProgressHintMode) {
            case HINT_MODE_DEFAULT:
                seekBar.isShowingHint = b;
                break;
            case HINT_MODE_ALWAYS_HIDE:
                seekBar.isShowingHint = false;
                break;
            case HINT_MODE_TOUCH_ALWAYS_SHOW:
            case HINT_MODE_ALWAYS_SHOW:
                seekBar.isShowingHint = true;
                break;
        }
    }

    /**
     * The left and right slider SeekBar
     */
    private class SeekBar {
        /**
         * A thumb is the left one when it is constructed with a negative argument. isLeft picks
         * its bitmap, the side its text is drawn on, its hit band and which entry of
         * getCurrentRange it shows.
         */
        boolean isLeft;
        private int top, bottom, left, right;
        private int heightSize, widthSize;
        private Bitmap bmp;
        private Boolean isPrimary = true;
        /**
         * Grows during drags and is animated back to 0 by materialRestore; the touch code keeps it
         * at 1 or below.
         */
        private float material = 0f;
        private ValueAnimator anim;
        private int lineWidth;
        /**
         * Position as a track fraction. slide clamps it to 0..1, but setRules, setValue and
         * onTouchEvent also assign it directly.
         */
        private float currPercent;
        public boolean isShowingHint;
        /**
         * When it is non-null, draw shows this text in place of the numeric value.
         */
        private String mHintText2Draw;

        public SeekBar(int which) {
            isLeft = (which < 0) ? true : false;
        }

        /**
         * Cancels any running animator first so that only one drives material, then animates from
         * the current value to 0. It invalidates on every frame and sets exactly 0 at the end.
         */
        private void materialRestore() {
            if (anim != null) {
                anim.cancel();
            }
            anim = ValueAnimator.ofFloat(material, 0f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    material = (Float) animation.getAnimatedValue();
                    invalidate();
                }

            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    material = 0f;
                    invalidate();
                }


            });
            anim.start();

        }

        /**
         * Clamps to 0..1, so -0.2 becomes 0 and 1.3 becomes 1.
         */
        private void slide(float position) {
            float tmpPercent = currPercent;
            if (position < 0f) {
                tmpPercent = 0f;
            } else if (position > 1f) {
                tmpPercent = 1f;
            } else {
                tmpPercent = position;
            }
            currPercent = tmpPercent;
        }

        /**
         * Horizontally, it accepts touches up to 200 px beyond either side of the shifted box.
         * Vertically, it accepts a band 2 * heightSize tall that depends on the bitmap height:
         * from top - bmpHeight to bottom + heightSize - bmpHeight for the right thumb, and from
         * top + bmpHeight - heightSize to bottom + bmpHeight for the left thumb.
         */
        protected boolean collide(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            int offset = (int) (lineWidth * currPercent);

            float t = bmp.getHeight() + y;
            float b = bmp.getHeight() + y - heightSize;
            if (isLeft) {
                t = y - bmp.getHeight() + heightSize;
                b = y - bmp.getHeight();
            }

            return x > (left + offset - 200) && x < (right + offset + 200) && t > top && b < bottom;
        }

        /**
         * Translates the canvas by lineWidth * currPercent, so the coordinates below use the
         * unshifted box. The left bitmap is drawn at natural size just below the bar, and the
         * right one is scaled into a mThumbWidthSize by mThumbHeightSize rect ending at lineTop.
         * The value text is centered on the thumb: above the track for the right thumb and below
         * it for the left.
         */
        protected void draw(Canvas canvas) {
            int offset = (int) (lineWidth * currPercent);
            canvas.save();
            canvas.translate(offset, 0);
            float[] currentRange = getCurrentRange();
            String hintText;
            if (isLeft) {
                hintText = mHintText2Draw;
                // The default text is the truncated value. With mValueArray, anything at least 0.1
                // above the second-to-last entry shows as that entry plus a plus sign, so
                // [0,10,20,50] and 35 give 20+.
                if (hintText == null) {
                    hintText = "" + (int) currentRange[0];
                    //超过倒数第二个刻度值时显示为“xx+”
                    if (mValueArray != null && currentRange[0] >= mValueArray[mValueArray.length - 2] + 0.1) {
                        hintText = (int) mValueArray[mValueArray.length - 2] + "+";
                    }
                }
                // isPrimary records whether this thumb sits at its own range end, judged to 0.001
                // by compareFloat.
                isPrimary = compareFloat(currentRange[0], mMin) == 0 ? true : false;
            } else {
                hintText = mHintText2Draw;
                if (hintText == null) {
                    hintText = "" + (int) currentRange[1];
                    //超过倒数第二个刻度值时显示为“xx+”
                    if (mValueArray != null && currentRange[1] >= mValueArray[mValueArray.length - 2] + 0.1) {
                        hintText = (int) mValueArray[mValueArray.length - 2] + "+";
                    }
                }
                isPrimary = compareFloat(currentRange[1], mMax) == 0 ? true : false;
            }

            if (bmp != null) {
                if (isLeft) {
                    canvas.drawBitmap(bmp, left, lineTop + mSeekBarHeight, null);
                } else {
                    canvas.drawBitmap(bmp, null, new RectF(left, lineTop - mThumbHeightSize, left + mThumbWidthSize, lineTop), mCursorPaint);

                }
                mCursorPaint.setColor(scheduleTextColor);

                int cursorLeft =  (int) (left + mThumbWidthSize / 2 - mCursorPaint.measureText(hintText) / 2);
                //左边滑块的数值显示在进度条下方
                int textCursorTop = (int) (lineBottom + mThumbHeightSize / 2 + (mCursorPaint.getFontMetrics().bottom - mCursorPaint.getFontMetrics().top) / 2);
                canvas.drawText(hintText, cursorLeft, !isLeft ? lineTop - mThumbHeightSize / 2 : textCursorTop, mCursorPaint);
                // The floating copy of the text needs both the per-side switch from
                // isShowingHint() and the touch flag. It is drawn with mBallTextPaint, with its
                // baseline 10dp above lineTop - mThumbHeightSize.
                if (isShowingHint() && isShowingHint) {
                    int textGodTop = lineTop - mThumbHeightSize - dp2px(10);
                    canvas.drawText(hintText, left + mThumbWidthSize / 2 - mBallTextPaint.measureText(hintText) / 2, textGodTop, mBallTextPaint);
                }

            }
            canvas.restore();
        }

        /**
         * Stretches the bitmap through its nine-patch chunk when it has one; otherwise draws it
         * unscaled at the rect's top-left corner.
         */
        public void drawNinePath(Canvas canvas, Bitmap pngBitmap, Rect targetRect){
            if(pngBitmap.getNinePatchChunk()!=null){
                NinePatch patch = new NinePatch(pngBitmap, pngBitmap.getNinePatchChunk(), null);
                patch.draw(canvas, targetRect);
            }else {
                canvas.drawBitmap(pngBitmap, targetRect.left, targetRect.top, null);
            }
        }

        /**
         * Returns the outer view's per-side switch, not the field of the same name.
         */
        boolean isShowingHint() {
            if (isLeft) {
                return isShowLeftHint;
            }
            return isShowRightHint;
        }

        /**
         * Builds a square box of ssize centered on (x, y); the outer view passes (lineLeft,
         * lineBottom). Both multicells branches store lw in the same way, and bmp is read again
         * from the outer bitmap fields here.
         */
        protected void onSizeChanged(int x, int y, int ssize, int lw, boolean multicells, int bitmapResId, Context ctx) {
            heightSize = widthSize = ssize;
            left = (x - widthSize / 2);
            right = (x + widthSize / 2);
            top = (y - heightSize / 2);
            bottom = (y + heightSize / 2);
            if (multicells) {
                lineWidth = lw;
            } else {
                lineWidth = lw;
            }
            bmp = isLeft ? mLeftThumbResBitmap : mRightThumbResBitmap;
        }

        public void setProgressHint(String progressDescription) {
            mHintText2Draw = progressDescription;
        }


    }

    /**
     * 对比2个数值
     */
    private int compareFloat(float f1, float f2) {
        // 解决对比不精确
        int f1_1000 = Math.round(f1 * 1000);
        // Both values are scaled by 1000 and rounded, so values within half a thousandth compare
        // equal: 1.0004 and 1.0 both become 1000.
        int f2_1000 = Math.round(f2 * 1000);
        if (f1_1000 > f2_1000)
            return 1;
        else if (f1_1000 < f2_1000)
            return -1;
        return 0;
    }

    /**
     * Takes effect on the next draw, because onDraw reads both colors every frame; this call
     * itself does not invalidate.
     */
    public void setLineColor(@ColorInt int colorEdge, @ColorInt int colorSelected) {
        colorLineEdge = colorEdge;
        colorLineSelected = colorSelected;
    }

    /**
     * Applies the count through setRules, which also recomputes cellsPercent and reserveCount.
     */
    public void setCellsCount(int cells) {
        setRules(mMin, mMax, reserveValue, cells);
    }

    /**
     * Arrays with fewer than two entries are ignored. Otherwise the range becomes the first to the
     * last entry through setRules, which throws if the reserve is not smaller than that span.
     */
    public void setValueArray(float[] valueArray) {
        if (valueArray != null && valueArray.length > 1) {
            mValueArray = valueArray;
            setRange(valueArray[0], valueArray[valueArray.length - 1]);
        }
    }

    /**
     * Calls setValue with the upper value fixed at mMax, so the right thumb also moves to the end
     * of the range; setMaxValue below likewise puts the lower value at mMin.
     */
    public void setMinValue(float min) {
        this.setValue(min, mMax);
    }

    public void setMaxValue(float max) {
        this.setValue(mMin, max);
    }

    public void setRange(float min, float max) {
        setRules(min, max, reserveValue, cellsCount);
    }

    /**
     * setRules stores the value again, recomputes reservePercent and reserveCount and then adjusts
     * the thumbs.
     */
    public void setReserveValue(float value) {
        reserveValue = value;
        setRules(mMin, mMax, value, cellsCount);
    }

    /**
     * Takes unshifted values. In two-thumb mode, a pair closer than reserveValue is ignored
     * without notice. The values are shifted by offsetValue and must stay within
     * minValue..maxValue or it throws. When reserveCount exceeds 1, both must lie a multiple of
     * reserveCount from minValue; otherwise they are truncated to ints before conversion, so 12.7
     * is placed as 12, and single-thumb mode lifts the right thumb to at least the reserve
     * fraction.
     */
    public void setValue(float min, float max) {

        //范围模式下区间小于 reserve 时不处理
        if (reserveValue + min > max) {
            if (mSeekBarMode == 2) {
                return;
            }
        }
        min += offsetValue;
        max += offsetValue;
        if (min < minValue)
            throw new IllegalArgumentException("setValue() min < (preset min - offsetValue) . #min:" + min + " #preset min:" + minValue + " #offsetValue:" + offsetValue);
        if (max > maxValue)
            throw new IllegalArgumentException("setValue() max > (preset max - offsetValue) . #max:" + max + " #preset max:" + maxValue + " #offsetValue:" + offsetValue);

        if (reserveCount > 1) {
            //设置的值必须是单位的倍数
            if ((min - minValue) % reserveCount != 0)
                throw new IllegalArgumentException("setValue() (min - preset min) % reserveCount != 0 . #min:" + min + " #preset min:" + minValue + "#reserveCount:" + reserveCount + "#reserve:" + reserveValue);
            else if ((max - minValue) % reserveCount != 0)
                throw new IllegalArgumentException("setValue() (max - preset min) % reserveCount != 0 . #max:" + max + " #preset min:" + minValue + "#reserveCount:" + reserveCount + "#reserve:" + reserveValue);

            rightSB.currPercent = getCurrPercentByValue(max);
            if (mSeekBarMode == 2) {
                leftSB.currPercent = getCurrPercentByValue(min);
            }

        } else {
            rightSB.currPercent = getCurrPercentByValue((int) max);
            if (mSeekBarMode == 2) {
                leftSB.currPercent = getCurrPercentByValue((int) min);
            } else {
                if (rightSB.currPercent < getCurrPercentByValue(minValue + reserveValue)) {
                    rightSB.currPercent = getCurrPercentByValue(minValue + reserveValue);
                }
            }
        }
        // min and max include offsetValue here, so it is removed before the listener gets them.
        if (callback != null) {
            callback.onRangeChanged(this, min - offsetValue, max - offsetValue, false);
        }
        invalidate();
    }

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        callback = onRangeChangedListener;
    }

    /**
     * Replaces the thumbs with fresh SeekBar objects at fraction 0 with no size; they get geometry
     * and bitmaps only at the next onSizeChanged or onLayout. Any mode other than 2 also sets the
     * reserve to 0 through setReserveValue.
     */
    public void setSeekBarMode(int seekBarMode) {
        mSeekBarMode = seekBarMode;

        if (seekBarMode == 2) {
            leftSB = new SeekBar(-1);
            rightSB = new SeekBar(1);
        } else {
            leftSB = null;
            rightSB = new SeekBar(1);
            setReserveValue(0);
        }
    }

    public void setLineRadius(int lineRadius) {
        this.lineRadius = lineRadius;
        invalidate();
    }

    /**
     * The scale setters change mScalePaint, which onDraw uses for labels. The schedule setters
     * change mCursorPaint, which SeekBar.draw uses for thumb text after resetting its color to
     * scheduleTextColor.
     */
    public void setScaleTextColor(@ColorInt int scaleTextColor) {
        this.scaleTextColor = scaleTextColor;
        mScalePaint.setColor(this.scaleTextColor);
    }

    public void setScaleTextSize(int scaleTextSize) {
        this.scaleTextSize = scaleTextSize;
        mScalePaint.setTextSize(this.scaleTextSize);
    }

    public void setScheduleTextSize(int scheduleTextSize) {
        this.scheduleTextSize = scheduleTextSize;
        mCursorPaint.setTextSize(this.scheduleTextSize);
    }

    public void setScheduleTextColor(@ColorInt int scheduleTextColor) {
        this.scheduleTextColor = scheduleTextColor;
        mCursorPaint.setColor(this.scheduleTextColor);
    }


    /**
     * The labels appear on the next draw, but their 20dp end inset is applied only at the next
     * size or layout pass, through initSeekBarWidthHight.
     */
    public void setTextArray(CharSequence[] textArray) {
        mTextArray = textArray;
    }

    /**
     * initValue recomputes lineTop and lineBottom at once; backgroundLineRect and the thumb boxes
     * follow at the next layout.
     */
    public void setSeekBarHeight(int seekBarHeight) {
        this.mSeekBarHeight = seekBarHeight;
        initValue();
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        this.isEnable = isEnable;
    }

    protected int getColorLineSelected() {
        return this.colorLineSelected;
    }

    protected int getColorLineEdge() {
        return this.colorLineEdge;
    }

    protected int getScaleTextSize() {
        return this.scaleTextSize;
    }

    protected int getScaleTextColor() {
        return this.scaleTextColor;
    }
    protected int getScheduleTextColor() {
        return this.scheduleTextColor;
    }

    protected int getScheduleTextSize() {
        return this.scheduleTextSize;
    }

    protected int getSeekBarMode() {
        return mSeekBarMode;
    }

    protected float getReserveValue() {
        return reserveValue;
    }

    protected float[] getValueArray() {
        return mValueArray;
    }

    protected boolean isShowRightHint() {
        return isShowRightHint;
    }

    protected boolean isShowLeftHint() {
        return isShowLeftHint;
    }

    /**
     * Returns the unshifted low and high values. In the linear case, range -20..80 with the left
     * thumb at 0.25 gives -20 + 0 + 25 + 0.0001 = 5.0001. The small addends lift results that
     * float math leaves just under a whole number, so the (int) casts in SeekBar.draw print the
     * intended value. Single-thumb mode returns the right thumb's value twice.
     */
    protected float[] getCurrentRange() {
        if (mValueArray != null && mValueArray.length > 1) {
            if (mSeekBarMode == 2) {
                return new float[]{getValueByCurrPercent(leftSB.currPercent) + 0.01f, getValueByCurrPercent(rightSB.currPercent) + 0.0001f};
            } else {
                return new float[]{getValueByCurrPercent(rightSB.currPercent) + 0.001f, getValueByCurrPercent(rightSB.currPercent) + 0.001f};
            }
        } else {
            float rage = maxValue - minValue;
            float[] value = null;
            if (mSeekBarMode == 2) {
                value = new float[]{-offsetValue + minValue + leftSB.currPercent * rage + 0.0001f, -offsetValue + minValue + (rage * (rightSB.currPercent)) + 0.0001f};
            } else {
                value = new float[]{-offsetValue + minValue + rightSB.currPercent * rage + 0.0001f, -offsetValue + minValue + (rage * (rightSB.currPercent)) + 0.0001f};
            }
            return value;
        }
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spVal) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 12sp at scaled density 2.75
        // is 33 + 0.5, which gives 33, and at 2.625 it is 31.5 + 0.5, which gives 32. dp2px below
        // rounds the same way using density.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    /**
     * dp转px
     */
    public int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(float dpVal) {
        return dp2px(getContext(), dpVal);
    }

    /**
     * Reuses a BitmapDrawable's own bitmap when it has one. Any other drawable is rendered into a
     * new ARGB_8888 bitmap of its intrinsic size, or into a mThumbWidthSize square when either
     * intrinsic dimension is not positive.
     */
    protected Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null)
                return bd.getBitmap();
        }

        Bitmap bitmap;

        // 取 drawable 的长宽
        int width = -1;
        int height = -1;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        if (width > 0 && height > 0) {
            bitmap = AHBitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = AHBitmap.createBitmap(mThumbWidthSize, mThumbWidthSize, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets fixed text for the left thumb, and null brings back the numeric value. Without a left
     * thumb the text is dropped, but the view is redrawn either way.
     */
    protected void setLeftProgressDescription(String progressDesc) {
        if (leftSB != null) {
            leftSB.setProgressHint(progressDesc);
        }
        invalidate();
    }

    protected void setRightProgressDescription(String progressDesc) {
        if (rightSB != null) {
            rightSB.setProgressHint(progressDesc);
        }
        invalidate();
    }

    /**
     * 设置气泡显示模式
     * {@value #HINT_MODE_DEFAULT} {@value #HINT_MODE_ALWAYS_HIDE}
     * {@value #HINT_MODE_TOUCH_ALWAYS_SHOW} {@value #HINT_MODE_ALWAYS_SHOW}
     * */
    protected void setProgressHintMode(int progressHintMode) {
        // initValue recalculates mHintBGHeight for the new mode, which is 0 for ALWAYS_HIDE,
        // before the relayout.
        mProgressHintMode = progressHintMode;
        initValue();// 为了获取支持气泡大小
        requestLayout();
    }

    /**
     * 设置滑动块的图片
     */
    protected void setThumbResBitmap(Bitmap bmp) {
        // Replaces only the left-thumb bitmap field; the left SeekBar copies it into bmp at its
        // next onSizeChanged.
        mLeftThumbResBitmap = bmp;
        invalidate();
    }


    protected void setThumbResId(int thumbResId) {
        mThumbResId = thumbResId;
    }

    /**
     * The height follows the same 0.85 ratio as the constructor, so 34 px wide gives 40 px tall.
     * Geometry that uses these sizes updates at the next measure and layout.
     */
    protected void setThumbSize(int thumbSizePx) {
        mThumbWidthSize = thumbSizePx;
        mThumbHeightSize = (int) (mThumbWidthSize / 0.85F);
    }

    /**
     * Sets the outer lineWidth, which initSeekBarWidthHight overwrites on the next size or layout
     * pass.
     */
    protected void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    protected void setProgressHintBGId(int progressHintBGId) {
        mProgressHintBGId = progressHintBGId;
        initBitmap();
    }

    protected void setProgressHintBG(Bitmap bitmap) {
        mProgressHintBG = bitmap;
    }

    /**刻度文字更新*/
    protected void setProgressDescription(String progressDesc) {
        // Both thumbs get the same fixed text, and null brings back their numeric values.
        if (leftSB != null) {
            leftSB.setProgressHint(progressDesc);
        }
        if (rightSB != null) {
            rightSB.setProgressHint(progressDesc);
        }
        invalidate();
    }

    /**
     * These switches and each SeekBar's touch flag must both be true for the floating text to be
     * drawn.
     */
    protected void setShowLeftHint(boolean b) {
        isShowLeftHint = b;
    }   protected void setShowRightHint(boolean b) {
        isShowRightHint = b;
    }

    /**
     * Carries the unshifted range, reserve, cell count and selected values. writeToParcel and the
     * Parcel constructor must keep the same field order, because the Parcel is read back in
     * sequence.
     */
    private static class SavedState extends BaseSavedState {
        private float minValue;
        private float maxValue;
        private float reserveValue;
        private int cellsCount;
        private float currSelectedMin;
        private float currSelectedMax;

        SavedState(Parcelable source) {
            super(source);
        }

        private SavedState(Parcel in) {
            super(in);
            minValue = in.readFloat();
            maxValue = in.readFloat();
            reserveValue = in.readFloat();
            cellsCount = in.readInt();
            currSelectedMin = in.readFloat();
            currSelectedMax = in.readFloat();
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(minValue);
            dest.writeFloat(maxValue);
            dest.writeFloat(reserveValue);
            dest.writeInt(cellsCount);
            dest.writeFloat(currSelectedMin);
            dest.writeFloat(currSelectedMax);
        }

        /**
         * The platform looks up this static CREATOR by name to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
