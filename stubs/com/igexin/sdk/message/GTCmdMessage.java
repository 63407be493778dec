// Stand-in for Getui push SDK's command result message (host SDK, not served).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(int action, String pkgName, String clientId) {
        super(null, pkgName, clientId);
        this.action = action;
    }

    public int getAction() { return action; }
}
