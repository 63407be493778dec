package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.JsonUtil;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.common.UmsContents;
import com.calbedor.ums.data.UmsStore;
import com.calbedor.ums.model.EventPayload;

import java.util.HashMap;

/**
 * A click event: an EventPayload with the current page and the previous click as referrers.
 * The click then becomes the referring click of what follows.
 */
public class ClickTask extends AbstractTask {

    protected final String msgId = CommonUtil.generateUuid();
    protected final String eventId;
    protected final String eventName;
    protected final String contentId;
    protected final HashMap<String, String> params;
    protected final String logType;
    protected final String eventType;
    protected final String subCode;
    protected final String time = TimeUtils.getTimeString();
    protected final String refClickEventId;
    protected final String refClickContentId;
    protected final String refClickMessId;
    protected final String curPage;

    public ClickTask(Context c, String eventId, String eventName, HashMap<String, String> eventParam,
                     HashMap<String, String> params, String logType) {
        this(c, eventId, eventName, eventParam, params, logType, "", "");
    }

    public ClickTask(Context c, String eventId, String eventName, HashMap<String, String> eventParam,
                     HashMap<String, String> params, String eventType, String subCode) {
        this(c, eventId, eventName, eventParam, params, "app", eventType, subCode);
    }

    private ClickTask(Context c, String eventId, String eventName, HashMap<String, String> eventParam,
                      HashMap<String, String> params, String logType, String eventType, String subCode) {
        super(c);
        this.eventId = eventId;
        this.eventName = eventName;
        this.contentId = JsonUtil.mapToJson(eventParam);
        // Copied here: the caller may reuse its map, and the payload removes reserved keys.
        this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        this.logType = logType;
        this.eventType = eventType;
        this.subCode = subCode;
        // The referrers are read when the click happens, not when the task runs.
        this.refClickEventId = UmsContents.refClickInfo.get(UmsContents.refClickEventIdKey);
        this.refClickContentId = UmsContents.refClickInfo.get(UmsContents.refClickContentIdKey);
        this.refClickMessId = UmsContents.refClickInfo.get(UmsContents.refClickMessIdKey);
        this.curPage = UmsContents.curPvInfo.get(UmsContents.curPvEventIdKey);
        UmsContents.updateClickRef(eventId, this.contentId, msgId);
        if (eventId != null && UmsContents.refClickList.size() < UmsContents.maxContentsCount) {
            UmsContents.refClickList.add(eventId);
        }
    }

    @Override
    protected boolean canRun() {
        return context != null && eventId != null && !"".equals(eventId.trim());
    }

    protected EventPayload buildPayload() {
        return new EventPayload(context, msgId, eventId, eventName, contentId, params, time,
                refClickEventId, refClickContentId, refClickMessId, eventType, subCode, curPage, logType);
    }

    @Override
    protected void doTask() {
        UmsStore.save(context, buildPayload());
    }

    @Override
    public void doCache() {
        buildPayload().post();
    }
}
