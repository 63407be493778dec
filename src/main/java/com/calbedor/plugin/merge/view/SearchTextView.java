/*
 * Custom view that draws one line of text and animates a sweep recoloring it from left to right.
 * onDraw renders the text into an offscreen bitmap, paints a rectangle with SRC_IN so only text
 * pixels left of postIndex take a gray color, copies the bitmap to the screen, and schedules
 * itself again until the sweep passes the text width. setText blanks the drawing for 600 ms, then
 * swaps the text and restarts the sweep at 0. A single Paint serves both passes and
 * initViewAndDatas resets it after every frame.
 */
package com.calbedor.plugin.merge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calbedor.R;
import com.calbedor.commontools.android.graphics.AHBitmapTools;

public class SearchTextView extends View {
    private PorterDuffXfermode xformode;
    /**
     * X position in the bitmap where the gray stops, raised by 10 each frame.
     */
    private int postIndex;
    private float mTextHeight;
    private float mTextWidth;
    private Paint mPaint;
    private float mTextSize = 0;
    /**
     * Text shown until setText replaces it, and measured into mTextWidth by initViewAndDatas.
     */
    private String mText = "输入品牌/车系/店铺试试吧";
    /**
     * While true, onDraw returns before rescheduling itself, so the sweep stops until setText's
     * delayed task clears it and calls postInvalidate.
     */
    private boolean isNoDraw = false;

    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = getResources().getDimension(R.dimen.a_font_normal);
        mPaint = new Paint();
        xformode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        initViewAndDatas();
    }

    public void setText(String text) {
        // Null or empty text is ignored, leaving the current text and animation running.
        if (!TextUtils.isEmpty(text)) {
            isNoDraw = true;
            // Every call posts its own task, so the last task to run sets the final text.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mText = text;
                    postIndex = 0;
                    isNoDraw = false;
                    postInvalidate();
                }
            }, 600);
        }
    }

    /**
     * Restores white, the text size and no transfer mode, and remeasures mTextWidth. onDraw calls
     * it after each frame because that frame left the paint in gray SRC_IN.
     */
    public void initViewAndDatas() {
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setXfermode(null);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setAntiAlias(true);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so this is the ascent's size plus the gap from descent to bottom:
        // ascent -30, descent 8 and bottom 9 give 31.
        mTextHeight = fm.bottom - fm.descent - fm.ascent;
        mTextWidth = mPaint.measureText(mText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int mDesiredWidth = widthSpecSize;
        // Without an exact width, a fixed 380 plus padding is used, capped under AT_MOST. With
        // padding 10 and 10 and an AT_MOST of 300, min(400, 300) gives 300.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            int textWidth = 380 + getPaddingLeft() + getPaddingRight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                mDesiredWidth = Math.min(textWidth, widthSpecSize);
            } else {
                mDesiredWidth = textWidth;
            }
        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int mDesiredHeight = heightSpecSize;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int textHeight = 80 + getPaddingTop() + getPaddingBottom();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                mDesiredHeight = Math.min(textHeight, heightSpecSize);
            } else {
                mDesiredHeight = textHeight;
            }
        }
        setMeasuredDimension(mDesiredWidth, mDesiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isNoDraw) {
            return;
        }
        Bitmap bitmap = AHBitmapTools.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmap);
        // The baseline sits at the bottom of an mTextHeight-tall band centred vertically. A height
        // of 80 and mTextHeight of 31 put it at 55.5.
        canvasTemp.drawText(mText, 0, (getHeight() - mTextHeight) / 2 + mTextHeight, mPaint);
        // Recolor the text up to postIndex, advancing 10px every 30ms
        mPaint.setXfermode(xformode);
        // With SRC_IN the gray lands only where the text already has pixels, so the background
        // stays transparent.
        mPaint.setColor(ContextCompat.getColor(getContext(), com.calbedor.usedcar.R.color.home_merge_aColorGray3));
        canvasTemp.drawRect(new RectF(0, 0, postIndex, getHeight()), mPaint);
        canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), null);
        initViewAndDatas();
        // Stops once postIndex reaches the text width. A width of 235 takes 24 steps of 10 to
        // reach 240, which is about 720 ms at 30 ms per frame.
        if (postIndex < mTextWidth) {
            postIndex += 10;
            postInvalidateDelayed(30);
        }
    }
}
