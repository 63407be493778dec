package com.calbedor.ahkit.view.sectionlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a {@link SectionListAdapter}: clicks arrive as (section, position in section),
 * header clicks as section clicks. Header and footer rows added to the list are skipped.
 */
public class SectionListView extends ListView {

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        /** A click on a section header; headers are not clickable items unless this is overridden. */
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            // header clicks carry no action by default
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionListAdapter adapter = sectionAdapter(parent);
            int position = rawPosition - headerCount(parent);
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int inSection = adapter.getPositionInSectionForPosition(position);
            if (inSection == -1) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, inSection, id);
            }
        }
    }

    public abstract static class OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        public abstract boolean onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        @Override
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionListAdapter adapter = sectionAdapter(parent);
            int position = rawPosition - headerCount(parent);
            if (adapter == null || position < 0 || position >= adapter.getCount()
                    || adapter.isSectionHeader(position)) {
                return false;
            }
            return onItemLongClick(parent, view, adapter.getSectionForPosition(position),
                    adapter.getPositionInSectionForPosition(position), id);
        }
    }

    private static int headerCount(AdapterView<?> parent) {
        return parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
    }

    private static SectionListAdapter sectionAdapter(AdapterView<?> parent) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionListAdapter ? (SectionListAdapter) adapter : null;
    }

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
