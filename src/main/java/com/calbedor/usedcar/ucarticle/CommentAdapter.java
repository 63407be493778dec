/*
 * Backs a grouped list that shows an article's comments as the children of one single group, whose
 * header is an empty view. The list is filled by replaceComments or appendComments and emptied by
 * clearComments, and each of these redraws the list. getChildView binds a comment to a reused row:
 * avatar, name, a collapsible body, a reply time, an optional quoted comment, and a reply button.
 * The reply button logs a statistic and passes the comment to the listener set by
 * setOnReplyListener.
 */
package com.calbedor.usedcar.ucarticle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯评论列表适配器
 */

public class CommentAdapter extends GroupedAdapter {

    private Context context;
    /**
     * Created on the first add, replace or remove and null until then; getComment and
     * getChildCount treat null as an empty list.
     */
    private List<CommentListModel.CommentListBean.Comment> comments;
    // Collapsed flags of the comments and of their quotes by position, shared by every row view.
    private SparseBooleanArray contentStates = new SparseBooleanArray();
    /**
     * Handed to the quote's ExpandableTextView on each bind, so a quote's expand state outlives
     * the row view being reused for another position.
     */
    private SparseBooleanArray quoteStates = new SparseBooleanArray();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Optional; while it is null, a reply tap only records the statistic.
     */
    private OnReplyClickListener replyListener;
    public void setOnReplyListener(OnReplyClickListener listener){
        this.replyListener = listener;
    }

    @Override
    public int getGroupCount() {
        // Every comment sits in this one group, so no method uses the group position to pick data.
        return 1;
    }

    /**
     * Clears the list and then goes through appendComments, so the new content is drawn by a
     * single notify.
     */
    public void replaceComments(List<CommentListModel.CommentListBean.Comment> cmts){
        if (comments == null){
            comments = new ArrayList<>();
        }
        comments.clear();
        appendComments(cmts);
    }

    public void appendComments(List<CommentListModel.CommentListBean.Comment> cmts) {
        if (comments == null){
            comments = new ArrayList<>();
        }
        // addAll throws on a null collection, so callers must pass an empty list instead of null.
        comments.addAll(cmts);
        notifyDataSetChanged();
    }

    /**
     * 根据位置删除单个条目
     */
    private void removeComment(int pos) {
        if (comments == null){
            comments = new ArrayList<>();
        }
        // pos must lie inside the list, since List.remove throws otherwise.
        comments.remove(pos);
        notifyDataSetChanged();
    }

    public void clearComments() {
        if (comments != null) {
            comments.clear();
        }
        // Notifies even when the list was never created, so the view redraws as empty either way.
        notifyDataSetChanged();
    }

    public CommentListModel.CommentListBean.Comment getComment(int groupPosition, int childPosition) {
        if (comments == null) {
            return null;
        }
        // Only the child index selects the comment; null is returned only while no list exists,
        // and an index past the end throws.
        return comments.get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getComment(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position doubles as the id, so a comment's id changes when comments ahead of it are
        // removed.
        return childPosition;
    }

    @Override
    public int getChildCount(int groupPosition) {
        return comments == null? 0: comments.size();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // The single group has no header content, so a bare View is returned on every call.
        return new View(context);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A reused view without a ViewHolder tag is inflated anew, so only views built here are
        // reused.
        if (convertView == null || convertView.getTag() == null){
            // Inflated with a null parent, so layout attributes on the item's root element are not
            // turned into layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.strategy_comment_list_item, null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
            holder.contentView = convertView.findViewById(R.id.expand_text_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.textview_time);
            holder.replyView = (TextView) convertView.findViewById(R.id.textview_reply);
            holder.originTitleView = (TextView) convertView.findViewById(R.id.textview_origin_title);
            holder.originContentView = convertView.findViewById(R.id.expand_text_view_origin);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        //填充内容
        final CommentListModel.CommentListBean.Comment comment = getComment(0, childPosition);
        if (comment != null){
            // The context is cast to Activity here, so the adapter must be built with an Activity.
            ImageLoader.loadImage((Activity) context, comment.getImageUrl(), R.drawable.strategy_comments_head, holder.avatarView);
            holder.titleView.setText(comment.getRMemberName());
            // The body's expanded state is read from and written to contentStates at this
            // position.
            holder.contentView.setTextForPosition(comment.getRContent(), contentStates, childPosition);
            if (TextUtils.isEmpty(comment.getReplydate()) || (!comment.getReplydate().contains("小时前") &&
                    !comment.getReplydate().contains("分钟前") && !comment.getReplydate().contains("刚刚"))){
                //当日期不是分钟/小时前时，格式化显示回复日期
                holder.timeView.setText(DateUtils.formatDate(comment.getRReplyDate()));
            } else{
                //分钟/小时 显示类似几小时几分钟前
                holder.timeView.setText(comment.getReplydate());
            }
            //处理引用评论
            CommentListModel.CommentListBean.Comment.Quote quote = comment.getQuote();
            // Both quote views are hidden first because a reused row may still show the quote of
            // the comment it held before; they are shown again only when this comment has a quote.
            holder.originTitleView.setVisibility(View.GONE);
            holder.originContentView.setVisibility(View.GONE);
            if (quote != null){
                holder.originTitleView.setVisibility(View.VISIBLE);
                holder.originContentView.setVisibility(View.VISIBLE);
                // The label "原评论：" ("original comment:") is placed before the quoted author's
                // name.
                holder.originTitleView.setText("原评论：" + quote.getRMemberName());
                holder.originContentView.setTextForPosition(quote.getRContent(), quoteStates, childPosition);
            }
            // A new listener is set on each bind, so a tap always refers to the comment now shown
            // in this row and not the one the reused view held earlier.
            holder.replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyCarStatistics.trackCommentReplyClick(context);
                    if (replyListener != null){
                        replyListener.onReply(comment);
                    }
                }
            });
        }
        // When the comment is null, the view is returned still showing whatever it last held.
        return convertView;
    }

    /**
     * Receives the comment whose reply button was tapped.
     */
    public interface OnReplyClickListener{
        void onReply(CommentListModel.CommentListBean.Comment comment);
    }

    private final class ViewHolder {
        private ImageView avatarView;
        private TextView titleView;
        private TextView timeView;
        private ExpandableTextView contentView;
        private TextView replyView;
        private TextView originTitleView;
        private ExpandableTextView originContentView;
    }

}
