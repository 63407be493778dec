package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted on the event bus when a login attempt fails: with the server's return code and message,
 * or with the network error of the request. The login screens share one instance (getInstance);
 * the operator login posts a fresh one (create).
 */
public class LoginFailedEvent extends BaseEvent {
    private static final LoginFailedEvent INSTANCE = new LoginFailedEvent();

    private int code;
    private String message;
    /** The request's error (an ahnetwork or ahkit HttpError), or null for a server refusal. */
    private Object error;

    public static LoginFailedEvent getInstance() {
        return INSTANCE;
    }

    public static LoginFailedEvent create() {
        return new LoginFailedEvent();
    }

    /** The server refused the login: code and message, then the event is posted. */
    public void notifyFailed(int code, String message) {
        this.code = code;
        this.message = message;
        this.error = null;
        EventBus.getDefault().post(this);
    }

    /** The login request failed on the network; the event is posted. */
    public void notifyNetworkFailed(com.calbedor.ahnetwork.HttpRequest.HttpError error, String message) {
        post(error, message);
    }

    public void post(com.calbedor.ahnetwork.HttpRequest.HttpError error, String message) {
        this.code = 0;
        this.message = message;
        this.error = error;
        EventBus.getDefault().post(this);
    }

    /** The older login screens' name for notifyFailed. */
    public void setMsg(int code, String message) {
        notifyFailed(code, message);
    }

    /** The older login screens' network failure (their request class's error). */
    public void setError(com.calbedor.ahkit.network.HttpRequest.HttpError error, String message) {
        this.code = 0;
        this.message = message;
        this.error = error;
        EventBus.getDefault().post(this);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getError() {
        return error;
    }
}
