/*
 * Shows a stack of list levels, one MutableListChildView per level, all stacked inside this
 * RelativeLayout with the top level drawn last. pushChildView asks the MutableListAdapter for the
 * next level's optional top, bottom, header and index-bar views, then wraps the adapter in a
 * per-level SectionListAdapter. Tapping an item records the tap in mSelectedPositions, notifies
 * the OnMutableItemClickListener and pushes the next level. Child index and level number move
 * together: mCurrentLevel starts at -1 and each push or pop adds the top child or removes it.
 */
package com.calbedor.ahkit.view.mutablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.ahkit.view.sectionlist.SectionListView;

import java.util.ArrayList;
import java.util.List;

/**多层级列表,每一层级为一个可压入/弹出的子列表*/
public class MutableListView extends RelativeLayout {

    /**视图宽度*/
    private int mWidth = 0;
    /**当前显示的层级*/
    private int mCurrentLevel = -1;

    private Context mContext;
    private MutableListAdapter mMutableListAdapter;
    /**
     * Taps recorded as level, then section, then a list of toggled row positions; a level's entry
     * is dropped when that level or the one above it is popped.
     */
    private SparseArray<SparseArray<List<Integer>>> mSelectedPositions;
    private OnMutableItemClickListener mOnMutableItemClickListener;

    /**
     * Chooses the slide direction used by startAnimation.
     */
    private enum AnimationMode {
        PUSH,
        POP
    };

    public MutableListView(Context context) {
        this(context, null);
    }

