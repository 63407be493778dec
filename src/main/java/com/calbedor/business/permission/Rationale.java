package com.calbedor.business.permission;

import android.content.Context;

/** Explains to the user why permissions are asked again; the executor goes on or gives up. */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
