package com.miravex.autohome.ahlogreportsystem;

import org.json.JSONObject;

import reportbean.ReportBean;

/** The app's hook into the report system: a callback that may add to a retried record before it is sent. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private volatile Callback callback;

    public interface Callback {
        /** Called with the record (parsed) just before a retry sends it. */
        void onPrepare(ReportBean bean, JSONObject record);
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
