// Stand-in for RongCloud IM SDK's io.rong.imlib.RongIMClient (host SDK, not served): connection
// state and conversations with their messages kept in memory; a message sent is stored at once.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    public enum ErrorCode { UNKNOWN, RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, PARAMETER_ERROR, NOT_CONNECTED }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Told of every message stored, sent or received, so open screens can refresh. */
    public interface MessageStoreListener {
        void onMessageStored(Message message);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final List<ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<MessageStoreListener> storeListeners = new CopyOnWriteArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private TypingStatusListener typingStatusListener;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() { return INSTANCE; }

    /** Any non-empty token connects; the token itself names the user. */
    public void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onTokenIncorrect();
            return;
        }
        currentUserId = token;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) callback.onSuccess(token);
    }

    public void logout() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() { return currentUserId; }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() { return status; }

    public void addConnectionStatusListener(ConnectionStatusListener listener) { statusListeners.add(listener); }

    public void setTypingStatusListener(TypingStatusListener listener) { typingStatusListener = listener; }

    public TypingStatusListener getTypingStatusListener() { return typingStatusListener; }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) { receiveListeners.add(listener); }

    public void addMessageStoreListener(MessageStoreListener listener) { storeListeners.add(listener); }

    public void removeMessageStoreListener(MessageStoreListener listener) { storeListeners.remove(listener); }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        for (ConnectionStatusListener listener : statusListeners) listener.onChanged(newStatus);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private Message store(Message message) {
        storeLocked(message);
        for (MessageStoreListener listener : storeListeners) listener.onMessageStored(message);
        return message;
    }

    private synchronized Message storeLocked(Message message) {
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.remove(key);
        if (conversation == null) conversation = new Conversation(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        conversations.put(key, conversation);
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        return message;
    }

    /** Stores the message as sent by the current user; fails when not connected. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, SendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) callback.onError(0, ErrorCode.NOT_CONNECTED);
            return message;
        }
        store(message);
        if (callback != null) callback.onSuccess(message.getMessageId());
        return message;
    }

    /** Delivers a message from targetId to the current user, as the IM server would. */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(targetId);
        store(message);
        for (OnReceiveMessageListener listener : receiveListeners) listener.onReceived(message, 0);
        return message;
    }

    /** The newest count messages, newest first. */
    public synchronized void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> list = messages.get(key(type, targetId));
        List<Message> result = new ArrayList<>();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) result.add(list.get(i));
        }
        callback.onSuccess(result);
    }

    /** All messages of one conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Conversations, the latest message first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation != null) conversation.setUnreadMessageCount(0);
    }
}
