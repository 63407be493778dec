// Stand-in for Umeng's update SDK response (update service, not served): the fields callers read.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public boolean hasUpdate;
    public String updateLog;
    public String version;
}
