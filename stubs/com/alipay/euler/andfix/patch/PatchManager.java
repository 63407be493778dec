// Stand-in for Alipay AndFix's PatchManager (hot patching, a host SDK no registry serves: andfix
// 0.5.0 and 0.4.3 are not served). Patches cannot be applied on this host; it keeps the patch
// files added for the app version set by init, and loadPatch applies nothing.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {
    private final Context context;
    private final List<File> patches = new ArrayList<>();
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no patch file at " + path);
        }
        patches.add(file);
    }

    public void removeAllPatch() {
        patches.clear();
    }
}
