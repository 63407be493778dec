/*
 * Wraps another `PermissionRequest` so that starting it goes through `SerialRequestManager` rather
 * than running at once. Configuration calls are passed on to the wrapped request. The caller's
 * callbacks are kept here, and the wrapped request gets agent objects instead. Each agent's
 * `rawOnAction` calls `rawOnGranted` or `rawOnDenied` on this object, which then run the caller's
 * action. `start` hands this object to the manager; `rawStart` is the call that actually starts
 * the wrapped request.
 */
package com.calbedor.business.permission.runtime;

import com.calbedor.business.permission.AbsActionAgent;
import com.calbedor.business.permission.AbsSerialRequest;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.PermissionInfo;
import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.SerialRequestManager;

import java.util.List;

class SerialPermissionAgent extends AbsSerialRequest implements PermissionRequest {

    private PermissionRequest rawRequest;
    /**
     * Kept here so that `getPermissions` can report the names without reading the wrapped request.
     */
    private String[] mPermissions;
    private Action<List<String>> deniedAction;
    private Action<List<String>> grantedAction;

    public SerialPermissionAgent(PermissionRequest rawRequest) {
        this.rawRequest = rawRequest;
    }

    @Override
    public String[] getPermissions() {
        return mPermissions;
    }

    @Override
    public PermissionRequest permission(String... permissions) {
        this.mPermissions = permissions;
        rawRequest.permission(permissions);
        return this;
    }

    @Override
    public PermissionRequest permissionInfo(PermissionInfo... infoList) {
        // Fills in the names the same way `MRequest` does, and leaves them as they were on null or
        // empty input.
        if(infoList != null && infoList.length > 0){
            this.mPermissions = new String[infoList.length];
            for(int i = 0; i < infoList.length; i++){
                this.mPermissions[i] = infoList[i].getPermissionName();
            }
        }
        rawRequest.permissionInfo(infoList);
        return this;
    }

    @Override
    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        rawRequest.rationale(rationale);
        return this;
    }

    @Override
    public PermissionRequest onGranted(Action<List<String>> granted) {
        // The wrapped request only ever sees the agent. The caller's action is kept so that
        // `rawOnGranted` can run it.
        this.grantedAction = granted;
        rawRequest.onGranted(new GrantedActionAgent(this, granted));
        return this;
    }

    @Override
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.deniedAction = denied;
        rawRequest.onDenied(new DeniedActionAgent(this, denied));
        return this;
    }

    @Override
    public void rawOnGranted(List<String> permissions) {
        // Needs `onGranted` to have been set; otherwise there is no action to run here.
        grantedAction.onAction(permissions);
    }

    @Override
    public void rawOnDenied(List<String> permissions) {
        // Needs `onDenied` to have been set, as with the granted path.
        deniedAction.onAction(permissions);
    }

    @Override
    public void rawStart() {
        // This is the only place the wrapped request is started.
        rawRequest.start();
    }

    @Override
    public void start() {
        // Queues this object with the manager singleton instead of starting the wrapped request
        // directly.
        SerialRequestManager.getInstance().start(this);
    }

    /**
     * Receives the request explicitly and calls `rawOnGranted` on whatever request it is given,
     * not on the outer instance.
     */
    private class GrantedActionAgent extends AbsActionAgent {

        public GrantedActionAgent(AbsSerialRequest request, Action<List<String>> action) {
            super(request, action);
        }

        @Override
        public void rawOnAction(AbsSerialRequest request, List<String> permissions) {
            request.rawOnGranted(permissions);
        }
    }

    /**
     * Works like the granted agent but sends results to `rawOnDenied`.
     */
    private class DeniedActionAgent extends AbsActionAgent {

        public DeniedActionAgent(AbsSerialRequest request, Action<List<String>> action) {
            super(request, action);
        }

        @Override
        public void rawOnAction(AbsSerialRequest request, List<String> permissions) {
            request.rawOnDenied(permissions);
        }
    }
}
