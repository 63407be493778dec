package com.calbedor.ahkit;

/** Base of the app's request classes under the name BaseService; the work is in {@link BaseRequest}. */
public class BaseService extends BaseRequest {
}
