// Stand-in for the discontinued Umeng feedback SDK (com.umeng.fb), a host service that no registry serves.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/** Told the outcome of Conversation.sync: developer replies received and user replies sent. */
public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
