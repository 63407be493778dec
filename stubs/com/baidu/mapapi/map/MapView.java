// Stand-in for Baidu map SDK's MapView (host SDK, not served): an empty view holding a BaiduMap; the map
// counts as loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public BaiduMap getMap() { return map; }

    public void showZoomControls(boolean show) { zoomControlsShown = show; }

    public boolean isZoomControlsShown() { return zoomControlsShown; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() { map.notifyLoaded(); }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() { map.clear(); }
}
