/*
 * Draws badges as an overlay above a horizontally scrolling tab strip rather than inside each tab.
 * A list of Badge objects keyed by tab position is edited by showBadge and clearBadge, and each
 * edit calls invalidate. onDraw walks the tab container's children, finds the badge for each index
 * and passes it to doDraw. doDraw derives an x anchor from the tab's badge view, the scroll
 * offset, margins and padding, then paints a dot, a digit circle, a rounded pill or a bubble with
 * two square corners. setTabsRootLayout must be called with a non-null root before the first draw,
 * because onDraw reads the container it supplies.
 */
package com.calbedor.uikit.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.calbedor.uikit.tabbar.bean.Badge;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.usedcar.ucview.tabbar.AHTabBarTextBadgeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tab 角标绘制图层
 */
public class TabsBadgeLayer extends View {

    private static final int DEFAULT_BADGE_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_BADGE_BACKGROUND_COLOR = Color.parseColor("#ff6600");
    private static final int DEFAULT_BADGE_BACKGROUND_STROKE_COLOR = Color.parseColor("#ffffff");

    private static final String TAG = "TabsBadgeLayer";
    /**
     * These sizes are in dp and are turned into pixels in init.
     */
    private final int DEFAULT_BADGE_DOT_SIZE = 3;
    private final float DEFAULT_BADGE_TEXT_HEIGHT = 16;
    private final float DEFAULT_BADGE_TEXT_FONT_SIZE = 9.5f;
    private final float DEFAULT_BADGE_TEXT_STROKE_WIDTH = 2;
    private final float DEFAULT_BADGE_RADIUS = 5;

    private Context mContext;
    protected Paint mPaint;

    private AHWrapperHorizontalScrollView tabsRootLayout;
    private TabbarLinearLayout tabsContainer;

    /**
     * showBadge keeps at most one badge per position.
     */
    private List<Badge> mBadgeList = new ArrayList<>();

    private int mBadgeTextColor;
    private int mBadgeBackgroundColor;
    private int mBadgeBackgroundStrokeColor;
    private int mTextHorizontalPadding;
    private int mTextVerticalPadding;
    private int mTextHeight;
    private float mTextBadgeHeight;
    private float mTextBadgeStrokeWidth;
    private float mTextBadgeRadius;
    private float mBadgeTextSize;
    private float mBadgeBoldTextSize;
    private float mCircleDotBadgeSize;

    public TabsBadgeLayer(Context context) {
        this(context, null);
    }

