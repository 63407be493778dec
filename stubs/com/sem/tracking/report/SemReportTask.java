// Stand-in for the Baidu SEM activation report SDK (com.sem.tracking.report), which no registry
// serves. It reports nothing anywhere: execute() only writes the call to the log under the tag
// "SemReportTask".
package com.sem.tracking.report;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class SemReportTask {
    private final Map<String, Object> params;
    private final List<String> events;

    public SemReportTask(Context context, Map<String, Object> params, List<String> events) {
        this.params = params;
        this.events = events;
    }

    public void execute() {
        Log.i("SemReportTask", "activation report " + params + " " + events);
    }
}
