/*
 * Wraps an Action together with the AbsSerialRequest it belongs to. onAction passes the
 * permissions to the SerialRequestManager singleton instead of calling the wrapped action.
 * Subclasses implement rawOnAction.
 */
package com.calbedor.business.permission;

import java.util.List;

/**
 * 用于回调
 */
public abstract class AbsActionAgent implements Action<List<String>> {
    private Action<List<String>> action;//用于回调
    private AbsSerialRequest theAgent;

    public AbsActionAgent(AbsSerialRequest theAgent, Action<List<String>> action) {
        this.theAgent = theAgent;
        this.action = action;
    }

    public Action<List<String>> getAction() {
        return action;
    }

    public AbsSerialRequest getTheAgent() {
        return theAgent;
    }

    @Override
    public void onAction(List<String> permissions) {
        SerialRequestManager.getInstance().onAction(this, permissions);
    }

    public abstract void rawOnAction(AbsSerialRequest perm, List<String> permissions);
}
