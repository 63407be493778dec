// Stand-in for RongCloud IM kit's io.rong.imkit.RongIM (host SDK, not served): user info
// provider, current user, message templates and sending through the in-memory client.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, RongIMClient.ErrorCode errorCode);
    }

    /** Taps in a conversation list: true when the app handled one (the kit then does nothing). */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, android.view.View view, io.rong.imkit.model.UIConversation conversation);

        boolean onConversationClick(Context context, android.view.View view, io.rong.imkit.model.UIConversation conversation);
    }

    /** Taps in a conversation: true when the app handled one. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, android.view.View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, android.view.View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static ConversationClickListener conversationClickListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private OnSendMessageListener sendMessageListener;

    public static RongIM getInstance() { return INSTANCE; }

    public static void init(Context context, String appKey) {
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static UserInfoProvider getUserInfoProvider() { return userInfoProvider; }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) { conversationListBehaviorListener = listener; }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() { return conversationListBehaviorListener; }

    public static void setConversationClickListener(ConversationClickListener listener) { conversationClickListener = listener; }

    public static ConversationClickListener getConversationClickListener() { return conversationClickListener; }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!INSTANCE.messageTypes.contains(type)) INSTANCE.messageTypes.add(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) INSTANCE.templates.put(tag.messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public List<Class<? extends MessageContent>> getRegisteredMessageTypes() { return new ArrayList<>(messageTypes); }

    public UserInfo getCurrentUserInfo() { return currentUserInfo; }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) { RongUserInfoManager.getInstance().setUserInfo(userInfo); }

    public void setMessageAttachedUserInfo(boolean attached) { messageAttachedUserInfo = attached; }

    public void setSendMessageListener(OnSendMessageListener listener) { sendMessageListener = listener; }

    /** Opens the conversation screen through its rong:// URI, as the kit does. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        if (content == null) return;
        if (messageAttachedUserInfo && content.getUserInfo() == null) content.setUserInfo(currentUserInfo);
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) return;
        }
        Message sent = RongIMClient.getInstance().sendMessage(message.getConversationType(), message.getTargetId(), message.getContent(), callback);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(sent, sent.getMessageId() > 0 ? null : RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    /** Signs the user out: the connection ends and the kit forgets the current user. */
    public void logout() {
        currentUserInfo = null;
        RongIMClient.getInstance().logout();
    }
}
