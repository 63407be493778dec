package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's TabLayout as the city tabs of the buy-car list use it: a listener told of
 * every tap on a tab (the selected one included) with the tab's index, and scrolling the strip to a
 * tab with the indicator following.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    /** Told of a tap on a tab. */
    public interface OnTabItemClickListener {
        void onTabClicked(int position);
    }

    private OnTabItemClickListener mTabItemClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                tabClicked(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                tabClicked(tab);
            }
        });
    }

    private void tabClicked(Tab tab) {
        if (mTabItemClickListener != null) {
            mTabItemClickListener.onTabClicked(tab.getPosition());
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mTabItemClickListener = listener;
    }

    public void setScrollPosition(int position, float positionOffset) {
        setScrollPosition(position, positionOffset, true);
    }
}
