package com.calbedor.ahview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Flattens groups into one list: each group takes one position, followed by its children. For
 * child counts 2 and 0, position 0 is group 0, positions 1 and 2 are its children, position 3 is
 * group 1, and the count is 4.
 */
public abstract class GroupedAdapter extends BaseAdapter {
    private static final int defaultChildViewType = 0;
    private static final int defaultGroupViewType = 0;
    /**
     * These caches fill lazily and are cleared only by the notify methods. Subclasses must call
     * one of those after any data change.
     */
    private SparseArray<Integer> positionToGroup = new SparseArray<Integer>();
    private SparseArray<Integer> positionToChild = new SparseArray<Integer>();
    private SparseArray<Integer> groupSizeCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed.
     */
    private int cachedCount = -1;
    private int cachedGroupCount = -1;

    @Override
    public final void notifyDataSetChanged() {
        positionToGroup.clear();
        positionToChild.clear();
        groupSizeCache.clear();
        cachedCount = -1;
        cachedGroupCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        positionToGroup.clear();
        positionToChild.clear();
        groupSizeCache.clear();
        cachedCount = -1;
        cachedGroupCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0)
            return cachedCount;
        int count = 0;
        for (int groupPos = 0; groupPos < getCachedGroupCount(); groupPos++) {
            // Get number of children
            int childCount = getCachedChildCount(groupPos);
            // Include group and all children
            count += 1 + childCount;
        }
        cachedCount = count;
        return count;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupIdx);

    public abstract Object getChild(int groupIdx, int childIdx);

    public abstract long getChildId(int groupIdx, int childIdx);

    public abstract View getChildView(int groupIdx, int childIdx, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupIdx, View convertView, ViewGroup parent);

    @Override
    public final Object getItem(int idx) {
        // A group position has no child item, so no child is asked for it.
        if (isGroupPosition(idx))
            return null;
        return getChild(getGroupIndex(idx), getChildIndex(idx));
    }

    @Override
    public final long getItemId(int position) {
        if (isGroupPosition(position))
            return AdapterView.INVALID_ROW_ID;
        return getChildId(getGroupIndex(position), getChildIndex(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isGroupPosition(position))
            return getGroupView(getGroupIndex(position), convertView, parent);
        else
            return getChildView(getGroupIndex(position), getChildIndex(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Group types are offset by the child type count. With 2 child types, group type 0 becomes
        // 2. Child types must be in [0, getChildViewTypeCount()) and group types in [0,
        // getGroupViewTypeCount()).
        if (isGroupPosition(position))
            return getChildViewTypeCount() + getGroupViewType(getGroupIndex(position));
        else
            return getChildViewType(getGroupIndex(position), getChildIndex(position));
    }

    public int getChildViewType(int groupIdx, int childIdx) {
        return defaultChildViewType;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    public int getGroupViewType(int groupIdx) {
        return defaultGroupViewType;
    }

    public int getGroupViewTypeCount() {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return getChildViewTypeCount() + getGroupViewTypeCount();
    }

    /**
     * Returns the group index for an item on the particular position in the list.
     * If the provided position represents a group, it will simply return it's index.
     * If the position represents an item in a group, it will return the index of the group the item is in.
     *
     * @param position Position to get the index for
     * @return Index of either group at position, or group which contains the child at the position.
     */
    public final int getGroupIndex(int position) {
        if (positionToGroup.size() == 0) {
            int itemCount = 0;
            for (int groupPos = 0; groupPos < getCachedGroupCount(); groupPos++) {
                // Get number of children
                int childCount = getCachedChildCount(groupPos);
                // Count group and all children
                itemCount += 1 + childCount;
                // Maps the group row and all its children. After a group of 2 children, a group of
                // 3 covers positions 3 to 6.
                for (int i = itemCount - childCount - 1; i < itemCount; i++) {
                    positionToGroup.put(i, groupPos);
                }
            }
        }
        Integer groupPos = positionToGroup.get(position);
        if (groupPos != null)
            return groupPos;
        // Positions outside the list map to group 0.
        return 0; // Shouldn't happen
    }

    /**
     * Returns the group position for a group index
     *
     * @param groupIdx group index
     * @return group position for group index, -1 otherwise
     */
    public final int getGroupPosition(int groupIdx) {
        // Fills the cache if needed. SparseArray iterates keys in ascending order, so the first
        // match is the group's own row.
        if (positionToGroup.size() == 0)
            getGroupIndex(0);
        // Compare by value; SparseArray.indexOfValue compares references
        for (int index = 0; index < positionToGroup.size(); index++) {
            if (positionToGroup.valueAt(index) == groupIdx)
                return positionToGroup.keyAt(index);
        }
        return -1;
    }

    /**
     * Returns the child index, in its group, for the item on the particular position in the list.
     * If the provided position represents a group, it will always return 0, since there is no corresponding child.
     *
     * @param position Position to get the index for
     * @return Index of child at the position, within there group.
     */
    public final int getChildIndex(int position) {
        if (positionToChild.size() == 0) {
            int itemCount = 0;
            for (int groupPos = 0; groupPos < getCachedGroupCount(); groupPos++) {
                int childCount = getCachedChildCount(groupPos);
                itemCount++; // Add group
                for (int childPos = 0; childPos < childCount; childPos++) {
                    // Group rows get no entry, so lookups for them fall through to 0.
                    positionToChild.put(itemCount, childPos);
                    itemCount++;
                }
            }
        }
        Integer childPos = positionToChild.get(position);
        if (childPos != null)
            return childPos;
        return 0;
    }

    /**
     * Returns true if the item at the position is a group, false otherwise
     *
     * @param position Position to test if the item is a group
     * @return true if item at position is a group, false if not
     */
    public final boolean isGroupPosition(int position) {
        // This walks the groups on every call, costing time linear in the group count.
        int count = 0; // Have to count, at this point, we don't have the cache
        for (int groupPos = 0; groupPos < getCachedGroupCount(); groupPos++) {
            if (position == count)
                return true;
            if (position < count)
                return false;
            int childCount = getCachedChildCount(groupPos);
            count += 1 + childCount;
        }
        // Positions past the last item are not groups.
        return false;
    }

    /**
     * A group's size is read once. Later changes to getChildCount are not seen until a notify call
     * clears the cache.
     */
    private final int getCachedChildCount(int idx) {
        Integer childCount = groupSizeCache.get(idx);
        if (childCount != null)
            return childCount;
        childCount = getChildCount(idx);
        groupSizeCache.put(idx, childCount);
        return childCount;
    }

    public final int getCachedGroupCount() {
        if (cachedGroupCount >= 0)
            return cachedGroupCount;
        cachedGroupCount = getGroupCount();
        return cachedGroupCount;
    }


}
