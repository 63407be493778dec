/*
 * Holds two public int fields, code and IntStatus, both defaulting to 0.
 */
package com.calbedor.usedcar.bean;

public class VerifyMobileBean {
    public int code;
    public int IntStatus;
}
