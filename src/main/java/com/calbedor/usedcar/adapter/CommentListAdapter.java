/*
 * Shows a flat list of comments as the single section of a SectionListAdapter, with no visible
 * header. Each row shows an avatar, author, expandable text, time and, when present, the quoted
 * comment. The reply button records an analytics event and then hands the row's comment to an
 * OnReplyListener. Each method that changes the data notifies the list so it redraws.
 */
package com.calbedor.usedcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.strategy.CommentListModel;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.ucarticle.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends SectionListAdapter {

    private Context mContext;
    private List<CommentListModel.CommentListBean.Comment> mDatas;
    private OnReplyListener mOnReplyListener;
    // Collapsed flags of the comments and of their quotes by position, shared by every row view.
    private SparseBooleanArray mContentStates = new SparseBooleanArray();
    private SparseBooleanArray mQuoteStates = new SparseBooleanArray();

    public CommentListAdapter(Context context) {
        mContext = context;
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        mOnReplyListener = onReplyListener;
    }

    /**
     * Replaces the contents. The collapse flags are keyed by position and are not cleared here, so
     * the new comment at each position inherits that position's expand state.
     */
    public void setDataList(List<CommentListModel.CommentListBean.Comment> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        addDataList(list);
    }

    /**
     * The list must be non-null, since ArrayList.addAll throws on null; new comments go after the
     * current ones.
     */
    public void addDataList(List<CommentListModel.CommentListBean.Comment> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    private void remove(int posion) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.remove(posion);
        notifyDataSetChanged();
    }


    public void clearAll() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public CommentListModel.CommentListBean.Comment getItem(int section, int position) {
        // Section is ignored because there is only one; position must be below getCount or get
        // throws.
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The position serves as the id, so an id names a different comment after setDataList or a
        // removal.
        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCount(int section) {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // An untagged recycled view is inflated afresh, and its holder is stored as the tag for
        // later reuse.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.strategy_comment_list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            holder.content = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            holder.time = (TextView) convertView.findViewById(R.id.textview_time);
            holder.reply = (TextView) convertView.findViewById(R.id.textview_reply);
            holder.originTitle = (TextView) convertView.findViewById(R.id.textview_origin_title);
            holder.originContent = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view_origin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentListModel.CommentListBean.Comment bean = getItem(0, position);
        if (bean != null) {
            // mContext must be an Activity here; any other context fails the cast.
            ImageLoader.display((Activity) mContext, bean.getImageUrl(), R.drawable.strategy_comments_head, holder.icon);
            holder.title.setText(bean.getRMemberName());
            holder.content.setTextForPosition(bean.getRContent(), mContentStates, position);
            // Relative times (hours ago, minutes ago, just now) are shown as received. Any other
            // value, empty included, is formatted by DateUtil from the separate reply-date field.
            if (!TextUtils.isEmpty(bean.getReplydate()) &&
                    (bean.getReplydate().contains("小时前") || bean.getReplydate().contains("分钟前") || bean.getReplydate().contains("刚刚"))) {
                holder.time.setText(bean.getReplydate());
            } else {
                holder.time.setText(DateUtil.getTimeDay(bean.getRReplyDate()));
            }
            CommentListModel.CommentListBean.Comment.Quote quote = bean.getQuote();
            // The quote views are hidden first so a reused row does not keep the previous
            // comment's quote.
            holder.originTitle.setVisibility(View.GONE);
            holder.originContent.setVisibility(View.GONE);
            if (quote != null) {
                holder.originTitle.setVisibility(View.VISIBLE);
                holder.originContent.setVisibility(View.VISIBLE);
                holder.originTitle.setText("原评论：" + quote.getRMemberName());
                // The quote's flags live in their own array, so a row's comment and its quote
                // expand independently.
                holder.originContent.setTextForPosition(quote.getRContent(), mQuoteStates, position);
            }
            // A new listener is attached on each bind and captures this row's bean. The analytics
            // event is sent even when no reply listener is set.
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticAgent.cStrategyCommentListReply(mContext);
                    if (mOnReplyListener != null) {
                        mOnReplyListener.onReply(bean);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // Returns a blank view every time, so the one section never draws a header.
        return new View(mContext);
    }

    private final class ViewHolder {
        private TextView title, time,reply,originTitle;
        private ExpandableTextView content,originContent;
        private ImageView icon;
    }

    public interface OnReplyListener {

        void onReply(CommentListModel.CommentListBean.Comment comment);
    }

}
