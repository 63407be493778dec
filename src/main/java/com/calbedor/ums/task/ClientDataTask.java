package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.model.ClientDataPayload;

/**
 * The device's client data, posted at once; when the post fails it is written to the disk cache
 * and goes out with the next flush.
 */
public class ClientDataTask extends AbstractTask {

    private final String time = TimeUtils.getTimeString();

    public ClientDataTask(Context c) {
        super(c);
    }

    @Override
    protected boolean canRun() {
        return context != null;
    }

    @Override
    protected void doTask() {
        ClientDataPayload payload = new ClientDataPayload(context, CommonUtil.generateUuid(), time);
        if (!payload.saveLocal()) {
            payload.post();
        }
    }

    @Override
    public void doCache() {
        new ClientDataPayload(context, CommonUtil.generateUuid(), time).post();
    }
}
