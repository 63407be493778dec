/*
 * Flattens two-level data into ListView rows: each section takes one header row followed by its
 * items, so sections of 2 and 3 items give rows H0, 0, 1, H1, 0, 1, 2. Subclasses supply the
 * counts, items and views per section. From them this class derives the flat count, maps each row
 * back to a section and an in-section index (-1 for headers), and assigns view types. Counts and
 * lookups are memoised, and both notify methods clear the memos, so data changes must be followed
 * by one of those calls for positions to stay right.
 */
package com.calbedor.uikit.nav.headerlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 这个类描述ListView的数据是如何组织的，然后简单封装数据源的子节点个数，子节点，某个section以及头部的View复用机制
 *
 * @Description 固定头部ListView的BaseAdapter
 */
public abstract class SectionBaseAdapter extends BaseAdapter implements AHPinnedHeaderListView.IPinnedSectionedAdapter {

    /**
     * Memo from row to section index, filled lazily by getSectionForPosition.
     */
    private SparseArray<Integer> mSectionCache;
    private SparseArray<Integer> mSectionPositionCache;
    private SparseArray<Integer> mSectionCountCache;
    /**
     * -1 means not yet computed; the value is rebuilt on the next call after a notify method
     * clears it.
     */
    private int mCount;
    private int mSectionCount;

    /**
     * Item Type 默认值，不能太大
     */
    private static int ITEM_VIEW_TYPE = 0;
    /**
     * Header View 默认值，不能太大
     */
    private static int HEADER_VIEW_TYPE = 0;

    /**
     * Item ViewType 默认数量
     */
    private static int DEFAULT_ITEM_TYPE_COUNT = 1;
    /**
     * Header ViewType 默认数量
     */
    private static int DEFAULT_SECTION_TYPE_COUNT = 1;

    /**
     * 默认section都悬浮
     */
    private static boolean DEFAULT_SECTION_PINNED = true;

    /**
     * Row whose view type is forced to -1; the default of -1 turns this off.
     */
    public int RNPosition = -1;

    /**
     * 构造函数
     */
    public SectionBaseAdapter() {
        mSectionCache = new SparseArray<Integer>();
        mSectionPositionCache = new SparseArray<Integer>();
        mSectionCountCache = new SparseArray<Integer>();
        // Start uncomputed, so the first getCount and section lookup ask the subclass.
        mCount = -1;
        mSectionCount = -1;
    }

    /**
     * 获取当前section的内部数量
     *
     * @param section
     * @return
     */
    private int internalGetCountForSection(int section) {
        // The subclass count per section is cached and stays stale until a notify method clears
        // it.
        Integer count = mSectionCountCache.get(section);
        if (count != null) {
            return count;
        } else {
            int result = getItemCount(section);
            mSectionCountCache.put(section, result);
            return result;
        }
    }

    /**
     * 获取section数量
     *
     * @return
     */
    private int internalGetSectionCount() {
        // A negative count from the subclass is never kept, so the subclass is asked again on
        // every call.
        if (mSectionCount >= 0) {
            return mSectionCount;
        } else {
            mSectionCount = getSectionCount();
            return mSectionCount;
        }
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        } else {
            int result = 0;
            int totalSections = internalGetSectionCount();
            for (int i = 0; i < totalSections; i++) {
                // Each section adds its items plus one header row; counts of 2 and 3 give 3 + 4 =
                // 7.
                result += internalGetCountForSection(i);
                // 循环一次算一个Header
                result++;
            }
            mCount = result;
            return result;
        }
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // For header rows this is -1, and the subclass getItem receives that value as is.
        int positionInSection = getPositionInSectionForPosition(position);
        return getItem(section, positionInSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        return getItemId(section, positionInSection);
    }

    /**
     * Item类型
     *
     * @param section
     * @param position
     * @return
     */
    public int getItemType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    /**
     * Item模板数量
     *
     * @return
     */
    public int getItemTypeCount() {
        return DEFAULT_ITEM_TYPE_COUNT;
    }

    @Override
    public final int getItemViewType(int position) {
        // RNPosition位置上的条目使用单独的类型-1
        if (position == RNPosition && RNPosition != -1) {
            return -1;
        }
        if (isSectionHeader(position)) {
            int section = getSectionForPosition(position);
            // Header types are placed after the item types. Item types must therefore lie in
            // 0..getItemTypeCount()-1 and section types in 0..getSectionTypeCount()-1 to stay
            // below getViewTypeCount, as ListView requires.
            return getItemTypeCount() + getSectionType(section);
        } else {
            int section = getSectionForPosition(position);
            int positionInSection = getPositionInSectionForPosition(position);
            return getItemType(section, positionInSection);
        }
    }

