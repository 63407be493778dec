package com.calbedor.uikit.floating.iface;

/** Told when the floating ball is added to the screen or taken away, so the app keeps its data in step. */
public interface FloatingBallDataListener {
    void addData();

    void removeData();
}
