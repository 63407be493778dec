package com.calbedor.business.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private final List<String> results = new ArrayList<>();

    /** Starts a request from the screen and returns the PermissionActivity intent it launched (or null). */
    private Intent request(Activity screen, String permission) {
        AHPermission.with(screen).runtime().permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        results.add("granted " + data);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        results.add("denied " + data);
                    }
                }).start();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs PermissionActivity as the system would, with the user's answer. */
    private void answer(Intent intent, String permission, boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // the system's permission dialog it opened
        shadowOf(activity).clearNextStartedActivities();
        if (grant) {
            shadowOf(app).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(1, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void grantedThenDenied() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        Intent first = request(screen, Manifest.permission.CAMERA);
        assertNotNull(first);
        assertEquals(PermissionActivity.class.getName(), first.getComponent().getClassName());
        answer(first, Manifest.permission.CAMERA, true);

        Intent second = request(screen, Manifest.permission.RECORD_AUDIO);
        answer(second, Manifest.permission.RECORD_AUDIO, false);

        assertEquals("[granted [" + Manifest.permission.CAMERA + "], denied [" + Manifest.permission.RECORD_AUDIO + "]]",
                results.toString());
    }

    /** A granted permission is not asked again: the request answers at once. */
    @Test
    public void grantedPermissionIsNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(request(screen, Manifest.permission.CAMERA));
        assertEquals("[granted [" + Manifest.permission.CAMERA + "]]", results.toString());
    }

    /** Once the phone-state permission was refused, later requests report denied without asking. */
    @Test
    public void refusedPhoneStateIsNotAskedAgain() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        answer(request(screen, Manifest.permission.READ_PHONE_STATE), Manifest.permission.READ_PHONE_STATE, false);

        assertNull(request(screen, Manifest.permission.READ_PHONE_STATE));
        assertEquals(2, results.size());
        assertEquals("denied [" + Manifest.permission.READ_PHONE_STATE + "]", results.get(1));
    }
}
