// Stand-in for Baidu map SDK's OverlayOptions (host SDK, not served).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
