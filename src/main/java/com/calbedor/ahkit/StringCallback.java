package com.calbedor.ahkit;

/** The string callback under its top-level name; one type with {@link BaseRequest.StringCallback}. */
public interface StringCallback extends BaseRequest.StringCallback {
}