    @Override
    public final int getPositionInSectionForPosition(int position) {
        Integer result = mSectionPositionCache.get(position);
        if (result != null) {
            return result;
        }

        int totalSections = internalGetSectionCount();
        int sectionStart = 0;
        int sectionEnd = 0;
        for (int i = 0; i < totalSections; i++) {
            // Each section spans its items plus its header. The header row gives -1 and item rows
            // count from 0: with sections of 2 and 3 items, row 4 lies in 3..6 and gives 4 - 3 - 1
            // = 0.
            int size = internalGetCountForSection(i) + 1;
            sectionEnd = sectionStart + size;
            if (position >= sectionStart && position < sectionEnd) {
                result = position - sectionStart - 1;
                mSectionPositionCache.put(position, result);
                return result;
            }
            sectionStart = sectionEnd;
        }
        // Rows past the end return 0 and are not cached.
        return 0;
    }

    @Override
    public final int getRawPositionInSectionForPosition(int section, int position) {
        int result = 0;
        for (int i = 0; i < section; i++) {
            result += internalGetCountForSection(i);
        }
        // Adds the items of earlier sections, the in-section position, and one header for each
        // section up to and including this one. For section 1, item 2 with counts 2 and 3, that is
        // 2 + 2 + 2 = 6.
        result = result + position + (section + 1);
        return result;
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer result = mSectionCache.get(position);
        if (result != null) {
            return result;
        }

        int totalSections = internalGetSectionCount();
        int sectionStart = 0;
        int sectionEnd = 0;
        for (int i = 0; i < totalSections; i++) {
            int size = internalGetCountForSection(i) + 1;
            sectionEnd = sectionStart + size;
            if (position >= sectionStart && position < sectionEnd) {
                mSectionCache.put(position, i);
                return i;
            }
            sectionStart = sectionEnd;
        }
        // Out-of-range rows fall back to section 0 without caching.
        return 0;
    }

    @Override
    public int getSectionType(int position) {
        return HEADER_VIEW_TYPE;
    }

    /**
     * 获取Header模板数量
     *
     * @return
     */
    public int getSectionTypeCount() {
        return DEFAULT_SECTION_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not final, unlike the mapping methods: header rows go to getSectionView and other rows
        // to getItemView.
        if (isSectionHeader(position)) {
            int section = getSectionForPosition(position);
            return getSectionView(section, convertView, parent);
        } else {
            int section = getSectionForPosition(position);
            int positionInSection = getPositionInSectionForPosition(position);
            return getItemView(section, positionInSection, convertView, parent);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return getItemTypeCount() + getSectionTypeCount();
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Not cached; it walks the sections until it reaches or passes the row, so its cost grows
        // with the section index.
        int totalSections = internalGetSectionCount();
        int sectionStart = 0;
        int sectionEnd = 0;
        for (int i = 0; i < totalSections; i++) {
            sectionEnd = sectionStart + internalGetCountForSection(i) + 1;
            if (position == sectionStart) {
                return true;
            }

            // Once sectionStart passes the row, no later section can start at it.
            if (position < sectionStart) {
                return false;
            }

            sectionStart = sectionEnd;
        }
        return false;
    }

    @Override
    public boolean isSectionPinned(int section) {
        return DEFAULT_SECTION_PINNED;
    }

    @Override
    public void notifyDataSetChanged() {
        // All memos and counts are dropped before ListView is told, so its next getCount and
        // lookups see the new data.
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

    /**
     * 获取Section总数
     *
     * @return
     */
    public abstract int getSectionCount();

    /**
     * 获取Section中Item数量
     *
     * @param section
     * @return
     */
    public abstract int getItemCount(int section);

    /**
     * 获取Item值
     *
     * @param section
     * @param position
     * @return
     */
    public abstract Object getItem(int section, int position);

    /**
     * 获取itemId
     *
     * @param section
     * @param position
     * @return
     */
    public abstract long getItemId(int section, int position);

    /**
     * 获取每个Item的View
     * ListView子View可复用
     *
     * @param section
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * 获取每个头部的View
     * ListView头部View可复用
     *
     * @param section
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);
}
