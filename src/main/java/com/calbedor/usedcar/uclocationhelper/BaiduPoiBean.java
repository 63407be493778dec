package com.calbedor.usedcar.uclocationhelper;

/**
 * The envelope of a place search or place suggestion answer from the map service:
 * {"status": 0 when it worked, "message": ..., "result"/"results": [places]}. The places are read
 * one by one with BaiduPoi.fromJson.
 */
public class BaiduPoiBean {
    private int status = -1;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
