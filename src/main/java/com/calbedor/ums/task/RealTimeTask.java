package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.model.RealtimeInfo;

import java.util.HashMap;

/**
 * Custom data (UmsAgent.postCustomData) posted at once under its topic; when the post fails it
 * is written to the disk cache.
 */
public class RealTimeTask extends AbstractTask {

    private final String reqId;
    private final String topicId;
    private final HashMap<String, String> params;
    private final String time = TimeUtils.getTimeString();

    public RealTimeTask(Context c, String reqId, String topicId, HashMap<String, String> params) {
        super(c);
        this.reqId = reqId;
        this.topicId = topicId;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }

    @Override
    protected boolean canRun() {
        return context != null && topicId != null && !"".equals(topicId.trim());
    }

    @Override
    protected void doTask() {
        RealtimeInfo info = new RealtimeInfo(context, reqId, topicId, params, time);
        if (!info.saveLocal()) {
            info.post();
        }
    }

    @Override
    public void doCache() {
        new RealtimeInfo(context, reqId, topicId, params, time).post();
    }
}
