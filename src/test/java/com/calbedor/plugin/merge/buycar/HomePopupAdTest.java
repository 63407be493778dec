package com.calbedor.plugin.merge.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The home tab's popup ad: shown in its dialog, which records the day it was shown. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupAdTest {

    @Test
    public void thePopupShowsTheAdAndRecordsTheDay() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        UsedCarApplication.initOtherSDK();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNull(UCPreferenceHelper.readString(activity, "uc_preference", ActivityDialogFragment.KEY_ACTIVITY_DIALOG));

        AdvertItemBean ad = new AdvertItemBean();
        ad.addata = new AdvertUIBean();
        ad.addata.img = new AdvertCommonPartBean();
        ad.addata.img.src = "http://img.carlogo.example/standin/ad/7709-1.png";
        ad.land = "usedcar://scheme.example/rnhomegobuycar";
        ActivityDialogFragment dialog = new ActivityDialogFragment();
        dialog.setActivityData(ad);
        dialog.show(activity.getSupportFragmentManager(), ActivityDialogFragment.class.getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals(ActivityDialogFragment.getCurrentTime(),
                UCPreferenceHelper.readString(activity, "uc_preference", ActivityDialogFragment.KEY_ACTIVITY_DIALOG));
        dialog.getView().findViewById(com.calbedor.usedcar.R.id.activity_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
    }
}
