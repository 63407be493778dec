package com.calbedor.usedcar.funcmodule.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageBridge.call;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.data.SharedPreferencesData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * The old main screen's tools tab (the service hall page): the page reads the saved car archives
 * through carInfoListOnServices, and a tapped car (carInfoTitleClickOnServices) opens its archive;
 * a new archive's first-registration date is picked in the year-month picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theServiceHallReadsAndOpensCarArchives() throws Exception {
        SharedPreferencesData.saveCarArchivesData("{\"modellists\":[{\"carname\":\"宝马3系\"}]}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.maintab_tab_item_ll_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((com.calbedor.ahview.AHWebView) activity.mMenuToolsFragement.getView()
                .findViewById(R.id.activitynew_web_content)).getWebView();

        assertTrue(call(web, "carInfoListOnServices", "{}").contains("宝马3系"));

        call(web, "carInfoTitleClickOnServices", "{\"carname\":\"宝马3系\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.CAR_ARCHIVES, opened.getSerializableExtra("fragment"));
        assertTrue(opened.getStringExtra("ArchivesInfoJson").contains("宝马3系"));
    }

    @Test
    public void theArchivesDateIsPickedInTheDatePicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_ARCHIVES).putExtra("ArchivesInfoJson", "");
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = activity.findViewById(R.id.tv_time);
        time.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2019, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2019-5", time.getText().toString());
    }
}
