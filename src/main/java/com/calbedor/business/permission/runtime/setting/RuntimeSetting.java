/*
 * Opens a permission settings flow from a Source. When PermissionActivity reports back through
 * onRequestCallback, follow-up work runs 100 ms later on MainExecutor: first the process-wide
 * static ClearTimeDeniedCallback, with the permissions stored by clearTimeDenied, then the
 * onComeback action. clearTimeDenied and onComeback only store values, so they must be called
 * before the callback fires.
 */
package com.calbedor.business.permission.runtime.setting;

import com.calbedor.business.permission.PermissionActivity;
import com.calbedor.business.permission.Setting;
import com.calbedor.business.permission.source.Source;
import com.calbedor.business.permission.util.MainExecutor;

/**
 * <p>权限设置页</p>
 */
public class RuntimeSetting implements Setting, PermissionActivity.RequestListener {

    private Source mSource;
    private Action        mComeback;
    private String[]    permissions;

    public RuntimeSetting(Source context) {
        mSource = context;
    }

    /**
     * Static, so every instance shares one callback, and a later set call replaces the earlier
     * one.
     */
    private static ClearTimeDeniedCallback mClearTimeDeniedCallback;

    public interface ClearTimeDeniedCallback {
        void clearTimeDenied(String[] permissions);
    }
    public static void setClearTimeDeniedCallback(ClearTimeDeniedCallback clearTimeDeniedCallback){
        mClearTimeDeniedCallback = clearTimeDeniedCallback;
    }

    @Override
    public Setting clearTimeDenied(String... permissions) {
        // Only stored here. If this is never called, permissions stays null, and the static
        // callback receives that null.
        this.permissions = permissions;
        return this;
    }

    @Override
    public Setting onComeback(Action action) {
        this.mComeback = action;
        return this;
    }

    @Override
    public void onRequestCallback() {
        // Runs after a 100 ms delay. Both hooks are null-checked, so either may be left unset.
        MainExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mClearTimeDeniedCallback != null){
                    mClearTimeDeniedCallback.clearTimeDenied(permissions);
                }
                if (mComeback != null) {
                    mComeback.onAction();
                }
            }
        }, 100);
    }

    @Override
    public void start() {
        // Passes this as the listener, which is how onRequestCallback later gets called.
        PermissionActivity.permissionSetting(mSource.getContext(), this);
    }

}
