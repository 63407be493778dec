// Stand-in for Fabric (io.fabric.sdk.android.Fabric), a crash-reporting host SDK that no registry
// serves: with() starts the kits it is given in this process (they send nothing anywhere).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits = new ArrayList<>();

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            kit.attach(context);
            singleton.kits.add(kit);
            Log.d("Fabric", "kit started: " + kit.getIdentifier());
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
