/*
 * Abstract horizontally scrolling tab bar that builds its tab container, and in the new style also
 * a root layout and a badge layer, from subclass factory methods, then forwards badge requests to
 * that layer. Every showBadge overload ends in the six-argument version, which fills a Badge,
 * shifts the caller's offsets by fixed constants and passes it to the layer. onScrollChanged
 * records the scroll x for subclasses, and onDraw invalidates the badge layer on each draw. init
 * runs inside the constructor, so subclass factory methods run before the subclass's own field
 * initializers.
 */
package com.calbedor.uikit.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.calbedor.uikit.tabbar.bean.Badge;
import com.calbedor.uikit.utils.LogUtil;

/**
 * Title:单独HorizontalScrollView
 */
public abstract class AHWrapperHorizontalScrollView extends HorizontalScrollView {

    protected TabbarLinearLayout tabsContainer;//存放tabbar
    protected FrameLayout tabsRootLayout;//创建tabbar的根布局
    /**
     * Null in the old style or when the factory returns null; showBadge and hideBadge then only
     * log and return.
     */
    protected TabsBadgeLayer tabsBadgeLayer;//创建设置角标的类

    /**
     * Holds the latest horizontal scroll x, set in onScrollChanged.
     */
    protected int mHorizontalOffset = 0;//记录滚动距离
    private final float BADGE_TEXT_DOT_OFFSET_HORIZONTAL = -22;
    private final float BADGE_TEXT_DOT_OFFSET_VERTICAL = 35;
    private final float BADGE_TEXT_OFFSET_HORIZONTAL = -30;
    private final float BADGE_TEXT_OFFSET_VERTICAL = 40;

    /**
     * 角标只有文本
     */
    public static final int BADGE_TYPE_TEXT = 2;

    /**
     * Set to true only when the three-argument constructor receives style 1.
     */
    protected boolean mIsFromRN = false;
    public int mStyle = 0;
    public boolean isUsedNewStyle = false;

    /**
     * Called from the constructor, when mStyle still holds its default 0, so there the result
     * depends only on mIsFromRN.
     */
    private boolean usedNewStyle(){
        return !mIsFromRN && (mStyle != 1);
    }
    public AHWrapperHorizontalScrollView(Context context) {
        this(context, null);
    }

    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param style    1:RNTabBarView
     */
    public AHWrapperHorizontalScrollView(Context context, AttributeSet attrs, int style) {
        // The same style value is also passed to the superclass as its default style attribute.
        super(context, attrs, style);
        if (style == 1) {
            mIsFromRN = true;
        }
        init();
    }

    private void init() {
        isUsedNewStyle = usedNewStyle();
        if(LogUtil.isDebug){
            LogUtil.i("NavigationStyle","isUsedNewStyle:" + isUsedNewStyle);
        }
        if (isUsedNewStyle) {
            tabsRootLayout = getTabsRootLayout();
            tabsContainer = getTabsContainer();
            tabsBadgeLayer = getTabsBadgeLayer();
            // Binding happens before the null check, so the container may receive a null layer; it
            // uses the layer to measure badge text width.
            tabsContainer.bindTabsBadgeLayer(tabsBadgeLayer);
            if (tabsBadgeLayer != null) {
                tabsBadgeLayer.setTabsRootLayout(this);
            }
        } else {
            // Old style: the root layout and badge layer are never created, so badge calls on this
            // view have no effect.
            tabsContainer = getTabsContainer();
        }
    }

    /**
     * 获取创建tabbar的根布局
     *
     * @return tabsRootLayout
     */
    protected abstract FrameLayout getTabsRootLayout();

    /**
     * 获取存放tabbar视图的容器
     *
     * @return tabsContainer
     */
    protected abstract TabbarLinearLayout getTabsContainer();

    /**
     * 获取创建设置角标的类
     *
     * @return tabsBadgeLayer
     */
    protected abstract TabsBadgeLayer getTabsBadgeLayer();

