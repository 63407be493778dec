/*
 * Draws badges, either dots or short text labels, over the tabs of a horizontally scrolling tab
 * bar. Callers add or replace a badge for a tab index with showBadge and drop it with hideBadge.
 * Each change edits the shared badge list and invalidates the view. On each draw, onDraw walks the
 * children of the tab layout the subclass supplies and looks up a badge for each index. drawBadge
 * then places that badge from the tab's edges, the last scroll offset kept by onScrollChanged, and
 * the subclass's tab margin and padding. A single Paint serves every badge, so its color, size and
 * bold flag are set again before each badge is drawn.
 */
package com.calbedor.usedcar.ucview.tabbar;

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

import com.calbedor.usedcar.ucview.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the tab container and the spacing values. getLinearLayout is called from init
 * during construction, so its result becomes tabLayout before any subclass constructor body runs.
 */
public abstract class AHWrapperHorizontalScrollView extends HorizontalScrollView {

    public static final int TYPE_DOT = 1; // 显示小红点
    public static final int TYPE_TEXT = 2; // 显示文字
    public static final int TYPE_BOLD_TEXT = 3; // 显示加粗文字
    private static final int NO_COLOR = -1; // 无颜色

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#f5594e");  // 默认红色

    /**
     * This is the horizontal scroll offset last reported to onScrollChanged. drawBadge reads it to
     * place badges, and it stays 0 until the first scroll.
     */
    protected int scrollX = 0;
    protected TabbarLinearLayout tabLayout;

    protected Paint paint;
    private int badgeColor; // 红点和文字背景颜色
    private int textColor;  // 文字颜色
    private float textSize; // 文字大小
    private float boldTextSize; // 文字大小
    private int cornerRadius; // 红点文字圆角度
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * These are pixel offsets added to each badge's caller-given offset: dot badges use the dot
     * pair and text badges the text pair. The resulting offsetY is used as an absolute canvas y,
     * not a value relative to the tab's top.
     */
    private final float dotOffsetX = -32;  // 小红点x坐标 相对于TextView的偏移量
    private final float dotOffsetY = 35f;  // 小红点Y坐标 相对于TextView的偏移量
    private final float textOffsetX = -35; // 数字x坐标 相对于TextView的偏移量
    private final float textOffsetY = 40f; // 数字Y坐标 相对于TextView的偏移量

    private final int defaultBadgeType = TYPE_BOLD_TEXT;//小红点类型
    /**
     * This list holds at most one badge per id, because showBadge removes any match before adding.
     * Drawing goes by tab index, not by list order.
     */
    private List<TabbarBadge> badges = new ArrayList<>();
    private Context context;


    /**
     * Both spacing values are added to every badge's x, after the tab's width.
     */
    protected abstract int getTabPadding();

    protected abstract int getTabMargins();
    protected abstract int getCurrentPosition();
    protected abstract TabbarLinearLayout getLinearLayout();

    public AHWrapperHorizontalScrollView(Context context) {
        this(context, null);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The sp and dp sizes are converted to pixels once, here, with the context passed to the
     * constructor.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DEFAULT_BADGE_COLOR);
        tabLayout = getLinearLayout();



