/*
 * Lists push message records in a grouped list with a single group whose header is an empty View,
 * so the records appear as a flat list. Each row is inflated once, and its views are kept in a
 * MessageItemHolder on the row's tag. bindView then resets the row and fills its icon, title, read
 * marker, content preview and date from one record. getRecord ignores the group index and reads
 * the shared records list by child position.
 */
package com.calbedor.usedcar.uccontent.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.util.ImageLoader;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PushRecordListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息中心列表adapter，无Header
 */
public class MessageCenterAdapter extends GroupedAdapter {

    private Context context;
    private List<PushRecordListBean.PushRecordBean> records;

    public MessageCenterAdapter(Context context, List<PushRecordListBean.PushRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    public PushRecordListBean.PushRecordBean getRecord(int groupPosition, int childPosition) {
        return records.get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // records must be non-null, since its size is read directly.
        return records.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getRecord(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The row id is the position itself, so ids follow positions rather than records.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        MessageItemHolder holder;
        // Rows are recycled. A row is inflated and its views looked up only when no old row is
        // passed in; otherwise the holder stored on the row's tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_center_item, null);
            holder = new MessageItemHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_mc_icon);
            holder.tipView = (ImageView) convertView.findViewById(R.id.iv_mc_tip);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_mc_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_mc_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_mc_date);
            convertView.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }
        bindView(holder, getRecord(0, childPosition));

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // A bare View serves as the group header, so no header content appears.
        return new View(context);
    }

    private void bindView(MessageItemHolder holder, PushRecordListBean.PushRecordBean record) {
        // With an image URL, the image is loaded with home_default as the placeholder; without
        // one, home_default is set directly.
        if (!TextUtils.isEmpty(record.getImgurl())) {
            // 使用AHKit SDK加载图片
            ImageLoader.loadImage(context, record.getImgurl(), R.drawable.home_default, holder.iconView);
        } else {
            holder.iconView.setImageResource(R.drawable.home_default);
        }

        // Every field is reset first because the row may be a recycled one still showing the
        // previous record.
        holder.tipView.setVisibility(View.GONE);
        holder.titleView.setText("");
        holder.contentView.setText("");
        holder.dateView.setText("");

        // Push type 16 replaces the icon chosen above with the comments image. Type 6 and all
        // other types keep it.
        switch (record.getPushtype()) {
            case 6:
                break;
            case 16:
                holder.iconView.setImageResource(R.drawable.news_comments_default);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(record.getCreatetime())) {
            try {
                // The creation time is parsed as a full date and time and shown as the date alone.
                // A value that fails to parse leaves the date blank.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(record.getCreatetime());
                String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                holder.dateView.setText(dateStr);
            } catch (Exception e) {
            }
        }

        holder.titleView.setText(record.getTypename());

        // isread 1 means read: the marker is hidden and the title uses aColorGray2. Any other
        // value shows the marker and uses aColorGray1.
        if (record.getIsread() == 1) {
            holder.tipView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.aColorGray2));
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.aColorGray1));
        }

        if (!TextUtils.isEmpty(record.getMessage())) {
            // Messages longer than 28 characters are cut to their first 28, followed by six dots.
            // A 40-character message therefore shows 28 characters plus "......".
            if (record.getMessage().length() > 28) {
                holder.contentView.setText(record.getMessage().substring(0, 28) + "......");
            } else {
                holder.contentView.setText(record.getMessage());
            }
        }
    }

    /**
     * Holds the row's five views so that a recycled row skips findViewById.
     */
    private static class MessageItemHolder {
        public ImageView iconView;
        public ImageView tipView;
        public TextView titleView;
        public TextView contentView;
        public TextView dateView;
    }
}