    public TabsBadgeLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabsBadgeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Computes the badge's x from the tab's geometry; y comes straight from badge.verticalOffset,
     * so offsets are in this layer's pixel coordinates.
     */
    private void doDraw(Canvas canvas, int index, View view, Badge badge) {
        int rightOffset = 0;
        int leftOffset = 0;
        View badgeView = null;
        // Only AHTabBarTextBadgeView tabs carry a badge anchor; any other tab is skipped with a
        // log.
        if (view instanceof AHTabBarTextBadgeView) {
            badgeView = ((AHTabBarTextBadgeView) view).getBadgeView();
        }
        if (badgeView == null) {
            Log.e("devuser", "doDraw badgeView == null, return");
            return;
        }
        int imgWidthWithYDot = badgeView.getWidth();
        Rect rect = new Rect();
        // Fills rect with the part of the badge view that is visible, in the badge view's own
        // coordinates.
        badgeView.getLocalVisibleRect(rect);
        int scrollContainerWidth = getHorizontalOffset();
        int leftSpace;
        // This branch is for a tab that starts right of the scroll offset. The offset scales by an
        // int ratio, so with rect.right 50 and a left edge of 300 at index 1, 50/300 is 0,
        // rightOffset is 0 and leftSpace is 300.
        if (scrollContainerWidth < view.getLeft()) {
            if (index == 0) {
                rightOffset = rect.right == 0 ? 0 : scrollContainerWidth * (view.getLeft() / rect.right);
            }else {
                rightOffset = scrollContainerWidth * (rect.right / view.getLeft());
            }
            leftSpace = view.getLeft() - rightOffset;
        } else {
            // Here the tab straddles the scroll offset; once it lies fully left of it, only the
            // visible left edge is used.
            if (scrollContainerWidth < view.getRight()) {
                leftSpace = scrollContainerWidth - rect.left;
            } else {
                leftSpace = rect.left;
            }
        }
        // Places the anchor just right of the badge view by adding its width plus the root's tab
        // margins and padding.
        leftOffset = leftSpace + imgWidthWithYDot + getTabMargins() + getTabPadding();

        //没有数字的小圆点
        if (badge.type == 1) {
            float x = leftOffset + badge.horizontalOffset;
            float y = badge.verticalOffset;

            mPaint.setColor(mBadgeBackgroundStrokeColor);
            // The larger stroke-colored circle is drawn first and the fill over it, leaving a ring
            // as wide as the stroke width.
            canvas.drawCircle(x, y, mCircleDotBadgeSize + mTextBadgeStrokeWidth, mPaint);

            mPaint.setColor(mBadgeBackgroundColor);
            canvas.drawCircle(x, y, mCircleDotBadgeSize, mPaint);

        } else {
            String badgeString = badge.text;
            float x = leftOffset + badge.horizontalOffset;
            float y = badge.verticalOffset;
            // The same text size must be set before measureText as before drawText, or the box
            // would not fit the text.
            if(badge.type == 3){
                mPaint.setTextSize(mBadgeBoldTextSize);
            }else {
                mPaint.setTextSize(mBadgeTextSize);
            }
            float textWidth = mPaint.measureText(badgeString);
            int left = (int) (x - mTextHorizontalPadding);
            // ascent is negative, so top lies above the baseline y; the box is the text bounds
            // plus padding on each side.
            int top = (int) (mPaint.ascent() + y - mTextVerticalPadding);
            int right = (int) (textWidth+x + mTextHorizontalPadding);
            int bottom = (int) (mPaint.descent()+y + mTextVerticalPadding);

            //气泡类型：右上角和左下角为直角的背景
            if (badge.type == 3) {
                mPaint.setColor(mBadgeBackgroundStrokeColor);
                // The stroke shape is enlarged by the stroke width on every side and painted
                // first; the fill shape then covers the inner box, leaving a border.
                Drawable drawable = getTextBadgeSharpCornerBg(mTextBadgeRadius + mTextBadgeStrokeWidth, mBadgeBackgroundStrokeColor);
                int strokeWidth = (int) mTextBadgeStrokeWidth;
                int leftStroke = left - strokeWidth;
                int topStroke = top - strokeWidth;
                int rightStroke = right + strokeWidth;
                int bottomStroke = bottom + strokeWidth;
                drawable.setBounds(leftStroke, topStroke, rightStroke, bottomStroke);
                drawable.draw(canvas);
                // mPaint is shared by all badges, so fake bold set here stays on until the other
                // branches reset it.
                mPaint.setFakeBoldText(true);
                mPaint.setTextSize(mBadgeBoldTextSize);
                mPaint.setColor(mBadgeBackgroundColor);
                drawable = getTextBadgeSharpCornerBg(mTextBadgeRadius, mBadgeBackgroundColor);
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            } else {
                if(badgeString.length() == 1 && TextUtils.isDigitsOnly(badgeString)){
                    // A single digit gets a circle of 6dp radius to the right of the text box
                    // instead of a pill, shifted by the horizontal offset, half a radius and 7px,
                    // and raised by half a radius.
                    float radius = ScreenUtils.dpToPx(mContext, 6);
                    // 单个数字：在文字右上方画圆点
                    float dotX = right + badge.horizontalOffset + radius/2 + 7;
                    float dotY = badge.verticalOffset -radius/2;
                    // If a negative horizontal offset puts the circle left of the text start, it
                    // is pushed a further 7px right.
                    if((dotX < x)){
                        dotX = dotX + 7;
                    }
                    mPaint.setFakeBoldText(false);
                    mPaint.setColor(mBadgeBackgroundStrokeColor);
                    canvas.drawCircle(dotX, dotY, radius + mTextBadgeStrokeWidth, mPaint);
                    mPaint.setTextSize(mBadgeTextSize);

                    mPaint.setColor(mBadgeBackgroundColor);
                    canvas.drawCircle(dotX, dotY, radius, mPaint);
                }else {
                    mPaint.setColor(mBadgeBackgroundStrokeColor);
                    Drawable drawable = getTextBadgeBackground(mTextBadgeRadius + mTextBadgeStrokeWidth, mBadgeBackgroundStrokeColor);
                    int strokeWidth = (int) mTextBadgeStrokeWidth;
                    int leftStroke = left - strokeWidth;
                    int topStroke = top - strokeWidth;
                    int rightStroke = right + strokeWidth;
                    int bottomStroke = bottom + strokeWidth;
                    drawable.setBounds(leftStroke, topStroke, rightStroke, bottomStroke);
                    drawable.draw(canvas);
                    mPaint.setFakeBoldText(false);
                    mPaint.setTextSize(mBadgeTextSize);
                    mPaint.setColor(mBadgeBackgroundColor);
                    drawable = getTextBadgeBackground(mTextBadgeRadius, mBadgeBackgroundColor);
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(canvas);
                }
            }
            // The text is drawn last so it sits above any background; y is its baseline.
            mPaint.setColor(mBadgeTextColor);
            canvas.drawText(badgeString, x, y, mPaint);
        }
    }

