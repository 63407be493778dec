/*
 * Horizontally scrolling tab strip that builds its row of tabs from an adapter. The constructor
 * builds a vertical container that holds a horizontal tab row and a one-pixel bottom line.
 * notifyDataSetChanged clears that row and refills it with the adapter's views, optionally
 * separated by one-pixel divider views. Each tab is tagged with its position, and its clicks are
 * routed through this view to the item click listener. Margin and divider settings are read only
 * at rebuild time, so set them before setAdapter or follow them with notifyDataSetChanged. Touch
 * handling keeps ancestors from intercepting, and every redraw fires the scroll-stop callback.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.calbedor.R;
import com.calbedor.commontools.android.ScreenUtils;

/**
 * 横向滚动控件
 */

public class AHHorizontalView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Tag key under which notifyDataSetChanged stores each tab's position and onClick reads it
     * back.
     */
    private static final int KEY_POSITION_TAG = -1;
    private LinearLayout mOuterTabsContainer;
    private TextView mBottomView;
    private LinearLayout mTabsContainer;

    private OnItemClickListener mOnItemClickListener;
    private OnScrollStopListner mOnScrollstopListner;

    public interface HorizontalViewAdapter {
        int getTabsCount();
        View getView(int position);
    }

    private boolean mIsDividerEnable = true;
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here; 10 dp are converted to pixels for the divider's top and bottom margins.
     */
    private int mDividerMargin = ScreenUtils.dpToPxInt(getContext(), 10.0F);
    /**
     * Left and right margin of every tab, in raw pixels rather than dp.
     */
    private int mTabMargins = 20;
    private int mDividerColor;

    private HorizontalViewAdapter mAdapter;
    /**
     * Filled by notifyDataSetChanged with one slot per adapter position; a slot stays null where
     * the adapter returned null, and the array is null until an adapter is set.
     */
    private View[] mTabViews;

    public abstract static class OnItemClickListener {
        public  abstract void onItemClick(int position, View view);
    }

    public AHHorizontalView(Context context) {
        this(context, null);
    }

    public AHHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Filling the viewport stretches a short row across the full width.
        setFillViewport(true);
        // Lets onDraw run for this view, which is what drives the scroll-stop callback.
        setWillNotDraw(false);

        //最外层容器
        mOuterTabsContainer = new LinearLayout(context);
        mOuterTabsContainer.setOrientation(LinearLayout.VERTICAL);
        mOuterTabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //tab载体容器
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Zero height with weight 1 gives the tab row all the height left over after the one-pixel
        // bottom line.
        mTabsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1.0f));

        //底部线
        mBottomView = new TextView(context);
        mBottomView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mOuterTabsContainer.addView(mTabsContainer);
        mOuterTabsContainer.addView(mBottomView);
        addView(mOuterTabsContainer);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AHHorizontalView);
            // When attributes are supplied, dividers default to off unless the XML enables them;
            // without attrs the field default of true remains.
            mIsDividerEnable = typedArray.getBoolean(R.styleable.AHHorizontalView_dividerEnable, false);
            typedArray.recycle();
        }

        mDefaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // All tabs share this one params object, so its margins come from mTabMargins and
        // setTabMargin updates them.
        mDefaultTabLayoutParams.setMargins(mTabMargins, 0, mTabMargins, 0);
        // The divider color is only stored here, because no dividers exist yet.
        setOuterContainerBackgroundColor(getResources().getColor(R.color.ahlib_common_bgcolor05));
        setBottomLineBackgroundColor(getResources().getColor(R.color.ahlib_common_bgcolor02));
        setDividerBackgroundColor(getResources().getColor(R.color.ahlib_common_bgcolor04));
    }

    /**
     * add view
     */
    public void notifyDataSetChanged() {
        // Without an adapter, the existing tabs are left as they are.
        if (mAdapter == null) {
            return;
        }

        // Clears tabs and dividers so that repeated calls don't duplicate children.
        mTabsContainer.removeAllViews();

        mTabViews = new View[mAdapter.getTabsCount()];

        for (int i = 0; i < mAdapter.getTabsCount(); ++i) {
            View tabView = mAdapter.getView(i);
            if (tabView != null) {
                mTabViews[i] = tabView;
                tabView.setTag(KEY_POSITION_TAG, Integer.valueOf(i));
                tabView.setOnClickListener(this);

                this.mTabsContainer.addView(tabView, mDefaultTabLayoutParams);

                // A divider follows every tab, so with dividers on, tab i sits at child index 2*i
                // when no adapter view was null.
                if (mIsDividerEnable) {
                    DividerView divider = new DividerView(getContext());
                    divider.setBackgroundColor(mDividerColor);
                    LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                    dividerLayoutParams.setMargins(0, mDividerMargin, 0, mDividerMargin);
                    this.mTabsContainer.addView(divider, dividerLayoutParams);
                }
            }
        }
        //移除最后一个divider
        if (mIsDividerEnable && this.mTabsContainer.getChildCount() > 0) {
            mTabsContainer.removeViewAt(this.mTabsContainer.getChildCount() - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fires on every redraw, including redraws during scrolling, not only when scrolling ends.
        if (this.mOnScrollstopListner != null) {
            this.mOnScrollstopListner.onScrollStoped();
        }
    }

    /**
     * 设置分割线两侧的margin (top,bottom)
     *
     * @param margin
     */
    public void setDividerMargin(int margin) {
        // Only dividers created by the next notifyDataSetChanged use the new margin.
        this.mDividerMargin = margin;
    }

    public void setTabMargin(int margin) {
        this.mTabMargins = margin;
        // Updates the shared params, so tabs added on the next rebuild get the new margin.
        mDefaultTabLayoutParams.setMargins(margin, 0, margin, 0);
    }

    /**
     * 重绘时刻
     */
    public static interface OnScrollStopListner {
        void onScrollStoped();
    }

    /**
     * @param enable 是否需要分割线
     */
    public void setDividerEnabled(boolean enable) {
        this.mIsDividerEnable = enable;
        // Rebuilds at once so the change shows without another call.
        notifyDataSetChanged();
    }

    /**
     * 控制view的gone
     *
     * @param id
     * @param visable
     */
    public void setVisable(int id, int visable) {
        // id is an adapter position; this throws if called before an adapter is set or if the
        // adapter returned null for that position.
        mTabViews[id].setVisibility(visable);
    }

    /**
     * 设置适配器
     *
     * @param mAdapter
     */
    public void setAdapter(HorizontalViewAdapter mAdapter) {
        this.mAdapter = mAdapter;
        // Setting the adapter rebuilds the row immediately.
        notifyDataSetChanged();
    }

    /**
     * 得到适配器
     *
     * @return
     */
    public HorizontalViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 设置重绘时刻的回调
     *
     * @param onScrollStopListner
     */
    public void setOnScrollStopListner(OnScrollStopListner onScrollStopListner) {
        this.mOnScrollstopListner = onScrollStopListner;
    }

    public View getView(int position) {
        if (mAdapter == null) {
            return null;
        }
        // Asks the adapter again instead of returning the tab stored in mTabViews.
        return mAdapter.getView(position);
    }

    /**
     * Set divider & tab 隐藏
     */
    public void setViewGone(int position) {
        if (mAdapter == null) {
            return;
        }

        // Acts on whatever view the adapter returns for this position now.
        mAdapter.getView(position).setVisibility(GONE);
        // Child 0 of this scroll view is the outer container, and its child 0 is the tab row.
        LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0);

        if (mIsDividerEnable) {
            // With dividers on, index position*2 is where notifyDataSetChanged placed tab
            // position; without dividers, nothing further changes.
            layout.getChildAt(position * 2).setVisibility(GONE);
        }
    }

    /**
     * Set divider & tab 显示
     */
    public void setViewVisible(int position) {
        if (mAdapter == null) {
            return;
        }

        mAdapter.getView(position).setVisibility(VISIBLE);
        LinearLayout layout = (LinearLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0);
        if (mIsDividerEnable) {
            // Uses the same index rule as setViewGone.
            layout.getChildAt(position * 2).setVisibility(VISIBLE);
        }
    }

    /**
     * 是否能够被点击
     */
    public void setViewEnabled(int position, boolean isEnable) {
        if (mAdapter == null) {
            return;
        }

        // A disabled tab no longer delivers clicks to onClick.
        mAdapter.getView(position).setEnabled(isEnable);
    }

    /**
     * 最外层容器背景色
     *
     * @param color
     */
    public void setOuterContainerBackgroundColor(int color) {
        mOuterTabsContainer.setBackgroundColor(color);
    }

    /**
     * 底部线背景色
     *
     * @param color
     */
    public void setBottomLineBackgroundColor(int color) {
        mBottomView.setBackgroundColor(color);
    }

    /**
     * 分割线背景色
     *
     * @param color
     */
    public void setDividerBackgroundColor(int color) {
        // Stored for dividers created later, then applied to the dividers already in the row.
        mDividerColor = color;
        LinearLayout ll = mTabsContainer;
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Dividers are told apart from tabs only by their DividerView type.
            if (ll.getChildAt(i) instanceof DividerView) {
                DividerView divideView = (DividerView) ll.getChildAt(i);
                divideView.setBackgroundColor(color);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stops ancestor views from intercepting the rest of the gesture, so drags stay with this
        // scroll view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Makes the same request at intercept time, before any child handles the event.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Serves only as a marker type, so divider children can be found with instanceof.
     */
    private class DividerView extends AppCompatImageView {
        public DividerView(Context context) {
            super(context);
        }
    }

    /**
     * Created in the constructor and shared by every tab added to the row.
     */
    private LinearLayout.LayoutParams mDefaultTabLayoutParams;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) {
            return;
        }

        // Stays -1 for a clicked view that carries no position tag.
        int index = -1;
        Object tag = v.getTag(KEY_POSITION_TAG);
        if ((tag instanceof Integer)) {
            index = ((Integer) tag).intValue();
        }

        mOnItemClickListener.onItemClick(index, v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
