package com.calbedor.usedcar.uclocationhelper;

/**
 * The envelope of a reverse-geocoding answer from the map service: {"status": 0 when it worked,
 * "result": {"formatted_address", "location", "cityCode", "pois": [...]}}. The result is read from
 * the JSON itself.
 */
public class BaiduPoiBeanV2 {
    private int status = -1;

    public int getStatus() {
        return status;
    }
}
