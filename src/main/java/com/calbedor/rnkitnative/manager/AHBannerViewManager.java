/*
 * Registers a native banner view with React Native and turns the JS "bannerdata" prop into a call
 * that sets the banner's items. Each banner gets the manager's ReactInstanceManager, which it
 * receives from AHBaseViewManager. Presses reach JS as a bubbled onItemPress event.
 */
package com.calbedor.rnkitnative.manager;

import com.calbedor.rnkitnative.component.AHBanner;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class AHBannerViewManager extends AHBaseViewManager<AHBanner> {

    public AHBannerViewManager(ReactInstanceManager reactInstanceManager) {
        super(reactInstanceManager);
    }

    @Override
    public String getName() {
        return "AHBannerView";
    }

    @Override
    protected AHBanner createViewInstance(ThemedReactContext reactContext) {
        AHBanner bannerView = new AHBanner(reactContext, mInstanceManager);
        return bannerView;
    }

    /**
     * Both keys are optional. A map with no "itemarray" calls setItems(null, isloop). A map with
     * no "isloop" turns looping off. For example, {itemarray:[a,b]} gives setItems([a,b], false).
     */
    @ReactProp(name = "bannerdata")
    public void setBannerData(AHBanner bannerView, ReadableMap bannerData) {
        if (bannerView == null || bannerData == null) {
            return;
        }
        ReadableArray data = null;
        boolean isloop = false;
        if (bannerData.hasKey("itemarray")) {
            data = bannerData.getArray("itemarray");
        }
        if (bannerData.hasKey("isloop")) {
            isloop = bannerData.getBoolean("isloop");
        }
        // Called on every prop update, even when neither key is present, so an empty map still
        // resets the banner.
        bannerView.setItems(data, isloop);
    }

    /**
     * Lets JS listen for onItemPress on the banner through React's bubbling event phase.
     */
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put(
                        "onItemPress",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onItemPress")))
                .build();
    }
}
