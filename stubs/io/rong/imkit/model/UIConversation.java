// Stand-in for RongCloud IM kit's io.rong.imkit.model.UIConversation (host SDK, not served): a
// conversation as a row of the list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;

    private UIConversation(Conversation conversation) { this.conversation = conversation; }

    public static UIConversation obtain(Conversation conversation) { return new UIConversation(conversation); }

    public Conversation getConversation() { return conversation; }
    public String getConversationTargetId() { return conversation.getTargetId(); }
    public Conversation.ConversationType getConversationType() { return conversation.getConversationType(); }
    public int getUnReadMessageCount() { return conversation.getUnreadMessageCount(); }
    public long getUIConversationTime() { return conversation.getSentTime(); }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage() == null ? null : conversation.getLatestMessage().getContent();
    }
}
