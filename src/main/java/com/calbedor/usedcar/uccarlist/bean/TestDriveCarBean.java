/*
 * A BaseCarBean plus an isRecordShow flag, which starts false until set.
 */
package com.calbedor.usedcar.uccarlist.bean;

public class TestDriveCarBean extends BaseCarBean{

    public boolean isRecordShow;
}
