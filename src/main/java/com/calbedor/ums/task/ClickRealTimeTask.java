package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.data.UmsStore;
import com.calbedor.ums.model.EventPayload;

import java.util.HashMap;

/**
 * A click sent at once (UmsAgent.abFlag "1"); when the post fails it is stored for the next flush.
 */
public class ClickRealTimeTask extends ClickTask {

    public ClickRealTimeTask(Context c, String eventId, String eventName, HashMap<String, String> eventParam,
                             HashMap<String, String> params, String logType) {
        super(c, eventId, eventName, eventParam, params, logType);
    }

    @Override
    protected void doTask() {
        EventPayload payload = buildPayload();
        if (!payload.saveLocal()) {
            UmsStore.save(context, payload);
        }
    }
}
