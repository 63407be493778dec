/*
 * Keeps section titles and their item lists in two parallel ArrayLists and answers the
 * SectionBaseAdapter callbacks from them, leaving header and item views to subclasses. Every
 * setter and clearData calls notifyDataSetChanged, so the base class drops its cached positions.
 */
package com.calbedor.uikit.nav.headerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 简单的固定头部ListView的Adapter
 */
public abstract class SimpleSectionAdapter<T> extends SectionBaseAdapter {

    private ArrayList<String> sections;
    private ArrayList<List<T>> values;
    private Context context;

    public SimpleSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取top Meta
     * ListView头部View
     *
     * @param section
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    /**
     * 获取每个item的Meta
     * ListView中子View
     *
     * @param section
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * 清除数据源
     */
    public void clearData() {
        // Lists are emptied and then dropped, so getSectionCount falls back to a single section
        // with no items.
        if (sections != null) {
            sections.clear();
        }

        if (values != null) {
            values.clear();
        }

        sections = null;
        values = null;
        notifyDataSetChanged();
    }

    /**
     * 返回某个section字符串
     *
     * @param section
     * @return
     */
    public String getSection(int section) {
        if (sections != null && section >= 0 && section < sections.size()) {
            return sections.get(section);
        } else {
            return "";
        }
    }

    /**
     * 获取section数量
     *
     * @return
     */
    @Override
    public int getSectionCount() {
        // Without titles there is still one section, and it has no items because getItemCount
        // returns 0 in that case; an empty or cleared adapter therefore shows one header row.
        return null != sections ? sections.size() : 1;
    }

    /**
     * 获取数据源
     *
     * @return
     */
    public List<List<T>> getSectionValues() {
        return values;
    }

    /**
     * 获取某个section下item数量
     *
     * @param section
     * @return
     */
    @Override
    public int getItemCount(int section) {
        // Items are counted only when titles are set too, so values set without sections produce
        // no item rows.
        if (sections == null || values == null || section < 0 || section >= values.size()) {
            return 0;
        }

        List<T> list = values.get(section);
        return list != null ? list.size() : 0;
    }


    /**
     * 获取每个section字符串
     *
     * @return
     */
    public List<String> getSections() {
        return sections;
    }

    /**
     * 获取section下每个item值
     *
     * @param section
     * @param position
     * @return
     */
    @Override
    public Object getItem(int section, int position) {
        // Header rows arrive with position -1 and get null.
        if (sections == null || values == null || section < 0 || position < 0 || section >= values.size()) {
            return null;
        }
        List<T> list = values.get(section);
        if (list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * 获取section下每个item的值
     *
     * @param section
     * @param position
     * @return
     */
    @Override
    public long getItemId(int section, int position) {
        // Every row reports id 0, and performPinnedItemClick and the click listeners pass that
        // value on.
        return 0;
    }

    /**
     * 设置数据源
     * @param dataMap
     */
    public void setData(Map<String, List<T>> dataMap) {
        // Titles and lists come from the same map's key and value views, so the pairing and the
        // section order follow the map's iteration order.
        this.sections = new ArrayList<String>(dataMap.keySet());
        this.values = new ArrayList<List<T>>(dataMap.values());
        notifyDataSetChanged();
    }

    /**
     * section字符串数据源
     *
     * @param sections
     */
    public void setSections(List<String> sections) {
        // Titles and values are replaced independently: the section count comes from the titles,
        // while item counts read values only up to values.size().
        this.sections = new ArrayList<String>(sections);
        notifyDataSetChanged();
    }

    /**
     * 每个section下item的数据源
     *
     * @param values
     */
    public void setValues(List<List<T>> values) {
        this.values = new ArrayList<List<T>>(values);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }
}