    /**
     * 获取tabbar的内边距
     */
    protected abstract int getTabPadding();

    /**
     * 获取tabbar的外边距
     */
    protected abstract int getTabMargins();

    /**
     * 获取当前选中的位置
     */
    protected abstract int getCurrentPosition();

    protected int getHorizontalOffset() {
        return mHorizontalOffset;
    }

    public void showBadge(int position) {
        showBadge(position, null);
    }

    public void showBadge(int position, String badgeText) {
        showBadge(position, badgeText, 0);
    }

    public void showBadge(int position, String badgeText, int strokeWidth) {
        showBadge(position, badgeText, false, strokeWidth);
    }

    public void showBadge(int position, String badgeText, boolean isBold) {
        showBadge(position, badgeText, isBold, 0);
    }

    public void showBadge(int position, String badgeText, boolean isBold, int strokeWidth) {
        showBadge(position, badgeText, 0, 0, isBold, strokeWidth);
    }


    public void showBadge(int position, String badgeText, float horizontalOffset, float verticalOffset){
        // A stroke width of -1 is ignored later, because only values above 0 are copied into the
        // Badge.
        showBadge(position, badgeText, horizontalOffset, verticalOffset, false, -1);
    }

    /**
     * @param position           指定角标的位置
     * @param badgeText          角标文本，为空时显示圆点
     * @param horizontalOffset    角标水平偏移量
     * @param verticalOffset     角标竖直偏移量
     * @param isBold             是否使用粗体文本角标
     * @param strokeWidth        描边宽度，大于0才生效
     */
    public void showBadge(int position, String badgeText, float horizontalOffset, float verticalOffset, boolean isBold, int strokeWidth) {
        // Example: empty text with offsets 0,0 gives type 1 at (-22, 35); text "5", not bold,
        // gives type BADGE_TYPE_TEXT at (-30, 40); bold text gives type 3.
        Badge badge = new Badge();
        badge.position = position;
        if (TextUtils.isEmpty(badgeText)) {
            badge.type = 1;
            badge.horizontalOffset = horizontalOffset + BADGE_TEXT_DOT_OFFSET_HORIZONTAL;
            badge.verticalOffset = verticalOffset + BADGE_TEXT_DOT_OFFSET_VERTICAL;
        } else {
            badge.text = badgeText;
            badge.type = isBold ? 3 : BADGE_TYPE_TEXT;
            badge.horizontalOffset = horizontalOffset + BADGE_TEXT_OFFSET_HORIZONTAL;
            badge.verticalOffset = verticalOffset + BADGE_TEXT_OFFSET_VERTICAL;
        }

        //大于0才生效
        if(strokeWidth > 0 ){
            badge.strokeWidth = strokeWidth;
        }


        // The Badge is built before this check, so when the layer is missing nothing is shown and
        // the badge is discarded.
        if (tabsBadgeLayer == null) {
            LogUtil.e("AHWrapperHorizontalScrollView", "showBadge ## tabsBadgeLayer == null");
            return;
        }

        tabsBadgeLayer.showBadge(position, badge);
    }

    /**
     * 隐藏角标
     *
     * @param position
     */
    public void hideBadge(int position) {
        if (tabsBadgeLayer == null) {
            LogUtil.e("AHWrapperHorizontalScrollView", "clearBadge ## tabsBadgeLayer == null");
            return;
        }
        tabsBadgeLayer.clearBadge(position);
    }

    protected boolean isLastPosition(int position, String badgeText) {
        // False when there is no container, when the position is not the last child, or when the
        // text is empty.
        return tabsContainer != null && position == tabsContainer.getChildCount() - 1 && !TextUtils.isEmpty(badgeText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Repainting the badge layer on every draw keeps the badges drawn together with the tabs.
        if (tabsBadgeLayer != null) {
            tabsBadgeLayer.invalidate();
        }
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
        // Only the horizontal position is kept; the vertical values are ignored.
        mHorizontalOffset = l;
    }
}
