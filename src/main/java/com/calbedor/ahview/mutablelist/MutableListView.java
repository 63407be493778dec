/*
 * Manages a horizontal stack of MutableListChildView layers, one per level, each filled from a
 * MutableListAdapter through a per-level GroupedAdapter and listeners that capture that level.
 * Setting the adapter resets the stack and pushes the root at level 0. The push methods add the
 * next level as a full-size or inset layer, and popTo removes layers and clears their selections.
 * childViews and this layout's children are changed together so list index and view index stay
 * matched, while selectedPositions records toggled item positions per level and section.
 */
package com.calbedor.ahview.mutablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.SectionListView;

import java.util.ArrayList;
import java.util.List;

public class MutableListView extends RelativeLayout {
    private Context context;
    /**
     * Last laid-out width; push and pop animations slide by this distance, so before the first
     * layout they move by 0.
     */
    private int width = 0;
    private MutableListAdapter mutableAdapter;
    /**
     * Layers by list index, with index 0 the root; kept in step with this layout's child views.
     */
    private ArrayList<MutableListChildView> childViews;
    private MutableItemClickListener templeListViewListener;
    /**
     * Level to section to toggled positions; item clicks add entries, and pops drop whole levels.
     */
    private SparseArray<SparseArray<List<Integer>>> selectedPositions;
    private enum AnimationMode {PUSH, POP};
    /**
     * 布局item的点击事件
     */
    public interface MutableItemClickListener {
        public void onItemClick(MutableListView templateListView, AdapterView<?> parent, View view, int level, int section, int position, long id);

        public void onSectionClick(MutableListView templateListView, AdapterView<?> parent, View view, int level, int section, long id);

        public boolean onItemLongClick(MutableListView templateListView, AdapterView<?> parent, View view, int level, int section, int position, long id);
    }

    public MutableListView(Context context) {
        this(context,null);
    }

