/*
 * Holds one device id in a public int field.
 */
package com.calbedor.usedcar.funcmodule.user.login;

public class DeviceIdBean {
    public int deviceid;
}
