/*
 * Draws a vertical column of titles, such as letters, splitting the padded height into equal
 * cells, and shows the touched cell larger, in its own color and shifted left. dispatchTouchEvent
 * maps the touch y to a cell index. handleSelectedIndex stores that index, tells the
 * OnIndexClickListener and requests a redraw, and onDraw then reads mSelectedIndex to style that
 * one title. Setters only store values, which take effect at the next measure or draw pass.
 */
package com.calbedor.ahkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 索引栏
 *
 */
public class IndexBar extends View {

    private Paint mPaint = new Paint();
    private String[] mTitles;
    private int mTitleColor;
    private float mTitleSize;
    private int mTitleSelectedColor;
    private float mSelectedTitleSize;
    private int mTitlePadding;
    /**
     * -1 means no title is selected.
     */
    private int mSelectedIndex = -1;
    /**
     * Width kept free to the left of the normal column, where the enlarged selected title is
     * drawn.
     */
    private int mSelectedOffsetX;
    private OnIndexClickListener mOnIndexClickListener;

    public IndexBar(Context context) {
        super(context);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setTitleColor(Color.BLACK);//默认黑色
        setTitleSelectedColor(Color.BLACK);//默认黑色
        setTitleSize(dip2px(14));//默认14dp
        setSelectedTitleSize(dip2px(28));//默认28dp
        setSelectedOffsetX(dip2px(50));//默认50dp
        setTitlePadding(dip2px(8));//默认8dp
    }

    public OnIndexClickListener getOnIndexClickListener() {
        return mOnIndexClickListener;
    }

    public void setOnIndexClickListener(OnIndexClickListener onIndexClickListener) {
        mOnIndexClickListener = onIndexClickListener;
    }

    public String[] getTitles() {
        return mTitles;
    }

    public void setTitles(String[] titles) {
        // Ignores null and the array already shown, so a redraw happens only for a new array.
        if (titles != null && titles != mTitles) {
            mTitles = titles;
            invalidate();
        }
    }

    public void setTitleColor(int color) {
        this.mTitleColor = color;
    }

    public void setTitleSelectedColor(int titleSelectedColor) {
        this.mTitleSelectedColor = titleSelectedColor;
    }

    public void setTitleSize(float titleSize) {
        this.mTitleSize = titleSize;
    }

    public void setSelectedTitleSize(float selectedTitleSize) {
        this.mSelectedTitleSize = selectedTitleSize;
    }

    public void setTitlePadding(int titlePadding) {
        this.mTitlePadding = titlePadding;
    }

    public void setSelectedOffsetX(int selectedOffsetX) {
        this.mSelectedOffsetX = selectedOffsetX;
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 3, 14 dp gives 42.5, stored as 42.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取可用的高度
     */
    private int getAvailableHeight() {
        return getHeight() - (getPaddingTop() + getPaddingBottom());
    }

    /**
     * 获取可用的宽度
     */
    private int getAvailableWidth() {
        // Leaves out mSelectedOffsetX, so normal titles are centered only in the column right of
        // that offset.
        return getWidth() - (getPaddingLeft() + getPaddingRight()) - mSelectedOffsetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitles == null || mTitles.length == 0) {
            return;
        }

        int width = getAvailableWidth();
        int height = getAvailableHeight();
        int screenWidth = getWidth();
        int offsetWidth = 0;
        float x = 0;
        float y = 0;
        int count = mTitles.length;
        // Integer division: 26 titles in 265 px give 10 px cells, and the last 5 px stay empty.
        int cellHeight = height / count;
        int mX;
        mPaint.setColor(mTitleColor);
        mPaint.setTextSize(mTitleSize);
        mPaint.setFakeBoldText(true);
        mPaint.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            // Half the column space left after measuring this title, so adding it centers the
            // title horizontally.
            offsetWidth = (int) (width - mPaint.measureText(mTitles[i])) / 2; //计算文字在x轴需要偏移的位置
            x = screenWidth - width + offsetWidth;
            // Baseline at the bottom of cell i, so title 0 sits at paddingTop plus one cell
            // height.
            y = cellHeight * i + getPaddingTop() + cellHeight;

            //当绘制到mSelectedIndex时，再偏移mSelectedOffsetX,并且放大字体
            mX = 0;
            if (i == mSelectedIndex) {
                // Cancels both the centering offset and mSelectedOffsetX. Since screenWidth minus
                // width equals left padding plus right padding plus the offset, the selected title
                // starts at left padding plus right padding.
                mX = -(mSelectedOffsetX + offsetWidth);
                mPaint.setColor(mTitleSelectedColor);
                mPaint.setTextSize(mSelectedTitleSize);
            }
            canvas.drawText(mTitles[i], mX + x, y, mPaint);

            //绘制完mSelectedIndex后,复原设置
            if (i == mSelectedIndex) {
                mPaint.setColor(mTitleColor);
                mPaint.setTextSize(mTitleSize);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (wSpecMode == MeasureSpec.EXACTLY) {
            width = wSpecSize;
        } else {
            // When wrapping, the width fits the offset plus one title-sized glyph with padding on
            // both sides.
            width = getPaddingLeft() + mSelectedOffsetX + (int) mTitleSize + mTitlePadding * 2 + getPaddingRight();
        }

        int height;
        if (hSpecMode == MeasureSpec.EXACTLY) {
            height = hSpecSize;
        } else {
            height = getPaddingTop() + getPaddingBottom();
            if (mTitles != null && mTitles.length > 0) {
                int count = mTitles.length;
                // One title size per title, so the wrapped height grows with the number of titles.
                height += count * (int) mTitleSize;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * True when the previous handled event was a move. The x limit is then lifted, so a drag can
     * continue into the offset area.
     */
    private boolean isActionMove = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isHandle = false;
        if (mTitles == null || mTitles.length == 0) {
            return isHandle;
        }
        float x = event.getX();
        float y = event.getY();
        // Accepts touches strictly inside the vertical padding; new touches must also start right
        // of the offset area.
        if (y > getPaddingTop() && !(y >= getHeight() - getPaddingBottom()) && (isActionMove || (x >= mSelectedOffsetX))) {
            y -= getPaddingTop();//偏移getPaddingTop,起始位置从0计算
            int action = event.getAction();
            int height = getAvailableHeight();
            // Scales y over the available height to a cell. With height 260, 26 titles and y 135,
            // this gives 13.5, which becomes 13.
            int cellIndex = (int) (y / height * mTitles.length);//根据触摸位置计算索引
            isActionMove = (action == MotionEvent.ACTION_MOVE);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    handleSelectedIndex(cellIndex);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handleSelectedIndex(-1);//手指抬起时，让字体复原
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleSelectedIndex(cellIndex);
                    break;
            }
            isHandle = true;
        } else {
            // A touch outside the active area clears the selection and is not consumed.
            handleSelectedIndex(-1);
        }
        return isHandle;
    }

    /**
     * 赋值全局变量 mSelectedIndex, 调用监听
     */
    private void handleSelectedIndex(int selectIndex) {
        // Repeated events on the same cell neither notify nor redraw.
        if (mSelectedIndex != selectIndex) {
            // The listener hears only real indexes; clearing to -1 just updates the drawing.
            if (selectIndex >= 0 && selectIndex < mTitles.length) {
                if (mOnIndexClickListener != null) {
                    mOnIndexClickListener.onIndexClick(selectIndex, mTitles[selectIndex]);
                }
            }
            mSelectedIndex = selectIndex;
            invalidate();
        }
    }

    public interface OnIndexClickListener {
        void onIndexClick(int postion, String title);
    }

}
