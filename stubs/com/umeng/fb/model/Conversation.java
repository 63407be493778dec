// Stand-in for the discontinued Umeng feedback SDK (com.umeng.fb), a host service that no registry serves.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback thread. Replies are kept in memory; sync hands the replies added since the
 * last sync to the listener as sent. No developer replies arrive, as no service answers here.
 */
public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();
    private int sentCount;

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis()));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>(replies.subList(sentCount, replies.size()));
        sentCount = replies.size();
        if (listener != null) {
            listener.onReceiveDevReply(new ArrayList<Reply>());
            listener.onSendUserReply(sent);
        }
    }
}
