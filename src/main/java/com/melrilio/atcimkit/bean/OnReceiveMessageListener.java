package com.melrilio.atcimkit.bean;

import io.rong.imlib.model.Message;

/**
 * Told of each message the kit receives while set on ATCIMKitManager; left is the number still
 * to come in the same batch. Returns true when the message was handled.
 */
public interface OnReceiveMessageListener {
    boolean onReceived(Message message, int left);
}
