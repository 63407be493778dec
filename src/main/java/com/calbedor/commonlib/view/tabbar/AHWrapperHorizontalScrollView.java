/*
 * Draws badges over the tabs of a horizontally scrolling tab strip: a dot, a fully rounded text
 * bubble, or a bubble with a square bottom-left corner and bold, smaller text. The showBadge
 * overloads build a Badge for a tab index and pass it to add, which first removes that index's old
 * badge and then stores the new one and invalidates; hideBadge removes it. onDraw walks the
 * children of the container taken from getLinearLayout, looks up each index's badge, and hands it
 * to doDraw. doDraw places the badge from the tab's bounds, the scroll X saved by onScrollChanged,
 * the subclass's tab margins and padding, and the badge's own offsets. All badges share one Paint,
 * so each draw path sets the paint state it needs before drawing.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.calbedor.commontools.android.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扩展HorizontalScrollView,支持在大滑动的时候也能显示在Tab上的角标
 *
 */

public abstract class AHWrapperHorizontalScrollView extends HorizontalScrollView {
    /**
     * Values stored in Badge.type: a dot for null or empty text, a rounded bubble for text, and
     * the square-cornered bold bubble when isDigits is true.
     */
    public static final int BADGE_TYPE_CIRCLE_DOT = 1;
    public static final int BADGE_TYPE_TEXT = 2;
    public static final int BADGE_TYPE_ARROW_TEXT = 3;
    protected Paint mPaint;
    /**
     * Last horizontal scroll X, written in onScrollChanged and read by doDraw; it stays 0 until
     * the first scroll.
     */
    protected int mHorizontalOffset = 0;

    protected TabbarLinearLayout tabsContainer;
    /**
     * Base badge offsets in pixels; showBadge adds the caller's offsets, so a dot with offsetH 4
     * gets horizontalOffset -28 and, with offsetV 0, verticalOffset 35.
     */
    private final float BADGE_TEXT_DOT_OFFSET_HORIZONTAL = -32;
    private final float BADGE_TEXT_DOT_OFFSET_VERTICAL = 35;

    private final float BADGE_TEXT_OFFSET_HORIZONTAL = -35;
    private final float BADGE_TEXT_OFFSET_VERTICAL = 40;
    private final int DEFAULT_BADGE_DOT_SIZE = 3;
    private static final int DEFAULT_BADGE_BACKGROUND_COLOR = Color.parseColor("#f5594e");
    private static final int DEFAULT_BADGE_TEXT_COLOR = Color.WHITE;
    private int mBadgeBackgroundColor;
    private int mBadgeTextColor;
    private float mBadgeTextSize;
    private float mBadgeBoldTextSize;
    private int mTextVerticalPadding;
    private int mTextHorizontalPadding;
    private int mTextHeight;

    /**
     * Margins and padding are added to every badge's x anchor. getLinearLayout runs once, from
     * init during construction, before any subclass field initializers have run.
     */
    protected abstract int getTabMargins();

    protected abstract int getTabPadding();

    protected abstract int getCurrentPosition();

    protected abstract TabbarLinearLayout getLinearLayout();

    private Context mContext;

    public AHWrapperHorizontalScrollView(Context context) {
        this(context, null);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(DEFAULT_BADGE_BACKGROUND_COLOR);
        // Captured once here; onDraw reads its children on every draw.
        tabsContainer = getLinearLayout();
        mBadgeBackgroundColor = DEFAULT_BADGE_BACKGROUND_COLOR;
        // Plain text badges use 9sp and the square-cornered kind 8sp; mTextHeight is the corner
        // radius of both bubble shapes, and the two paddings widen each bubble around its text.
        mBadgeTextSize = ScreenUtils.sp2px(mContext, 9);
        mBadgeBoldTextSize = ScreenUtils.sp2px(mContext, 8);
        mBadgeTextColor = DEFAULT_BADGE_TEXT_COLOR;
        mTextHeight = ScreenUtils.dpToPxInt(mContext, 7);
        mTextHorizontalPadding = ScreenUtils.dpToPxInt(mContext, 3);
        mTextVerticalPadding = ScreenUtils.dpToPxInt(mContext, 1.5f);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l is the new scroll X, kept so badges move with the scrolled content.
        mHorizontalOffset = l;
    }

    /**
     * showBadge replaces any earlier entry for the same tab, so each tab holds at most one entry.
     */
    private List<Badge> mBadge = new ArrayList<Badge>();


