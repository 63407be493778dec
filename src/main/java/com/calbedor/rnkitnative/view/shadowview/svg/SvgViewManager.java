package com.calbedor.rnkitnative.view.shadowview.svg;

import android.util.SparseArray;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * Creates the SVG views ("RNSVGSvgView") and keeps each one, with its shadow node, under its
 * React tag (the view id) while it is shown.
 */
public class SvgViewManager extends SimpleViewManager<SvgView> {
    private static final String REACT_CLASS = "RNSVGSvgView";

    private static final SparseArray<SvgView> svgViews = new SparseArray<>();
    private static final SparseArray<ShadowNode> shadowNodes = new SparseArray<>();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SvgView createViewInstance(ThemedReactContext reactContext) {
        return new SvgView(reactContext);
    }

    @Override
    public void onDropViewInstance(SvgView view) {
        dropSvgView(view);
    }

    public static synchronized void setSvgView(SvgView svgView) {
        svgViews.put(svgView.getId(), svgView);
        if (shadowNodes.get(svgView.getId()) == null) {
            shadowNodes.put(svgView.getId(), new ShadowNode(svgView));
        }
    }

    public static synchronized void dropSvgView(SvgView view) {
        svgViews.remove(view.getId());
        shadowNodes.remove(view.getId());
    }

    public static synchronized SvgView getSvgViewByTag(int tag) {
        return svgViews.get(tag);
    }

    public static synchronized ShadowNode getShadowNodeByTag(int tag) {
        return shadowNodes.get(tag);
    }
}
