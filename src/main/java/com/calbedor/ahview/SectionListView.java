package com.calbedor.ahview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * A ListView over a {@link GroupedAdapter}: its click listeners get the section and the position
 * inside the section instead of the flat list position. Header and footer rows are not reported.
 */
public class SectionListView extends com.calbedor.ahkit.view.sectionlist.SectionListView {

    /** Item and section clicks, with the section and in-section position. */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    /** Long clicks on items, with the section and in-section position. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id);
    }

    /**
     * A plain list click listener that turns the flat position into section and position, then
     * calls onSectionItemClick (by default onItemClick with five arguments) or onSectionClick.
     */
    public abstract static class OnSectionItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            int[] sp = resolve(parent, rawPosition);
            if (sp == null) {
                return;
            }
            if (sp[1] < 0) {
                onSectionClick(parent, view, sp[0], id);
            } else {
                onSectionItemClick(parent, view, sp[0], sp[1], id);
            }
        }

        public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            onItemClick(parent, view, section, position, id);
        }

        /** Item click with section and position; override this or onSectionItemClick. */
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        }

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    /** The long-click counterpart of {@link OnSectionItemClickListener}; section rows answer false. */
    public abstract static class OnSectionItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            int[] sp = resolve(parent, rawPosition);
            if (sp == null || sp[1] < 0) {
                return false;
            }
            return onSectionItemLongClick(parent, view, sp[0], sp[1], id);
        }

        public boolean onSectionItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
            return onItemLongClick(parent, view, section, position, id);
        }

        /** Long click with section and position; override this or onSectionItemLongClick. */
        public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
            return false;
        }
    }

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnSectionItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                listener.onItemClick(parent, view, section, position, id);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                listener.onSectionClick(parent, view, section, id);
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener(null);
            return;
        }
        super.setOnItemLongClickListener(new OnSectionItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int position, long id) {
                return listener.onItemLongClick(parent, view, section, position, id);
            }
        });
    }

    /**
     * {section, position} for a flat list position; position is -1 for a section row. Null for
     * header and footer rows or when the list has no grouped or section adapter.
     */
    static int[] resolve(AdapterView<?> parent, int rawPosition) {
        Adapter adapter = parent.getAdapter();
        int position = rawPosition;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
            position -= wrapper.getHeadersCount();
            adapter = wrapper.getWrappedAdapter();
        }
        if (adapter instanceof com.calbedor.ahkit.view.sectionlist.SectionListAdapter) {
            // the section adapters of the ahkit list this one extends (e.g. ShopCollectAdapter)
            com.calbedor.ahkit.view.sectionlist.SectionListAdapter sections = (com.calbedor.ahkit.view.sectionlist.SectionListAdapter) adapter;
            return position < 0 || position >= sections.getCount() ? null
                    : new int[]{sections.getSectionForPosition(position), sections.getPositionInSectionForPosition(position)};
        }
        if (!(adapter instanceof GroupedAdapter)) {
            return null;
        }
        GroupedAdapter grouped = (GroupedAdapter) adapter;
        if (position < 0 || position >= grouped.getCount()) {
            return null;
        }
        int section = grouped.getGroupIndex(position);
        int child = grouped.isGroupPosition(position) ? -1 : grouped.getChildIndex(position);
        return new int[]{section, child};
    }
}
