// Stand-in for the discontinued Umeng feedback SDK (com.umeng.fb), a host service that no registry serves.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

/**
 * The SDK's entry point: the user's default conversation and the user info sent with it. The
 * feedback service can't be reached here, so both are kept in memory for the process.
 */
public class FeedbackAgent {
    private static Conversation sDefaultConversation;
    private static UserInfo sUserInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (sDefaultConversation == null) {
                sDefaultConversation = new Conversation();
            }
            return sDefaultConversation;
        }
    }

    /** Null until setUserInfo has been called. */
    public UserInfo getUserInfo() {
        return sUserInfo;
    }

    public void setUserInfo(UserInfo info) {
        sUserInfo = info;
    }

    /** Sends the user info to the service; there is none here, so it answers false (not sent). */
    public boolean updateUserInfo() {
        return false;
    }
}
