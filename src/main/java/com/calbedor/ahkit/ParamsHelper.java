package com.calbedor.ahkit;

/** The request parameter helpers under the name ParamsHelper; the work is in {@link ApiParams}. */
public class ParamsHelper extends ApiParams {
}
