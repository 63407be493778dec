package com.calbedor.usedcar.uccarlist;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Fresco before a test, as the app does once privacy is agreed
 * (UsedCarApplication.initOtherSDK), so the car rows' and photos' drawee views inflate.
 * Use as {@code @Rule public ImagesReady images = new ImagesReady();}.
 */
public class ImagesReady extends ExternalResource {
    @Override
    protected void before() {
        if (!Fresco.hasBeenInitialized()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                    RuntimeEnvironment.getApplication().getCacheDir().getPath();
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }
}
