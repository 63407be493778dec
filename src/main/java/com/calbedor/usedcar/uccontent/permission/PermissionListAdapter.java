/*
 * Feeds PermissionBean rows to a ListView, inflating item_permission_list and reusing rows through
 * a ViewHolder kept in each view's tag. It holds a reference to the caller's list, set through
 * setItems, which also tells the list to redraw. Each row shows the bean's name and purpose and a
 * status label whose text and colour follow isGranted.
 */
package com.calbedor.usedcar.uccontent.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.usedcar.R;

import java.util.ArrayList;

public class PermissionListAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getCount reports 0 until then, so getView is not asked for
     * rows.
     */
    private ArrayList<PermissionBean> items;

    public PermissionListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the list screen reads rows from its own list in
        // onItemClick instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder kept in their
        // tag, which skips findViewById while scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_permission_list, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            holder.statusView = convertView.findViewById(R.id.tv_statue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PermissionBean bean = items.get(position);
        if (bean != null){
            holder.titleView.setText(bean.getName());
            holder.descView.setText(bean.getDesc());
            // Granted rows show "已允许" (allowed) in grey, others "权限设置" (permission settings) in
            // blue; both branches set text and colour, so a recycled row never keeps the previous
            // row's style.
            if (bean.isGranted()){
                holder.statusView.setText("已允许");
                holder.statusView.setTextColor(holder.statusView.getContext().getResources().getColor(R.color.permission_text_gray));
            }else {
                holder.statusView.setText("权限设置");
                holder.statusView.setTextColor(holder.statusView.getContext().getResources().getColor(R.color.permission_blue));
            }
        }
        return convertView;
    }

    public void setItems(ArrayList<PermissionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView statusView;
    }
}
