// Stand-in for RongCloud IM kit's message list adapter (host SDK, not served): one row per
// message, avatar left for received and right for sent, body drawn by the message type's template
// (plain text for text messages).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    public class ViewHolder {
        public AsyncImageView leftIconView;
        public AsyncImageView rightIconView;
        public FrameLayout contentView;
    }

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) { this.context = context; }

    public void setMessages(List<UIMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return messages.size(); }

    @Override
    public UIMessage getItem(int position) { return messages.get(position); }

    @Override
    public long getItemId(int position) { return messages.get(position).getMessageId(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = new AsyncImageView(context);
        holder.rightIconView = new AsyncImageView(context);
        holder.contentView = new FrameLayout(context);
        row.addView(holder.leftIconView, new LinearLayout.LayoutParams(48, 48));
        row.addView(holder.contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(holder.rightIconView, new LinearLayout.LayoutParams(48, 48));
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        holder.leftIconView.setVisibility(sent ? View.GONE : View.VISIBLE);
        holder.rightIconView.setVisibility(sent ? View.VISIBLE : View.GONE);
        holder.contentView.removeAllViews();
        IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
        View body;
        if (provider != null) {
            body = provider.newView(context, holder.contentView);
            provider.bindView(body, position, message);
        } else {
            TextView text = new TextView(context);
            text.setGravity(sent ? Gravity.END : Gravity.START);
            if (message.getContent() instanceof TextMessage) text.setText(((TextMessage) message.getContent()).getContent());
            body = text;
        }
        holder.contentView.addView(body);
    }
}
