// Stand-in for MVCHelper's com.shizhefei.mvc.RequestHandle (library not served): a running request.
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancle();

    boolean isRunning();
}
