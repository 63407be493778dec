package com.calbedor.usedcar.uccontent.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Permission settings (the settings' permission row): each group shows whether the app has it, and
 * a tapped group opens its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerPermissionListActivityTest {
    private static String status(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_statue)).getText().toString();
    }

    @Test
    public void groupsShowTheirStateAndOpenTheirPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.set_permission_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        OwnerPermissionListActivity page = Robolectric.buildActivity(OwnerPermissionListActivity.class, intent).setup().get();

        ListView list = page.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("权限设置", status(list, 0));
        assertEquals("已允许", status(list, 3));

        list.performItemClick(null, 3, 3);
        Intent group = shadowOf(page).getNextStartedActivity();
        assertEquals(OwnerPermissionSubActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("相机", group.getStringExtra(OwnerPermissionSubActivity.KEY_TITLE));
    }
}
