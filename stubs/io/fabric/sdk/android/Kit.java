// Stand-in for Fabric's kit base (io.fabric.sdk.android.Kit), a crash-reporting host SDK that no
// registry serves: a kit the Fabric stand-in starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private Context context;

    void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getIdentifier();
}
