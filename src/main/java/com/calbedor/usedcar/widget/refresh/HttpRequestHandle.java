package com.calbedor.usedcar.widget.refresh;

import com.calbedor.ahnetwork.HttpRequest;
import com.shizhefei.mvc.RequestHandle;

/**
 * Hands an app HttpRequest to the list helper so a new refresh can cancel the request still
 * running. HttpRequest.cancel() of a finished request does nothing, so the handle counts as running
 * until it is cancelled.
 */
public class HttpRequestHandle implements RequestHandle {
    private final HttpRequest request;
    private boolean cancelled;

    public HttpRequestHandle(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void cancle() {
        if (request != null) {
            request.cancel();
        }
        cancelled = true;
    }

    @Override
    public boolean isRunning() {
        return request != null && !cancelled;
    }
}
