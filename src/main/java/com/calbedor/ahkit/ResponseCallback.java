package com.calbedor.ahkit;

/** The request callback under its top-level name; one type with {@link BaseRequest.ResponseCallback}. */
public interface ResponseCallback<T> extends BaseRequest.ResponseCallback<T> {
}
