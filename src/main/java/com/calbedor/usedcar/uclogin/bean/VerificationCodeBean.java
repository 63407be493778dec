/*
 * Holds the Base64 image text of a graphical login code in Code.
 */
package com.calbedor.usedcar.uclogin.bean;

import com.calbedor.usedcar.IKeepBean;

public class VerificationCodeBean implements IKeepBean {

    public String Code;

}
