/*
 * Adapts a plain Context to the Source operations used for permission requests and settings
 * screens, branching on whether the Context is an Activity. An Activity gets the direct Activity
 * calls. Other contexts take fallbacks: a reflective PackageManager lookup for the rationale
 * check, and a new-task launch for starting screens.
 */
package com.calbedor.business.permission.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * <p>Use context type setting.</p>
 * <p>基于context的权限request或settings请求</p>
 */
public class ContextSource extends Source {

    private Context mContext;

    public ContextSource(Context mContext) {
        this.mContext = mContext;
    }

    public ContextSource(Context mContext, String permission){
        super(permission);
        this.mContext = mContext;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        // Runtime permissions and rationale exist only from API 23 (M), so older versions always
        // report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        if (mContext instanceof Activity) {
            return ((Activity) mContext).shouldShowRequestPermissionRationale(permission);
        } else {
            // On the non-Activity path, this looks up a public
            // shouldShowRequestPermissionRationale(String) on the PackageManager's runtime class
            // by reflection, then casts the result to Boolean.
            PackageManager pm = mContext.getPackageManager();
            Class mClass = pm.getClass();
            try {
                Method methodShouldShowRequestPermissionRationale = mClass.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                if (!methodShouldShowRequestPermissionRationale.isAccessible()) {
                    methodShouldShowRequestPermissionRationale.setAccessible(true);
                }
                Object obj = methodShouldShowRequestPermissionRationale.invoke(pm, new Object[]{permission});
                return (Boolean) obj;
            } catch (Exception e) {

            }

            // Reached when the lookup, the call or the cast throws. The failure is swallowed and
            // reported as no rationale.
            return false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any flags the caller already put on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            // Without an Activity there is no result delivery, so the request code is dropped and
            // this becomes a plain new-task start.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
