package com.calbedor.ahkit.view.sectionlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter in sections: each section is one header row followed by its item rows. The
 * flat list positions are mapped to (section, position in section); a position of -1 means the
 * section's header.
 */
public abstract class SectionListAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCount(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionViewType(int section) {
        return 0;
    }

    public int getSectionViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCount(i) + 1;
        }
        return count;
    }

    /** The section a flat position falls in. */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCount(i) + 1;
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return 0;
    }

    /** The position inside its section, or -1 for the section header. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCount(i) + 1;
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return 0;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    /** The flat position of a section's header. */
    public int getPositionForSection(int section) {
        int position = 0;
        for (int i = 0; i < section && i < getSectionCount(); i++) {
            position += getCount(i) + 1;
        }
        return position;
    }

    @Override
    public final Object getItem(int position) {
        int pos = getPositionInSectionForPosition(position);
        return pos == -1 ? null : getItem(getSectionForPosition(position), pos);
    }

    @Override
    public final long getItemId(int position) {
        int pos = getPositionInSectionForPosition(position);
        return pos == -1 ? -1 : getItemId(getSectionForPosition(position), pos);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int pos = getPositionInSectionForPosition(position);
        return pos == -1 ? getSectionView(section, convertView, parent)
                : getItemView(section, pos, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        int pos = getPositionInSectionForPosition(position);
        return pos == -1 ? getItemViewTypeCount() + getSectionViewType(section)
                : getItemViewType(section, pos);
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionViewTypeCount();
    }
}
