/*
 * A ViewGroup that lets the user pick a range of integer values from 0 to maxValue, plus an
 * unlimited upper end, using two DragView thumbs. onMeasure sets the track limits from the thumb
 * width and builds axisXMap, one X slot per value; getThumbX turns a value into a thumb position
 * and getValueForX turns a position back into a value. Thumb listeners turn each move into values,
 * keep the left value below the right, and pass them to a 200 ms debounce that calls the
 * OnRangeChangeListener. onDraw paints the track, the tick labels and a bubble over the dragged
 * thumb.
 */
package com.calbedor.ucfilter.view.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ucfilter.R;

import java.util.HashMap;
import java.util.Map;

public class RangeBar extends ViewGroup {
    private final String logTag = "RangeBar";
    /**
     * Right value meaning no upper bound; drawn as the 不限 label.
     */
    public static final int UNLIMITED = 65535;
    // 功能滑动条 item的最大值
    private int maxValue;
    // 刻度item的数量（最大值 + 步长）
    private int itemQuantity;

    private int padding;
    private int barHeight;
    private int thumbColor, textColor, activeColor, inactiveColor;
    private int textSizeSmall, textSizeNormal;
    private int leftLimit, rightLimit, rangeWidth;
    // 功能滑动条每个item在X轴上的区间
    private HashMap<Integer, float[]> axisXMap = null;
    // 相邻两个“每个标识item的坐标”  对应的X轴方向的距离
    private float partWidth;
    // 标识符
    private DragView leftThumb;
    private DragView rightThumb;
    private OnRangeChangeListener rangeListener;

    // 使用int类型作为标识符
    private int step = 2, leftValue, rightValue;
    /**
     * Set by DragView on ACTION_DOWN; until then the thumb listeners ignore moves, so placements
     * from layout or setSelectedValues change no values.
     */
    protected boolean touching = false;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxValue = 10;
        leftValue = 0;
        rightValue = UNLIMITED;
        inactiveColor = Color.parseColor("#909AAB");
        activeColor = Color.parseColor("#006EBF");
        textColor = inactiveColor;
        textSizeSmall = 40;
        thumbColor = activeColor;
        textSizeNormal = 45;
        // 指定背景色
        setBackgroundDrawable(new BitmapDrawable());
        padding = dpToPx(context, 4);
        barHeight = dpToPx(context, 50);
        // These resource colors and sizes override the defaults set above.
        inactiveColor = context.getResources().getColor(R.color.aColorGray4);
        activeColor = context.getResources().getColor(R.color.aColorOriange);
        textColor = context.getResources().getColor(R.color.aColorGray2);

