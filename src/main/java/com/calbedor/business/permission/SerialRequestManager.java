/*
 * Queues permission requests so only the one at the head of a shared list runs at a time. start
 * adds a request and starts it only when the list was empty. onAction delivers a result, removes
 * the finished request, and passes the same result to any queued requests equal to it. It then
 * starts the new head. Both methods lock on the same object, so the queue changes as one step.
 */
package com.calbedor.business.permission;

import com.calbedor.business.permission.util.LogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SerialRequestManager {

    private SerialRequestManager() {

    }

    private static SerialRequestManager sManager;
    private static CopyOnWriteArrayList<AbsSerialRequest> sRequestList = new CopyOnWriteArrayList<>();

    /**
     * A zero-length array used only as the lock that start and onAction share.
     */
    private static byte[] sLock = new byte[0];

    /**
     * Double-checked creation; the lock is taken only while the instance is still null.
     */
    public static SerialRequestManager getInstance() {

        if (sManager == null) {
            synchronized (SerialRequestManager.class) {
                if (sManager == null) {
                    sManager = new SerialRequestManager();
                }
            }
        }
        return sManager;
    }

    public void onAction(AbsActionAgent actionAgent, List<String> grantPermissions) {
        synchronized (sLock) {
            if (LogUtil.sLogEnable)
                LogUtil.d("执行权限回调" + grantPermissions);

            Action<List<String>> action = actionAgent.getAction();
            if (action instanceof ActionExt) {
                ActionExt<List<String>> actionExt = (ActionExt<List<String>>) action;
                // The "showDescDialog" marker is removed from the caller's list before delivery
                // and passed on as the dialog flag instead.
                if (grantPermissions != null && grantPermissions.contains("showDescDialog")) {
                    grantPermissions.remove("showDescDialog");
                    actionExt.onActionWithDialogState(grantPermissions, true);
                } else {
                    actionExt.onActionWithDialogState(grantPermissions, false);
                }
            } else {
                action.onAction(grantPermissions);
            }

            // Removes the finished request by equality, so the first equal entry in the list goes.
            sRequestList.remove(actionAgent.getTheAgent());

            // - 如果队列里存在当前代理框架（权限申请请求相同）
            if (!sRequestList.isEmpty()) {
                for (AbsSerialRequest absSerialRequest : sRequestList) {
                    // A queued request equal to the finished one gets the same result at once and
                    // leaves the queue, so it never runs on its own.
                    if (actionAgent.getTheAgent().equals(absSerialRequest)) {
                        if (LogUtil.sLogEnable) {
                            LogUtil.d("存在重复权限申请，直接回调:" + grantPermissions);
                        }
                        actionAgent.rawOnAction(absSerialRequest, grantPermissions);
                        sRequestList.remove(absSerialRequest);
                    }
                }
            }

            if (LogUtil.sLogEnable)
                LogUtil.d("尝试调度下一个权限申请，当前队列size=" + sRequestList.size());
            if (!sRequestList.isEmpty()) {
                // Starts the new head; a request that was added while another ran starts here.
                sRequestList.get(0).rawStart();
            }
        }
    }

    public void start(AbsSerialRequest request) {
        synchronized (sLock) {
            if (LogUtil.sLogEnable)
                LogUtil.d("权限请求start " + Arrays.toString(request.getPermissions()) + " 当前排队数：" + sRequestList.size());

            // An empty list means nothing is running, so this request starts at once; otherwise it
            // waits for onAction.
            if (sRequestList.isEmpty()) {
                sRequestList.add(request);
                request.rawStart();
            } else {
                sRequestList.add(request);
            }
        }

    }

}