    public MutableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mSelectedPositions = new SparseArray<SparseArray<List<Integer>>>();
        // Makes the view fill its parent by default, whatever the layout params were before.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width is kept for the slide animations; until the first layout it stays 0, so
        // animations started earlier move nothing.
        mWidth = r - l;
    }

    /**
     * Pushes only while a deeper level exists: with 3 levels and mCurrentLevel 1 it builds level
     * 2, and at level 2 it does nothing. If the adapter now reports fewer levels than are shown,
     * it pops one level without animation instead.
     */
    public synchronized void pushChildView(boolean isAnimation) {
        if (mMutableListAdapter != null && mMutableListAdapter.getLevelCount() - 1 > mCurrentLevel) {
            mCurrentLevel++;
            MutableListChildView childView = new MutableListChildView(mContext);
            childView.setLevel(mCurrentLevel);
            
            // 获取topView
            View topView = mMutableListAdapter.getTopView(mCurrentLevel, this, childView);
            if (topView != null) {
                childView.setTopView(topView);
            }
            
            // 获取bottomView
            View bottomView = mMutableListAdapter.getBottomView(mCurrentLevel, this, childView);
            if (bottomView != null) {
                childView.setBottomView(bottomView);
            }
            
            // 获取headerView
            View headerView = mMutableListAdapter.getHeaderView(mCurrentLevel, this, childView);
            if (headerView != null) {
                childView.setHeaderView(headerView);
            }
            
            // 获取indexBar
            IndexBar indexBar = mMutableListAdapter.getIndexBar(mCurrentLevel, this, childView);
            if (indexBar != null) {
                childView.setIndexBar(indexBar);
            }

            // The listeners and the per-level adapter are attached before onShowChildView, so the
            // adapter callback sees a fully wired child.
            childView.setOnItemClickListener(createChildListener());
            childView.setOnItemLongClickListener(createChildLongListener());
            childView.setListAdapter(createChildAdapter());
            
            mMutableListAdapter.onShowChildView(mCurrentLevel, childView);
            
            // The child must be added before the animation starts, because startAnimation finds it
            // by the new mCurrentLevel as a child index.
            addView(childView);

            if (isAnimation) {
                startAnimation(AnimationMode.PUSH);
            }
        } else if (mMutableListAdapter != null && mMutableListAdapter.getLevelCount() -1 < mCurrentLevel) {
            popChildView(false);
        }
    }

    /**
     * Works from the child count, not the adapter, so it still removes views when no adapter is
     * set; with no children it changes nothing.
     */
    public synchronized void popChildView(boolean isAnimation) {
        int childCount = getChildCount();
        if (childCount > 0) {
            // The animation is set up before removal, while mCurrentLevel still points at the top
            // child and the level below.
            if (isAnimation) {
                startAnimation(AnimationMode.POP);
            }
            int currentPos = getChildCount() - 1;

            if (mMutableListAdapter != null) {
                mMutableListAdapter.onCloseChildView(mCurrentLevel, getChildViewAt(currentPos));
            }

            removeViewAt(currentPos);

            // Selections of the popped level and of the level beneath it are both forgotten, so
            // the taps that opened the popped level no longer count.
            removeSelectedLevel(mCurrentLevel);
            removeSelectedLevel(mCurrentLevel - 1);

            mCurrentLevel--;
        }
    }

    /**
     * Pops one level at a time, so onCloseChildView runs for every level from the top down and
     * mCurrentLevel returns to -1.
     */
    public synchronized void removeAllChildView() {
        while (getChildCount() > 0) {
            popChildView(false);
        }
    }

    /**
     * Same as removeAllChildView but keeps the first child, leaving mCurrentLevel at 0.
     */
    public synchronized void removeAllChildViewStayRoot() {
        while (getChildCount() > 1) {
            popChildView(false);
        }
    }

    public int getCurrentLevel() {
        return this.mCurrentLevel;
    }

    /**
     * Returns null when pos has no child, for example startAnimation asking for level -1 below the
     * root; any other child type fails the cast.
     */
    public MutableListChildView getChildViewAt(int pos) {
        View view = getChildAt(pos);
        view = view != null ? (MutableListChildView) view : null;
        return (MutableListChildView) view;
    }

    public void setOnMutableItemClickListener(OnMutableItemClickListener l) {
        this.mOnMutableItemClickListener = l;
    }

    /**
     * 获取MutableAdapter
     * @return MutableAdapter(包含多组数据)
     */
    public MutableListAdapter getMutableListAdapter() {
        return this.mMutableListAdapter;
    }

    /**
     * 设置MutableAdapter
     * @param adapter MutableAdapter(包含多组数据)
     */
    public void setMutableListAdapter(MutableListAdapter adapter) {
        // Setting the same adapter again is ignored; a new one clears every level and shows level
        // 0, and a null one just clears.
        if (this.mMutableListAdapter != adapter) {
            this.mMutableListAdapter = adapter;
            if (this.mMutableListAdapter != null) {
                this.mMutableListAdapter.setMutableListView(this);
            }
            removeAllChildView();
            pushChildView(false);
        }
    }

    /**
     * Hands out the live map, so changes made by the caller affect the recorded selections.
     */
    public SparseArray<SparseArray<List<Integer>>> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Toggles a position: tapping row 4 of section 1 at level 0 adds 4 to that list, tapping it
     * again removes it.
     */
    private synchronized void setSelectedPosition(int level, int Section, int position) {
        SparseArray<List<Integer>> sectionSelections = mSelectedPositions.get(level);
        sectionSelections = sectionSelections != null ? sectionSelections : new SparseArray<List<Integer>>();
        List<Integer> selections = sectionSelections.get(Section);
        selections = selections != null ? selections : new ArrayList<Integer>();
        // Boxing to Integer makes remove() take the value instead of treating position as a list
        // index.
        Integer pos = position;
        if (selections.contains(pos)) {
            selections.remove(pos);
        } else {
            selections.add(pos);
        }
        // Putting the lists back is needed when they were just created; for existing ones it
        // rewrites the same entries.
        sectionSelections.put(Section, selections);
        mSelectedPositions.put(level, sectionSelections);
    }

    private synchronized void removeSelectedLevel(int level) {
        mSelectedPositions.remove(level);
    }

    /**
     * 执行切换动画
     */
    private void startAnimation(AnimationMode mode) {
        float fromXDelta1 = 0, toXDelta1 = 0;
        float fromXDelta2 = 0, toXDelta2 = 0;
        long durationMillis = 200;
        // Looks views up by level as child index, so it depends on one child per level.
        View currentView = getChildViewAt(mCurrentLevel);
        View belowView = getChildViewAt(mCurrentLevel - 1);

        // PUSH slides the new top in from the right edge while the level below leaves to the left;
        // POP reverses both.
        if (mode == AnimationMode.PUSH) {
            fromXDelta1 = mWidth;
            toXDelta1 = 0;
            fromXDelta2 = 0;
            toXDelta2 = -mWidth;
        } else if (mode == AnimationMode.POP) {
            fromXDelta1 = 0;
            toXDelta1 = mWidth;
            fromXDelta2 = -mWidth;
            toXDelta2 = 0;
        }

        // At the root level there is no view below, so a single level is never animated.
        if (belowView != null) {// 当前层级有一级以上,处理belowView
            // Y坐标不变
            TranslateAnimation toAnimation = new TranslateAnimation(fromXDelta2, toXDelta2, 0, 0);
            toAnimation.setDuration(durationMillis);
            belowView.setAnimation(toAnimation);

            if (currentView != null) {// 处理currentView;
                TranslateAnimation fromAnimation = new TranslateAnimation(fromXDelta1, toXDelta1, 0, 0);
                fromAnimation.setDuration(durationMillis);
                currentView.setAnimation(fromAnimation);
            }
        }
    }

    private AdapterView.OnItemClickListener createChildListener() {
        // Returns null when no click listener is set; a listener set later does not reach children
        // that already exist.
        if (mOnMutableItemClickListener != null) {
            SectionListView.OnItemClickListener onItemClickListener = new SectionListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                    // The level reported is mCurrentLevel at tap time; the selection is recorded
                    // before the listener runs, and the next level is pushed after it, so the
                    // listener can change the adapter first.
                    setSelectedPosition(mCurrentLevel, section, position);
                    mOnMutableItemClickListener.onItemClick(MutableListView.this, adapterView, view, mCurrentLevel, section, position, id);
                    pushChildView(true);
                }

                @Override
                public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                    mOnMutableItemClickListener.onSectionClick(MutableListView.this, adapterView, view, mCurrentLevel, section, id);
                }
            };
            return onItemClickListener;
        }
        return null;
    }

    private SectionListView.OnItemLongClickListener createChildLongListener() {
        // Like createChildListener, returns null without a listener; the long-click result is
        // whatever the listener returns.
        if (mOnMutableItemClickListener != null) {
            SectionListView.OnItemLongClickListener onItemLongClickListener = new SectionListView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                    return mOnMutableItemClickListener.onItemLongClick(MutableListView.this, adapterView, view, mCurrentLevel, section, position, id);
                }
            };
            return onItemLongClickListener;
        }
        return null;
    }

    private SectionListAdapter createChildAdapter() {
        if (this.mMutableListAdapter != null) {
            // Copying the level into a final local keeps this child bound to its own level after
            // later pushes and pops change mCurrentLevel.
            final int childLevel = mCurrentLevel;
            SectionListAdapter sectionListAdapter = new SectionListAdapter() {
                @Override
                public Object getItem(int section, int position) {
                    // Every call passes the level this child was created for.
                    return mMutableListAdapter.getItem(childLevel, section, position);
                }

                @Override
                public long getItemId(int section, int position) {
                    return mMutableListAdapter.getItemId(childLevel, section, position);
                }
                
                /**
                 * @return the number of sections
                 */
                @Override
                public int getSectionCount() {
                    return mMutableListAdapter.getSectionCount(childLevel);
                }
                
                /**
                 * Number of rows in given section.
                 */
                @Override
                public int getCount(int section) {
                    return mMutableListAdapter.getCount(childLevel, section);
                }

                @Override
                public View getItemView(int section, int position, View convertView, ViewGroup parent) {
                    return mMutableListAdapter.getItemView(childLevel, section, position, convertView, parent);
                }

                @Override
                public View getSectionView(int section, View convertView, ViewGroup parent) {
                    return mMutableListAdapter.getSectionView(childLevel, section, convertView, parent);
                }

                @Override
                public int getItemViewType(int section, int position) {
                    return mMutableListAdapter.getItemViewType(childLevel, section, position);
                }

                @Override
                public int getItemViewTypeCount() {
                    return mMutableListAdapter.getItemViewTypeCount(childLevel);
                }

                @Override
                public int getSectionViewType(int section) {
                    return mMutableListAdapter.getSectionViewType(childLevel, section);
                }

                @Override
                public int getSectionViewTypeCount() {
                    return mMutableListAdapter.getSectionViewTypeCount(childLevel);
                }
            };

            return sectionListAdapter;
        }
        return null;
    }
    
    /**
     * Receives tap events from every level; level is mCurrentLevel when the tap arrives, and
     * onItemLongClick's result is returned as the long-click result.
     */
    public interface OnMutableItemClickListener {

        void onItemClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int section, int position, long id);

        void onSectionClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int section, long id);

        boolean onItemLongClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int section, int position, long id);
    }
}
