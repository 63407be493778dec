package com.calbedor.ahkit;

/** The request parameter helpers (udid, device id, signing) under the name ParamsUtil; the work is in {@link ApiParams}. */
public class ParamsUtil extends ApiParams {
}
