/*
 * Draws a copy of the current section's header fixed at the top of a ListView, and pushes it
 * upward as the next section header scrolls into it. The view registers itself as its own scroll
 * listener. On each onScroll it asks the IPinnedSectionedAdapter which section owns the first
 * visible row, obtains and lays out that section's header view, and computes mHeaderOffset;
 * dispatchDraw then paints the header over the rows at that offset. Touches that land on the
 * painted header are captured in dispatchTouchEvent and turned into an item click on that
 * section's header row. The nested listener classes map ListView positions back to a section and
 * an in-section index for callers.
 */
package com.calbedor.uikit.nav.headerlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.uikit.utils.LogUtil;

/**
 * 悬浮头部ListView
 */
public class AHPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Log tag; the static nested listener classes use it too.
     */
    private static final String TAG = AHPinnedHeaderListView.class.getSimpleName();

    /**
     * 外部OnScrollListener
     **/
    private OnScrollListener mExternalOnScrollListener;
    /**
     * 悬浮头部View
     **/
    private View mCurrentHeader;
    /**
     * 悬浮头部类型
     **/
    private int mCurrentHeaderViewType = 0;
    /**
     * 悬浮头部位置
     **/
    private int mCurrentHeaderPosition;
    /**
     * 头部偏移量
     **/
    private float mHeaderOffset;
    /**
     * 是否悬浮
     **/
    private boolean mShouldPin = true;
    /**
     * Adapter
     **/
    private IPinnedSectionedAdapter mAdapter;
    /**
     * 当前头部Position
     **/
    private int mCurrentSection = 0;
    /**
     * 是否需要自定义悬浮头部（若Header固定高度，不需要悬浮，不需要自定义）
     **/
    private boolean mIsPinnedHeaderListView = true;
    /**
     * View测量模式
     **/
    private int mWidthMode;
    /**
     * 视图接触
     **/
    private View mTouchTarget;
    /**
     * 接触范围
     **/
    private final Rect mTouchRect = new Rect();
    /**
     * 接触点
     **/
    private final PointF mTouchPoint = new PointF();

    /**
     * 清楚接触
     */
    private void clearTouchTarget() {
        // Ends the capture, so the next ACTION_DOWN starts a fresh hit test on the pinned header.
        mTouchTarget = null;
    }

    /**
     * 初始化悬浮头部
     *
     * @param header
     */
    private void ensurePinnedHeaderLayout(View header) {
        // Measures and lays out only when the header requests layout, so a reused header keeps its
        // earlier size and its position at (0,0).
        if (header.isLayoutRequested()) {
            // Width follows the list's measured width, using the mode saved in onMeasure; before
            // the first onMeasure that field is still 0, which is MeasureSpec.UNSPECIFIED.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // Only a positive fixed height in the layout params is used exactly; MATCH_PARENT,
            // WRAP_CONTENT or missing params fall back to UNSPECIFIED, so the header takes its
            // natural height.
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw places it by translating the canvas, not by
            // moving the view.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * 获取头部View
     *
     * @param position
     * @param convertView
     * @return
     */
    private View getSectionHeaderView(int position, View convertView) {
        // Layout is forced when the section differs from the last one handled here, or when there
        // is no view to reuse; mCurrentSection is updated only in that case.
        boolean shouldLayout = position != mCurrentSection || convertView == null;
        View view = mAdapter.getSectionView(position, convertView, this);
        LogUtil.v(TAG, "getSectionView, section: " + position);
        if (shouldLayout) {
            ensurePinnedHeaderLayout(view);
            mCurrentSection = position;
        }
        return view;
    }

    /**
     * 判断悬浮头部是否接触
     *
     * @param pinnedHeaderView
     * @param x
     * @param y
     * @return
     */
    private boolean isPinnedViewTouched(View pinnedHeaderView, float x, float y) {
        // The hit rect is in the header's own layout coordinates (top 0), so it is shifted by
        // mHeaderOffset to match where dispatchDraw painted it; for example, an offset of -10
        // moves a 0..40 band to -10..30.
        pinnedHeaderView.getHitRect(mTouchRect);
        mTouchRect.top += mHeaderOffset;
        mTouchRect.bottom += mHeaderOffset;
        // Horizontal edges are pulled in by the list's padding, so touches on the padding are not
        // taken as header touches.
        mTouchRect.left += getPaddingLeft();
        mTouchRect.right -= getPaddingRight();
        return mTouchRect.contains((int) x, (int) y);
    }

    /**
     * 执行悬浮头部接触事件
     *
     * @return
     */
    private boolean performPinnedItemClick() {
        // No pinned header means no click; setAdapter with a non-sectioned adapter and onScroll
        // both clear it.
        if (mCurrentHeader == null) {
            return false;
        }

        // Only the standard item-click listener is consulted; without one, dispatchTouchEvent
        // still consumes the UP but nothing else happens.
        AdapterView.OnItemClickListener listener = getOnItemClickListener();
        if (listener != null) {
            View view = mCurrentHeader;
            playSoundEffect(SoundEffectConstants.CLICK);

            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }

            // Raw position of item 0 in the section, minus one, is the section's header row in the
            // adapter. With sections of 2 and 3 items, section 1 gives 2 + 0 + 2 = 4, and 4 - 1 =
            // 3, the header row.
            int rawPosition = mAdapter.getRawPositionInSectionForPosition(mCurrentHeaderPosition, 0) - 1;
            // Adding the ListView header view count turns the adapter index into a ListView
            // position, which is the form OnItemClickListener below expects and undoes.
            int position = rawPosition + getHeaderViewsCount();
            // The id is looked up through getAdapter(), which is a HeaderViewListAdapter when list
            // header views exist, so the ListView position is the right index.
            listener.onItemClick(AHPinnedHeaderListView.this, view, position, getAdapter().getItemId(position));
            return true;
        }

        return false;
    }

    /**
     * 设置ListView的View可见
     *
     * @param sectionPosition
     * @param visibleItemCount
     */
    private void setListViewItemsVisible(int sectionPosition, int visibleItemCount) {
        // Child indices run from 0 to visibleItemCount - 1 whatever start value is passed, so
        // every on-screen child that onScroll may have hidden is made visible again.
        for (int i = sectionPosition; i < sectionPosition + visibleItemCount; i++) {
            View view = getChildAt(i - sectionPosition);
            if (view == null) {
                continue;
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Any Throwable raised while drawing is caught and printed, so it does not propagate out
        // of the draw pass.
        try {
            // The list rows are drawn first so that the pinned header paints over them.
            super.dispatchDraw(canvas);
            if (!mIsPinnedHeaderListView) {
                return;
            }

            // Nothing is pinned without a sectioned adapter, when pinning is off for the current
            // section, or when onScroll cleared the header because ListView header views are still
            // visible.
            if (mAdapter == null || !mShouldPin || mCurrentHeader == null) {
                return;
            }

            // Canvas state is saved and restored around the translate and clip, so later drawing
            // is not shifted or clipped.
            int saveCount = canvas.save();
            // A negative mHeaderOffset shifts the header up while the next section header pushes
            // against it; 0 keeps it flush with the top.
            canvas.translate(0, mHeaderOffset);
            LogUtil.v(TAG, "dispatchDraw, headerOffset: " + mHeaderOffset);
            // Clipping to the header's measured height keeps its drawing from spilling over the
            // rows below.
            canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();

        // A capture starts only on ACTION_DOWN inside the painted header, while no capture is
        // active and pinning is on.
        if (action == MotionEvent.ACTION_DOWN && mTouchTarget == null && mCurrentHeader != null && mShouldPin) {
            if (isPinnedViewTouched(mCurrentHeader, x, y)) {
                mTouchTarget = mCurrentHeader;
                mTouchPoint.x = x;
                mTouchPoint.y = y;
            }
        }

        // While a capture is active every event is consumed here and never reaches ListView, so
        // the list neither scrolls nor selects rows during a press on the pinned header.
        if (mTouchTarget != null) {
            // Events outside the header are not forwarded to it, but they still end the capture on
            // UP or CANCEL.
            if (isPinnedViewTouched(mTouchTarget, x, y)) { // 接触点在头部上
                mTouchTarget.dispatchTouchEvent(ev);
            }

            // An UP anywhere fires the click, even after the finger slid off the header; the
            // capture is cleared afterwards.
            if (action == MotionEvent.ACTION_UP) {
                performPinnedItemClick();
                clearTouchTarget();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                clearTouchTarget();
            }

            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回是否固定头部，若Header是固定高度，则返回false;若是悬浮头部，需要定制，则返回true
     *
     * @return
     */
    public boolean isPinnedHeaderListView() {
        return this.mIsPinnedHeaderListView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!mIsPinnedHeaderListView) {
            return;
        }

        // Saved for ensurePinnedHeaderLayout, which measures the pinned header with the list's own
        // width mode; it is not recorded while pinning is disabled.
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 外部设置了OnScrollListener
        if (mExternalOnScrollListener != null) {
            // The external listener is called first, whether or not pinning is enabled.
            mExternalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (!mIsPinnedHeaderListView) {
            return;
        }

        // The offset is reset on every scroll and set again below only when a following header is
        // close enough to push the pinned one.
        mHeaderOffset = 0.0f;

        // While ListView header views are still on screen, or when there is no data, nothing is
        // pinned and any rows hidden earlier are shown again.
        if (mAdapter == null || mAdapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
            mCurrentHeader = null;
            setListViewItemsVisible(firstVisibleItem, visibleItemCount);
            return;
        }

        // firstVisibleItem counts ListView header views, so they are subtracted to get the adapter
        // position.
        int section = mAdapter.getSectionForPosition(firstVisibleItem - getHeaderViewsCount());
        int sectionType = mAdapter.getSectionType(section);

        // The adapter decides per section, and this overwrites any value set through setPinHeaders
        // each time a scroll gets this far.
        mShouldPin = mAdapter.isSectionPinned(section);
        if (!mShouldPin) {
            setListViewItemsVisible(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
            return;
        }

        // The previous header view is offered for reuse only when its type matches the new
        // section's type, so the adapter never receives a view built for another type.
        final View currentSectionHeader = getSectionHeaderView(section, mCurrentHeaderViewType == sectionType ? mCurrentHeader : null);
        // Runs even if getSectionHeaderView skipped layout, but it does nothing unless the view
        // requests layout.
        ensurePinnedHeaderLayout(currentSectionHeader);
        this.mCurrentHeader = currentSectionHeader;
        mCurrentHeaderPosition = section;
        mCurrentHeaderViewType = sectionType;

        // i walks the adapter positions of the visible rows; subtracting the first of them gives
        // the child index, because getChildAt counts only on-screen children.
        for (int i = firstVisibleItem - getHeaderViewsCount(); i < firstVisibleItem - getHeaderViewsCount() + visibleItemCount; i++) {
            if (mAdapter.isSectionHeader(i)) {

                final View header = getChildAt(i - (firstVisibleItem - getHeaderViewsCount()));

                float headerTopY = header.getTop();
                float pinnedHeaderHeight = mCurrentHeader.getMeasuredHeight();

                header.setVisibility(VISIBLE);

                // A header whose top lies inside the pinned header's height pushes the pinned one
                // up. For example, pinned height 40 and a next header at top 30 with height 40
                // give an offset of 30 - 40 = -10. A header at or above the top sits under the
                // pinned copy, and it is hidden after this callback through post.
                if (pinnedHeaderHeight >= headerTopY && headerTopY > 0) {
                    mHeaderOffset = headerTopY - header.getHeight();
                } else if (headerTopY <= 0 && header.getVisibility() == VISIBLE) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            header.setVisibility(INVISIBLE);
                        }
                    });
                }
            }
        }

        // Redraws so that dispatchDraw paints the header at the new offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state changes are only forwarded; pinning does not depend on them.
        if (mExternalOnScrollListener != null) {
            mExternalOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * item长按监听
     */
    public static abstract class OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * @see AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Only ListView parents are mapped; any other parent returns false, so the long press
            // is reported as not consumed.
            if (!(parent instanceof ListView)) {
                return false;
            }
            // Removes ListView header views to get the adapter position; a press on one of those
            // views gives a negative value.
            int rawPosition = position - ((ListView) parent).getHeaderViewsCount();
            LogUtil.v(TAG, "onItemLongClick, rawPosition: " + rawPosition);
            IPinnedSectionedAdapter adapter;
            // When the list has header or footer views, ListView wraps the adapter in a
            // HeaderViewListAdapter, which is unwrapped here. In either case the adapter must
            // implement IPinnedSectionedAdapter, or the cast throws ClassCastException.
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (IPinnedSectionedAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (IPinnedSectionedAdapter) parent.getAdapter();
            }
            int section = adapter.getSectionForPosition(rawPosition);
            int positionInSection = adapter.getPositionInSectionForPosition(rawPosition);
            // The adapter returns -1 for a section's header row, which is routed to
            // onSectionLongClick; any other value is the in-section index and goes to the
            // five-argument overload.
            if (positionInSection == -1) {
                return onSectionLongClick(parent, view, section, id);
            } else {
                return onItemLongClick(parent, view, section, positionInSection, id);
            }
        }

        /**
         * item长按
         *
         * @param parent
         * @param view
         * @param section
         * @param position
         * @param id
         * @return
         */
        public abstract boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id);

        /**
         * 头部长按
         *
         * @param parent
         * @param view
         * @param section
         * @param id
         * @return
         */
        public abstract boolean onSectionLongClick(AdapterView<?> parent, View view, int section, long id);
    }

    /**
     * AbsListItem点击事件
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!(parent instanceof ListView)) {
                return;
            }
            // Same mapping as the long-click listener. A click on the pinned header arrives with
            // the header row's ListView position, so it ends in onSectionClick.
            int rawPosition = position - ((ListView) parent).getHeaderViewsCount();
            LogUtil.v(TAG, "onItemClick, rawPosition: " + rawPosition);
            IPinnedSectionedAdapter adapter;
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (IPinnedSectionedAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (IPinnedSectionedAdapter) parent.getAdapter();
            }
            int section = adapter.getSectionForPosition(rawPosition);
            int positionInSection = adapter.getPositionInSectionForPosition(rawPosition);
            // -1 marks the header row of the section.
            if (positionInSection == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, positionInSection, id);
            }
        }

        /**
         * Item点击
         *
         * @param parent
         * @param view
         * @param section
         * @param position
         * @param id
         */
        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        /**
         * 头部点击
         *
         * @param parent
         * @param view
         * @param section
         * @param id
         */
        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    /**
     * 悬浮头部Adapter
     */
    public interface IPinnedSectionedAdapter {

        /**
         * Total rows the adapter shows, header rows included; 0 makes onScroll drop the pinned
         * header.
         */
        public int getCount();

        /**
         * 根据总Position获取Section
         *
         * @param position
         * @return
         */
        public int getSectionForPosition(int position);

        /**
         * 根据总Position获取Item Position
         *
         * @param position
         * @return
         */
        public int getPositionInSectionForPosition(int position);

        /**
         * 根据Section Position和Item Position获取总Position
         *
         * @param section
         * @param position
         * @return
         */
        public int getRawPositionInSectionForPosition(int section, int position);

        /**
         * 是否头部
         *
         * @param section
         * @return
         */
        public boolean isSectionHeader(int section);

        /**
         * 获取头部View
         *
         * @param section
         * @param convertView
         * @param parent
         * @return
         */
        public View getSectionView(int section, View convertView, ViewGroup parent);

        /**
         * 获取头部类型
         *
         * @param position
         * @return
         */
        public int getSectionType(int position);

        /**
         * Section是否悬浮
         *
         * @param position
         * @return
         */
        public boolean isSectionPinned(int position);
    }

    public AHPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers the view as its own scroll listener through super, because the override below
        // only stores an outside listener, which onScroll then calls.
        super.setOnScrollListener(this);
    }

    public AHPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public AHPinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    /**
     * Overloads that take the section-aware listener classes; the plain AdapterView setters are
     * still inherited.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored, not registered: this view must stay ListView's scroll listener for pinning to
        // work, and it calls the stored listener from onScroll and onScrollStateChanged.
        this.mExternalOnScrollListener = l;
    }

    public void setPinHeaders(boolean pinHeaders) {
        // Read by dispatchDraw and dispatchTouchEvent; onScroll replaces it with the adapter's
        // isSectionPinned result once rows past the list header views are on screen.
        this.mShouldPin = pinHeaders;
    }

    public void setPinnedHeaderListView(boolean isPinnedHeaderListView) {
        // setAdapter also sets this flag, from whether the adapter is sectioned, so a value set
        // before setAdapter does not last.
        this.mIsPinnedHeaderListView = isPinnedHeaderListView;
    }

    public void setSelection(int section, int position) {
        if (null == this.mAdapter) {
            return;
        }

        if (mAdapter instanceof IPinnedSectionedAdapter) {
            int selectPosition = 0;
            // A position of 0 or more selects that item; any negative position becomes -1, which
            // selects the section's header row. With sections of 2 and 3 items, section 1 gives 2
            // + (-1) + 2 = 3.
            if (position >= 0) {
                selectPosition = mAdapter.getRawPositionInSectionForPosition(section, position);
            } else {
                position = -1;
                selectPosition = mAdapter.getRawPositionInSectionForPosition(section, position);
            }

            int headerHeight = 0;
            // For positions above 0 in a pinned section, the row is placed one header height from
            // the top so the pinned header does not cover it. The height comes from a new header
            // view measured with both dimensions UNSPECIFIED.
            if (position > 0 && mIsPinnedHeaderListView && mAdapter.isSectionPinned(section)) {
                // Layout header
                View sectionHeader = mAdapter.getSectionView(section, null, this);
                if (sectionHeader != null) {
                    int header_h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int header_w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    sectionHeader.measure(header_w, header_h);
                    headerHeight = sectionHeader.getMeasuredHeight();
                }
            }

            /**
             * getHeaderViewsCount() 的作用是获取先头部listview的Position，例如，listview添加了多个header，
             * 其实创建的悬浮的header是listview的第几个？
             */
            setSelectionFromTop(selectPosition + getHeaderViewsCount(), headerHeight);
        } else {
            setSelection(position);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A sectioned adapter turns pinning on; any other adapter clears the pinned state, so
        // onScroll and dispatchDraw do nothing.
        if (adapter instanceof IPinnedSectionedAdapter) {
            mAdapter = (IPinnedSectionedAdapter) adapter;
            mIsPinnedHeaderListView = true;
        } else {
            mAdapter = null;
            mCurrentHeader = null;
            mIsPinnedHeaderListView = false;
        }
        super.setAdapter(adapter);
    }
}