    public MutableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.selectedPositions = new SparseArray<SparseArray<List<Integer>>>();
        this.childViews = new ArrayList<MutableListChildView>();
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 记录宽度，用于切换动画
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
    }

    /***
     * 新增一个类似的View
     * @param level    什么等级
     * @param animated     是否用动画
     * @param customView   是否存在自定义的View
     */
    public synchronized void pushNextChild(int level, boolean animated, boolean customView) {
        // Creates the next layer with half false: full size, no margins, swipe-back off.
        if (mutableAdapter != null) {
            // Any inset layer at level + 1 or above is closed instead, and nothing is pushed, so a
            // call made while such a layer is open only closes it.
            if (hideChildrenFrom(level + 1, animated)) return;
            MutableListChildView currentChild = createChildView(level + 1, false, customView);
            addChildView(currentChild);
            if (animated) {
                animateChild(currentChild, AnimationMode.PUSH);
            }
        }
    }

    /**
     * Builds the inset, swipe-closable form (half true). When a full-size layer exists and a layer
     * already sits at level + 1, that layer is refilled instead. Otherwise a new inset layer is
     * appended. setupNextChild is not reached when no full-size layer exists.
     */
    public synchronized void pushNextFullChild(int level, boolean animated, boolean customView) {
        if (mutableAdapter != null) {
            MutableListChildView lastChild = getLastFullChildView();
            if (lastChild != null && setupNextChild(level)) {
            } else {
                MutableListChildView currentChild = createChildView(level + 1, true, customView);
                addChildView(currentChild);
                if (animated) {
                    animateChild(currentChild, AnimationMode.PUSH);
                }
            }
        }
    }

    public synchronized void popToRoot() {
        // The root, level 0, stays: every layer from level 1 up closes, and with none open nothing
        // is popped.
        if (this.childViews.size() > 1) {
            popTo(1, true);
        }
    }

    public synchronized void popTo(int level, boolean animated) {
        // Level 0 is the root and is never removed here.
        if (level == 0) {
            return;
        }
        // 在多级的情况下，先执行下面这部分, 这是“退到第几个子MutableListChildView，之后的都退出”的功能。
        if (level > 0 && level < this.childViews.size() - 1) {
            for (int i = this.childViews.size() - 2; i >= level; i--) {
                this.removeChildAt(i);
                this.clearSelection(i);
                this.clearSelection(i - 1);
            }
            MutableListChildView currentChild = getChild(childViews.size() - 1);
            if (currentChild == null) return;
            if (animated) {
                animateChild(currentChild, AnimationMode.POP);
            }
            if (this.mutableAdapter != null) {
                this.mutableAdapter.onCloseChildView(level, currentChild);
            }
            this.removeChildAt(childViews.size() - 1);
            this.clearSelection(childViews.size() - 1);
            this.clearSelection(childViews.size() - 2);
        } else {
            // Reached when level is the top index or beyond. The top layer is animated and
            // reported, but removal is by index level, and an index past the end removes nothing.
            MutableListChildView currentChild = getChild(childViews.size() - 1);
            if (currentChild == null) return;
            if (animated) {
                animateChild(currentChild, AnimationMode.POP);
            }
            if (this.mutableAdapter != null) {
                this.mutableAdapter.onCloseChildView(level, currentChild);
            }
            this.removeChildAt(level);
            // Custom layers keep the selections of their own and the previous level.
            if(!currentChild.isCustomView()){
                this.clearSelection(level);
                this.clearSelection(level - 1);
            }
        }
    }

    /**
     * When called from setMutableListAdapter after removeAllViews, getChildCount is 0 and nothing
     * is popped.
     */
    private synchronized void clearChildren() {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.popTo(i, false);
        }
    }

    public synchronized void popAllButFirst() {
        // The bound is re-read as layers go: with three layers, popTo(1) removes both upper ones
        // and the loop stops at i = 2.
        for (int i = 1; i < this.getChildCount(); i++) {
            this.popTo(i, false);
        }
    }


    public MutableListChildView getChild(int level) {
        // Negative or out-of-range levels give null, which callers treat as no layer there.
        if (this.childViews != null && level >= 0 && level < this.childViews.size()) {
            return this.childViews.get(level);
        }
        return null;
    }

    public void setOnMutableItemClickListener(MutableItemClickListener onMutableItemClickListener) {
        this.templeListViewListener = onMutableItemClickListener;
    }

    public MutableListAdapter getMutableListAdapter() {
        return this.mutableAdapter;
    }

    public void setMutableListAdapter(MutableListAdapter mutableAdapter) {
        // The adapter must be non-null because it is told about this view right away; setting the
        // same adapter again does nothing.
        if (this.mutableAdapter != mutableAdapter) {

            this.mutableAdapter = mutableAdapter;
            this.mutableAdapter.setMutableListView(this);

            if (this.childViews == null) {
                this.childViews = new ArrayList<MutableListChildView>();
            } else {
                this.childViews.clear();
                // The old layers, root too, leave the layout with the list, so view index and
                // level match again for the new root.
                this.removeAllViews();
            }

            this.clearChildren();

            // Level -1 makes the root a full-size layer at level 0; with the stack empty there is
            // no inset layer to close first.
            this.pushNextChild(-1, false, false);
        }
    }

    public SparseArray<SparseArray<List<Integer>>> getSelectedPositions() {
        return this.selectedPositions;
    }

    /**
     * Maps are created on demand and put back at both levels so new ones are stored. Removal goes
     * by Integer value, not index: with [2, 5], toggling 5 leaves [2], while toggling 7 instead
     * gives [2, 5, 7].
     */
    private synchronized void toggleSelection(int level, int section, int position) {
        SparseArray<List<Integer>> selected = this.selectedPositions.get(level);
        if (selected == null) {
            selected = new SparseArray<List<Integer>>();
        }
        List<Integer> selectedPositionsOneLevel = selected.get(section);
        if (selectedPositionsOneLevel == null) {
            selectedPositionsOneLevel = new ArrayList<Integer>();
        }
        if (selectedPositionsOneLevel.contains(position)) {
            selectedPositionsOneLevel.remove(Integer.valueOf(position));
        } else {
            selectedPositionsOneLevel.add(position);
        }
        selected.put(section, selectedPositionsOneLevel);
        this.selectedPositions.put(level, selected);
    }

    private synchronized void clearSelection(int level) {
        // Drops every section of the level at once.
        this.selectedPositions.remove(level);
    }

    private void animateChild(MutableListChildView childView, AnimationMode mode) {
        TranslateAnimation transAnim;
        int duration;
        float fromXDelta,toXDelta;
        // PUSH slides in from the right edge over 400 ms, and POP slides out to the right over 300
        // ms. setAnimation attaches the animation rather than starting it.
        if (mode == AnimationMode.PUSH) {
            fromXDelta = width;
            toXDelta = 0;
            duration = 400;
        } else if (mode == AnimationMode.POP) {
            duration = 300;
            toXDelta = width;
            fromXDelta = 0;

        } else {
            fromXDelta = 0;
            toXDelta = 0;
            duration = 200;
        }
        if(childView!=null){
            transAnim = new TranslateAnimation(fromXDelta,toXDelta,0f,0f);
            transAnim.setDuration(duration);
            childView.setAnimation(transAnim);
        }
    }

    /**
     * 滚动的监听事件
     * @param level
     * @return
     */
    private AbsListView.OnScrollListener createScrollListener(final int level) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging this level's list and deeper layers are open, they
                // are closed with animation; fling and idle changes do nothing.
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (level + 1 < childViews.size()) {
                            popTo(level + 1, true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /**
     * 列表item及分组点击事件的监听
     * @param level
     * @return
     */
    private AdapterView.OnItemClickListener createItemClickListener(final int level) {
        // With no MutableItemClickListener set when a layer is built, the layer gets null. Setting
        // one later reaches only layers built or refilled afterwards.
        if (templeListViewListener != null) {
            return new SectionListView.OnSectionItemClickListener() {
                @Override
                public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                    // Selection is toggled before the listener runs, so getSelectedPositions
                    // already shows the new state inside the callback.
                    toggleSelection(level, section, position);
                    templeListViewListener.onItemClick(MutableListView.this, parent, view, level, section, position, id);
                }

                @Override
                public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                    templeListViewListener.onSectionClick(MutableListView.this, parent, view, level, section, id);
                }

            };
        }
        return null;
    }

    /**
     * 列表item长点击事件的监听机制
     * @param level
     * @return
     */
    private SectionListView.OnSectionItemLongClickListener createItemLongClickListener(final int level) {
        // The listener's return value decides whether the long click is consumed.
        if (templeListViewListener != null) {
            return new SectionListView.OnSectionItemLongClickListener() {
                @Override
                public boolean onSectionItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
                    return templeListViewListener.onItemLongClick(MutableListView.this, parent, view, level, section, position, id);
                }
            };
        }
        return null;
    }

    /**
     * 创建用于处理一整个列表的adapter，需要用户实现MutableListAdapter内的函数并传入
     *
     * @param level
     * @return
     */
    private GroupedAdapter createSectionAdapter(final int level) {
        // Each method passes the captured level, so a layer's list reads only its own level from
        // the shared adapter; the result is null when no adapter is set.
        if (mutableAdapter != null) {
            return new GroupedAdapter() {
                @Override
                public Object getChild(int section, int position) {
                    return mutableAdapter.getItem(level, section, position);
                }

                @Override
                public long getChildId(int section, int position) {
                    return mutableAdapter.getItemId(level, section, position);
                }

                @Override
                public int getGroupCount() {
                    return mutableAdapter.getSectionCount(level);
                }

                @Override
                public int getChildCount(int section) {
                    return mutableAdapter.getCount(level, section);
                }

                @Override
                public View getChildView(int section, int position, View convertView, ViewGroup parent) {
                    return mutableAdapter.getItemView(level, section, position, convertView, parent);
                }

                @Override
                public View getGroupView(int section, View convertView, ViewGroup parent) {
                    return mutableAdapter.getSectionView(level, section, convertView, parent);
                }

                @Override
                public int getChildViewType(int section, int position) {
                    return mutableAdapter.getItemViewType(level, section, position);
                }

                @Override
                public int getGroupViewTypeCount() {
                    return mutableAdapter.getItemViewTypeCount(level);
                }

                @Override
                public int getGroupViewType(int section) {
                    return mutableAdapter.getSectionViewType(level, section);
                }

                @Override
                public int getChildViewTypeCount() {
                    return mutableAdapter.getSectionViewTypeCount(level);
                }
            };
        }
        return null;

    }

    //添加一个子的View
    private void addChildView(MutableListChildView child) {
        // Both are appended together so list index and view index match; removeChildAt relies on
        // that when it removes by one index from both.
        this.addView(child);
        this.childViews.add(child);
    }

    /**
     * 删除子的View
     * @param level
     */
    private void removeChildAt(int level) {
        // Each removal is guarded by its own size, so an index past the end is skipped in either
        // collection.
        if (this.childViews.size() > level) {
            this.childViews.remove(level);
        }
        if (this.getChildCount() > level) {
            this.removeViewAt(level);
        }
    }

    /**
     * 是否存在用菜单弹出来的历史View
     * @param level
     * @param animated
     * @return
     */
    private boolean hideChildrenFrom(int level, boolean animated) {
        boolean result = false;
        if (childViews != null) {
            // Only inset layers are removed; full-size ones in range stay. For each removal,
            // selections are cleared at level and level - 1, not at the removed index i.
            for (int i = level; i < this.childViews.size(); i++) {
                if (this.getChild(i) != null && this.getChild(i).isHalf()) {
                    if (animated) {
                        animateChild(this.getChild(i), AnimationMode.POP);
                    }
                    removeChildAt(i);
                    clearSelection(level);
                    clearSelection(level - 1);
                    result = true;
                }
            }
        }
        return result;
    }


    private MutableListChildView getLastFullChildView() {
        MutableListChildView result = null;
        // The loop walks from the top down and overwrites result at each full-size layer, so it
        // ends with the lowest-index one, or null when all are inset.
        for (int i = this.childViews.size() - 1; i >= 0; i--) {
            if (!this.childViews.get(i).isHalf()) {
                result = this.childViews.get(i);
            }
        }
        return result;
    }

    /**
     * 若下一层View已存在，则重新设置其内容并关闭更深的层
     * @param level
     * @return 下一层View是否已存在
     */
    private boolean setupNextChild(int level) {
        boolean result = true;
        MutableListChildView nextChild = this.getChild(level + 1);
        if (nextChild != null) {
            // Unlike createChildView, this refill requests no index bar, so an existing one stays.
            if(!nextChild.isCustomView()){
                View topView = mutableAdapter.getTopView(level + 1, this, nextChild);
                if (topView != null) {
                    nextChild.setTopView(topView);
                }
                View bottomView = mutableAdapter.getBottomView(level + 1, this, nextChild);
                if (bottomView != null) {
                    nextChild.setBottomView(bottomView);
                }
                View headerView = mutableAdapter.getHeaderView(level + 1, this, nextChild);
                if (headerView != null) {
                    nextChild.setHeaderView(headerView);
                }
                nextChild.setOnItemClickListener(createItemClickListener(level + 1));
                nextChild.setOnItemLongClickListener(createItemLongClickListener(level + 1));
                if (!nextChild.isHalf()) {
                    nextChild.setOnScrollListener(createScrollListener(level + 1));
                }
            }else {
                View customView = mutableAdapter.getCustomViw(level + 1, this, nextChild);
                if (customView != null) {
                    nextChild.setCustomView(customView);
                }
            }
            // A fresh adapter is set in both branches so the list reloads from the shared adapter;
            // every deeper layer is then closed.
            nextChild.setListAdapter(createSectionAdapter(level + 1));
            for (int j = level + 2; j < this.childViews.size(); j++) {
                if (this.getChild(j) != null) {
                    popTo(j, true);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 创建一个新的子MutableListChildView
     *
     * @param level
     * @param half 这个变量用来记录是否为菜单
     * @param customView 是否自定义View
     * @return 新建的子View
     */
    private MutableListChildView createChildView(int level, boolean half, boolean customView) {
        // prevChild is the layer one level down; a shadow is used only when an inset layer lies
        // over a full-size one.
        MutableListChildView prevChild = this.getChild(level - 1);
        MutableListChildView currentChild = new MutableListChildView(this.context, half,customView);
        //设置层的阴影
        if (prevChild != null && !prevChild.isHalf() && currentChild.isHalf()) {
            currentChild.setLayerShadow(true);
        } else {
            currentChild.setLayerShadow(false);
        }
        currentChild.setLevel(level);
        if(customView){
            // Custom layers take only the custom view: no top, bottom, header, index bar or click
            // listeners, though the list adapter is still set below.
            View customViw = mutableAdapter.getCustomViw(level, this, currentChild);
            if(customViw!=null){
                currentChild.setCustomView(customViw);
            }
        }else {
            View topView = mutableAdapter.getTopView(level, this, currentChild);
            if (topView != null) {
                currentChild.setTopView(topView);
            }
            View bottomView = mutableAdapter.getBottomView(level, this, currentChild);
            if (bottomView != null) {
                currentChild.setBottomView(bottomView);
            }
            View headerView = mutableAdapter.getHeaderView(level, this, currentChild);
            if (headerView != null) {
                currentChild.setHeaderView(headerView);
            }

            IndexBar indexBar = mutableAdapter.getIndexBar(level, this, currentChild);
            if (indexBar != null) {
                currentChild.setIndexBar(indexBar);
            }

            currentChild.setOnItemClickListener(createItemClickListener(level));
            currentChild.setOnItemLongClickListener(createItemLongClickListener(level));
            // Scroll-to-close is only wired on full-size layers; inset layers close by swiping
            // instead.
            if (!currentChild.isHalf()) {
                currentChild.setOnScrollListener(createScrollListener(level));
            }
        }
        currentChild.setListAdapter(createSectionAdapter(level));

        // onShowChildView runs before the caller adds the layer to this layout and before any push
        // animation.
        mutableAdapter.onShowChildView(level, currentChild);

        //菜单滑动返回时关闭这一层
        if (half) {
            // The drag has already moved the layer off, so the pop that follows a swipe-back is
            // not animated.
            currentChild.setOnSwipeBackListener(new MutableListChildView.SwipeBackListener() {
                @Override
                public void onSwipeBack() {
                    popTo(level , false);
                }

                @Override
                public void onSwipeProgress(float moveOffset, float backMoveRatio) {

                }

            });
        }

        return currentChild;
    }

}
