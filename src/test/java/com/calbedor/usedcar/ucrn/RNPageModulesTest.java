package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calbedor.ahview.mutablelist.MutableListView;

import com.calbedor.rnkitnative.JsSide;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.ucbrand.BrandPickerTaps;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.usedcar.ucrn.module.AHRNRouteModule;
import com.calbedor.usedcar.ucrn.module.AHRNSelectCarModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** An RN page's JS asking its modules: open another RN page by link, pick a car series. */
@RunWith(RobolectricTestRunner.class)
public class RNPageModulesTest {

    private static RNActivity openPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AHRNRouteModule.jumpRNActivity(from, "rn://home/home");
        RNActivity page = Robolectric.buildActivity(RNActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ReactContext js(RNActivity page) {
        return page.fragment.mReactRootView.getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void routeOpensTheRnPageOfTheLink() {
        RNActivity page = openPage();
        JsSide.JsPromise promise = new JsSide.JsPromise();
        JsSide.call(js(page).getNativeModule(AHRNRouteModule.class), "route",
                "usedcar://rninsidebrowser?url=" + Uri.encode("rn://UsedCar_Detail/AskPriceLogin?phone=13800001234"), promise);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UsedCar_Detail", next.getStringExtra(RnConstants.EXTRA_MODULE));
        assertEquals("AskPriceLogin", next.getStringExtra(RnConstants.EXTRA_COMPONENT));
        assertEquals("phone=13800001234", next.getStringExtra(RnConstants.EXTRA_PARAMS));
    }

    @Test
    public void routeAnswersTheJsCall() {
        RNActivity page = openPage();
        JsSide.JsPromise promise = new JsSide.JsPromise();
        JsSide.call(js(page).getNativeModule(AHRNRouteModule.class), "route",
                "usedcar://rninsidebrowser?url=" + Uri.encode("rn://UsedCar_Detail/AskPriceLogin"), promise);
        assertTrue(promise.resolved);
    }

    @Test
    public void pickedSeriesGoesBackToJs() throws Exception {
        RNActivity page = openPage();
        JavaOnlyMap configs = new JavaOnlyMap();
        configs.putBoolean("selectCarLimitSeriesFlag", true);
        final List<Object> answer = new ArrayList<>();
        JsSide.call(js(page).getNativeModule(AHRNSelectCarModule.class), "nativeSelectCarList", "page1", configs,
                (com.facebook.react.bridge.Callback) args -> answer.add(args[0]));
        ActivityController<BrandSelectActivity> picker = Robolectric.buildActivity(BrandSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        MutableListView list = BrandPickerTaps.find(picker.get().getWindow().getDecorView(), MutableListView.class);
        BrandPickerTaps.tap(list, 0, item -> item instanceof MBrands && "大众".equals(((MBrands) item).getBrandName()));
        BrandPickerTaps.tap(list, 1, item -> item instanceof MSeries && "帕萨特".equals(((MSeries) item).getSeriesName()));
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy(); // the picker closes and hands its result on
        StandIn.await(() -> !answer.isEmpty());
        String json = String.valueOf(answer.get(0));
        assertTrue(json, json.contains("大众") && json.contains("帕萨特"));
    }
}
