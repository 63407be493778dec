package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.calbedor.rnkitnative.JsSide.JsCallback;
import com.calbedor.rnkitnative.JsSide.JsPromise;
import com.calbedor.rnkitnative.manager.RnKitManager;
import com.calbedor.rnkitnative.module.AHRNAdEventModule;
import com.calbedor.rnkitnative.module.AHRNCookieModule;
import com.calbedor.rnkitnative.module.AHRNEventDispatcherModule;
import com.calbedor.rnkitnative.module.AHRNPreferenceModule;
import com.calbedor.rnkitnative.module.AHRNToastModule;
import com.calbedor.rnkitnative.view.shadowview.svg.SvgShadowPackage;
import com.calbedor.rnkitnative.view.shadowview.svg.SvgView;
import com.calbedor.rnkitnative.view.shadowview.svg.SvgViewManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rncallback.RnEventCallback;
import rnevent.RnEventSubscriber;

import static org.robolectric.Shadows.shadowOf;

/** The shared RN modules answering calls from the JS side. */
@RunWith(RobolectricTestRunner.class)
public class RNKitModulesTest {
    private ReactApplicationContext context;
    private Activity activity;

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
    }

    @Test
    public void cookieSetByJsIsReadBack() {
        AHRNCookieModule cookies = new AHRNCookieModule(context);
        WritableMap values = Arguments.createMap();
        values.putString("uid", "42");
        JsPromise set = new JsPromise();
        JsSide.call(cookies, "setCookie", "https://m.app.example/", values, set);
        assertTrue(set.resolved);

        JsPromise get = new JsPromise();
        JsSide.call(cookies, "getCookie", "https://m.app.example/", get);
        assertTrue(String.valueOf(get.value).contains("uid=42"));

        JsPromise bad = new JsPromise();
        JsSide.call(cookies, "getCookie", "", bad);
        assertTrue(bad.rejected);
        assertEquals("-1", bad.code);
    }

    @Test
    public void preferenceItemsAreStoredReadAndRemoved() throws Exception {
        AHRNPreferenceModule prefs = new AHRNPreferenceModule(context);
        JsSide.call(prefs, "setItem", "city", "beijing", new JsPromise());
        JsPromise get = new JsPromise();
        JsSide.call(prefs, "getItem", "city", get);
        assertEquals("beijing", new JSONObject((String) get.value).getString("value"));

        JsSide.call(prefs, "removeItem", "city", new JsPromise());
        JsPromise gone = new JsPromise();
        JsSide.call(prefs, "getItem", "city", gone);
        assertFalse(new JSONObject((String) gone.value).has("value"));

        JsPromise empty = new JsPromise();
        JsSide.call(prefs, "setItem", "", "x", empty);
        assertTrue(empty.rejected);
    }

    @Test
    public void eventsFlowBetweenJsAndNativeSubscribers() {
        AHRNEventDispatcherModule dispatcher = new AHRNEventDispatcherModule(context);
        Map<String, Object> launch = new HashMap<>();
        launch.put("paramModuleName", "UsedCar_Detail");
        dispatcher.setReactInstanceData(launch);

        // JS listens; native code sends the event to that page's module.
        JsSide.call(dispatcher, "addEventListener", "loginInfo", null, new JsPromise());
        Bundle data = new Bundle();
        data.putString("strphone", "13800000000");
        RnKitManager.getInstance().sendEvent("loginInfo", "UsedCar_Detail", data);
        Object[] event = JsSide.emitted(context).get(0);
        assertEquals("AHRNEventDispatcherEventReminder", event[0]);
        ReadableMap body = (ReadableMap) event[1];
        assertEquals("loginInfo", body.getString("event"));
        assertEquals("13800000000", body.getMap("body").getString("strphone"));

        // A native subscriber hears what the JS page sends.
        final ArrayList<String> received = new ArrayList<>();
        RnEventSubscriber subscriber = new RnEventSubscriber();
        subscriber.modules = Collections.singletonList("UsedCar_Detail");
        subscriber.listener = new RnEventCallback() {
            @Override
            public void onReceiveEvent(String eventType, Bundle eventData) {
                received.add(eventData.getString("city"));
            }
        };
        RnKitManager.getInstance().registerEvent("selectCity", subscriber);
        WritableMap params = Arguments.createMap();
        params.putString("city", "110100");
        JsPromise sent = new JsPromise();
        JsSide.call(dispatcher, "sendEvent", "selectCity", params, sent);
        assertTrue(sent.resolved);
        assertEquals(Collections.singletonList("110100"), received);

        RnKitManager.getInstance().unregisterEvent("selectCity", subscriber);
        JsSide.call(dispatcher, "sendEvent", "selectCity", params, new JsPromise());
        assertEquals(1, received.size());

        JsPromise noEvent = new JsPromise();
        JsSide.call(dispatcher, "sendEvent", "", params, noEvent);
        assertTrue(noEvent.rejected);
    }

    @Test
    public void toastShowsTheMessage() {
        JsSide.call(new AHRNToastModule(context), "show", "已收藏", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adEventReachesJsUntilTheInstanceGoes() {
        NativeModule adEvents = null;
        for (NativeModule module : new RNKitPackage().createNativeModules(context)) {
            if ("AHRNAdEventModule".equals(module.getName())) adEvents = module;
        }
        adEvents.initialize(); // as the instance does once the package's modules are set
        WritableMap shown = Arguments.createMap();
        shown.putString("pvid", "ad-7709");
        AHRNAdEventModule.notify(shown); // an ad container came into sight
        Object[] event = JsSide.emitted(context).get(0);
        assertEquals("registerAdvertEventListener", event[0]);
        assertEquals("ad-7709", ((ReadableMap) event[1]).getString("pvid"));

        adEvents.onCatalystInstanceDestroy();
        AHRNAdEventModule.notify(shown);
        assertEquals(1, JsSide.emitted(context).size());
    }

    @Test
    public void svgViewGivesItsPictureByTag() {
        SvgShadowPackage svg = new SvgShadowPackage();
        NativeModule module = svg.createNativeModules(context).get(0);
        ViewManager manager = svg.createViewManagers(context).get(0);
        context.setNativeModules(Collections.<NativeModule>singletonList(
                new UIManagerModule(context, Collections.singletonList(manager))));
        SvgView view = (SvgView) manager.createView(new ThemedReactContext(context, activity));
        view.setId(7);
        view.layout(0, 0, 20, 10);

        JsCallback callback = new JsCallback();
        JsSide.call(module, "toDataURL", 7, callback);
        assertTrue(((String) callback.calls.get(0)[0]).startsWith("data:image/png;base64,"));

        SvgViewManager.dropSvgView(view);
        JsCallback none = new JsCallback();
        JsSide.call(module, "toDataURL", 7, none);
        assertTrue(none.calls.isEmpty());
    }

    @Test
    public void aSubscriberOfTwoEventsStopsHearingTheOneItLeaves() {
        AHRNEventDispatcherModule dispatcher = new AHRNEventDispatcherModule(context);
        Map<String, Object> launch = new HashMap<>();
        launch.put("paramModuleName", "UsedCar_Detail");
        dispatcher.setReactInstanceData(launch);
        final ArrayList<String> received = new ArrayList<>();
        RnEventSubscriber subscriber = new RnEventSubscriber();
        subscriber.modules = Collections.singletonList("UsedCar_Detail");
        subscriber.listener = new RnEventCallback() {
            @Override
            public void onReceiveEvent(String eventType, Bundle eventData) {
                received.add(eventType);
            }
        };
        RnKitManager.getInstance().registerEvent("selectBrand", subscriber);
        RnKitManager.getInstance().registerEvent("selectSeries", subscriber);
        RnKitManager.getInstance().unregisterEvent("selectBrand", subscriber);

        WritableMap params = Arguments.createMap();
        params.putString("brandid", "33");
        JsSide.call(dispatcher, "sendEvent", "selectBrand", params, new JsPromise());
        JsSide.call(dispatcher, "sendEvent", "selectSeries", params, new JsPromise());
        RnKitManager.getInstance().unregisterEvent("selectSeries", subscriber);
        assertEquals(Collections.singletonList("selectSeries"), received);
    }
}
