// Stand-in for Getui push SDK's com.igexin.sdk.PushManager (host SDK, not served): keeps the
// client id it assigns, the on/off switch and the feedback sent for each message. Once initialized
// it hands its client id to the app's GTIntentService (the one the manifest declares), as the SDK
// does when it has registered: a 10002 intent with "clientid".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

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
        Class<?> service = intentService(context);
        if (service != null) {
            context.startService(new Intent(context, service)
                    .putExtra("action", GTIntentService.GET_CLIENTID).putExtra("clientid", clientId));
        }
    }

    /** The app's service that takes the SDK's callbacks: its declared subclass of GTIntentService. */
    private static Class<?> intentService(Context context) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            try {
                Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(type)) return type;
            } catch (ClassNotFoundException notInTheApp) {
                // a declared service the app does not ship
            }
        }
        return null;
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
