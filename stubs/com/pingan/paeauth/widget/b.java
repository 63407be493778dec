// Stand-in for the Ping An face SDK's preview surface type (obfuscated name kept as the code calls it; host
// SDK, not served).
package com.pingan.paeauth.widget;

import com.pingan.paeauth.a.c;

public interface b {
    void setCameraEngine(c engine);

    c getCameraEngine();

    void setPreviewMode(int mode);

    /** Starts the preview of this camera. */
    void a(int cameraId);

    /** Drops the frame listener. */
    void a();

    void setCallback(a listener);
}
