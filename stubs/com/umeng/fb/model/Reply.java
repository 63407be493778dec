// Stand-in for the discontinued Umeng feedback SDK (com.umeng.fb), a host service that no registry serves.
package com.umeng.fb.model;

/** One message of a conversation: the user's ("user_reply") or the developer's ("dev_reply"). */
public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public String content;
    public String type;
    /** Epoch milliseconds as a decimal string. */
    public String created_at;

    public Reply(String content, String type, long createdAt) {
        this.content = content;
        this.type = type;
        this.created_at = String.valueOf(createdAt);
    }
}
