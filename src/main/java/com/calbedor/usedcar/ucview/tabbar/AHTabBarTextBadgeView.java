/*
 * Builds a tab view that inflates a layout holding a badge, a title, a sub text and a
 * TabbarTextParent, then hands them out through getters. Every constructor ends in initView, which
 * keeps the badge vertically centred but not horizontally centred. The offset methods measure
 * where the title sits within this view on screen. The badge size getters return 0 when the badge
 * view is null.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.ucview.AHBadgeView;
import com.calbedor.usedcar.ucview.R;

/** 带角标的文本 tab 视图 */
public class AHTabBarTextBadgeView extends LinearLayout {
    private AHBadgeView badgeView;
    private TextView textView;
    private TextView subTextView;
    private TabbarTextParent tabbarTextParent;

    public AHTabBarTextBadgeView(Context context) {
        super(context);
        initView();
    }

    public AHTabBarTextBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AHTabBarTextBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AHTabBarTextBadgeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // Inflates with this view as the root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_badge_text_view, this);
        badgeView = (AHBadgeView) findViewById(R.id.ah_common_text_badge_views);
        textView = (TextView) findViewById(R.id.ah_common_text_badges);
        subTextView = (TextView) findViewById(R.id.ah_common_sub_text);
        badgeView.setTargetShowInCenterHorizontal(false);
        badgeView.setTargetShowInCenterVertical(true);
        tabbarTextParent = (TabbarTextParent) findViewById(R.id.tabbarTextParents);
    }

    public AHBadgeView getBadgeView() {
        return this.badgeView;
    }

    public TextView getTextView() {
        return this.textView;
    }

    /** The small text beside the tab's title (hidden until a caller gives it text). */
    public TextView getSubTextView() {
        return this.subTextView;
    }

    /**获取文本相对于父视图的左偏移距离*/
    public int getLeftOffset() {
        // 父视图左上角的x y
        int[] parentLoc = new int[2];
        // Both locations are screen coordinates, so their difference is the title's left inset: a
        // view at x 100 with its title at x 130 gives 30.
        getLocationOnScreen(parentLoc);
        // 子视图左上角的x y
        int[] childLoc = new int[2];
        textView.getLocationOnScreen(childLoc);

        return childLoc[0] - parentLoc[0];
    }

    /**获取子view相对于父视图的右偏移距离*/
    public int getRightOffset() {
        // 父视图左上角的x y
        int[] parentLoc = new int[2];
        getLocationOnScreen(parentLoc);
        // 子视图左上角的x y
        int[] childLoc = new int[2];
        textView.getLocationOnScreen(childLoc);

        // Right edge of this view minus right edge of the title. A view at x 100 and width 200,
        // with a title at 130 and width 80, gives 300 - 210 = 90. The result uses measured widths,
        // so it is meaningful only once measuring has run.
        return parentLoc[0] + getMeasuredWidth() - (childLoc[0] + textView.getMeasuredWidth());
    }

    // 获取角标的宽度
    public int getBadgeWidth() {
        return badgeView != null ? badgeView.getBadgeWidth() : 0;
    }

    /**获取小圆点角标的大小*/
    public int getDotBadgeSize() {
        // The int cast drops any fraction of the dot size.
        return badgeView != null ? (int) badgeView.getCircleDotBadgeSize() : 0;
    }

    public TabbarTextParent getTabbarTextParent() {
        return this.tabbarTextParent;
    }
}
