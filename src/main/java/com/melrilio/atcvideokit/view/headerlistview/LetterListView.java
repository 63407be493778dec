/*
 * Draws a vertical strip of index letters and turns touches on it into entry selections. setPy
 * stores the entries, sizes the view at 17dp per entry plus 19dp and posts a redraw. onDraw then
 * paints each letter centred across the width, one 17dp row below the last. Touches map the
 * finger's y coordinate to an entry index, and the touch listener hears each change of index. A
 * second listener is told after every size change whether the view got shorter or not.
 */
package com.melrilio.atcvideokit.view.headerlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.utils.ScreenUtils;

import java.util.ArrayList;

public class LetterListView extends View {

    private Context mContext;
    private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;// 定义监听器
    private OnLetterIndexHeightChangedListener mOnLetterIndexHeightChangedListener;// 定义监听器
    /**
     * Entries in display order; null until setPy, and until then nothing is drawn and touches are
     * not consumed.
     */
    private ArrayList<LetterEntity> mPys;
    /**
     * Index last reported to the touch listener, or -1 for none; finger-up resets it so pressing
     * the same letter again reports it again.
     */
    private int mChoose = -1;// 选中
    private Paint mPaint = new Paint();
    /**
     * Row pitch in pixels (17dp), set in setPy and used both for sizing and for stepping the text
     * baseline.
     */
    private int mSingleHight = 0;
    /**
     * Target height in pixels, written into the layout params; drawLetterView may enlarge it.
     */
    private int mLetterHeight = 0;

    public LetterListView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public ArrayList<LetterEntity> getPy() {
        return this.mPys;
    }

    /**
     * getLayoutParams() must already be non-null, so call this once the view has layout params;
     * for example 5 entries give a height of 5×17dp + 19dp = 104dp.
     */
    public void setPy(ArrayList<LetterEntity> mPy) {
        this.mPys = mPy;
        setBackgroundResource(R.drawable.video_ahlib_common_letter_bg);
        mSingleHight = ScreenUtils.dpToPxInt(mContext, 17);
        mLetterHeight = mSingleHight * mPys.size() + ScreenUtils.dpToPxInt(mContext, 19);
        getLayoutParams().height = mLetterHeight;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mOnLetterIndexHeightChangedListener != null){
            // Equal heights fall into the else branch, and so does a first layout from an old
            // height of 0, so that is reported as longerThenOld.
            if(h < oldh){
                mOnLetterIndexHeightChangedListener.shorterThenOld();
            }else{
                mOnLetterIndexHeightChangedListener.longerThenOld();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetterView(canvas);
    }

    private void drawLetterView(Canvas canvas) {
        if (this.mPys == null || this.mPys.size() == 0) {
            return;
        }
        int width = getWidth();// 获取对应宽度
        int typeCount = this.mPys.size();
        // The baseline starts at 5dp and gains one row pitch before each letter, so entry i sits
        // at 5dp + (i+1)×17dp.
        float charHeight = ScreenUtils.dpToPx(mContext, 5);
        for (int i = 0; i < typeCount; i++) {
            // 定义字体属性
            mPaint.setTextSize(ScreenUtils.sp2px(mContext, 12));
            mPaint.setAntiAlias(true);
            mPaint.setColor(getResources().getColor(R.color.video_ahlib_common_color06));
            // 文字水平居中的x坐标
            float xPos = width / 2 - mPaint.measureText(this.mPys.get(i).letter) / 2F;
            charHeight += mSingleHight;
            // 以x1、y1坐标画text
            canvas.drawText(this.mPys.get(i).letter, xPos, charHeight, mPaint);
            // reset() drops size, anti-alias and colour, which is why the loop sets them again for
            // every letter.
            mPaint.reset();// 重置画笔
        }
        // With setPy's sizes, n rows end at 5dp + n×17dp against a height of n×17dp + 19dp, so
        // this grows the view to the last baseline plus 15dp only when the stored height falls
        // below that.
        if(charHeight >= mLetterHeight){
            mLetterHeight = (int) charHeight + ScreenUtils.dpToPxInt(mContext, 15);
            getLayoutParams().height = mLetterHeight;
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = mChoose;
        final OnTouchingLetterChangedListener listener = mOnTouchingLetterChangedListener;
        // Returning false leaves the gesture unconsumed while there are no entries.
        if(mPys == null){
            return false;
        }
        // Scales y over the whole view height, padding included: 20 entries, height 340px, y = 100
        // gives 100/340×20 = 5.88, truncated to 5; y at or past the height gives an index of at
        // least size().
        final int c = (int) (y / getHeight() * mPys.size());
        switch (action) {
        case MotionEvent.ACTION_UP:
            // Lifting the finger only clears the selection; the listener is not called.
            mChoose = -1;
            invalidate();
            break;
        case MotionEvent.ACTION_DOWN:
            if (oldChoose != c && listener != null) {
                if (c < mPys.size()) {
                    listener.onTouchingLetterShow(mPys.get(c));
                    mChoose = c;
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (oldChoose != c && listener != null) {
                // Moving above the view can give a negative index, which is ignored here, as are
                // indexes past the last entry.
                if (c < mPys.size() && c >= 0) {
                    listener.onTouchingLetterShow(mPys.get(c));
                    mChoose = c;
                    invalidate();
                }
            }
            break;
        }
        // Every action is consumed and super.dispatchTouchEvent is never called, so this view's
        // onTouchEvent and click listeners do not run.
        return true;
    }

    /**
     * 向外公开的方法
     * 
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
    
    public void setLetterIndexHeightChangedListener(OnLetterIndexHeightChangedListener listener){
        this.mOnLetterIndexHeightChangedListener = listener;
    }

    /**
     * 触摸监听事件
     * 
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterShow(LetterEntity letter);
    }

    /**
     * Index高度改变
     */
    public interface OnLetterIndexHeightChangedListener{
        public void shorterThenOld();
        public void longerThenOld();
    }

    /**
     * One index entry; only letter is read here, drawn and passed back whole to the touch
     * listener.
     */
    public static class LetterEntity {
        public String letter;
        public String data;// 点击后的取值
        public int section;
    }
}
