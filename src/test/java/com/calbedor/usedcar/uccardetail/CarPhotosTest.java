package com.calbedor.usedcar.uccardetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.CPLDialog;
import com.google.gson.JsonObject;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.json.JSONObject;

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
        StandIn.await(() -> gallery.getAdapter() != null);
        // the data set holds one photo of 100100: first mark, the photo, last mark
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getCurrentItem());
        assertEquals("100100", standIn.server().received().stream()
                .filter(r -> r.path.endsWith("/getcarpics")).reduce((a, b) -> b).get().get("infoid"));
    }

    /**
     * The photos page's 电话咨询, on the page as a car's link (/carimage) opens it: the call centre
     * answers the car's dealer's number, which goes to the dialler; a dealer that takes price
     * requests instead (cplstatus 3) has the price-request form open.
     */
    @Test
    public void theConsultButtonDialsTheDealerOrOpensThePriceRequestForm() {
        // the user has allowed calls (PermissionUtil.callPhone asks for the permission first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Intent call = tapConsult(100100);
        assertEquals("tel:" + dealerOf(100100).get("phone").getAsString(), call.getDataString());

        assertEquals(3, dealerOf(100107).get("cplstatus").getAsInt());
        Intent form = tapConsult(100107);
        assertEquals(FragmentRootActivity.LoadFragment.CPL, form.getSerializableExtra("fragment"));
        assertEquals(3, form.getIntExtra(CPLDialog.KEY_CPL_STATUS, 0));
    }

    private JsonObject dealerOf(long carId) {
        long dealerId = standIn.server().data().cars().stream().filter(c -> c.get("carid").getAsLong() == carId)
                .findFirst().get().get("dealerid").getAsLong();
        return standIn.server().data().list("dealers").stream().filter(d -> d.get("dealerid").getAsLong() == dealerId)
                .findFirst().get();
    }

    private Intent tapConsult(long carId) {
        String car = "{\"carid\":" + carId + ",\"dealerid\":" + dealerOf(carId).get("dealerid").getAsLong() + "}";
        Uri link = Uri.parse("usedcar://scheme.melrilio.com/carimage?param="
                + Uri.encode("{\"position\":\"0\",\"cardetail\":" + JSONObject.quote(car) + "}"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        FragmentRootActivity photos = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        // the label comes with the car's photos, which the page loads from the server
        StandIn.await(() -> CarImagePanel.CONSULT_LABEL.equals(((TextView) photos.findViewById(R.id.textview_right)).getText().toString()));
        photos.findViewById(R.id.layout_right).performClick();
        StandIn.await(() -> shadowOf(photos).peekNextStartedActivity() != null);
        return shadowOf(photos).getNextStartedActivity();
    }
}
