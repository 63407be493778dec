/*
 * Draws every digit of showNumber side by side in one view and rolls them in a cascade. The
 * leftmost column settles first, and each column to its right rolls one more digit height before
 * stopping on its target. Each onDraw call is one frame, and the distance rolled is scrollProgress
 * times rollSpeed pixels. onDraw keeps incrementing scrollProgress and posting redraws until that
 * distance covers one digit height per digit. setShowNumber reloads images and digits but keeps
 * the progress, so resetScroll is what restarts the animation.
 */
package com.calbedor.rnkitnative.view.scrollnumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calbedor.rnkitnative.R;

/**
 * 在一个View中绘制多位数字的垂直滚动效果
 */
public class NumbersScrollView extends View {

    /**
     * For 0 to 9, the index in this array equals the digit drawn.
     */
    private int[] digitResIds = {
            R.drawable.no_0,
            R.drawable.no_1,
            R.drawable.no_2,
            R.drawable.no_3,
            R.drawable.no_4,
            R.drawable.no_5,
            R.drawable.no_6,
            R.drawable.no_7,
            R.drawable.no_8,
            R.drawable.no_9,
            R.drawable.no_point,
    };
    private int showNumber = 0;
    private int rollSpeed = 10;
    private Paint paint;//画笔
    private Bitmap[] bitmaps;
    private int [] digits;
    private int[] digitCache;
    private int scrollProgress = 0; //当前滚动进度
    /**
     * These are fixed pixel sizes and do not depend on the decoded images.
     */
    private int digitHeight = 294; //单个数字的滚动高度
    private int digitWidth = 60; //单个数字的绘制宽度
    private int leftMargin = 20; //要画的数字的左边距
    private Rect srcRect; //绘制一个数字的数据源矩形
    private Rect dstRect; //绘制一个数字的目标内存矩形

    public NumbersScrollView(Context context) {
        super(context);
        initBitmaps();
    }

    public NumbersScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    private void initBitmaps(){
        //载入图片资源
        paint = new Paint();
        bitmaps = new Bitmap[digitResIds.length];
        for(int i=0; i<digitResIds.length; i++) {
            Bitmap src = BitmapFactory.decodeResource(getResources(), digitResIds[i]);
            bitmaps[i] = src;
        }
        //分析目标数字
        char[] chars = String.valueOf(showNumber).toCharArray();
        digits = new int[chars.length];
        for(int i=0; i<chars.length; i++){
            digits[i] = Integer.parseInt(String.valueOf(chars[i]));
        }
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
        initBitmaps();
    }

    /**
     * Zeroing the progress makes the next onDraw run the whole cascade again.
     */
    public void resetScroll(){
        this.scrollProgress = 0;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the parent, not from the number of digits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制N个数字
        for (int i= 0; i<digits.length; i++) {
            //确定要滚多少个数字
            int targetNumber = digits[i];
            // Column i keeps moving while the distance is below (i+1) digit heights. A settled
            // column draws digits[i] unshifted, with no next digit.
            int scrollNumber = -1;
            int offsetY = 0;
            //下一位数字
            int nextNumber = i + 1;//追赶下个位数并行绘制
            //判断该数字是否滚动完毕
            if (this.scrollProgress * rollSpeed < nextNumber * digitHeight) {
                //设置滚动的图片,有的数字不用滚
                int count = (targetNumber - i);
                // The column starts i digits below its target, wrapping below 0, and advances one
                // digit per digitHeight travelled, so it lands on the target as it stops. For
                // example, target 5 in column 1 starts at 4 and shows 5 from 294 px on.
                if (count < 0) {
                    count = 10 + (targetNumber - i);
                }
                targetNumber = count;
                targetNumber += this.scrollProgress * rollSpeed / digitHeight;
                if (targetNumber > 9) {
                    targetNumber = 0;
                }
                // The following digit slides in only while the shown digit differs from the
                // target.
                if(targetNumber != digits[i]){
                    scrollNumber = targetNumber+1;
                }
                if(scrollNumber > 9){
                    scrollNumber = 0;
                }
                //超出一个item的偏移进1为
                offsetY = this.scrollProgress * rollSpeed % digitHeight;
            }
            // Columns sit left to right from leftMargin, so column 2 spans 140 to 200.
            int left = i*digitWidth+this.leftMargin;
            int right = left + digitWidth;
            Bitmap scrollBitmap = bitmaps[targetNumber];
            int width = scrollBitmap.getWidth();
            int height = scrollBitmap.getHeight();
            canvas.drawBitmap(scrollBitmap,
                    new Rect(0, offsetY, width, height),
                    new Rect(left, 0, right, height - offsetY),
                    paint);


            //绘制下一个滚动数字
            if (scrollNumber >= 0) {
                scrollBitmap = bitmaps[scrollNumber];
                width = scrollBitmap.getWidth();
                canvas.drawBitmap(scrollBitmap,
                        new Rect(0, 0, width, offsetY),
                        new Rect(left, height - offsetY, right, height),
                        paint
                );
            }
        }

        //递归调用绘制
        if (this.scrollProgress * rollSpeed < digitHeight * digits.length) {
            // With the defaults (rollSpeed 10, digitHeight 294), a 3-digit number redraws until
            // scrollProgress reaches 89, where 890 px covers 882.
            scrollProgress++;
            postInvalidate();
        }
    }
}
