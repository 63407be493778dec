package com.melrilio.atclibrary.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests with callbacks. Permissions already held are answered at once; the
 * rest are asked from the system, and the host hands the system's results to
 * {@link #notifyPermissionsChange}, which answers the waiting actions.
 * (Stands in for the permissions library the code was written against, which is not served.)
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Asks for every permission the app's manifest declares. */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        String[] declared = new String[0];
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared = info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always there; an empty list then asks for nothing.
        }
        requestPermissionsIfNecessaryForResult(activity, declared, action);
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        String[] missing = prepare(activity, permissions, action);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
            PermissionsResultAction action) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        String[] missing = prepare(fragment.getActivity(), permissions, action);
        if (missing.length > 0) {
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    /** Answers what is already held and returns the permissions still to ask for. */
    private synchronized String[] prepare(Context context, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        if (action != null) {
            action.registerPermissions(permissions);
            pendingActions.add(action);
        }
        for (String p : permissions) {
            if (hasPermission(context, p)) {
                if (action != null && action.onResult(p, PackageManager.PERMISSION_GRANTED)) {
                    pendingActions.remove(action);
                }
            } else {
                missing.add(p);
            }
        }
        if (action != null && permissions.length == 0) {
            pendingActions.remove(action);
            action.onGranted();
        }
        return missing.toArray(new String[0]);
    }

    /** Hands the system's results (index-aligned arrays) to the waiting actions. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int n = Math.min(permissions.length, results.length);
        List<PermissionsResultAction> done = new ArrayList<>();
        for (PermissionsResultAction action : new ArrayList<>(pendingActions)) {
            for (int i = 0; i < n; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    done.add(action);
                    break;
                }
            }
        }
        pendingActions.removeAll(done);
    }
}
