// Stand-in for Getui push SDK's com.igexin.sdk.GTIntentService (host SDK, not served): an
// IntentService that hands each delivered intent to the app's callbacks by its "action" extra
// (10001 payload with taskid/messageid/payload, 10002 clientid, as the SDK's broadcast uses).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final int GET_MSG_DATA = 10001;
    public static final int GET_CLIENTID = 10002;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        Context context = getApplicationContext();
        switch (intent.getIntExtra("action", 0)) {
            case GET_MSG_DATA:
                onReceiveMessageData(context, new GTTransmitMessage(intent.getStringExtra("taskid"),
                        intent.getStringExtra("messageid"), intent.getByteArrayExtra("payload"),
                        context.getPackageName(), PushManager.getInstance().getClientid(context)));
                break;
            case GET_CLIENTID:
                onReceiveClientId(context, intent.getStringExtra("clientid"));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
