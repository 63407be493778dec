// Stand-in for the Ping An face SDK's preview frame listener (obfuscated name kept as the code calls it; host
// SDK, not served).
package com.pingan.paeauth.widget;

import android.hardware.Camera;

public interface a {
    /** One preview frame. */
    void a(byte[] data, Camera camera);

    /** The preview has started. */
    void f();

    /** The preview surface is gone. */
    void g();
}
