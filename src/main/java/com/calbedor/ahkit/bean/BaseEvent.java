package com.calbedor.ahkit.bean;

import java.io.Serializable;

/** Base of the EventBus events: carries whether the work behind the event succeeded. */
public class BaseEvent implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
