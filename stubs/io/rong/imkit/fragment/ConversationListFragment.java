// Stand-in for RongCloud IM kit's conversation list screen (host SDK, not served): header views
// and a list of the in-memory conversations, refreshed on each stored message; a row opens the
// conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements RongIMClient.MessageStoreListener {
    private ListView listView;
    private ConversationListAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConversationListAdapter onResolveAdapter(android.content.Context context) {
        return new ConversationListAdapter(context);
    }

    public List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        for (View header : onAddHeaderView()) listView.addHeaderView(header);
        adapter = onResolveAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof UIConversation) {
                    UIConversation conversation = (UIConversation) item;
                    RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                    if (listener != null && listener.onConversationClick(getActivity(), view, conversation)) return;
                    RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(), conversation.getConversationTargetId(), null);
                }
            }
        });
        RongIMClient.getInstance().addMessageStoreListener(this);
        refresh();
        return listView;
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
        if (adapter == null) return;
        List<UIConversation> rows = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) rows.add(UIConversation.obtain(conversation));
        adapter.setConversations(rows);
    }

    public ListView getListView() { return listView; }
}
