package com.calbedor.plugin.usedcarhome.bean;

import java.util.Collection;

/**
 * The response envelope of the older home copy: the app's envelope (returncode, message, result)
 * with the check its callers make before reading result.
 */
public class ResponseBean<T> extends com.calbedor.ahkit.bean.ResponseBean<T> {

    /** True for a failed answer, a missing result or an empty result list. */
    public boolean isEmptyResult() {
        return !isSuccess() || result == null || (result instanceof Collection && ((Collection<?>) result).isEmpty());
    }
}
