package com.calbedor.ahkit.bean;

import java.io.Serializable;

/**
 * The server's answer envelope: returncode 0 means success, message explains a failure and result
 * holds the payload.
 */
public class ResponseBean<T> implements Serializable {
    /** Starts at -1 so a bean without a returncode is no success. */
    public int returncode = -1;
    public String message;
    public T result;

    public ResponseBean() {
    }

    public boolean isSuccess() {
        return returncode == 0;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    /** Null-safe success check. */
    public static boolean isSuccess(ResponseBean<?> bean) {
        return bean != null && bean.isSuccess();
    }

    public static boolean isSuccessResponse(ResponseBean<?> bean) {
        return isSuccess(bean);
    }

    /** A success that carries a result. */
    public static boolean isValid(ResponseBean<?> bean) {
        return isSuccess(bean) && bean.result != null;
    }
}
