/*
 * Handles push SDK callbacks. A new client id is cached and the push switch is re-synced. Each
 * pass-through message is acknowledged and its payload handed to the push message handler. Online
 * state, command results, notification arrivals and clicks are received but not acted on.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import cache.CacheStore;

public class UsedPushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // A null or empty id skips both the caching and the switch sync.
        if (!TextUtils.isEmpty(clientId)) {
            CacheStore.saveClientId(clientId);
            PushMessageHandler.syncPushSwitch(getApplicationContext());
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();
        // Feedback is sent before the payload is looked at, so it goes out even for a message
        // whose payload is null.
        PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), taskId, messageId, 90001);
        if (payload != null) {
            // The bytes are decoded with the platform default charset, and the same string is
            // offered to both handlers in turn.
            String data = new String(payload);
            // fall back to the regular handling when the special handler does not consume it
            if (!PushMessageHandler.handleJsonPayload(getApplicationContext(), data, taskId)) {
                PushMessageHandler.handleJsonArrayPayload(getApplicationContext(), data, taskId);
            }
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

}
