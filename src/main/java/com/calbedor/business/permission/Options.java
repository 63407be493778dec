package com.calbedor.business.permission;

import com.calbedor.business.permission.runtime.Runtime;
import com.calbedor.business.permission.source.Source;

/** What can be asked from a source: runtime permissions (and their settings page). */
public class Options {
    private final Source mSource;

    public Options(Source source) {
        mSource = source;
    }

    public Runtime runtime() {
        return new Runtime(mSource);
    }
}
