/*
 * Adapts a list of HotKeyworkBean entries for a list view, showing each keyword next to its result
 * count in an inflated row. The adapter holds its own list, which setListData refills, so getCount
 * and getItem read from that copy rather than from the caller's list.
 */
package com.calbedor.usedcar.viewnew.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.beannew.HotKeyworkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词提示列表适配器
 */
public class KeyworkListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotKeyworkBean> mListData = new ArrayList<HotKeyworkBean>();

    public KeyworkListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public HotKeyworkBean getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates a new row only when none is recycled and caches its two text views in a
            // ViewHolder tag so reused rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.keywork_list_item, null);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.keywork_list_item_textView);
            holder.mCountTv = (TextView) convertView.findViewById(R.id.keywork_list_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotKeyworkBean bean = getItem(position);
        holder.mTitleTv.setText(bean.getKeyword());
        // The count from getNumfound is wrapped in the approximate-result text.
        holder.mCountTv.setText("约" + bean.getNumfound() + "个结果");
        return convertView;
    }

    public void setListData(List<HotKeyworkBean> listData) {
        // Null or empty input keeps the previous entries; otherwise the entries are copied into
        // the internal list. No change notification is sent here.
        if (listData != null && listData.size() != 0) {
            mListData.clear();
            mListData.addAll(listData);
        }
    }

    class ViewHolder {
        private TextView mTitleTv;
        private TextView mCountTv;
    }
}
