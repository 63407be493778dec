// Stand-in for RongCloud IM SDK's io.rong.imlib.model.Conversation (host SDK, not served).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        private final int value;

        ConversationType(int value) { this.value = value; }

        public int getValue() { return value; }

        public String getName() { return name().toLowerCase(Locale.US); }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) return type;
            }
            return PRIVATE;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String title) { this.conversationTitle = title; }
    public Message getLatestMessage() { return latestMessage; }
    public void setLatestMessage(Message message) { this.latestMessage = message; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int count) { this.unreadMessageCount = count; }
    public long getSentTime() { return latestMessage == null ? 0 : latestMessage.getSentTime(); }
}
