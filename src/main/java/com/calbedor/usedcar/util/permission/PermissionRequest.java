/*
 * Lets a subclass act before the system permission dialog. PermissionUtil calls init with the
 * ungranted permissions, and init stores them and runs execute. The subclass then calls
 * requestPermissions3 whenever it chooses to show the dialog.
 */
package com.calbedor.usedcar.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * 权限申请前的处理，子类在execute中决定何时调用requestPermissions3发起申请
 */

public abstract class PermissionRequest {

    private Context context;

    private int requestCode;

    private String[] permissions;

    /**
     * Package-private, so only PermissionUtil starts this flow. The fields are set before execute
     * so requestPermissions3 can use them.
     */
    void init(Context context, int requestCode, String[] permission) {
        this.context = context;
        this.requestCode = requestCode;
        this.permissions = permission;
        execute();
    }

    protected abstract void execute();

    /**
     * Casts the stored context to Activity. PermissionUtil only calls init after checking that the
     * context is an Activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions3() {
        ((Activity) context).requestPermissions(this.permissions, this.requestCode);
    }
}
