/*
 * Feeds the message center's section list with push records as one section that has no visible
 * header. The record list passed to the constructor is held by reference, so items the caller adds
 * or changes show up once the list is redrawn. Rows are recycled through a ViewHolder kept in the
 * view's tag, and bindViewHolder resets and refills every field of a row for its record.
 */
package com.calbedor.usedcar.funcmodule.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PushRecordListBean.PushRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息中心数据绑定
 */
public class MessageCenterAdapter extends SectionListAdapter {
    private Context mContext;
    private List<PushRecordBean> mBeans;

    public MessageCenterAdapter(Context context, List<PushRecordBean> beans) {
        mContext = context;
        mBeans = beans;
    }

    @Override
    public PushRecordBean getItem(int section, int position) {
        // The section argument is ignored, since there is only one section.
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCount(int section) {
        return mBeans.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the holder caches its child
            // views so later binds skip findViewById.
            convertView = View.inflate(mContext, R.layout.message_center_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_mc_icon);
            holder.ivTip = (ImageView) convertView.findViewById(R.id.iv_mc_tip);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_mc_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_mc_content);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_mc_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Section 0 is passed because getItem ignores the section.
        bindViewHolder(holder, getItem(0, position));
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // An empty plain view is returned as the section header, so the single section shows no
        // title.
        return new View(mContext);
    }

    private void bindViewHolder(ViewHolder holder, PushRecordBean bean) {
        // Without an image URL the default picture is set directly; with one, the loader is given
        // the default as its placeholder.
        if (!TextUtils.isEmpty(bean.getImgurl())) {
            ImageLoader.display(mContext, bean.getImgurl(), R.drawable.home_default, holder.ivIcon);
        } else {
            holder.ivIcon.setImageResource(R.drawable.home_default);
        }
        // Fields are cleared first because a recycled row still holds the previous record's
        // values.
        holder.ivTip.setVisibility(View.GONE);
        holder.tvTitle.setText("");
        holder.tvContent.setText("");
        holder.tvDate.setText("");
        // Push type 16 gets a fixed icon in place of the one chosen above.
        if (bean.getPushtype() == 16) {
            holder.ivIcon.setImageResource(R.drawable.news_comments_default);
        }

        if (!TextUtils.isEmpty(bean.getCreatetime())) {
            try {
                // A create time in the form year-month-day hour:minute:second is shown as
                // year-month-day only; any parse failure leaves the date blank.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(bean.getCreatetime());
                String strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                holder.tvDate.setText(strDate);
            } catch (Exception e) {

            }
        }

        holder.tvTitle.setText(bean.getTypename());
        // Only an isread of 1 counts as read, giving a gray2 title and no dot; any other value
        // shows the dot with a gray1 title.
        if (bean.getIsread() == 1) {
            holder.ivTip.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
        } else {
            holder.ivTip.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        }
        if (!TextUtils.isEmpty(bean.getMessage())) {
            // Messages longer than 28 characters are cut; a 40-character message shows its first
            // 28 characters followed by six dots.
            if (bean.getMessage().length() > 28) {
                holder.tvContent.setText(bean.getMessage().substring(0, 28) + "......");
            } else {
                holder.tvContent.setText(bean.getMessage());
            }
        }
    }

    private static class ViewHolder {
        public ImageView ivIcon;
        public ImageView ivTip;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvDate;
    }
}
