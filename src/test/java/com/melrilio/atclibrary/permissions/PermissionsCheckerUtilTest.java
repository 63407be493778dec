package com.melrilio.atclibrary.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests answer once: granted when all are held, denied on the first refusal. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerUtilTest {

    private final List<String> answers = new ArrayList<>();
    private final PermissionsCheckerUtil.PermissionsCheckerUtilInterface recorder =
            new PermissionsCheckerUtil.PermissionsCheckerUtilInterface() {
                @Override
                public void onGranted() {
                    answers.add("granted");
                }

                @Override
                public void onDenied(String permission) {
                    answers.add("denied " + permission);
                }
            };

    @Test
    public void heldPermissionsAnswerAtOnceOthersWaitForTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};

        PermissionsCheckerUtil.requestBatchPermission(activity, new String[]{Manifest.permission.CAMERA}, recorder);
        assertEquals("[granted]", answers.toString());

        answers.clear();
        PermissionsCheckerUtil.requestBatchPermission(activity, both, recorder);
        assertTrue(answers.isEmpty());
        assertFalse(PermissionsCheckerUtil.hasAllPermissions(activity, both));
        PermissionsCheckerUtil.notifyPermissionsChange(new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied android.permission.READ_PHONE_STATE]", answers.toString());

        answers.clear();
        PermissionsCheckerUtil.requestBatchPermission(activity, both, recorder);
        PermissionsCheckerUtil.notifyPermissionsChange(new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionsCheckerUtil.notifyPermissionsChange(new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("answered once", "[granted]", answers.toString());
    }
}
