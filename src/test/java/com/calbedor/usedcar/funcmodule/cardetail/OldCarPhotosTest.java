package com.calbedor.usedcar.funcmodule.cardetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;

/**
 * The older detail's photos (the old FragmentRootActivity's CARDETAIL_IMAGES, as the old detail's
 * showBigImage opens it): the car's photo list, opened at the tapped photo, "2/3" in the title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class OldCarPhotosTest {

    @Test
    public void thePhotosOpenAtTheTappedOne() {
        CarInfoBean car = new CarInfoBean();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES)
                .putExtra("position", 1)
                .putExtra("imageList", "https://img.example/1.jpg,https://img.example/2.jpg,https://img.example/3.jpg")
                .putExtra(CarImageFragment.CAR_INFO, car);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2/3", ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        // The photos' loads fail (no such host); each hides its spinner then. Their failures are
        // let in here, not in a later test's looper.
        StandIn.await(() -> !spinnerShown(activity.getWindow().getDecorView()));
    }

    private static boolean spinnerShown(View view) {
        if (view instanceof ProgressBar) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
