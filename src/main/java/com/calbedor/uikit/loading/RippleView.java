/*
 * Draws concentric, flattened ovals that grow outward from near the view's centre and fade,
 * redrawn on a short timer while running. Each Ripple holds a width and an alpha. drawOval paints
 * all ripples and advances each by one step, drops those wider than half of mMaxWidth, and adds a
 * new one once the newest has grown past mSpacing. onLayout sets the centre and vertical offset,
 * while start and stop switch the redraw loop on and off.
 */
package com.calbedor.uikit.loading;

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

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleView extends View {
    private List<Ripple> mRipples;
    private Paint mPaint;
    
    private int WIDTH_HEIGHT;
    private float mRate;             //大小的速率
    private int mSpacing;            //间隔距离
    private int mMaxWidth;           //最大宽度
    private int mOffset;             //oval的偏移量
    private int mCenterX, mCenterY;  //oval中心的x、y坐标
    private int mInitOffset;
    private boolean mRunning = false; //波纹是否正在运行
    
    private float mScaleRate = 1;
    
    private Context mContext;
    
    /**
     * The scale takes effect on oval size at the next frame, but mOffset picks it up only at the
     * next onLayout.
     */
    public void setScaleRate(float scaleRate) {
        this.mScaleRate = scaleRate;
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    //对象保存的是宽度、透明度
    class Ripple{
    	/**
    	 * Unscaled pixels: this is the oval's horizontal half-extent before mScaleRate is applied,
    	 * and it grows by 3 each frame.
    	 */
    	int width;
        int alpha;
        Ripple(int width, int alpha){
        	this.width = width;
            this.alpha = alpha;
        }
    }
    
    //绘制波纹
    private void drawOval(Canvas canvas) {
    	Iterator<Ripple> iterator = mRipples.iterator();
        while (iterator.hasNext()){
        	Ripple ripple = iterator.next();
            mPaint.setAlpha(ripple.alpha);
            int currentOffset = (int) (ripple.width * mScaleRate * mRate);
            // Horizontal half-extent is width times the scale, and vertical half-extent is that
            // times mRate; for width 60, scale 1 and rate 0.4, the oval is 120 px wide and 48 px
            // tall, centred mOffset below the view centre.
            RectF ovel = new RectF(mCenterX - ripple.width * mScaleRate, mCenterY+ mOffset - currentOffset, mCenterX + ripple.width * mScaleRate, mCenterY + mOffset + currentOffset);
            canvas.drawOval(ovel,mPaint);
            if (ripple.width > mMaxWidth/2) {
            	iterator.remove();
            } else {
                // Alpha falls linearly from 255 to 0 as width nears half of mMaxWidth; with
                // mMaxWidth 300, width 60 gives 255 - 102 = 153. It is computed before the +3
                // step, so it is used on the next frame.
                ripple.alpha = (int) (255 - ((double)(ripple.width * 255))/((double) mMaxWidth / 2));
                ripple.width = ripple.width + 3;
            }
        }
        // This check avoids calling get on an empty list; once every ripple has been removed, no
        // new one is added here, so nothing more is drawn.
        if (mRipples.size() > 0) {
            if (mRipples.get(mRipples.size() - 1).width > mSpacing) {
            	mRipples.add(new Ripple(0,255));
            }
        }
    }
    
    private void init(Context context, AttributeSet attrs) {
        mContext = getContext();
        // 获取自定义属性
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RippleView); 
        int colorDef = ContextCompat.getColor(context, R.color.ahpic_color09);
        // 奖自定义的属性值取出来，这里也可以设置默认值
        int color = ta.getColor(R.styleable.RippleView_ripple_Color,colorDef);
        mSpacing = ta.getDimensionPixelSize(R.styleable.RippleView_ripple_Spacing,ScreenUtils.dpToPxInt(context, 10));
        mOffset = ta.getDimensionPixelSize(R.styleable.RippleView_ripple_Offset,ScreenUtils.dpToPxInt(context, 18));
        mInitOffset = mOffset;
        mMaxWidth = ta.getDimensionPixelSize(R.styleable.RippleView_ripple_MaxWidth,ScreenUtils.dpToPxInt(context, 100));
        mRate = ta.getFloat(R.styleable.RippleView_ripple_Rate,0.4f);
        // With no attribute given this defaults to true, so the ripple starts animating on its
        // first draw without a call to start.
        mRunning = ta.getBoolean(R.styleable.RippleView_ripple_AutoRunning,true);

        ta.recycle();//将自定义属性回收
        
        WIDTH_HEIGHT = ScreenUtils.dpToPxInt(mContext, 215);
        
        mRipples = new ArrayList<>();
        // A seed ripple at width 0 gives drawOval a newest entry to grow and measure spacing from.
        Ripple ripple =  new Ripple(0, 255);
        mRipples.add(ripple);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);  //设置为空心圆
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1.5f)); //设置圆的宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND); //圆角笔触
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);

        setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * When stopped, no ovals are drawn and no further redraw is scheduled, so the loop ends on a
     * blank frame; the ripple list is kept, and start resumes from it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mRunning) {
        	drawOval(canvas);
            postInvalidateDelayed(50/2);		//每25 ms重绘一次，这里可自己设，
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = this.getWidth();
        int h = this.getHeight();
        // This reduces to mInitOffset times mScaleRate, so 18 px at scale 0.5 gives 9. If the
        // height is 0, the float division yields NaN and the int cast gives 0.
        mOffset =  (int)(mInitOffset * (mScaleRate * h  / h));
        mCenterX = w / 2;
        mCenterY = h / 2;
    }

    //外部调用开始动画的方法
    public void start(){
        mRunning = true;
        postInvalidate();
    }

    //外部调用停止动画的方法
    public void stop(){
        mRunning = false;
        postInvalidate();
    }
}