    @Override
    protected void onDraw(Canvas canvas) {
        // Badges are painted after the scroll view's own content, so they sit on top of it; a
        // badge whose position has no matching child is kept but not drawn.
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            Badge bdg = getPosition(i);
            if (bdg != null) {
                doDraw(canvas, i, tabsContainer.getChildAt(i), bdg);
            }
        }

    }

    /**
     * 文字角标的圆角背景
     */
    private Drawable getTextBadgeBackground() {
        // All eight radii (an x and a y for each corner) equal mTextHeight, so both ends are fully
        // rounded; a new drawable is built on each call, so a colour change shows on the next
        // draw.
        int RoundRadiuss = mTextHeight;
        float[] radis = (new float[]{RoundRadiuss, RoundRadiuss, RoundRadiuss, RoundRadiuss,
                RoundRadiuss, RoundRadiuss, RoundRadiuss, RoundRadiuss});
        RoundRectShape shape = new RoundRectShape(radis, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(mBadgeBackgroundColor);
        return drawable;
    }

    /**
     * 下标帽子上的背景绘制（左下角为直角）
     */
    private Drawable getTextBadgeSharpCornerBg() {
        int changeRadis = mTextHeight;
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // the trailing zeros square off only the bottom-left corner.
        float[] radis = (new float[]{changeRadis, changeRadis, changeRadis, changeRadis, changeRadis, changeRadis, 0, 0});
        RoundRectShape shape = new RoundRectShape(radis, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(mBadgeBackgroundColor);
        return drawable;
    }

    /**
     * 绘制下标
     */
    private void doDraw(Canvas canvas, int i, View view, Badge bdg) {
        // The x anchor is worked out from where the tab lies relative to the scroll offset, then
        // moved by the tab's width plus margins and padding; y comes straight from the badge's
        // vertical offset and does not depend on the tab.
        int tabWidth = view.getWidth();
        Rect rrect = new Rect();
        // Fills rrect with the tab's visible part in the tab's own coordinates.
        view.getLocalVisibleRect(rrect);
        int paddingLeft = 0;
        //Tab左边缘仍在滑动偏移量右侧
        if (mHorizontalOffset < view.getLeft()) {
            if (i == 0) {//第一个相对于左边布局滑动偏移量
                paddingLeft = view.getLeft() - mHorizontalOffset * (view.getLeft() / rrect.right);
            } else {
                paddingLeft = view.getLeft() - mHorizontalOffset * (rrect.right / view.getLeft());
            }

        } else if (mHorizontalOffset < view.getRight()) {
            //Tab部分滑出，按可见区域修正偏移量
            paddingLeft = mHorizontalOffset - rrect.left;
        } else {
            paddingLeft = rrect.left;
        }
        // Example: a tab 100 px wide with margins 8 and padding 10 adds 118 to the anchor, and a
        // dot then adds its horizontalOffset, such as -32.
        paddingLeft += tabWidth + getTabMargins() + getTabPadding();
        if (bdg.type == BADGE_TYPE_CIRCLE_DOT) {
           // 画背景
            mPaint.setColor(mBadgeBackgroundColor);
            // drawCircle takes a radius, so the dot is 3dp in radius and centred on the anchor
            // plus the offsets.
            int dotSize = ScreenUtils.dpToPxInt(mContext, DEFAULT_BADGE_DOT_SIZE);

            canvas.drawCircle(paddingLeft + bdg.horizontalOffset, bdg.verticalOffset, dotSize, mPaint);
        } else {
            //画文字
            String content = bdg.text;
            Rect textBound = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), textBound);
            float x = paddingLeft + bdg.horizontalOffset;
            float y = bdg.verticalOffset;
            // The text size is set once here for the branch below, so the width is measured at the
            // size the text is drawn in.
            mPaint.setTextSize(bdg.type == BADGE_TYPE_ARROW_TEXT ? mBadgeBoldTextSize : mBadgeTextSize);
            // The measured width sets how wide the bubble is drawn.
            float width = mPaint.measureText(content);

            mPaint.setColor(mBadgeBackgroundColor);

            if (bdg.type == BADGE_TYPE_ARROW_TEXT) {
                // The bold flag stays on the shared paint; the other branches clear it again.
                mPaint.setFakeBoldText(true);
                Drawable textBubble = getTextBadgeSharpCornerBg();
                // The bubble spans the text width plus horizontal padding on each side, and
                // vertically from ascent to descent around baseline y plus vertical padding;
                // ascent is negative, so y + ascent lies above the baseline.
                textBubble.setBounds((int) (x - mTextHorizontalPadding), (int) (y + mPaint.ascent() - mTextVerticalPadding),
                        (int) (x + width + mTextHorizontalPadding), (int) (y + mPaint.descent() + mTextVerticalPadding));
                textBubble.draw(canvas);
            } else if (content.length() == 1 && TextUtils.isDigitsOnly(content)) {
                //单个数字
                mPaint.setFakeBoldText(false);
                // Reached only for BADGE_TYPE_TEXT, because ARROW_TEXT is tested first; a single
                // digit gets a 6dp-radius circle whose centre sits 3dp right of and above the text
                // origin.
                int cirSize = ScreenUtils.dpToPxInt(mContext, 3 * 2);
                canvas.drawCircle(paddingLeft + bdg.horizontalOffset + cirSize / 2,
                        bdg.verticalOffset - cirSize / 2, cirSize, mPaint);
            } else {
                mPaint.setFakeBoldText(false);
                Drawable textBubble = getTextBadgeBackground();
                textBubble.setBounds((int) (x - mTextHorizontalPadding), (int) (y + mPaint.ascent() - mTextVerticalPadding),
                        (int) (x + width + mTextHorizontalPadding), (int) (y + mPaint.descent() + mTextVerticalPadding));
                textBubble.draw(canvas);
            }

            //画文字
            mPaint.setColor(mBadgeTextColor);
            // Drawn last, so the text lands on top of its background, with its baseline at y.
            canvas.drawText(content, x, y, mPaint);
        }
    }


    /**
     * 显示小圆点
     *
     * @param pos
     */
    public void showBadge(int pos) {
        // Null text makes the full overload choose the dot.
        showBadge(pos, null);
    }


    public void showBadge(int pos, String text) {
        // This form passes isDigits true, so any non-empty text gets the square-cornered bold
        // style.
        showBadge(pos, text, 0f, 0f, true);
    }

    public void showBadge(int pos, String count, boolean isDigits) {
        showBadge(pos, count, 0f, 0f, isDigits);
    }

    public void showBadge(int pos, String text, float offsetH, float offsetV) {
        // This form passes isDigits false, so text gets the rounded bubble, or the circle when it
        // is a single digit.
        showBadge(pos, text, offsetH, offsetV, false);
    }

    /**
     * 显示角标
     *
     * @param pos     Tab序号
     * @param text    要显示的文字
     * @param offsetH 水平偏移
     * @param offsetV 垂直偏移
     */
    public void showBadge(int pos, String text, float offsetH, float offsetV, boolean isDigits) {

        // Any earlier badge for the same tab is replaced, and the view is redrawn.
        Badge bdg = new Badge();
        bdg.position = pos;
        // Null or empty text selects the dot and leaves bdg.text null; otherwise isDigits alone
        // picks the style, whatever characters the text holds.
        if (TextUtils.isEmpty(text)) {
            bdg.type = BADGE_TYPE_CIRCLE_DOT;
            bdg.horizontalOffset = BADGE_TEXT_DOT_OFFSET_HORIZONTAL + offsetH;
            bdg.verticalOffset = BADGE_TEXT_DOT_OFFSET_VERTICAL + offsetV;
        } else {
            bdg.text = text;
            bdg.type = isDigits ? BADGE_TYPE_ARROW_TEXT : BADGE_TYPE_TEXT;
            bdg.horizontalOffset = BADGE_TEXT_OFFSET_HORIZONTAL + offsetH;
            bdg.verticalOffset = BADGE_TEXT_OFFSET_VERTICAL + offsetV;
        }
        add(pos, bdg);

    }

    public void hideBadge(int pos) {
        // Still invalidates when the tab had no badge.
        remove(pos);
    }

    /**
     * 添加一个角标，覆盖指定Tab已存在的角标
     *
     * @param pos   Tab序号
     * @param badge 角标
     */
    private void add(int pos, Badge badge) {
        if (badge != null) {
            // remove runs first, so getPosition, which returns the first match, finds the new
            // badge; remove also invalidates, so one show asks for two redraws.
            remove(pos);
            mBadge.add(badge);
            invalidate();
        }
    }

    /**
     * 删除指定Tab上的角标
     *
     * @param pos Tab序号
     */
    private void remove(int pos) {
        // The iterator's own remove lets entries be deleted during the scan without a
        // ConcurrentModificationException.
        Iterator<Badge> iter = mBadge.iterator();
        while (iter.hasNext()) {
            Badge bdg = iter.next();
            if (bdg.position == pos) {
                iter.remove();
            }
        }
        invalidate();
    }

    /**
     * 查找指定Tab已有的角标
     *
     * @param pos Tab序号
     */
    private Badge getPosition(int pos) {
        // Linear scan that returns the first badge for pos, or null when none is stored.
        for (Badge bdg : mBadge) {
            if (bdg.position == pos) {
                return bdg;
            }
        }
        return null;
    }

}
