// Stand-in for RongCloud IM kit's conversation screen (host SDK, not served): the messages of the
// conversation its rong:// URI names, and an input with a send button that sends a text message.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements RongIMClient.MessageStoreListener {
    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private ListView listView;
    private EditText inputView;
    private Button sendButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setUri(Uri uri) {
        this.uri = uri;
        targetId = uri.getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
    }

    public Uri getUri() { return uri; }

    public String getTargetId() { return targetId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public MessageListAdapter onResolveAdapter(android.content.Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        adapter = onResolveAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputView = new EditText(inflater.getContext());
        sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (TextUtils.isEmpty(text)) return;
                RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null);
                inputView.setText("");
            }
        });
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        inputBar.addView(sendButton);
        root.addView(inputBar);
        RongIMClient.getInstance().addMessageStoreListener(this);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageStoreListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMessageStored(Message message) {
        handler.post(new Runnable() {
            @Override
            public void run() { refresh(); }
        });
    }

    private void refresh() {
        if (adapter == null || conversationType == null) return;
        List<UIMessage> rows = new ArrayList<>();
        for (Message message : RongIMClient.getInstance().getHistoryMessages(conversationType, targetId)) rows.add(UIMessage.obtain(message));
        adapter.setMessages(rows);
    }

    public ListView getListView() { return listView; }

    public EditText getInputView() { return inputView; }

    public Button getSendButton() { return sendButton; }
}
