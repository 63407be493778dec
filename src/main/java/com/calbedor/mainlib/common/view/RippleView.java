/*
 * Draws concentric expanding ovals centred a fixed offset below the middle of the view, and
 * redraws itself every 25 ms while running. On each frame drawOval paints every ripple with its
 * current alpha, then fades it and widens it by 3 px. A ripple is dropped once its radius passes
 * half of mMaxWidth, and a fresh one is appended when the newest has grown past mSpacing. start
 * and stop only flip mRunning and request a redraw; the ripple list is kept, so a restart
 * continues where it stopped. mScaleRate scales the drawn size at once but the vertical offset
 * only at the next layout.
 */
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calbedor.R;
import com.calbedor.commontools.android.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹
 */
public class RippleView extends View{

    private boolean mRunning = false;
    private int mCenterX,mCenterY;
    private int mSpacing,mOffset,mInitOffset,mMaxWidth;
    private List<Ripple> mRipples;
    private Paint mPaint;
    /**
     * mRate is the ratio of an oval's half-height to its half-width, so the default 0.4 gives flat
     * ellipses.
     */
    private float mRate,mScaleRate = 1.0f;
    private int WIDTH_HEIGHT;
    private Context mContext;
    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RippleView(Context context) {
        this(context,null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = getContext();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        int color = ContextCompat.getColor(context,R.color.color09);
        color = typedArray.getColor(R.styleable.RippleView_rippleColorUC, color);
        mSpacing = typedArray.getDimensionPixelSize(R.styleable.RippleView_rippleSpacing, ScreenUtils.dpToPxInt(context,10));
        mOffset = typedArray.getDimensionPixelSize(R.styleable.RippleView_rippleOffset,ScreenUtils.dpToPxInt(context,18));
        mInitOffset = mOffset;
        mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.RippleView_rippleMaxWidth,ScreenUtils.dpToPxInt(context,100));
        mRate = typedArray.getFloat(R.styleable.RippleView_rippleRate, 0.4f);
        mRunning = typedArray.getBoolean(R.styleable.RippleView_rippleAutoRunning, true);
        typedArray.recycle();

        WIDTH_HEIGHT = ScreenUtils.dpToPxInt(mContext,215f);

        mRipples = new ArrayList<Ripple>();
        Ripple firstRipple = new Ripple(0,255);
        mRipples.add(firstRipple);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(context,1.5f));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public void start(){
        mRunning = true;
        postInvalidate();
    }

    public void stop(){
        mRunning = false;
        postInvalidate();
    }

    /**
     * 动态设置缩放比例
     * @param ff 缩放比例
     */
    public void setScaleRate(float ff) {
        // Drawn radii pick this up on the next frame, but mOffset is only recomputed in onLayout.
        this.mScaleRate = ff;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        //此处根据缩放比例对偏移量进行缩放
        mOffset = (int)(mInitOffset * ( height *mScaleRate/height));
        this.mCenterX = width/2;
        this.mCenterY = height/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mRunning) {
            drawOval(canvas);
            // Keeps the loop going at about 40 frames a second; once mRunning is false, the next
            // draw paints nothing and schedules no further frame.
            postInvalidateDelayed(25);
        }
    }

    private void drawOval(Canvas canvas) {
        Iterator<Ripple> it = mRipples.iterator();
        while(it.hasNext()){
            Ripple ripple = it.next();
            mPaint.setAlpha(ripple.alpha);
            int h = (int)(ripple.width * mScaleRate * mRate);
            canvas.drawOval(new RectF((mCenterX- ripple.width * mScaleRate), (mCenterY + mOffset - h),
                            (mCenterX + ripple.width * mScaleRate), (mCenterY + mOffset + h)), mPaint);
            // The limit uses integer division, so for mMaxWidth 301 it is 150; a ripple gets one
            // last frame at alpha 0 before it is removed.
            if(ripple.width > mMaxWidth/2 ) {
                it.remove();
            }else {
                // Alpha is set after drawing, so each frame shows the value computed on the
                // previous one. It falls linearly from 255 at width 0 to 0 at half of mMaxWidth,
                // e.g. width 75 of 150 gives 127.
                ripple.alpha = (int) (255.0 - (255 * ripple.width) / (mMaxWidth/ 2.0));
                ripple.width+= 3 ;
            }
        }

        if(mRipples.size() > 0) {
            // A new ripple starts once the newest has grown past mSpacing, already in pixels. If
            // the list ever empties, no ripple is added again.
            if (mRipples.get(mRipples.size() - 1).width > mSpacing) {
                Ripple ripple = new Ripple(0, 255);
                mRipples.add(ripple);
            }
        }
    }

    class Ripple{
        //width表示加载动画的半径
        int width,alpha;

        Ripple(int width, int alpha){
            this.width = width;
            this.alpha = alpha;
        }
    }
}
