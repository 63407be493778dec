package com.melrilio.atcvideokit.upload.bean;

/**
 * The video service's answer envelope: returncode 0 means success, message explains a failure,
 * result holds the payload. Field names match the JSON keys.
 */
public class BaseResult<T> {
    public int returncode;
    public String message;
    public T result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
