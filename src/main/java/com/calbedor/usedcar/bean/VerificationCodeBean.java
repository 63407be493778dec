/*
 * Holds a single code string in a public field, with no behaviour.
 */
package com.calbedor.usedcar.bean;

public class VerificationCodeBean {
    public String code;
}
