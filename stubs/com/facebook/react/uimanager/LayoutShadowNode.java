// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

/** Layout is computed by the JS host, which is not here; the type only names the node kind. */
public class LayoutShadowNode {
}
