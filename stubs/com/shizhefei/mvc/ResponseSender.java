// Stand-in for MVCHelper's com.shizhefei.mvc.ResponseSender (library not served): how a data source
// hands its answer back.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendError(Exception exception);

    void sendData(DATA data);
}
