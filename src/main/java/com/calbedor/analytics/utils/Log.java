package com.calbedor.analytics.utils;

import android.content.Context;
import android.os.Build;

import com.calbedor.analytics.bean.BrowseBean;
import com.calbedor.analytics.bean.LogBaseBean;
import com.calbedor.analytics.bean.LogErrorBean;
import com.calbedor.analytics.bean.LogEventBean;
import com.calbedor.analytics.bean.LogStartBean;

import java.util.Map;
import java.util.UUID;

/**
 * Builds the collector's log records and holds the app key and the current session. A session
 * starts with onAppStart; its id also goes with the app's API requests ("sessionid").
 */
public class Log {
    private static String sAppKey;
    private static String sSessionId = UUID.randomUUID().toString();

    public static void setAppKry(String appKey) {
        sAppKey = appKey;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    /** A new launch: a new session id. */
    public static void onAppStart(Context context) {
        sSessionId = UUID.randomUUID().toString();
    }

    private static void fill(Context context, LogBaseBean bean) {
        if (sAppKey != null) {
            bean.appkey = sAppKey;
        }
        bean.version = Utils.getVersionName(context);
        String channel = null;
        try {
            channel = CommonUtil.getUMSChannelId(context);
        } catch (RuntimeException noMetaData) {
            // the manifest carries no UMS_CHANNELID meta-data: the record goes without a channel
        }
        bean.channelid = channel == null ? "" : channel;
    }

    public static LogStartBean newStartLogBean(Context context, int sessionid) {
        LogStartBean bean = new LogStartBean();
        fill(context, bean);
        bean.deviceid = Utils.getDeviceId(context);
        bean.model = Build.MODEL;
        bean.osversion = Build.VERSION.RELEASE;
        bean.resolution = Utils.getScreenWidth(context) + "x" + Utils.getScreenHeight(context);
        bean.nettype = Utils.isWifi(context) ? "wifi" : "mobile";
        bean.sessionid = sessionid;
        bean.session = sSessionId;
        bean.time = DateUtil.getCurrentTime();
        return bean;
    }

    public static BrowseBean newFlowLogBean(Context context, String pageId, String starttime, String endtime) {
        BrowseBean bean = new BrowseBean();
        fill(context, bean);
        bean.deviceid = Utils.getDeviceId(context);
        bean.session = sSessionId;
        bean.pageid = pageId;
        bean.starttime = starttime;
        bean.endtime = endtime;
        return bean;
    }

    public static LogEventBean newEventLogBean(Context context, String eventId, int sessionid, String pageId,
                                               String starttime, String endtime, Map data) {
        LogEventBean bean = new LogEventBean();
        fill(context, bean);
        bean.deviceid = Utils.getDeviceId(context);
        bean.session = sSessionId;
        bean.eventid = eventId;
        bean.sessionid = sessionid;
        bean.pageid = pageId;
        bean.starttime = starttime;
        bean.endtime = endtime;
        bean.data = data;
        return bean;
    }

    public static LogErrorBean newErrorLogBean(Context context, int error, String time, String errorMsg,
                                               String msgbody) {
        LogErrorBean bean = new LogErrorBean();
        fill(context, bean);
        bean.deviceid = Utils.getDeviceId(context);
        bean.session = sSessionId;
        bean.errorcode = error;
        bean.time = time;
        bean.errormsg = errorMsg;
        bean.msgbody = msgbody;
        bean.model = Build.MODEL;
        bean.osversion = Build.VERSION.RELEASE;
        return bean;
    }
}
