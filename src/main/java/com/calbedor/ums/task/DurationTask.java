package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.common.UmsContents;
import com.calbedor.ums.data.UmsStore;
import com.calbedor.ums.model.ContentEventPayload;

import java.util.HashMap;

/**
 * An event with a duration: the record UmsAgent.postEventBegin kept under mapKey, closed with the
 * end time, as a ContentEventPayload.
 */
public class DurationTask extends AbstractTask {

    private final String eventId;
    private final String eventName;
    private final String endTime = TimeUtils.getTimeString();
    private final HashMap<String, String> eventInfo;

    public DurationTask(Context c, String eventId, String eventName, String mapKey) {
        super(c);
        this.eventId = eventId;
        this.eventName = eventName;
        // Copied now: the caller removes the record right after submitting this task.
        HashMap<String, String> info = UmsContents.eventInfoMap.get(mapKey);
        this.eventInfo = info == null ? null : new HashMap<String, String>(info);
    }

    @Override
    protected boolean canRun() {
        return context != null && eventInfo != null;
    }

    private ContentEventPayload buildPayload() {
        return new ContentEventPayload(context, eventId, eventName, endTime,
                new HashMap<String, String>(eventInfo), "app");
    }

    @Override
    protected void doTask() {
        UmsStore.save(context, buildPayload());
    }

    @Override
    public void doCache() {
        if (eventInfo != null) {
            buildPayload().post();
        }
    }
}
