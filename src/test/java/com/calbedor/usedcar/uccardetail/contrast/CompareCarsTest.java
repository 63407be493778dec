package com.calbedor.usedcar.uccardetail.contrast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/**
 * Comparing two cars: the compare screen opened for a car (ContrastLauncher, as the photo page
 * does) lists the browsed cars; picking one and tapping "compare" opens the comparison page with
 * both cars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CompareCarsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aBrowsedCarPickedIsComparedWithTheCarTheScreenOpenedFor() throws Exception {
        CarHistoryManager.clearHistory();
        CarHistoryManager.recordCarView(car(100108L, 3001));
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ContrastLauncher.startContrastActivity("test", detail, car(100100L, 2001), ContrastMainFragment.Source.CAR_IMG,
                CarListViewFragment.SourceEnum.MAIN, "");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        FragmentRootActivity compare = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();

        RecyclerView[] found = {null};
        StandIn.await(() -> {
            RecyclerView browsed = found[0] = compare.findViewById(R.id.recyclerview);
            if (browsed != null) {
                browsed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                browsed.layout(0, 0, 480, 800);
            }
            return browsed != null && browsed.getChildCount() > 0;
        });
        RecyclerView browsed = found[0];
        browsed.getChildAt(0).findViewById(R.id.layout_contrast_root).performClick();
        compare.findViewById(R.id.button_contrast).performClick();

        Intent page = shadowOf(compare).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CAR_CONTRASTWEB, page.getSerializableExtra("fragment"));
        assertEquals(100100L, ((CarInfoBean) page.getSerializableExtra(ContrastWebFragment.CAR1_KEY)).getCarid());
        assertEquals(100108L, ((CarInfoBean) page.getSerializableExtra(ContrastWebFragment.CAR2_KEY)).getCarid());
        FragmentRootActivity web = Robolectric.buildActivity(FragmentRootActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getSupportFragmentManager().getFragments().get(0) instanceof ContrastWebFragment);

        // the page asks for the two cars (intentContrastCarsToContrastView) and gets both
        android.webkit.WebView view = webView(web.getWindow().getDecorView());
        Object endpoint = shadowOf(view).getJavascriptInterface(com.calbedor.ahview.jsbridge.JsbWebViewClient.NATIVE_NAME);
        java.lang.reflect.Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, "{\"method\":\"intentContrastCarsToContrastView\",\"callbackId\":\"c1\",\"args\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("carinfo1") && reply.contains("100100") && reply.contains("100108"));
    }

    private static CarInfoBean car(long id, int specid) {
        CarInfoBean car = new CarInfoBean();
        car.carid = id;
        car.specid = specid;
        car.carname = "车 " + id;
        car.price = "10.00";
        return car;
    }

    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
