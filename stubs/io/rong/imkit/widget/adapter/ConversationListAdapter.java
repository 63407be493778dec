// Stand-in for RongCloud IM kit's conversation list adapter (host SDK, not served): one row per
// conversation with the partner's name and the latest message's summary.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    public class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView unreadView;
    }

    private final Context context;
    private final List<UIConversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) { this.context = context; }

    public void setConversations(List<UIConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return conversations.size(); }

    @Override
    public UIConversation getItem(int position) { return conversations.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        ViewHolder holder = new ViewHolder();
        holder.titleView = new TextView(context);
        holder.contentView = new TextView(context);
        holder.unreadView = new TextView(context);
        row.addView(holder.titleView);
        row.addView(holder.contentView);
        row.addView(holder.unreadView);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(data.getConversationTargetId());
        holder.titleView.setText(user != null && user.getName() != null ? user.getName() : data.getConversationTargetId());
        MessageContent content = data.getMessageContent();
        CharSequence summary = null;
        if (content instanceof TextMessage) {
            summary = ((TextMessage) content).getContent();
        } else if (content != null) {
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
            Spannable span = provider == null ? null : provider.getContentSummary(content);
            summary = span;
        }
        holder.contentView.setText(summary);
        holder.unreadView.setText(data.getUnReadMessageCount() > 0 ? String.valueOf(data.getUnReadMessageCount()) : "");
    }
}
