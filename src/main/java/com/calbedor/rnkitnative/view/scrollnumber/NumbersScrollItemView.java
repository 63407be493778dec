/*
 * Draws one digit image that rolls upward through all ten digits and lands back on showNumber,
 * easing from rollSpeed down to minSpeed pixels per frame. startRollAfter arms a roll after a
 * delay by resetting scrollOffset and currentSpeed. onDraw then advances scrollOffset by
 * currentSpeed each frame and draws the current digit's lower part above the next digit's upper
 * part. It keeps posting redraws until the offset covers ten item heights. The view measures as 19
 * dp by 30 dp whatever the parent asks, and showNumber must be 0 to 9 because it indexes the image
 * array.
 */
package com.calbedor.rnkitnative.view.scrollnumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.rnkitnative.R;

/**
 * 一个专门用来绘制滚动数字的View
 */
public class NumbersScrollItemView extends View {

    /**
     * The index in this array equals the digit drawn.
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
            R.drawable.no_9
    };
    private int showNumber = 0;
    private int rollSpeed = 30;
    private Paint paint;
    private Bitmap[] bitmaps;
    private int currentSpeed = 0;
    /**
     * Floor for the easing, so the roll keeps moving until it finishes.
     */
    private int minSpeed = 6;
    private int itemHeight = 0;
    private int itemWidth = 0;
    /**
     * Pixels rolled since the last start; the roll ends once this reaches ten item heights.
     */
    private int scrollOffset;
    private boolean rolling = false;

    public NumbersScrollItemView(Context context) {
        super(context);
        loadBitmaps();
    }

    public NumbersScrollItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
        // The parent is asked for 20 dp by its full height, but onMeasure still reports the fixed
        // digit size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtil.dpToPx(getContext(), 20), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

    }


    private void loadBitmaps() {
        //载入图片资源
        paint = new Paint();
        bitmaps = new Bitmap[digitResIds.length];
        for (int i = 0; i < digitResIds.length; i++) {
            Bitmap src = BitmapFactory.decodeResource(getResources(), digitResIds[i]);
            bitmaps[i] = src;
            // Pixel sizes converted from dp; they are the same on every iteration.
            itemHeight = DeviceUtil.dpToPx(getContext(),30);
            itemWidth = DeviceUtil.dpToPx(getContext(),19);
        }
    }


    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
        // Each call decodes all ten images again; the new digit appears on the next draw.
        loadBitmaps();
    }

    public int getShowNumber() {
        return showNumber;
    }


    //立即开始数字滚动
    public void startRoll() {
        startRollAfter(0);
    }

    public void startRollAfter(int delay) {
        // Offset and speed are reset inside the delayed task, so a roll already in progress
        // restarts from the top when this fires.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                rolling = true;
                scrollOffset = 0;
                currentSpeed = rollSpeed;
                postInvalidate();
            }
        }, delay);

    }

    /**
     * MeasureSpec.getSize strips mode bits from these plain pixel sizes, so the view reports
     * itemWidth by itemHeight regardless of the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按固定的数字尺寸测量
        int width = MeasureSpec.getSize(itemWidth);
        int height = MeasureSpec.getSize(itemHeight);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //确定要滚多少个数字
        int startNumber = showNumber;
        int offsetY = 0;
        int scrollNumber;
        int numHeight = itemHeight;
        float scrollHeight = numHeight * 10;
        // The offset moves before easing is applied, so the first frame of a roll already advances
        // by the full rollSpeed.
        scrollOffset += currentSpeed;
        // Speed falls linearly with progress. With rollSpeed 30 and 90 px items (scrollHeight
        // 900), offset 30 gives p of about 0.033 and speed 29, and offset 720 gives p 0.8 and
        // speed 6. Once speed reaches minSpeed this block stops running, so the tail moves at a
        // constant 6 px per frame.
        if (scrollOffset > 0 && currentSpeed > minSpeed) {
            //逐渐停下来的速度
            float p = (float) (scrollOffset * 1d / (scrollHeight * 1d));
            int dSpeed = (int) (rollSpeed - rollSpeed * p);
            currentSpeed = dSpeed;
            //不能小于最小速度
            if (currentSpeed < minSpeed) {
                currentSpeed = minSpeed;
            }
            Log.d("d", "-" + p + "-" + scrollOffset + "-" + scrollHeight + "-" + currentSpeed);
        }
        if (scrollOffset < scrollHeight) {
            // Whole item heights travelled pick the digit at the top. For example, showNumber 7 at
            // offset 250 with 90 px items gives 7+2=9, then 0 as the next digit, with offsetY 70.
            startNumber += scrollOffset / numHeight;
            if (startNumber > 9) {
                startNumber -= 10; //超出10个数字，从0开始
            }
            scrollNumber = startNumber + 1;
            if (scrollNumber > 9) {
                scrollNumber -= 10;
            }
            //超出一个item的偏移进1为
            offsetY = scrollOffset % itemHeight;

        } else {
            // From ten heights on, only showNumber is drawn, unshifted.
            scrollNumber = -1;
        }
        Bitmap scrollBitmap = bitmaps[startNumber];
        int width = scrollBitmap.getWidth();
        int height = scrollBitmap.getHeight();

        //图片的宽度比当前view的宽度要小,在中间绘制
        int left = 0;
        int right = itemWidth;
        // A view wider than the image centres it, so a 57 px view with a 45 px image gives left 6.
        // Otherwise the image is scaled to the view width.
        if(itemWidth > scrollBitmap.getWidth()){
            left = (itemWidth - scrollBitmap.getWidth())/2;
            right = left + scrollBitmap.getWidth();
        }
        // The current digit loses its top offsetY rows and moves up by that much, freeing the
        // bottom offsetY rows for the next digit.
        Rect srcRect = new Rect(0, offsetY, width, height);
        Rect dstRect = new Rect(left, 0, right, height - offsetY);
        canvas.drawBitmap(scrollBitmap, srcRect, dstRect, paint);
        //绘制下一个滚动数字
        if (scrollNumber >= 0) {
            scrollBitmap = bitmaps[scrollNumber];
            width = scrollBitmap.getWidth();
            left = 0;
            right = itemWidth;
            if(itemWidth > scrollBitmap.getWidth()){
                left = (itemWidth - scrollBitmap.getWidth())/2;
                right = left + scrollBitmap.getWidth();
            }
            canvas.drawBitmap(scrollBitmap,
                    new Rect(0, 0, width, offsetY),
                    new Rect(left, height - offsetY, right, height),
                    paint
            );
        }
        //递归调用绘制
        if (!rolling || scrollOffset >= scrollHeight) {
            // Only a roll started by startRollAfter keeps requesting frames. Other redraws still
            // add currentSpeed to scrollOffset, which leaves the display unchanged once the offset
            // is past scrollHeight.
            rolling = false;
        } else
            postInvalidate();
    }

    /**
     * Takes effect at the next startRollAfter.
     */
    public void setRollSpeed(int rollSpeed) {
        this.rollSpeed = rollSpeed;
    }
}
