package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sliding tab bar of text tabs: plain tabs in the tab text colour and size, the selected one in
 * the focus colour and size. Single tabs may carry an icon or colour style and a tip badge.
 */
public class AHSlidingTabBar extends AHBaseSlidingTabBar {

    private final List<String> titles = new ArrayList<>();
    private SparseArray<TabItem> styleArray = new SparseArray<>();
    private ColorStateList tabTextColor = ColorStateList.valueOf(Color.parseColor("#333333"));
    private Integer tabTextColorFocus;
    private Integer tabTextColorFocusSingleCenter;
    private int textSizeSp = 14;
    private int textSizeFocusSp = 14;
    private float badgeOffsetX;
    private float badgeOffsetY;

    public AHSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHSlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Replaces the tabs with one text tab per title. */
    public void setTextTabs(List<String> newTitles) {
        titles.clear();
        if (newTitles != null) {
            titles.addAll(newTitles);
        }
        if (getAdapter() == null) {
            setAdapter(new TabbarAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each tab is a LinearLayout holding its text: the RN navigation managers
                    // size the tabs as LinearLayouts.
                    LinearLayout tab = new LinearLayout(parent.getContext());
                    tab.setGravity(Gravity.CENTER);
                    TextView tv = new TextView(parent.getContext());
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    tv.setText(titles.get(position));
                    tab.addView(tv);
                    return tab;
                }

                @Override
                public Object getItem(int position) {
                    return titles.get(position);
                }
            });
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
        updateTabStyles();
    }

    public void setTextSizeFocus(int sp) {
        textSizeFocusSp = sp;
        updateTabStyles();
    }

    public void setTabTextColor(ColorStateList colors) {
        tabTextColor = colors;
        updateTabStyles();
    }

    public void setTabTextColorFocus(int color) {
        tabTextColorFocus = color;
        updateTabStyles();
    }

    /** Focus colour used when the bar holds a single tab. */
    public void setTabTextColorFocusSingleCenter(int color) {
        tabTextColorFocusSingleCenter = color;
        updateTabStyles();
    }

    /** Per-tab styles by index: an icon in place of the text, and the text colour. */
    public void setTabBarStyleArray(SparseArray<TabItem> styles) {
        styleArray = styles == null ? new SparseArray<TabItem>() : styles;
        updateTabStyles();
    }

    /** Shows a text tip badge on a tab. */
    public void setTabTip(int index, String text) {
        showBadge(index, text, false);
        invalidate();
    }

    /** Hides every badge; badges shown later are moved by the given offsets in pixels. */
    public void resetBadges(int offsetX, int offsetY) {
        for (int i = 0; i < getLinearLayout().getChildCount(); i++) {
            hideBadge(i);
        }
        badgeOffsetX = offsetX;
        badgeOffsetY = offsetY;
        invalidate();
    }

    @Override
    public void showBadge(int id, String text, float offsetX, float offsetY, boolean isBold) {
        super.showBadge(id, text, offsetX + badgeOffsetX, offsetY + badgeOffsetY, isBold);
        invalidate();
    }

    @Override
    protected void updateTabStyles() {
        super.updateTabStyles();
        TabbarLinearLayout container = getLinearLayout();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof LinearLayout) {
                child = ((LinearLayout) child).getChildAt(0);
            }
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tv = (TextView) child;
            boolean selected = i == currentPosition;
            TabItem style = styleArray.get(i);
            if (style != null && style.getIcon() != null) {
                tv.setText("");
                tv.setBackground(style.getIcon());
            } else {
                tv.setBackground(null);
                if (i < titles.size()) {
                    tv.setText(titles.get(i));
                }
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textSizeFocusSp : textSizeSp);
            tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Integer focus = count == 1 && tabTextColorFocusSingleCenter != null
                    ? tabTextColorFocusSingleCenter : tabTextColorFocus;
            if (style != null) {
                tv.setTextColor(style.getColor());
            } else if (selected && focus != null) {
                tv.setTextColor(focus);
            } else {
                tv.setTextColor(tabTextColor);
            }
        }
    }
}
