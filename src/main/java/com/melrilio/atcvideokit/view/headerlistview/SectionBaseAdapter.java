/*
 * Flattens sections into one list position space in which each section contributes a header row
 * followed by its items. Subclasses supply the section count, per-section item counts, items and
 * views, and the final methods convert flat positions to a section and an index within it. Results
 * are cached in SparseArrays and two counters, and both notify methods clear all of them before
 * delegating. Subclasses must therefore call one of them after any data change, or stale mappings
 * are returned.
 */
package com.melrilio.atcvideokit.view.headerlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.calbedor.uikit.nav.headerlistview.AHPinnedHeaderListView;

public abstract class SectionBaseAdapter extends BaseAdapter implements AHPinnedHeaderListView.IPinnedSectionedAdapter {

    private static int DEFAULT_ITEM_TYPE_COUNT = 1;
    private static int DEFAULT_SECTION_TYPE_COUNT = 1;
	private static boolean DEFAULT_SECTION_PINNED = true;

    private static int ITEM_VIEW_TYPE = 0;
    private static int HEADER_VIEW_TYPE = 0;

    /**
     * Flat position to section index, filled lazily by getSectionForPosition.
     */
    private SparseArray<Integer> mSectionCache = new SparseArray<>();
    /**
     * Flat position to index within its section; header rows map to -1.
     */
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<>();
    /**
     * Section to item count as returned by getItemCount.
     */
    private SparseArray<Integer> mSectionCountCache = new SparseArray<>();
    /**
     * Total row count including headers; -1 means not yet computed.
     */
    private int mCount = -1;
    private int mSectionCount = -1;
    
    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    @Override
    public void notifyDataSetChanged() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetInvalidated();
    }
    
    @Override
    public final int getCount() {
		// Sections with 2 and 3 items give (2+1) + (3+1) = 7 rows.
		if (mCount >= 0) return mCount;
        int result = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            result += internalGetCountForSection(i) + 1; // +1 for the header
        }
        mCount = result;
        return result;
    }
    
    @Override
    public final Object getItem(int position) {
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
			return getSectionView(getSectionForPosition(position), convertView, parent);
		} else {
			return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
		}
	}

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getItemViewType(int position) {
        // A set RNPosition reports type -1, which AdapterView treats as ITEM_VIEW_TYPE_IGNORE, so
        // that row's view is not recycled.
        if(position == RNPosition && RNPosition != -1){
            return -1;
        }else{
            // Header types are shifted past the item types, so with the defaults items are type 0
            // and headers type 1, matching getViewTypeCount of 2.
            if (isSectionHeader(position))
                // offset the section types, always zero-index based
                return getItemTypeCount() + getSectionType(getSectionForPosition(position));
            else
                return getItemType(getSectionForPosition(position), getPositionInSectionForPosition(position));
        }
    }

    /**
     * Overrides must stay within 0 to getItemTypeCount()-1, or they collide with the shifted
     * header types.
     */
    public int getItemType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getItemTypeCount() {
        return DEFAULT_ITEM_TYPE_COUNT;
    }

    @Override
    public int getSectionType(int section) {
        return HEADER_VIEW_TYPE;
    }

    public int getSectionTypeCount() {
        return DEFAULT_SECTION_TYPE_COUNT;
    }

    @Override
	public boolean isSectionPinned(int section) {
		return DEFAULT_SECTION_PINNED;
	}
	
    @Override
    public final int getViewTypeCount() {
        return getItemTypeCount() + getSectionTypeCount();
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer cached = mSectionCache.get(position);
        if (cached != null) return cached;
        int totalCount = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            // value is the first flat position after section i; with counts 2 and 3, section 0
            // spans 0–2 and section 1 spans 3–6, so position 4 maps to 1. Positions past the end
            // return 0 and are not cached.
            int value = totalCount + internalGetCountForSection(i) + 1;
            if (position >= totalCount && position < value) {
                mSectionCache.put(position, i);
                return i;
            }
            totalCount = value;
        }
        return 0;
    }

    @Override
    public final int getPositionInSectionForPosition(int in_position) {
        Integer cached = mSectionPositionCache.get(in_position);
        if (cached != null) return cached;
        int totalCount = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            int value = totalCount + internalGetCountForSection(i) + 1;
            if (in_position >= totalCount && in_position < value) {
                // Subtracting the header row: position 5 gives 5-3-1 = 1, and header position 3
                // gives -1.
                int position = in_position - totalCount -1;
				mSectionPositionCache.put(in_position, position);
				return position;
            }
            totalCount = value;
        }
        return 0;
    }
    
    @Override
    public final int getRawPositionInSectionForPosition(int section_index_in,int in_position) {
        int position = 0;
        for (int i = 0; i < section_index_in; i++) {
            int sectionCount = internalGetCountForSection(i);
            position += sectionCount;
        }
        position += in_position;
        position += section_index_in + 1;
        return position;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // offset walks the header positions (0, 3, … for counts 2 and 3); once position is below
        // the next header it is an item, and this result is not cached.
        int offset = 0;
        for (int i = 0; i < internalGetSectionCount(); i++) {
            if (position == offset) return true;
            else if (position < offset) return false;
            offset += internalGetCountForSection(i) + 1;

        }
        return false;
    }

    private int internalGetCountForSection(int section) {
        Integer cached = mSectionCountCache.get(section);
        if (cached != null) return cached;
        int value = getItemCount(section);
        mSectionCountCache.put(section, value);
        return value;
    }
    
    private int internalGetSectionCount() {
    	if (mSectionCount >= 0) return mSectionCount;
    	int value = getSectionCount();
        mSectionCount = value;
        return value;
    }

    /**
     * Flat position whose view type is forced to -1; -1 turns this off.
     */
    public int RNPosition = -1;
}
