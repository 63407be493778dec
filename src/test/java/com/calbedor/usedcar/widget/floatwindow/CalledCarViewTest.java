package com.calbedor.usedcar.widget.floatwindow;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CalledCarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The "new inquiry" float window: it names the published car, and its close area takes it off the
 * screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class CalledCarViewTest {

    @Test
    public void showsTheCarAndClosesOnTheCloseArea() {
        Context context = RuntimeEnvironment.getApplication();
        CalledCarBean.CarBean car = new CalledCarBean.CarBean();
        car.setCarname("宝马3系");
        CalledCarBean called = new CalledCarBean();
        called.setResult(car);

        MyWindowManager.createCalledCarView(context, called);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = (ShadowWindowManagerImpl) Shadows.shadowOf(windowManager);
        CalledCarView view = (CalledCarView) shadow.getViews().get(0);
        assertTrue(((TextView) view.findViewById(R.id.textview_content)).getText().toString().contains("宝马3系"));

        view.findViewById(R.id.layout_close).performClick();
        assertTrue(shadow.getViews().isEmpty());
    }
}
