/*
 * Builds a horizontally scrolling strip of tabs from a TabAdapter. The scroll view holds a
 * vertical container with a weighted row of tabs above a one-pixel bottom line. setAdapter and
 * notifyDataSetChanged rebuild that row, tag each tab with its adapter index, and can place a thin
 * divider between tabs. Tab clicks come back through onClick, which reads the tag and passes the
 * index to the item click listener. Some setters change views already built; others change values
 * read only at the next rebuild, so they need notifyDataSetChanged to show.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.calbedor.usedcar.ucview.util.DensityUtils;

public class AHHorizontalView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * View tag key under which each tab stores its adapter index; onClick reads it back.
     */
    private final static int KEY_POSITION_TAG = -1;
    /**
     * True when built from code, but when inflated from XML the dividerEnable attribute defaults
     * this to false.
     */
    private boolean mIsDividerEnable = true;
    /**
     * Read only when dividers are created in notifyDataSetChanged, so setDividerMargin takes
     * effect at the next rebuild.
     */
    private int mDividerMargin = DensityUtils.dpToPx(getContext(), 10.0F);
    private int mDividerColor;
    /**
     * Raw pixels, not dp. Read in the constructor to build mDefaultTabLayoutParams, and
     * setTabMargin updates those params.
     */
    private int mTabMargins = 20;
    private LinearLayout mTabsContainer;
    private LinearLayout mOuterTabsContainer;
    private TextView mBottomView;
    /**
     * One params object shared by every tab added to the row, so changing its margins changes all
     * tabs at once.
     */
    private LinearLayout.LayoutParams mDefaultTabLayoutParams;
    private TabAdapter mAdapter;
    /**
     * Indexed by adapter position; entries stay null where the adapter returned null, and each
     * rebuild replaces the whole array.
     */
    private View[] mTabViews;
    private OnScrollStopListener mOnScrollstopListner;
    private TabItemClickListener mOnItemClickListener;

    public interface OnScrollStopListener {
        void onScrollStop();
    }

    public interface TabAdapter {
        View getView2(int position);

        int getCount();
    }

    public AHHorizontalView(Context context) {
        this(context, null);
    }

    public AHHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the content to the viewport width when the tabs are narrower than the view.
        setFillViewport(true);
        // onDraw fires the scroll stop listener, so drawing must not be skipped for this view.
        setWillNotDraw(false);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOuterTabsContainer = new LinearLayout(context);
        mOuterTabsContainer.setOrientation(LinearLayout.VERTICAL);
        mOuterTabsContainer.setLayoutParams(layoutParams);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 lets the tab row take all the vertical space the bottom line
        // leaves.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        mTabsContainer.setLayoutParams(layoutParams);
        mBottomView = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mBottomView.setLayoutParams(layoutParams);
        mOuterTabsContainer.addView(mTabsContainer); // tabs
        mOuterTabsContainer.addView(mBottomView);  // bottom view
        addView(mOuterTabsContainer);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.calbedor.usedcar.ucview.R.styleable.AHHorizontalView);
            mIsDividerEnable = a.getBoolean(com.calbedor.usedcar.ucview.R.styleable.AHHorizontalView_dividerEnable, false);
            a.recycle();
        }
        // default layout params
        mDefaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDefaultTabLayoutParams.setMargins(mTabMargins, 0, mTabMargins, 0);
        setOuterContainerBackgroundColor(getResources().getColor(com.calbedor.usedcar.ucview.R.color.ahlib_common_bgcolor05));
        setBottomLineBackgroundColor(getResources().getColor(com.calbedor.usedcar.ucview.R.color.ahlib_common_bgcolor02));
        // Here there are no dividers yet; the colour is kept for the ones notifyDataSetChanged adds.
        setDividerBackgroundColor(getResources().getColor(com.calbedor.usedcar.ucview.R.color.ahlib_common_bgcolor04));
    }

    public void notifyDataSetChanged() {
        if (mAdapter == null) return;
        mTabsContainer.removeAllViews();
        // getCount is read here and again in the loop, so the adapter must report the same count
        // throughout a rebuild.
        mTabViews = new View[mAdapter.getCount()];
        for (int index = 0; index < mAdapter.getCount(); index++) {
            View tab = mAdapter.getView2(index);
            if (tab != null) {
                mTabViews[index] = tab;
                tab.setTag(KEY_POSITION_TAG, index);
                tab.setOnClickListener(this);
                mTabsContainer.addView(tab, mDefaultTabLayoutParams);
                // Each kept tab is followed by a divider, so three tabs give tab, divider, tab,
                // divider, tab, divider; the trailing one is removed below.
                if (mIsDividerEnable) {
                    TabDivider tabDivider = new TabDivider(getContext());
                    tabDivider.setBackgroundColor(mDividerColor);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, mDividerMargin, 0, mDividerMargin);
                    mTabsContainer.addView(tabDivider, layoutParams);
                }
            }
        }
        // remove last tab divider
        if (mIsDividerEnable && mTabsContainer.getChildCount() > 0) {
            mTabsContainer.removeViewAt(mTabsContainer.getChildCount() - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after every draw of this view, whatever triggered the redraw.
        if (mOnScrollstopListner != null) {
            mOnScrollstopListner.onScrollStop();
        }
    }

    public void setDividerMargin(int margin) {
        this.mDividerMargin = margin;
    }

    public void setTabMargin(int margin) {
        this.mTabMargins = margin;
        // Mutates the shared params, so tabs already in the row get the new margin at their next
        // layout, with no rebuild. This method requests no layout itself.
        mDefaultTabLayoutParams.setMargins(margin, 0, margin, 0);
    }

    public void setDividerEnabled(boolean enable) {
        this.mIsDividerEnable = enable;
        // Rebuilds so dividers are added or dropped to match the new setting.
        notifyDataSetChanged();
    }

    public void setVisable(int pos, int visable) {
        // Needs an earlier rebuild with an adapter, pos below its count, and a non-null view at
        // pos; otherwise this throws.
        mTabViews[pos].setVisibility(visable);
    }

    public void setAdapter(TabAdapter tabAdapter) {
        this.mAdapter = tabAdapter;
        notifyDataSetChanged();
    }

    public TabAdapter getAdapter() {
        return this.mAdapter;
    }

    public void setOnScrollStopListner(OnScrollStopListener listner) {
        this.mOnScrollstopListner = listner;
    }

    public View getView(int pos) {
        if (mAdapter == null) return null;
        // Asks the adapter again rather than reading mTabViews.
        return mAdapter.getView2(pos);
    }

    public void setViewGone(int pos) {
        if (mAdapter == null) return;
        mAdapter.getView2(pos).setVisibility(GONE);
        LinearLayout outterTabsLayout = (LinearLayout) getChildAt(0);
        LinearLayout tabsLayout = (LinearLayout) outterTabsLayout.getChildAt(0);
        // With dividers, tab pos sits at child index pos * 2 when every adapter view was non-null,
        // so tab 2 is child 4.
        if (mIsDividerEnable) tabsLayout.getChildAt(pos * 2).setVisibility(GONE);
    }

    public void setViewVisible(int pos) {
        if (mAdapter == null) return;
        mAdapter.getView2(pos).setVisibility(VISIBLE);
        LinearLayout outterTabsLayout = (LinearLayout) getChildAt(0);
        LinearLayout tabsLayout = (LinearLayout) outterTabsLayout.getChildAt(0);
        if (mIsDividerEnable) tabsLayout.getChildAt(pos * 2).setVisibility(VISIBLE);
    }

    public void setViewEnabled(int pos, boolean enabled) {
        if (mAdapter == null) return;
        mAdapter.getView2(pos).setEnabled(enabled);
    }

    public void setOuterContainerBackgroundColor(int nightModeColor) {
        mOuterTabsContainer.setBackgroundColor(nightModeColor);
    }

    public void setBottomLineBackgroundColor(int nightModeColor) {
        mBottomView.setBackgroundColor(nightModeColor);
    }

    public void setDividerBackgroundColor(int nightModeColor) {
        mDividerColor = nightModeColor;
        // Recolours dividers already in the row; the stored colour is used for dividers added at
        // later rebuilds.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            if (mTabsContainer.getChildAt(i) instanceof TabDivider) {
                mTabsContainer.getChildAt(i).setBackgroundColor(nightModeColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting this gesture, so horizontal drags stay with the strip.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) return;
        Object keyPosition = v.getTag(KEY_POSITION_TAG);
        // -1 is passed on when the clicked view carries no index tag.
        int position = -1;
        if (keyPosition instanceof Integer) position = (int) keyPosition;
        mOnItemClickListener.onItemClick(position, v);
    }

    public void setOnItemClickListener(TabItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public abstract static class TabItemClickListener {
        public abstract void onItemClick(int position, View view);
    }

    /**
     * A separate type so setDividerBackgroundColor can tell dividers from tab views with
     * instanceof.
     */
    private class TabDivider extends AppCompatImageView {
        public TabDivider(Context context) {
            super(context);
        }
    }
}
