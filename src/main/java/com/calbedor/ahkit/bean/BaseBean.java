package com.calbedor.ahkit.bean;

import java.io.Serializable;

/** A server answer without payload: returncode 0 means success. */
public class BaseBean implements Serializable {
    public int returncode = -1;
    public String message;

    public boolean isSuccess() {
        return returncode == 0;
    }
}
