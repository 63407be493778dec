/*
 * Exposes AHBanner to JS as "AHBannerView" and builds each banner with this manager's
 * ReactInstanceManager so its pages can run JS components. The bannerdata prop feeds items,
 * looping, indicator style and corner rounding into the view and then forces a relayout. Three
 * numbered commands jump to a page or start or stop auto-scroll. The native "onItemPress" event
 * that the banner sends on taps is registered as a bubbling event under the same JS name.
 */
package com.calbedor.usedcar.ucrn.manager;

import android.util.Log;
import android.view.View;

import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.rnkitnative.manager.AHBaseViewManager;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.ucrn.component.AHBanner;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class AHBannerViewManager extends AHBaseViewManager<AHBanner> {


    public AHBannerViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @javax.annotation.Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // The numbers here must match the cases in receiveCommand: setIndex 0, startScroll 1,
        // stopScroll 2.
        Map map = new HashMap();
        map.put("setIndex", 0);
        map.put("startScroll", 1);
        map.put("stopScroll", 2);
        return map;
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Maps the native event name the banner emits on a tap to the JS prop onItemPress for the
        // bubbling phase.
        builder.put("onItemPress", MapBuilder.of("phasedRegistrationNames",
                MapBuilder.of("bubbled", "onItemPress")));
        return builder.build();
    }

    @Override
    public String getName() {
        return "AHBannerView";
    }

    @Override
    protected AHBanner createViewInstance(ThemedReactContext reactContext) {
        Log.d("tinker", "jdoe 2018-7-19");
        return new AHBanner(reactContext, mInstanceManager);
    }

    @Override
    public void receiveCommand(View root, int commandId, @javax.annotation.Nullable ReadableArray args) {
        // The base manager sees every command first; the switch below then handles the three
        // banner commands and ignores other ids.
        super.receiveCommand(root, commandId, args);


        switch (commandId) {
            case 0: {
                if (!(root instanceof AHBanner)) {
                    return;
                }
                int currentItem = 0;
                try {
                    // The JS index is shifted by one, so index 0 selects pager item 1. A missing
                    // or unreadable argument, including null args, is swallowed and item 0 is used
                    // instead.
                    currentItem = args.getInt(0) + 1;
                } catch (Exception e) {
                }
                ((AHBanner) root).setCurrentItem(currentItem);
                break;
            }
            case 1: {
                if (!(root instanceof AHBanner)) {
                    return;
                }
                ((AHBanner) root).setAutoScrollEnable(true);
                ((AHBanner) root).startScroll();
                break;
            }
            case 2: {
                if (!(root instanceof AHBanner)) {
                    return;
                }
                ((AHBanner) root).setAutoScrollEnable(false);
                ((AHBanner) root).stopScroll();
                break;
            }
        }
    }

    @ReactProp(name = "bannerdata")
    public void setBannerData(AHBanner view, @javax.annotation.Nullable ReadableMap bannerData) {
        if (view == null) {
            return;
        }
        if (bannerData == null) {
            return;
        }
        // Without itemarray the items are null and setBannerItems returns at once, leaving the
        // pages and click listener unchanged.
        ReadableArray items = bannerData.hasKey("itemarray") ? bannerData.getArray("itemarray") : null;
        boolean isloop = bannerData.hasKey("isloop") ? bannerData.getBoolean("isloop") : false;
        view.setBannerItems(items, isloop);
        if (bannerData.hasKey("indicatorstyle")) {
            ReadableMap indicatorstyle = bannerData.getMap("indicatorstyle");
            boolean show = indicatorstyle.hasKey("show") ? indicatorstyle.getBoolean("show") : false;
            // Unset keys fall back to hidden, position 0 (right-aligned) and style 0, which keeps
            // the current color. So an indicatorstyle holding only show true gives visible,
            // right-aligned dots in their existing color.
            int position = indicatorstyle.hasKey("position") ? indicatorstyle.getInt("position") : 0;
            int style = indicatorstyle.hasKey("style") ? indicatorstyle.getInt("style") : 0;
            view.setIndicatorStyle(show, position, style);
        }
        if (bannerData.hasKey("enableRoundCorner")) {
            // The corner radius is 4 dp converted to pixels through the application context.
            view.setEnableRoundCorner(bannerData.getBoolean("enableRoundCorner"), DensityUtils.dpToPx(UsedCarApplication.getContext(), 4));
        }
        // Runs last so the new pages and indicator settings are measured and laid out at once at
        // the current size.
        view.relayout();
    }
}
