/*
 * Feeds an ExpandableListView from a list of key/value entries: each entry's key is a group header
 * and its string list holds the children. setData replaces the whole list and notifies observers.
 * The count and child-title lookups turn missing data into zero or null. The two view methods
 * build plain TextViews once and reuse them through a holder kept in the view tag.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;

import java.util.List;
import java.util.Map;

public class GroupedListAdapter extends BaseExpandableListAdapter {

    /**
     * Null until setData is called, and a group whose value list is null has no children. For
     * example, [("A",["x","y"]), ("B",null)] gives 2 groups, with 2 children for A and 0 for B.
     */
    private List<Map.Entry<String, List<String>>> groups = null;
    private Context context;
    public GroupedListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map.Entry<String, List<String>>> data) {
        groups = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group positions past the end and null child lists count as zero children instead of
        // throwing.
        if (groups == null || groups.size() <= groupPosition || groups.get(groupPosition).getValue() == null) return 0;
        return groups.get(groupPosition).getValue().size();
    }

    public String getGroupTitle(int groupPosition) {
        // Without data there is no title to return, so the header shows empty text.
        if (groups == null) return null;
        return groups.get(groupPosition).getKey();
    }

    public String getChildTitle(int groupPosition, int childPosition) {
        // Returns null for any position past the end. For example, getChildTitle(0, 5) with two
        // children in group 0 returns null, so the child view shows empty text.
        if (groups == null || groups.size() <= groupPosition || groups.get(groupPosition).getValue() == null || groups.get(groupPosition).getValue().size() <= childPosition) return null;
        return groups.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildTitle(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within their own group only, so the same id repeats across groups;
        // hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A new header is built only when the list offers no recycled view. Headers get 30dp left
        // padding and 8dp elsewhere on a grey background, while children get 15dp sides and 8dp
        // top and bottom.
        if (convertView == null) {
            TextView textView = new TextView(context);
            int paddingLeft = DeviceUtil.dpToPx(context, 30);
            int padding = DeviceUtil.dpToPx(context, 8);
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.aColorGray4));
            textView.setPadding(paddingLeft, padding, padding, padding);
            holder = new GroupHolder();
            holder.textView = textView;
            textView.setTag(holder);
            convertView = textView;
        } else {
            // A recycled view carries the holder that was stored in its tag when it was created,
            // so only the text needs updating.
            holder = (GroupHolder) convertView.getTag();
        }
        holder.textView.setText(getGroupTitle(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            int padding = DeviceUtil.dpToPx(context, 15);
            int paddingTopAndBottom = DeviceUtil.dpToPx(context, 8);
            TextView textView = new TextView(context);
            textView.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
            holder = new ChildHolder();
            holder.textView = textView;
            textView.setTag(holder);
            convertView = textView;
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        String text = getChildTitle(groupPosition, childPosition);
        holder.textView.setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView textView;
    }

    class ChildHolder {
        TextView textView;
    }
}
