package com.calbedor.business.permission;

/** What a permission request does with its result (the granted or the denied permissions). */
public interface Action<T> {
    void onAction(T data);
}
