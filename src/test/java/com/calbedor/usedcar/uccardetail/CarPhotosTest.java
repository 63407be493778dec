package com.calbedor.usedcar.uccardetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;

/**
 * The car's photos (FragmentRootActivity CARDETAIL_IMAGES, as the detail page opens it): the
 * photos the stand-in server holds for the car fill the gallery between its first and last marks,
 * opened at the asked photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CarPhotosTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theCarsPhotosFillTheGalleryOpenedAtTheAskedOne() throws Exception {
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.carname = "大众 朗逸";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES)
                .putExtra(CarImageFragment.CAR_INFO_KEY, car)
                .putExtra(CarImageFragment.POSITION_KEY, "0");
        FragmentRootActivity photos = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();

        ViewPager gallery = photos.findViewById(R.id.viewpager);
        for (int i = 0; i < 400 && gallery.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(gallery.getAdapter());
        // the data set holds one photo of 100100: first mark, the photo, last mark
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getCurrentItem());
        assertEquals("100100", standIn.server().received().stream()
                .filter(r -> r.path.endsWith("/getcarpics")).reduce((a, b) -> b).get().get("infoid"));
    }
}
