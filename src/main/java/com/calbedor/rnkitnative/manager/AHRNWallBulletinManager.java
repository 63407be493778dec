/*
 * Exposes a bulletin view to React Native that shows a list of news items and reports taps back to
 * JS. The "bulletindata" prop is converted from a JS map into BreakingNewsBean objects, which are
 * handed to the view. A tap on an item reaches sendSelectEvent through the per-view listener and
 * is emitted as an "onSelect" bubbling event carrying the item's position, type, scheme and title.
 */
package com.calbedor.rnkitnative.manager;

import android.util.Log;

import com.calbedor.rnkitnative.bean.BreakingNewsBean;
import com.calbedor.rnkitnative.component.AHWallBulletinView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * wall bulletin manager
 */
public class AHRNWallBulletinManager extends SimpleViewManager<AHWallBulletinView> {
    private static final String REACT_CLASS = "AHRNBulletinView";
    private static final String TAG = "AHRNBulletinView";
    private static final String EVENT_NAME = "onSelect";

    /**
     * Holds the context of the most recently created view; sendSelectEvent uses it to reach the JS
     * event emitter for every view.
     */
    private ThemedReactContext reactContext;

    @Override
    protected AHWallBulletinView createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        final AHWallBulletinView view = new AHWallBulletinView(reactContext);
        // Each view gets its own listener, so click events carry the clicked view's id.
        view.setListener(new AHWallBulletinView.OnItemClickListener() {
            @Override
            public void onClick(int position, BreakingNewsBean bean) {
                sendSelectEvent(view, position, bean);
            }
        });
        return view;
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Registers "onSelect" as a bubbling event so the JS component receives it through its
        // onSelect prop.
        return MapBuilder.builder()
                .put(EVENT_NAME, MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", EVENT_NAME)))
                .build();
    }

    /**
     * Sets the bulletin items from the "itemArr" entry of the data.
     */
    @ReactProp(name = "bulletindata")
    public void setBulletinData(AHWallBulletinView view, ReadableMap data) {
        if (view != null && data != null) {
            Log.d(TAG, "[setBulletinData]bulletindata:" + data.toHashMap().toString());
            ReadableArray itemArr = null;

            if (data.hasKey("itemArr")) {
                itemArr  = data.getArray("itemArr");
            }

            // A missing or null "itemArr" leaves this list empty, so setData receives an empty
            // list instead of the view keeping its previous items.
            List<BreakingNewsBean> dataList = new ArrayList<>();
            if (itemArr != null) {
                for (int i = 0; i < itemArr.size(); i++) {
                    ReadableMap breakingItem = itemArr.getMap(i);

                    // Each entry is read as a map with string "title" and "scheme" and integer
                    // "type"; items are added in array order, so list index i matches JS array
                    // index i.
                    String title = breakingItem.getString("title");
                    String scheme = breakingItem.getString("scheme");
                    int type = breakingItem.getInt("type");

                    dataList.add(new BreakingNewsBean(title, scheme, type));
                }
            }

            view.setData(dataList);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private void sendSelectEvent(AHWallBulletinView view, int position, BreakingNewsBean bean) {
        // A tap is dropped when no context has been set or the item is null; the payload's
        // position is whatever the view reports, and type, scheme and title are copied from the
        // bean.
        if (reactContext != null && view != null && bean != null) {
            Log.d(TAG, "[onClick]position:" + position);

            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("position", position);
            writableMap.putInt("type", bean.type);
            writableMap.putString("scheme", bean.scheme);
            writableMap.putString("title", bean.title);

            WritableMap param = writableMap;
            // The event is addressed by the view's React tag, so only the tapped bulletin's JS
            // handler fires.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_NAME, param);
        }
    }
}
