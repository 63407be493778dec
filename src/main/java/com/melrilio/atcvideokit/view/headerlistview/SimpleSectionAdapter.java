/*
 * Holds section titles and item lists in two parallel lists indexed by section and answers the
 * base adapter's counts and item lookups from them. setData, setSections and setValues each
 * replace a list with a new ArrayList and refresh the base caches. Subclasses only build the
 * header and item views.
 */
package com.melrilio.atcvideokit.view.headerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SimpleSectionAdapter<T> extends SectionBaseAdapter {

    private Context context;
    private ArrayList<String> sections;
    private ArrayList<List<T>> values;

    public SimpleSectionAdapter(Context context) {
        this.context = context;
    }

    public void setData(Map<String, List<T>> data) {
        // Keys and values come from the same map, so titles and lists line up in its iteration
        // order; a HashMap gives no stable section order.
        sections = new ArrayList<>(data.keySet());
        values = new ArrayList<>(data.values());
        notifyDataSetChanged();
    }

    /**
     * Section count reads sections while item counts read values, so their sizes should match; a
     * section with no list counts as 0 items.
     */
    public void setSections(List<String> sections) {
        this.sections = new ArrayList<>(sections);
        notifyDataSetChanged();
    }

    public void setValues(List<List<T>> values) {
        this.values = new ArrayList<>(values);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (sections != null) {
            sections.clear();
        }
        if (values != null) {
            values.clear();
        }
        // Once both are null, getSectionCount reports 1 and getItemCount 0, so the base getCount
        // is 1, a lone header row.
        sections = null;
        values = null;
        notifyDataSetChanged();
    }

    @Override
    public abstract View getSectionView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    @Override
    public Object getItem(int section, int position) {
        if (sections == null || values == null || section < 0 || position < 0 || section >= values.size()) {
            return null;
        }
        List<T> list = values.get(section);
        if (list == null || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getSectionCount() {
        if (sections != null) {
            return sections.size();
        }
        return 1;
    }

    @Override
    public int getItemCount(int section) {
        if (sections == null || values == null || section < 0 || section >= values.size()) {
            return 0;
        }
        List<T> list = values.get(section);
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item has id 0.
        return 0;
    }

    public String getSection(int section) {
        if (sections == null || section < 0 || section >= sections.size()) {
            // Out-of-range or missing titles come back as an empty string instead of throwing.
            return "";
        }
        return sections.get(section);
    }

    public List<String> getSections() {
        // Returns the stored list itself; editing it bypasses notifyDataSetChanged, so cached
        // counts stay stale until one is called.
        return sections;
    }

    public List<List<T>> getSectionValues() {
        return values;
    }

    public Context getContext() {
        return this.context;
    }

}
