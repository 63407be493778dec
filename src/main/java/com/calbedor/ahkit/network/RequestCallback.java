package com.calbedor.ahkit.network;

import com.calbedor.ahkit.BaseRequest;

/** The request callback under the name RequestCallback; one type with {@link BaseRequest.ResponseCallback}. */
public interface RequestCallback<T> extends BaseRequest.ResponseCallback<T> {
}
