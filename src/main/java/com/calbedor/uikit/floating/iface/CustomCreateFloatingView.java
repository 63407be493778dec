package com.calbedor.uikit.floating.iface;

import android.content.Context;
import android.view.View;

/** Lets the app supply its own floating-ball view instead of the kit's default one. */
public interface CustomCreateFloatingView {
    View createFloatView(Context context);
}
