/*
 * A ListView that, after setPicHeaderMode, adds a header holding an image and a content area,
 * stretches the image as the user pulls down at the top of the list, and springs it back on
 * release. dispatchTouchEvent records the starting geometry on down, resizes the header on move at
 * 1/2.5 of the finger travel, and starts a Scroller on up. computeScroll then applies the
 * scroller's positions frame by frame. The header views exist only after setPicHeaderMode, so the
 * header accessors and setters need that call first.
 */
package com.melrilio.atcvideokit.view.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.view.imageview.AHImageView;

public class AHImageHeaderListView extends ListView {

    private Context mContext;

    /**
     * Used as the pixel slack of the drag range, the spring-back duration in milliseconds and the
     * height threshold in computeScroll.
     */
    private static final int len = 200;

    private boolean picHeader = false;

    private AHImageView mHeaderImgView;
    private View mHeadView;
    private RelativeLayout mContentLayout;
    private LinearLayout mHeadLayout;
    private Scroller mScroller;
    /**
     * When false, both the touch stretching and computeScroll do nothing.
     */
    private boolean candrag = true;

    public AHImageHeaderListView(Context context) {
        super(context);
        mContext = context;
    }

    public AHImageHeaderListView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public AHImageHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public AHImageView getHeaderImgView() {
        return mHeaderImgView;
    }

    /**
     * Each call inflates and adds another header, so it is meant to be called once.
     */
    public void setPicHeaderMode() {
        picHeader = true;
        initPicHeader();
    }

    public void setPicHeaderDragMode(boolean b) {
        candrag = b;
    }

    private void initPicHeader() {
        mScroller = new Scroller(mContext);
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.video_ahlib_common_image_header, null);
        mHeadLayout = mHeadView.findViewById(R.id.headerlayout);
        mHeaderImgView = mHeadView.findViewById(R.id.headimage);
        mContentLayout = mHeadView.findViewById(R.id.contentlayout);
        // Null data and isSelectable false keep the header from acting as a selectable list item.
        addHeaderView(mHeadView, null, false);
    }

    /**
     * startY, top and headerIVH are captured on ACTION_DOWN, and the move and up branches rely on
     * them.
     */
    private float startY;
    private float currentY;
    private boolean scrollerType;
    private TouchTool tool;
    private int top;
    private int headerIVH;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!picHeader) {
            return super.dispatchTouchEvent(ev);
        }
        if (!candrag) {
            return super.dispatchTouchEvent(ev);
        }
        int actionCode = ev.getAction();
        // While the spring-back is still animating, events go straight to onTouchEvent and skip
        // the stretch logic.
        if (!mScroller.isFinished()) {
            return super.onTouchEvent(ev);
        }
        currentY = ev.getY();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // The image's bottom at touch-down is the lower limit for stretching on move.
                top = mHeaderImgView.getBottom();
                headerIVH = mHeaderImgView.getHeight();
                startY = currentY;
                tool = new TouchTool(mHeaderImgView.getLeft(), mHeaderImgView.getBottom(),
                        mHeaderImgView.getLeft(), mHeaderImgView.getBottom()
                        + len);
                break;
            case MotionEvent.ACTION_MOVE:

                // Stretching applies only while the header is on screen and not scrolled above the
                // list top.
                if (mHeadView.isShown() && mHeadView.getTop() >= 0) {
                    if (tool != null) {
                        // For example, with the image bottom at 300 and a 100px pull, nowY = 300 +
                        // 100 / 2.5 = 340, and the header layout is set to headerIVH + 340.
                        int nowY = tool.getScrollY(currentY - startY);
                        System.out.println("move:"+nowY+","+ mHeadView.getTop()+","+mHeadView.getBottom());
                        mHeadLayout.layout(0, 0, mHeaderImgView
                                .getWidth(), headerIVH
                                + nowY);
                        // 只有在范围内处理
                        if (nowY >= top && nowY <= mHeadView.getBottom() + len) {
                            // Applies only for downward pulls, up to 200px past the header bottom,
                            // so the new height survives the next layout pass.
                            mHeaderImgView.setLayoutParams(new LinearLayout.LayoutParams(
                                    mHeaderImgView.getWidth(), nowY));
                        }
                    }
                    // Marks a drag in progress so computeScroll does not write layout params from
                    // a stale animation.
                    scrollerType = false;
                } else if (mHeaderImgView.getBottom() > headerIVH) {
                    int nowY = tool.getScrollY(currentY - startY);
                    mHeadLayout.layout(0, 0, mHeaderImgView
                            .getWidth(), headerIVH
                            + nowY);
                    mHeaderImgView.setLayoutParams(new LinearLayout.LayoutParams(
                            mHeaderImgView.getWidth(), nowY));
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollerType = true;
                // Animates from the current bottom back to headerIVH over 200ms; for example, a
                // bottom of 340 and a headerIVH of 300 give dy = -40.
                mScroller.startScroll(
                        mHeaderImgView.getLeft(),
                        mHeaderImgView.getBottom(),
                        0 - mHeaderImgView.getLeft(),
                        headerIVH - mHeaderImgView.getBottom(),
                        len);
                /** 启动动画 **/
                invalidate();
                break;
        }
        // Every event still reaches the ListView, so the list keeps scrolling during a stretch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!candrag) {
            return;
        }
        if (picHeader) {
            // Stays true while the spring-back runs, and yields the interpolated x and bottom.
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                mHeaderImgView.layout(0, 0, mHeaderImgView.getWidth() + x,
                        y);
                invalidate();
                if (!mScroller.isFinished()) {
                    // Only during spring-back and above 200px does the animated height go into the
                    // layout params, so the next layout pass keeps it.
                    if (scrollerType && y > len) {
                        mHeaderImgView
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        mHeaderImgView.getWidth(), y));
                    }
                }
            }
        }
    }

    public void addContentView(View v) {
        if (!picHeader) {
            // Fails fast because mContentLayout exists only in header mode.
            throw new RuntimeException("you must set picHeader Flag First!!");
        }
        mContentLayout.addView(v);
    }

    /**
     * Maps the finger's vertical travel to a new image bottom, starting from the bottom recorded
     * at touch-down.
     */
    private class TouchTool {

        private int mStartX, mStartY;

        public TouchTool(int sx, int sy, int sr, int sb) {
            this.mStartX = sx;
            this.mStartY = sy;
        }

        public int getScrollY(float Y) {
            // Divides by 2.5 for resistance: a 100px pull grows the image by 40px, and an upward
            // pull gives a value below the start.
            return (int) (mStartY + Y / 2.5f);
        }

    }

    /**
     * Requires setPicHeaderMode first, since mHeaderImgView is created there.
     */
    public void setHeaderImageUrl(String headImageUrl) {
        mHeaderImgView.setImageUrl(headImageUrl);
    }

    public void setHeaderImageResource(int imageResId) {
        mHeaderImgView.setImageResource(imageResId);
    }

    public void setHeaderImgClickListener(OnClickListener imgListener) {
        mHeaderImgView.setOnClickListener(imgListener);
    }
}
