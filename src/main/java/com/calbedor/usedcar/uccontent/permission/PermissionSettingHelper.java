package com.calbedor.usedcar.uccontent.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Denied (or permanently denied) permissions can only be lifted by the user in the system's
 * settings page of this app: this opens it.
 */
public class PermissionSettingHelper {

    public static void removeDeniedPermissions(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
