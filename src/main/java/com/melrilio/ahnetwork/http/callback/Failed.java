package com.melrilio.ahnetwork.http.callback;

import com.melrilio.ahnetwork.http.exception.BaseHttpException;

import retrofit2.Call;

/** A request that failed or was cancelled; the exception tells which. */
public interface Failed {
    void failed(Call call, BaseHttpException baseHttpException);
}
