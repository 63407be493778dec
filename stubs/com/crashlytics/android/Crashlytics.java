// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), a crash-reporting host SDK that
// no registry serves: a Fabric kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
