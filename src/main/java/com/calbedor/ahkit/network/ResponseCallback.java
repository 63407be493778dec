package com.calbedor.ahkit.network;

import com.calbedor.ahkit.BaseRequest;

/** The request callback under the network package's name; one type with {@link BaseRequest.ResponseCallback}. */
public interface ResponseCallback<T> extends BaseRequest.ResponseCallback<T> {
}
