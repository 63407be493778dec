package com.melrilio.atclibrary.permissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The answer to one permission request: onGranted once every asked permission is granted, or
 * onDenied with the first one refused. Exactly one of them is called, once.
 */
public abstract class PermissionsResultAction {

    private final Set<String> waiting = Collections.synchronizedSet(new HashSet<String>());
    private boolean finished;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(waiting, permissions);
    }

    /** Takes one permission's result; true when this action has given its answer. */
    synchronized boolean onResult(String permission, int result) {
        if (finished) {
            return true;
        }
        if (!waiting.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            finished = true;
            onDenied(permission);
            return true;
        }
        if (waiting.isEmpty()) {
            finished = true;
            onGranted();
            return true;
        }
        return false;
    }
}
