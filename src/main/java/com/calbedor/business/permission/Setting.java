/*
 * Fluent contract for opening the app's permission settings, clearing stored denials, and getting
 * a callback on return.
 */
package com.calbedor.business.permission;

/**
 * 应用权限设置功能
 */
public interface Setting {

    /**
     * 动作回调
     */
    interface Action {
        void onAction();
    }

    /**
     * 从设置界面返回时的回调
     */
    Setting onComeback(Action comeback);

    /**
     * 清除禁止再次询问的权限
     */
    Setting clearTimeDenied(String... permissions);

    /**
     * 开始
     */
    void start();
}
