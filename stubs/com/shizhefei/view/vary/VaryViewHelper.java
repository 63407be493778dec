// Stand-in for the com.shizhefei.view.vary.VaryViewHelper of MVCHelper (library not served): swaps a
// view in its parent for a state layout (loading, error, empty) and back.
package com.shizhefei.view.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VaryViewHelper {
    private final View view;
    private ViewGroup parent;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void locate() {
        if (parent != null) {
            return;
        }
        params = view.getLayoutParams();
        parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (parent != null) {
            viewIndex = parent.indexOfChild(view);
        }
        currentView = view;
    }

    public View getCurrentLayout() {
        return currentView == null ? view : currentView;
    }

    public void restoreView() {
        showLayout(view);
    }

    public void showLayout(View layout) {
        locate();
        if (parent == null || layout == currentView) {
            return;
        }
        parent.removeViewAt(viewIndex);
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, viewIndex, params);
        currentView = layout;
    }

    public View showLayout(int layoutId) {
        View layout = LayoutInflater.from(view.getContext()).inflate(layoutId, null);
        showLayout(layout);
        return layout;
    }
}
