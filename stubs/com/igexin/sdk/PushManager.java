// Stand-in for Getui push SDK's com.igexin.sdk.PushManager (host SDK, not served): keeps the
// client id it assigns, the on/off switch and the feedback sent for each message.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean pushOn = true;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() { return INSTANCE; }

    public synchronized void initialize(Context context) {
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized String getClientid(Context context) { return clientId; }

    public synchronized void turnOnPush(Context context) { pushOn = true; }

    public synchronized void turnOffPush(Context context) { pushOn = false; }

    public synchronized boolean isPushTurnedOn(Context context) { return pushOn; }

    /** Records taskId/messageId/actionId; answers true as the SDK does when accepted. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    public synchronized List<String> getFeedback() { return new ArrayList<>(feedback); }
}
