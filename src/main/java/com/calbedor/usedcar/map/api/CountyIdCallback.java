package com.calbedor.usedcar.map.api;

/**
 * Answer of TestDriveApi.requestCountyId: the test-drive city id and the county id of the place
 * picked on the map.
 */
public interface CountyIdCallback {
    void onCountyIdResolved(int testcid, int countyid);
}
