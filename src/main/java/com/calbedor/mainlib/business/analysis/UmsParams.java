package com.calbedor.mainlib.business.analysis;

import java.util.HashMap;
import java.util.Set;

/** Named text values sent with a page view or event to the UMS statistics. */
public class UmsParams {
    private final HashMap<String, String> mParams = new HashMap<>();

    public UmsParams put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public String get(String key) {
        return mParams.get(key);
    }

    public Set<String> keySet() {
        return mParams.keySet();
    }

    /** A copy of the values, for the UMS agent. */
    public HashMap<String, String> getHashMap() {
        return new HashMap<>(mParams);
    }
}
