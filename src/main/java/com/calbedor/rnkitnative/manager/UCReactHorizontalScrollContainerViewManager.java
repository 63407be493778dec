/*
 * Registers React Native's horizontal scroll content container under the JS name
 * "UCAndroidHorizontalScrollContentView". It creates a plain ReactHorizontalScrollContainerView
 * for each instance, with no extra props or behavior.
 */
package com.calbedor.rnkitnative.manager;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerView;

@ReactModule(name = UCReactHorizontalScrollContainerViewManager.REACT_CLASS)
public class UCReactHorizontalScrollContainerViewManager  extends ViewGroupManager<ReactHorizontalScrollContainerView> {
    /**
     * JS uses this name to request the view, and the annotation above uses it to name the module.
     */
    protected static final String REACT_CLASS = "UCAndroidHorizontalScrollContentView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactHorizontalScrollContainerView createViewInstance(ThemedReactContext context) {
        return new ReactHorizontalScrollContainerView(context);
    }

}