        textSizeSmall = context.getResources().getDimensionPixelSize(R.dimen.a_font_small);
        thumbColor = activeColor;
        textSizeNormal = context.getResources().getDimensionPixelSize(R.dimen.a_font_normal);
        initThumbs();
    }

    /**
     * 设置最大值与刻度步长
     */
    public void setRange(int maxValue, int step) {
        // getItemQuantity caches maxValue + step on first use and the slot map is rebuilt only
        // when the limits change, so call this before the bar is first measured.
        this.maxValue = maxValue;
        this.step = step;
    }

    /**
     * 设置左右滑块选中的值，并在滑块已创建时更新其位置
     */
    public void setSelectedValues(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        if (rightThumb != null && leftThumb != null) {
            leftThumb.setValue(this.leftValue);
            rightThumb.setValue(this.rightValue);
            // Before the thumbs are laid out this moves nothing; onLayout later places them from
            // these same fields.
            leftThumb.setCenterX(getThumbX(true, this.leftValue));
            rightThumb.setCenterX(getThumbX(false, this.rightValue));
        }
    }

    /**
     * Left value 0 maps to leftLimit rather than slot 0's center; any value above maxValue,
     * UNLIMITED included, maps to rightLimit for either thumb. Example with leftLimit 60,
     * partWidth 80, maxValue 10: left value 0 gives 60, value 1 gives 140, value 11 gives
     * rightLimit.
     */
    private int getThumbX(boolean isLeftThumb, int value) {
        if (isLeftThumb && value == 0) {
            return getLeftLimit();
        } else if (isLeftThumb && value > maxValue) {
            return getRightLimit();
        } else if (value > maxValue) {
            return getRightLimit();
        } else {
            return getCenterXForValue(value);
        }
    }

    public int getCenterXForValue(int index) {
        if (axisXMap != null && axisXMap.size() > 0) {
            float[] arrays = axisXMap.get(index);
            if (arrays != null && arrays.length == 2) {
                return Math.round((arrays[0] + arrays[1]) / 2);
            }
        }
        // Also 0 for an index with no slot; setCenterX then clamps it up to leftLimit.
        return 0;
    }

    public int getValueForX(int x) {
        if (axisXMap != null && axisXMap.size() > 0) {
            for (Map.Entry<Integer, float[]> entry : axisXMap.entrySet()) {
                if (entry != null && entry.getValue() != null && entry.getKey() != null && entry.getValue().length == 2) {
                    // Lower bound exclusive, upper inclusive, so adjacent slots share no X: x =
                    // 140 falls in slot 1 (100..180). An x at or below 0 or past rightLimit yields
                    // 0.
                    if (entry.getValue()[0] < x && x <= entry.getValue()[1]) {
                        return entry.getKey();
                    }
                }
            }
        }

        return 0;
    }

    private int dpToPx(Context context, float dp) {
        // Rounds to nearest: 4 dp at density 2.625 is 10.5 + 0.5, truncated to 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private void initThumbs() {
        // 创建左侧滑块
        leftThumb = new DragView(getContext());
        leftThumb.setup(this, true);
        leftThumb.setImageResource(R.mipmap.filter_light);
        // 创建右侧滑块
        rightThumb = new DragView(getContext());
        rightThumb.setup(this, false);
        rightThumb.setImageResource(R.mipmap.filter_right);
        // 添加到顶层View中
        addView(leftThumb);
        addView(rightThumb);

        leftThumb.setOnThumbListener(new DragView.OnThumbListener() {
            @Override
            public void onThumbMoved(int x) {
                // x is the left thumb's right edge; at or left of leftLimit it means value 0.
                if (touching) {
                    int nextValue;
                    if (x > getLeftLimit()) {
                        nextValue = getValueForX(x);
                    } else {
                        nextValue = 0;
                    }
                    // 更新标识符的值
                    if (nextValue >= maxValue) {
                        nextValue = maxValue;
                        // Snaps the thumb to maxValue's slot center; this can call this listener
                        // again at that position.
                        leftThumb.setCenterX(getThumbX(true, nextValue));
                    }
                    leftThumb.setValue(nextValue);

                    // Equal values push the right thumb one step up, e.g. both 5 gives right 6.
                    if (nextValue == rightThumb.getValue()) {
                        rightThumb.setValue(nextValue + 1);
                        rightThumb.setCenterX(getThumbX(false, rightThumb.getValue()));
                    }
                    // 抛出标识符的值
                    notifyRangeChangedDelayed(leftThumb.getValue(), rightThumb.getValue());
                }
            }
        });
        rightThumb.setOnThumbListener(new DragView.OnThumbListener() {
            @Override
            public void onThumbMoved(int x) {
                if (touching) {
                    int nextValue = UNLIMITED;
                    // A right edge at rightLimit means unlimited. The last slot can hold a value
                    // above maxValue, e.g. 11 when maxValue is 10 and step 2; the delayed notify
                    // turns that into UNLIMITED.
                    if (x < getRightLimit()) {
                        nextValue = getValueForX(x);
                    }
                    // 更新标识符的值
                    rightThumb.setValue(nextValue);

                    // Keeps the right value above the left: both 0 moves the right to 1, otherwise
                    // equal values pull the left down by one.
                    if (leftThumb.getValue() == 0 && nextValue == 0) {
                        rightThumb.setValue(1);
                        rightThumb.setCenterX(getThumbX(false, rightThumb.getValue()));
                    } else if (leftThumb.getValue() == nextValue) {
                        leftThumb.setValue(nextValue - 1);
                        leftThumb.setCenterX(getThumbX(true, leftThumb.getValue()));
                    }
                    // 抛出标识符的值
                    notifyRangeChangedDelayed(leftThumb.getValue(), rightThumb.getValue());
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that builds the view, so the notify runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable delayedNotify = new Runnable() {
        @Override
        public void run() {
            // Right values past maxValue become UNLIMITED before the listener sees them, and the
            // right thumb goes to rightLimit.
            if (rightValue > maxValue) {
                rightValue = UNLIMITED;
                rightThumb.setValue(rightValue);
                rightThumb.setCenterX(getThumbX(true, rightValue));
            }

            if (rangeListener != null) {
                rangeListener.onRangeChanged(leftValue, rightValue);
            }
        }
    };

    private void notifyRangeChangedDelayed(int left, int right) {
        // Stored even with no listener, so a later layout places the thumbs at these values.
        leftValue = left;
        rightValue = right;
        // With no listener, nothing is posted.
        if (rangeListener == null) {
            return;
        }

        // Cancelling the pending post first means only the values from the last move reach the
        // listener, 200 ms after it.
        handler.removeCallbacks(delayedNotify);
        handler.postDelayed(delayedNotify, 200);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        rangeListener = listener;
    }

    protected void drawTrack(Canvas canvas) {
        int lineTop = barHeight;
        int lineBottom = lineTop + padding;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(inactiveColor);
        // Gray track spans the limits plus padding on each side, from y barHeight to barHeight +
        // padding; the active segment is drawn over it between the two thumb centers.
        Rect outerTrack = new Rect(getLeftLimit() - padding, lineTop,
                getRightLimit() + padding, lineBottom);
        canvas.drawRect(outerTrack, paint);
        paint.setColor(activeColor);
        Rect innerTrack = new Rect(leftThumb.getCenterX() - padding,
                lineTop, rightThumb.getCenterX() + padding, lineBottom);
        canvas.drawRect(innerTrack, paint);
    }

    protected void drawTicks(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(textColor);
        paint.setTextSize(textSizeSmall);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        int markY = barHeight / 2;

        // Example maxValue 10, step 2: 12 items give labels 0, 2, 4, 6, 8, 10, none at 11, and 不限
        // at i = 12, which lands on rightLimit since leftLimit + 12 × partWidth = leftLimit +
        // rangeWidth.
        for (int i = 0; i <= getItemQuantity(); i++) {
            float markX = getLeftLimit() + i * getPartWidth();
            if (i == getItemQuantity()) {
                canvas.drawText("不限", markX, markY, paint);
            } else if (i <= maxValue && i % step == 0) {
                canvas.drawText("" + i, markX, markY, paint);
            }
        }
    }

    protected void drawThumbLabel(Canvas canvas, DragView thumb) {
        int tickCenterX = thumb.getCenterX();
        Paint paint = new Paint();
        int markBaseY = barHeight;
        // Example textSizeNormal 45: radius 54, circle center at barHeight − 106, text baseline at
        // barHeight − 85.
        int markWidth = textSizeNormal * 6 / 5;
        int markHeight = markWidth;
        paint.setColor(thumbColor);
        paint.setAntiAlias(true);

        int cy = markBaseY - markHeight + 2;
        canvas.drawCircle(tickCenterX, cy - markHeight, markWidth, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSizeNormal);
        int v = thumb.getValue();
        int y = cy - textSizeNormal * 3 / 4;
        if (v <= maxValue) {
            canvas.drawText("" + v, tickCenterX, y, paint);
        } else {
            paint.setTextSize(textSizeNormal - 3);
            canvas.drawText("不限", tickCenterX, y, paint);
        }

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so the thumb width is known for the limits.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int oldLeftLimit = leftLimit, oldRightLimit = rightLimit;
        // A left thumb at value 0 spans 0..leftLimit; the right limit leaves the same width for
        // the right thumb at the far end.
        leftLimit = leftThumb.getMeasuredWidth();
        rightLimit = width - leftThumb.getMeasuredWidth();

        // Rebuilt whenever the limits change. Slot i is centered on tick i.
        // Example: leftLimit 60, partWidth 80, 12 items gives slot 0 = 0..100, slot 1 = 100..180,
        // slot 10 = 820..900, and the last slot = 900..1020.
        if (axisXMap == null || leftLimit != oldLeftLimit || rightLimit != oldRightLimit) {
            // Zeroed so getPartWidth and getRangeBarWidth recompute from the new limits.
            rangeWidth = 0;
            partWidth = 0;
            int quantity = getItemQuantity();
            axisXMap = new HashMap<>();
            float itemWidth = getPartWidth();
            float _x = 0;
            for (int i = 0; i < quantity; i++) {
                float[] arrays = new float[2];
                if (i == 0) {
                    _x = getLeftLimit() + itemWidth / 2;
                    arrays[0] = 0;
                    arrays[1] = _x;
                } else if (i == quantity - 1) {
                    arrays[0] = _x;
                    arrays[1] = getRightLimit();
                } else {
                    arrays[0] = _x;
                    _x += itemWidth;
                    arrays[1] = _x;
                }
                axisXMap.put(i, arrays);
            }
            Log.e(logTag, "mAxisXMap size:" + axisXMap.size());
        }

        // Height is barHeight for the labels, the track's padding, and one thumb.
        setMeasuredDimension(width, barHeight + padding + leftThumb.getMeasuredHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawTicks(canvas);
        // One bubble at most, the left thumb's when it is dragging, else the right's.
        if (leftThumb.isDragging()) {
            drawThumbLabel(canvas, leftThumb);
        } else if (rightThumb.isDragging()) {
            drawThumbLabel(canvas, rightThumb);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both thumbs are first laid out at 0..thumb width so each records its bounds;
        // updateThumbPositions then moves them to their values. Both take the left thumb's width.
        int childTop = barHeight - padding * 2;
        int childWidth = leftThumb.getMeasuredWidth();
        int childBottom = b - t - padding;
        partWidth = getPartWidth();
        leftThumb.layout(0, childTop, childWidth, childBottom);
        rightThumb.layout(0, childTop, childWidth, childBottom);
        updateThumbPositions();
    }

    private void updateThumbPositions() {
        leftThumb.setCenterX(getThumbX(true, leftValue));
        rightThumb.setCenterX(getThumbX(false, rightValue));
    }

    public DragView getLeftBar() {
        return leftThumb;
    }

    public DragView getRightBar() {
        return rightThumb;
    }


    public int getItemMaxValue() {
        return maxValue;
    }

    public int getLeftLimit() {
        return leftLimit;
    }

    public int getRightLimit() {
        return rightLimit;
    }

    public int getItemQuantity() {
        // Cached on first call; example maxValue 10, step 2 gives 12.
        if (itemQuantity <= 0) itemQuantity = maxValue + step;
        return itemQuantity;
    }

    public float getPartWidth() {
        // For example, 960 / 12 = 80. Cached until the limits change.
        if (partWidth <= 0) partWidth = getRangeBarWidth() / (getItemQuantity() * 1.0F);
        return partWidth;
    }

    public int getRangeBarWidth() {
        // Cached; onMeasure zeroes it when the limits change.
        if (rangeWidth <= 0) rangeWidth = Math.abs(rightLimit - leftLimit);
        return rangeWidth;
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(int leftValue, int rightValue);
    }
}