        badgeColor = DEFAULT_BADGE_COLOR;
        textSize = DensityUtils.sp2px(context, 9f);
        boldTextSize = DensityUtils.sp2px(context, 8f);
        textColor = Color.WHITE;
        cornerRadius = DensityUtils.dp2px(context, 7F);
        horizontalPadding = DensityUtils.dp2px(context, 3F);
        verticalPadding = DensityUtils.dp2px(context, 1.5F);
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
        scrollX = l;
    }

    /**
     * 显示红点
     *
     * @param index
     */
    public void showBadge(int index) {
        // A null text makes the five-argument overload choose a dot badge.
        showBadge(index, (String) null);
    }

    public void showBadge(int index, String text) {
        // The overloads differ in their bold default: this one passes true, the three-argument one
        // passes the caller's flag, and the offset overload passes false.
        showBadge(index, text, 0F, 0F, true);
    }

    public void showBadge(int index, String text, boolean isBold) {
        showBadge(index, text, 0F, 0F, isBold);
    }

    public void showBadge(int index, String text, float offsetX, float offsetY) {
        showBadge(index, text, offsetX, offsetY, false);
    }

    /**
     * Replaces any earlier badge with this id and redraws.
     */
    public void showBadge(int id, String text, float offsetX, float offsetY, boolean isBold) {
        TabbarBadge badgeView = new TabbarBadge();
        badgeView.id = id;
        // Null or empty text gives a dot; any other text gives TYPE_BOLD_TEXT or TYPE_TEXT.
        // Example: showBadge(2, "5", 4f, 0f, false) yields TYPE_TEXT with offsetX -35 + 4 = -31
        // and offsetY 40 + 0 = 40.
        if (TextUtils.isEmpty(text)) {
            badgeView.type = TYPE_DOT;
            badgeView.offsetX = dotOffsetX + offsetX;
            badgeView.offsetY = dotOffsetY + offsetY;
        } else {
            badgeView.text = text;

            badgeView.type = isBold ? TYPE_BOLD_TEXT : TYPE_TEXT;
            badgeView.offsetX = textOffsetX + offsetX;
            badgeView.offsetY = textOffsetY + offsetY;
        }
        showBadge(id, badgeView);
    }

    /**
     * 移除小红点
     *
     * @param index
     */
    public void hideBadge(int index) {
        removeBadge(index);
    }

    /**
     * Removing first keeps one badge per id. A null badge is ignored and changes nothing.
     */
    private void showBadge(int index, TabbarBadge badgeView) {
        if (badgeView != null) {
            removeBadge(index);
            badges.add(badgeView);
            invalidate();
        }
    }

    /**
     * 删除小红点
     *
     * @param id
     */
    private void removeBadge(int id) {
        // Iterator.remove allows deletion during the loop, and every badge with the id is removed.
        // The view is invalidated even when nothing matched.
        Iterator<TabbarBadge> iterator = badges.iterator();
        while (iterator.hasNext()) {
            TabbarBadge badgeView = iterator.next();
            if (badgeView.id == id) {
                iterator.remove();
            }
        }
        invalidate();
    }

    /**
     * This is a linear search that returns the first badge with the id, or null. onDraw calls it
     * once per tab.
     */
    private TabbarBadge getBadge(int id) {
        for (TabbarBadge badgeView : badges) {
            if (badgeView.id == id) {
                return badgeView;
            }
        }
        return null;
    }

    private Drawable getTextBadgeSharpCornerBg() {
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so the zero last pair
        // leaves the bottom-left corner square. A new drawable is built on every draw.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(badgeColor);
        return shapeDrawable;
    }

    private Drawable getTextBadgeBackground() {
        // All eight radii are equal, so every corner is rounded by cornerRadius.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(badgeColor);
        return shapeDrawable;
    }


    private void drawBadge(Canvas canvas, int index, View childView, TabbarBadge badgeView) {

        int textViewWidth = childView.getWidth();
        Rect textRect = new Rect();
        // getLocalVisibleRect fills textRect with the visible part of the tab in the tab's own
        // coordinates. Its left and right feed the branches below.
        childView.getLocalVisibleRect(textRect);

        //该坐标x为textview的左坐标
        int x = 0;
        // The branch depends on where scrollX falls against the tab's left and right edges, and
        // the divisions are integer divisions. After the branch, the tab's width, margin and
        // padding are added. Example: left 100, width 80, margins 10, padding 12, scrollX 0 gives
        // x = 100 + 80 + 10 + 12 = 202. A dot's offsetX of -32 then centers it at 170.
        if (scrollX < childView.getLeft()) {
            //屏幕内第一个label且不足一屏
            if (index == 0) {
                x = childView.getLeft() - scrollX *
                        ((childView.getLeft() / textRect.right));
            } else {
                //非屏幕内第一个label且不足一屏
                x = childView.getLeft() - scrollX *
                        ((textRect.right / (childView.getLeft() )));
            }
            //充满一屏幕
        } else if (scrollX < childView.getRight()) {

            x = scrollX - textRect.left;
            //未充满一屏幕
        } else {
            x = textRect.left;
        }

        //加上tab本身内容的margin
        x = x + textViewWidth + getTabMargins() + getTabPadding();

        if (badgeView.type == TYPE_DOT) {
            paint.setColor(badgeColor);
            // The dot radius is 3dp converted to pixels on each draw.
            int dotSize =  DensityUtils.dp2px(context, 3);
            canvas.drawCircle(x + badgeView.offsetX, badgeView.offsetY, dotSize, paint);
        } else {
            String text = badgeView.text;
            Rect textBounds = new Rect();
            //获取字体宽高
            paint.getTextBounds(text, 0, text.length(), textBounds);

            // startX and startY are the text baseline. Each background extends ascent above and
            // descent below that baseline, plus the padding.
            float startX = x + badgeView.offsetX;
            float startY = badgeView.offsetY;

            paint.setColor(badgeColor);
            //画背景
            if (badgeView.type == TYPE_BOLD_TEXT) {  // 加粗的直角的
                // Fake bold and the smaller boldTextSize stay set on the shared paint, so the
                // drawText below uses them.
                paint.setFakeBoldText(true);
                paint.setTextSize(boldTextSize);
                float endX = paint.measureText(text);
                Drawable drawable = getTextBadgeSharpCornerBg();
                // Example: startX 170, text width 20 and horizontalPadding 6 give a background
                // from x 164 to 196.
                drawable.setBounds((int) (startX - horizontalPadding), (int) (startY + paint.ascent() - verticalPadding), (int) (startX + endX + horizontalPadding), (int) (startY + paint.descent() + verticalPadding));
                drawable.draw(canvas);
            } else {
                // A single digit in a non-bold badge gets a filled circle with a 6dp radius in
                // badgeColor, not a rounded rect. The center is shifted half that size right and
                // up, using integer division.
                if (text.length() == 1 && TextUtils.isDigitsOnly(text)) {
                    paint.setTextSize(textSize);
                    int drawableSize =  DensityUtils.dp2px(context, 6);
                    float circleX = x + badgeView.offsetX;
                    float circleY = badgeView.offsetY;
                    canvas.drawCircle(circleX + drawableSize / 2, circleY - drawableSize / 2, drawableSize, paint);
                } else {
                    // Bold is cleared because the shared paint may still carry it from an earlier
                    // bold badge.
                    paint.setFakeBoldText(false);
                    paint.setTextSize(textSize);
                    float endX = paint.measureText(text);
                    Drawable drawable = getTextBadgeBackground();
                    drawable.setBounds((int) (startX - horizontalPadding), (int) (startY + paint.ascent() - verticalPadding), (int) (startX + endX + horizontalPadding), (int) (startY + paint.descent() + verticalPadding));
                    drawable.draw(canvas);
                }
            }
            // The text is drawn in textColor on the same baseline as its background, at whatever
            // size the branch above set.
            paint.setColor(textColor);
            canvas.drawText(text, startX, startY, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only indexes below the tab count are looked up, so a badge whose id has no matching tab
        // stays in the list but is not drawn.
        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            //小红点需要显示的 index
            TabbarBadge badgeView = getBadge(i);
            if (badgeView != null) {
                //index 对应小红点需要移动的tab
                View tabView = tabLayout.getChildAt(i);
                drawBadge(canvas, i, tabView, badgeView);
            }
        }
    }
}
