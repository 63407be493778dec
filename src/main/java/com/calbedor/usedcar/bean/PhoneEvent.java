package com.calbedor.usedcar.bean;

import com.calbedor.ahkit.bean.BaseEvent;

/**
 * Posted on the event bus after the user left a phone number (bargain, ask for the lowest price):
 * the number and whether the request went through.
 */
public class PhoneEvent extends BaseEvent {
    private boolean success;
    private String phone;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