    private int getHorizontalOffset() {
        if (tabsRootLayout != null) {
            return tabsRootLayout.getHorizontalOffset();
        }
        return 0;
    }

    private Badge getPosition(int position) {
        for (Badge badge : mBadgeList) {
            if (badge.position == position) {
                return badge;
            }
        }
        return null;
    }

    private int getTabPadding() {
        if (tabsRootLayout != null) {
            return tabsRootLayout.getTabPadding();
        }
        return 0;
    }

    private Drawable getTextBadgeBackground(float radius, int color) {
        // RoundRectShape takes x/y radius pairs per corner; all eight equal gives a uniform pill.
        float[] radiusArr = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape r = new RoundRectShape(radiusArr, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(r);
        mDrawable.getPaint().setColor(color);
        return mDrawable;
    }

    private Drawable getTextBadgeSharpCornerBg(float radius, int color) {
        // Pairs run top-left, top-right, bottom-right, bottom-left, so only top-left and
        // bottom-right are rounded.
        float[] radiusArr = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
        RoundRectShape r = new RoundRectShape(radiusArr, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(r);
        mDrawable.getPaint().setColor(color);
        return mDrawable;
    }

    private void init() {
        mBadgeBackgroundColor = DEFAULT_BADGE_BACKGROUND_COLOR;
        mBadgeBackgroundStrokeColor = DEFAULT_BADGE_BACKGROUND_STROKE_COLOR;
        // Normal and bold badge text share the same 9sp size; bold differs only by fake bold.
        mBadgeTextSize = ScreenUtils.sp2px(mContext, 9);
        mBadgeBoldTextSize = ScreenUtils.sp2px(mContext, 9);
        mBadgeTextColor = DEFAULT_BADGE_TEXT_COLOR;
        mTextHeight = ScreenUtils.dpToPxInt(mContext, 8);
        mTextHorizontalPadding = ScreenUtils.dpToPxInt(mContext, 3);
        mTextVerticalPadding = ScreenUtils.dpToPxInt(mContext, 1.5f);
        mCircleDotBadgeSize = ScreenUtils.dpToPx(getContext(), DEFAULT_BADGE_DOT_SIZE);
        mTextBadgeHeight = ScreenUtils.dpToPx(getContext(), DEFAULT_BADGE_TEXT_HEIGHT);
        mTextBadgeStrokeWidth = ScreenUtils.dpToPx(getContext(), DEFAULT_BADGE_TEXT_STROKE_WIDTH);
        mTextBadgeRadius = ScreenUtils.dpToPxInt(getContext(), DEFAULT_BADGE_RADIUS);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        Typeface din = Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN Alternate.ttf");
        mPaint.setTypeface(din);
    }

    private void remove(int position) {
        // The iterator allows removal during the loop and deletes every badge with that position,
        // not just the first.
        Iterator<Badge> iterator = mBadgeList.iterator();
        while (iterator.hasNext()) {
            Badge badge = iterator.next();
            if (badge.position == position) {
                iterator.remove();
            }
        }
    }

    public void clearBadge(int position) {
        remove(position);
        invalidate();
    }

    public int getBadgeTextWidth(String text) {
        // Always measures at the normal size; null or empty text gives 0.
        if (!TextUtils.isEmpty(text)) {
            mPaint.setTextSize(mBadgeTextSize);
            return (int) mPaint.measureText(text);
        }
        return 0;
    }

    public int getTabMargins() {
        if (tabsRootLayout != null) {
            return tabsRootLayout.getTabMargins();
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requires tabsContainer to be set through setTabsRootLayout, otherwise this throws
        // NullPointerException.
        int childCount = tabsContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            // Badges are matched by child index, so a badge whose position has no child is never
            // drawn.
            Badge badge = getPosition(i);
            if (badge != null) {
                doDraw(canvas, i, tabView, badge);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTabsRootLayout(AHWrapperHorizontalScrollView tabsRootLayout) {
        this.tabsRootLayout = tabsRootLayout;
        // A null root clears tabsRootLayout but leaves the previous container in place, and
        // offset, padding and margins fall back to 0.
        if (tabsRootLayout != null) {
            tabsContainer = tabsRootLayout.getTabsContainer();
        }
    }

    public void showBadge(int position, Badge badge) {
        // A null badge is ignored. Removal uses the position argument while drawing looks up
        // badge.position, so the two are expected to match.
        if (badge != null) {
            remove(position);
            mBadgeList.add(badge);
            invalidate();
        }
    }
}
