/*
 * Records one page visit as an ActivityPayload. The constructor captures the page id and URL, a
 * UUID from CommonUtil as session id, and a TimeUtils time string kept as deviceId. canRun rejects
 * a null context or any blank field. doTask saves the payload through UmsStore, while doCache
 * builds an equal payload and calls its post method instead.
 */
package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.data.UmsStore;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.model.ActivityPayload;

public class TracPageTask extends AbstractTask {
    /**
     * Fixed once per task instance, so doTask and doCache on the same task carry the same session
     * id.
     */
    private final String sessionId = CommonUtil.generateUuid();
    private final String pageId;
    private final String pageUrl;
    private final String deviceId;

    public TracPageTask(Context c, String pageId, String pageUrl) {
        super(c);
        this.pageId = pageId;
        this.pageUrl = pageUrl;
        // deviceId holds the value of TimeUtils.getTimeString at construction, not a value passed
        // in.
        this.deviceId = TimeUtils.getTimeString();
    }

    /**
     * 活动页日志执行参数校验
     */
    @Override
    protected boolean canRun() {
        if (this.context == null) {
            return false;
        }

        // Blank means empty after trim, so a page id of "  " is rejected just like null or "".
        if (this.pageId == null || "".equals(this.pageId.trim())) {
            return false;
        }
        if (this.pageUrl == null || "".equals(this.pageUrl.trim())) {
            return false;
        }
        if (this.deviceId == null || "".equals(this.deviceId.trim())) {
            return false;
        }
        return true;
    }

    @Override
    protected void doTask() {
        LogUtil.log("UMS_Agent","TracPageTask do Task");
        // Each call builds a new payload from the same fields; only the target differs from
        // doCache.
        final ActivityPayload payload = new ActivityPayload(this.context, this.sessionId, this.pageId, this.pageUrl, this.deviceId);
        UmsStore.save(this.context, payload);
    }

    @Override
    public void doCache() {
        LogUtil.log("UMS_Agent","TracPageTask do cache");
        final ActivityPayload payload = new ActivityPayload(this.context, this.sessionId, this.pageId, this.pageUrl, this.deviceId);
        payload.post();
    }

}
