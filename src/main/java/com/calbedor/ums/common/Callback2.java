package com.calbedor.ums.common;

import org.json.JSONObject;

/**
 * Json回调接口
 */
public interface Callback2 {
    /**
     * With a single abstract method, implementations can be written as lambdas.
     */
    JSONObject getJson();

    /** Clears the location values the app handed to the SDK (CommonUtil.resetLocation). */
    void resetAll();
}
