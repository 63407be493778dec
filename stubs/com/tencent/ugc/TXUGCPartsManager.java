// Stand-in for the Tencent LiteAV UGC SDK's list of recorded parts (com.tencent.ugc.TXUGCPartsManager).
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> mPaths = new ArrayList<>();
    private final List<Long> mDurations = new ArrayList<>();

    void addPart(String path, long durationMs) {
        mPaths.add(path);
        mDurations.add(durationMs);
    }

    /** Total length of the parts, in ms. */
    public int getDuration() {
        long total = 0;
        for (long d : mDurations) {
            total += d;
        }
        return (int) total;
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(mPaths);
    }

    public void deleteLastPart() {
        if (!mPaths.isEmpty()) {
            new File(mPaths.remove(mPaths.size() - 1)).delete();
            mDurations.remove(mDurations.size() - 1);
        }
    }

    public void deleteAllParts() {
        for (String p : mPaths) {
            new File(p).delete();
        }
        mPaths.clear();
        mDurations.clear();
    }
}
