package com.calbedor.ums.common.http;

import java.util.HashMap;

/**
 * A request to a UMS service: GET or POST to a URL, the answer going to a RequestCallback.
 */
public abstract class BaseTask {

    /** The answer of a UMS service call. */
    public interface RequestCallback {
        void onSuccess(String dataType, String dataCategory, String response);

        void onFailure(String code, String message);
    }

    protected final String url;
    protected final RequestCallback callback;

    protected BaseTask(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public abstract String doGet(String url);

    public abstract String doPost(String url, HashMap<String, String> map);
}
