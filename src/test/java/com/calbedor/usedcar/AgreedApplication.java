package com.calbedor.usedcar;

import android.content.Context;

import com.calbedor.usedcar.config.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.robolectric.util.ReflectionHelpers;


/**
 * The manifest's application (UCApplication) as a new process starts it after the user accepted the
 * privacy policy on an earlier start: the stored choice is there before the application's own start
 * (onCreate) runs. Use as {@code @Config(application = AgreedApplication.class)}.
 */
public class AgreedApplication extends UCApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        getSharedPreferences("usedcar_pre", MODE_PRIVATE).edit().putBoolean(AppPreferences.privacyPolicyDialogKey, false).commit();
        // a new process has no image pipeline yet; the JVM keeps an earlier test's
        Fresco.shutDown();
        ReflectionHelpers.setStaticField(Fresco.class, "sIsInitialized", false);
    }
}
