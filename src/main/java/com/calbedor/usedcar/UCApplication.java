/*
 * Starts the app through Tinker's loader, which hands work on to the named UsedCarApplication
 * delegate.
 */
package com.calbedor.usedcar;

import com.tencent.tinker.loader.app.TinkerApplication;

public class UCApplication extends TinkerApplication {
    public UCApplication() {
        super(15,
                "com.calbedor.usedcar.UsedCarApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
