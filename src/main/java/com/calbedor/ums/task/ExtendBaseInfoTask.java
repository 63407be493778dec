package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.model.ClientDataPayload;

/**
 * UmsAgent.postAppInfo: reads the base info again and posts it as client data; when the post
 * fails it is written to the disk cache.
 */
public class ExtendBaseInfoTask extends AbstractTask {

    private final String time = TimeUtils.getTimeString();

    public ExtendBaseInfoTask(Context c) {
        super(c);
    }

    @Override
    protected boolean canRun() {
        return context != null;
    }

    @Override
    protected void doTask() {
        BaseInfoTask.fillBaseInfo(context);
        ClientDataPayload payload = new ClientDataPayload(context, CommonUtil.generateUuid(), time);
        if (!payload.saveLocal()) {
            payload.post();
        }
    }

    @Override
    public void doCache() {
        BaseInfoTask.fillBaseInfo(context);
        new ClientDataPayload(context, CommonUtil.generateUuid(), time).post();
    }
}
