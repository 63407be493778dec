package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.common.UmsContents;
import com.calbedor.ums.data.UmsStore;
import com.calbedor.ums.model.PvPayload;

import java.util.HashMap;

/**
 * A page view that ended: the record UmsAgent.postPageViewBegin kept under refPage, with the end
 * time, as a PvPayload.
 */
public class PageViewTask extends AbstractTask {

    private final String refPage;
    private final String curPage;
    private final String endTime = TimeUtils.getTimeString();
    private final HashMap<String, String> pageInfo;

    public PageViewTask(Context c, String refPage, String curPage) {
        super(c);
        this.refPage = refPage;
        this.curPage = curPage;
        // Copied now: the caller removes the record right after submitting this task.
        HashMap<String, String> info = UmsContents.pageInfoMap.get(refPage);
        this.pageInfo = info == null ? null : new HashMap<String, String>(info);
    }

    @Override
    protected boolean canRun() {
        return context != null && pageInfo != null;
    }

    private PvPayload buildPayload() {
        return new PvPayload(context, refPage, curPage, endTime, new HashMap<String, String>(pageInfo));
    }

    @Override
    protected void doTask() {
        UmsStore.save(context, buildPayload());
    }

    @Override
    public void doCache() {
        if (pageInfo != null) {
            buildPayload().post();
        }
    }
}
