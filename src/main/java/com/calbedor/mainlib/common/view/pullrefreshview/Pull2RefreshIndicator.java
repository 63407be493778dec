package com.calbedor.mainlib.common.view.pullrefreshview;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/** The pull position of a Pull2RefreshFrameLayout (offset, percent of the header height). */
public class Pull2RefreshIndicator extends PtrIndicator {
}
